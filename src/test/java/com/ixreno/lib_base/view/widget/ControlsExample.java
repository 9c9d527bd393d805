/*
 * Runs the base library's dialogs and widgets one after another inside a single AppCompatActivity.
 * It prints what their listeners hand back and renders what they show to PNG files. run creates
 * the output folder, then dialogs, controls and others run in that order, all sharing the one
 * activity and folder. Dialogs are drawn through save, which idles the looper before drawing the
 * window's decor view. Widgets are stacked in one vertical column, laid out inside the activity
 * and drawn once at the end. Many steps set inputs or read results straight from widget fields.
 */
package com.ixreno.lib_base.view.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pools;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixreno.lib_base.bean.KeyValueBean;
import com.ixreno.lib_base.language.AdapterChangeLanguage;
import com.ixreno.lib_base.language.LanguageBean;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomInfo;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomLayout;
import com.yep.supervolt.R;

import org.junit.Test;
import com.ixreno.lib_base.bean.BleBean;
import yep.supervolt.view.adapter.AdapterHistoryBle;
import yep.supervolt.view.widget.BleView;
import yep.supervolt.view.widget.ChangePwdDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.util.PairKt;
import dialog.InputDialog;
import kotlin.Unit;
import pool.FactoryPools;

/**
 * The base library's controls and dialogs in use (README "Library example"): each is opened with
 * some input, what it hands back is printed, and what it shows is drawn to target/controls/.
 * Not part of the test run:
 * mvn -q test -Dtest=ControlsExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ControlsExample {

    /**
     * Built once per test instance. Every dialog and widget below is created on it, so resources
     * follow the configured qualifiers.
     */
    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
    /**
     * The path is relative to the working directory the run starts in.
     */
    private final File dir = new File("target/controls");

    @Test
    public void run() throws Exception {
        // Created first because draw writes into it, and FileOutputStream does not create folders.
        dir.mkdirs();
        dialogs();
        controls();
        others();
    }

    private void dialogs() throws Exception {
        // The first two labels come from string resources and the third is a literal, so both
        // label forms get drawn.
        List<KeyValueBean> options = Arrays.asList(KeyValueBean.get(R.string.str_series_mt, "0"),
                KeyValueBean.get(R.string.str_series_dc, "1"), KeyValueBean.get("12V", "12"));
        CheckDialog check = CheckDialog.showWithListener(activity, options,
                bean -> System.out.println("CheckDialog picked value " + bean.getValue()));
        // The snapshot comes before the tap because tapping a row dismisses the dialog.
        save(check, "check_dialog");
        // Picks the second option, whose value 1 the listener prints.
        check.recycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        // create already shows the dialog, so no show call follows.
        InputDialog input = InputDialog.create(activity, value -> System.out.println("InputDialog entered " + value));
        input.setTitle(activity.getString(R.string.str_please_input));
        // The first argument fills the entry field with 17.
        input.setValue("17", "1~254");
        save(input, "input_dialog");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The entry reaches the listener only after the looper runs.
        idle();

        ShowPrivacyDialog privacy = new ShowPrivacyDialog(activity);
        // Unlike InputDialog, this dialog has to be shown explicitly.
        privacy.show();
        save(privacy, "privacy_dialog");
        System.out.println("ShowPrivacyDialog rows " + privacy.adapter.getItemCount() + ", first: " + privacy.data.get(0));
        privacy.findViewById(R.id.id_view_privacy_close).performClick();
        System.out.println("ShowPrivacyDialog showing after close: " + privacy.isShowing());

        MYShowChangeDialog change = new MYShowChangeDialog(activity);
        // Both fields are filled before show, as in the dialog tests, so the list has rows when it
        // is drawn.
        change.context = activity;
        change.beans = Arrays.asList(KeyValueBean.get("Name", "SuperVolt 1"), KeyValueBean.get("ID", "17"));
        // The value column shows value1, not value. Copying value across makes each row show its
        // own value.
        for (KeyValueBean bean : change.beans) {
            bean.setValue1(bean.getValue());
        }
        change.show();
        save(change, "show_change_dialog");
        // Only rows already laid out can be read here, which is why save ran first and idled the
        // looper.
        for (int i = 0; i < change.recycler.getChildCount(); i++) {
            View row = change.recycler.getChildAt(i);
            System.out.println("MYShowChangeDialog row: "
                    + ((TextView) row.findViewById(R.id.id_adapter_show_change_key)).getText() + " = "
                    + ((TextView) row.findViewById(R.id.id_adapter_show_change_value)).getText());
        }
        // The next line prints whether confirming closed the dialog.
        change.confirmView.performClick();
        System.out.println("MYShowChangeDialog showing after confirm: " + change.isShowing());

        // Mode 1 is passed through to the listener, which prints it together with both passwords.
        ChangePwdDialog pwd = new ChangePwdDialog(activity, 1,
                (mode, oldPwd, newPwd) -> System.out.println("ChangePwdDialog mode " + mode + ": " + oldPwd + " -> " + newPwd));
        pwd.show();
        // The text fields are filled directly rather than by typing, ahead of the snapshot and the
        // confirm tap.
        pwd.inputOld.setText("1234");
        pwd.inputNew.setText("5678");
        save(pwd, "change_pwd_dialog");
        pwd.confirmButton.performClick();
    }

    private void controls() throws Exception {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // White, so every widget stands out against the dark grey fill that draw puts behind it.
        column.setBackgroundColor(Color.WHITE);

        // Custom attributes go in through an attribute set, the way an XML layout would pass them.
        TitleView title = new TitleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_text, "TitleView").build());
        title.setTitleRight("Right", v -> System.out.println("TitleView right tapped"));
        add(column, title, 48);
        // Fires the listener set two lines above.
        title.rightView.performClick();

        ItemTitleView itemTitle = new ItemTitleView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.item_title, "ItemTitleView").build());
        add(column, itemTitle, 40);

        // The drawable is given as a resource reference string, as it would be in XML.
        DetailItemView detail = new DetailItemView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.detail_item_img, "@drawable/draw_refresh_ok")
                .addAttribute(R.attr.detail_item_title, "DetailItemView")
                .addAttribute(R.attr.detail_item_sub_title, "sub-title")
                .addAttribute(R.attr.detail_item_content, "content").build());
        add(column, detail, 48);

        GradientTextView gradient = new GradientTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.start_color, "#1565C0").addAttribute(R.attr.end_color, "#43A047").build());
        gradient.setText("GradientTextView");
        gradient.setTextSize(24);
        add(column, gradient, 36);

        LinearLayout row = new LinearLayout(activity);
        CirclePointView point = new CirclePointView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.point_color, "#E53935").build());
        row.addView(point, new LinearLayout.LayoutParams(dp(24), dp(24)));
        SwitchView on = new SwitchView(activity);
        // One switch is checked and the next is left at its default, so both states appear side by
        // side.
        on.setChecked(true);
        row.addView(on);
        row.addView(new SwitchView(activity));
        CorrugationView ripple = new CorrugationView(activity);
        // Started before the frames below are drawn by hand.
        ripple.start();
        row.addView(ripple, new LinearLayout.LayoutParams(dp(120), dp(120)));
        add(column, row, 120);

        // Its inputs are plain fields: a grey first image whose source rect covers all 100 by 10
        // pixels, a green second image and a percent of 40.
        HorizontalView split = new HorizontalView(activity);
        split.bitmap1 = solid(Color.LTGRAY);
        split.srcRect1 = new android.graphics.Rect(0, 0, 100, 10);
        split.bitmap2 = solid(Color.rgb(46, 184, 114));
        split.percent = 40;
        add(column, split, 16);

        // A RecyclerView subclass holding the language adapter, drawn here with two rows.
        RecyclerViewAtRecycleView languages = new RecyclerViewAtRecycleView(activity);
        languages.setLayoutManager(new LinearLayoutManager(activity));
        languages.setAdapter(new AdapterChangeLanguage(activity,
                Arrays.asList(new LanguageBean("Deutsch", "de"), new LanguageBean("English", "en"))));
        add(column, languages, 100);

        TabBottomLayout tabs = new TabBottomLayout(activity);
        tabs.setTabInfos(Arrays.asList(
                new TabBottomInfo(R.drawable.draw_refresh_arrow, R.drawable.draw_refresh_ok, "Tab 1", R.color.color_blue, R.color.color_text_333),
                new TabBottomInfo(R.drawable.draw_refresh_arrow, R.drawable.draw_refresh_ok, "Tab 2", R.color.color_blue, R.color.color_text_333)));
        tabs.setOnChangeListener(position -> System.out.println("TabBottomLayout changed to " + position));
        add(column, tabs, 56);
        // Tapping the second tab makes the change listener print position 1.
        tabs.getChildAt(1).performClick();

        BottomNavigationBar bar = new BottomNavigationBar(activity, null);
        bar.setColor(R.color.color_blue, R.color.color_text_333);
        bar.setItems(new BottomNavigationView(activity, R.drawable.draw_refresh_ok, R.drawable.draw_refresh_arrow, "Nav 1"),
                new BottomNavigationView(activity, R.drawable.draw_refresh_ok, R.drawable.draw_refresh_arrow, "Nav 2"));
        // The listener also sets the checked index, so the drawing shows the tapped item selected.
        bar.setListener(position -> {
            System.out.println("BottomNavigationBar tapped " + position);
            bar.setCheckIndex(position);
        });
        add(column, bar, 56);
        // Taps the second item, which prints position 1.
        bar.navigationGroup.getChildAt(1).performClick();

        add(column, new BleListEmpty(activity), 150);
        add(column, new EmptyView(activity), 80);

        PullRefreshView refresh = new PullRefreshView(activity, null);
        refresh.setCustomHeaderView(new PullNoneHeaderView(activity));
        // The cast in the print below needs child 1 of the refresh view to be a
        // PullNoneFooterView.
        refresh.setPullNoneFooterView();
        refresh.setXRefreshViewListener(new com.andview.refreshview.XRefreshView.SimpleXRefreshListener());
        System.out.println("PullRefreshView footer showing (pull-load off): " + ((PullNoneFooterView) refresh.getChildAt(1)).isShowing());

        // The ScrollView lets the column grow taller than the 640 dp screen.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(column);
        activity.setContentView(scroll);
        // Idling lets the activity lay the column out, so widths and heights are known before the
        // manual frames and the drawing.
        idle();
        // Each onDraw call is one step of the ripple. A throwaway 1 by 1 canvas is enough because
        // only the ring state is printed.
        for (int i = 0; i < 60; i++) {
            ripple.onDraw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        }
        System.out.println("CorrugationView rings after 60 frames: " + ripple.radii);
        // Compares where the second image ends with the view's laid-out width.
        System.out.println("HorizontalView second image drawn to x=" + split.destRect2.right + " of " + split.getWidth());
        draw(column, "controls");
    }

    private void others() {
        AboutWebView about = new AboutWebView(activity);
        // A tel: link is handed to the system. With activity checks off, Robolectric records the
        // intent even when no app takes it.
        about.webViewClient.shouldOverrideUrlLoading(about.webView, "tel:12345");
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        System.out.println("AboutWebView hands tel: links to " + opened.getAction() + " " + opened.getData());

        // Acquire, fill, release and acquire again. The later print reports whether the pool
        // handed back the same list and whether it came back cleared.
        Pools.Pool<List<String>> lists = FactoryPools.createListPool();
        List<String> list = lists.acquire();
        list.add("x");
        lists.release(list);
        List<String> again = lists.acquire();
        BleView ble = new BleView(activity, null);
        ble.setBle(new BleBean("SuperVolt 20A", "AA:BB:CC:DD:EE:01", -60));
        System.out.println("BleView shows " + ble.nameView.getText() + ", " + ble.stateView.getText());
        // An anonymous subclass whose initializer fills the inherited mData list directly.
        AdapterHistoryBle history = new AdapterHistoryBle() {{
            mData.add(new BleBean("SuperVolt 20A", "AA:BB:CC:DD:EE:01", -60));
        }};
        System.out.println("AdapterHistoryBle rows " + history.getItemCount());
        System.out.println("FactoryPools gives the released list back cleared: " + again + " (same list: " + (list == again) + ")");
        System.out.println("PairKt.pairOf: " + PairKt.pairOf("V", 12.5f) + ", Unit: " + Unit.INSTANCE);
    }

    private void add(LinearLayout column, View view, int heightDp) {
        // Full width, with the height given in dp.
        column.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(heightDp)));
    }

    private int dp(int dp) {
        // The qualifiers set xhdpi, so density is 2 and dp(24) gives 48 pixels; the int cast drops
        // any fraction.
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    private static Bitmap solid(int color) {
        // 100 by 10 pixels, the area srcRect1 covers in controls.
        Bitmap bitmap = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void idle() {
        // Half a second of looper time lets pending show, layout and listener tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private void save(Dialog dialog, String name) throws Exception {
        // Idling first lets the dialog's window lay out before its decor view is drawn.
        idle();
        draw(dialog.getWindow().getDecorView(), name);
    }

    private void draw(View view, String name) throws Exception {
        // At least 1 by 1 pixel, since Bitmap.createBitmap rejects a zero size from a view that
        // has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Dark grey marks whatever the view leaves unpainted.
        bitmap.eraseColor(Color.DKGRAY);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drew target/controls/" + name + ".png");
    }
}
