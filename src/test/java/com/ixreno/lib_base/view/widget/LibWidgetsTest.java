/*
 * Checks the base library's widgets one behaviour at a time on a real AppCompatActivity. It covers
 * which row or tab is highlighted, which taps reach a listener, and how text sizes and ripple
 * rings come out. It also covers where HorizontalView splits its images and when AboutWebView
 * hands a link to another app. Views are driven directly, calling adapter binding, onDraw or
 * onSizeChanged by hand instead of laying out a screen. Colours are compared after the color
 * helper resolves the resources.
 */
package com.ixreno.lib_base.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.ixreno.lib_base.language.AdapterChangeLanguage;
import com.ixreno.lib_base.language.LanguageBean;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomInfo;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomLayout;
import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibWidgetsTest {

    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);

    private int color(int res) {
        // Resolves a colour resource to the ARGB value that getCurrentTextColor returns.
        return ContextCompat.getColor(activity, res);
    }

    @Test
    public void languageListMarksTheLanguageInUseAndEndsWithoutALine() {
        AdapterChangeLanguage adapter = new AdapterChangeLanguage(activity,
                Arrays.asList(new LanguageBean("Deutsch", "de"), new LanguageBean("English", "en")));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        int[] colors = new int[2];
        int[] lines = new int[2];
        for (int i = 0; i < 2; i++) {
            // Holders are created and bound by hand, so no layout pass is needed to read the rows.
            BaseViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            colors[i] = ((TextView) holder.getView(R.id.id_adapter_change_language_te)).getCurrentTextColor();
            lines[i] = holder.getView(R.id.id_adapter_change_language_line).getVisibility();
        }
        // values/ is English, so "en" is the language in use.
        assertEquals(color(R.color.color_text_333), colors[0]);
        assertEquals(color(R.color.color_text_blue), colors[1]);
        assertEquals(View.VISIBLE, lines[0]);
        // Only the last row hides its divider line.
        assertEquals(View.GONE, lines[1]);
    }

    @Test
    public void tabBottomLayoutReportsOnlyTappedChanges() {
        List<Integer> changes = new ArrayList<>();
        TabBottomLayout bar = new TabBottomLayout(activity);
        bar.setTabInfos(Arrays.asList(
                new TabBottomInfo(R.drawable.draw_refresh_arrow, R.drawable.draw_refresh_ok, "A", R.color.color_blue, R.color.color_text_333),
                new TabBottomInfo(R.drawable.draw_refresh_arrow, R.drawable.draw_refresh_ok, "B", R.color.color_blue, R.color.color_text_333)));
        bar.setOnChangeListener(changes::add);
        TextView second = bar.getChildAt(1).findViewById(R.id.id_tab_bottom_te);

        // Tab 0 is already selected, so tapping it reports nothing.
        bar.getChildAt(0).performClick();
        bar.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), changes);
        // The tapped tab's label takes the first colour given in its TabBottomInfo.
        assertEquals(color(R.color.color_blue), second.getCurrentTextColor());

        // Selecting in code switches the colours back but does not call the listener.
        bar.selectTab(0);
        assertEquals(Arrays.asList(1), changes);
        assertEquals(color(R.color.color_text_333), second.getCurrentTextColor());
    }

    @Test
    public void bottomNavigationBarReportsOnlyAnotherTab() {
        List<Integer> taps = new ArrayList<>();
        BottomNavigationBar bar = new BottomNavigationBar(activity, null);
        bar.setColor(R.color.color_blue, R.color.color_text_333);
        bar.setItems(new BottomNavigationView(activity, R.drawable.draw_refresh_ok, R.drawable.draw_refresh_arrow, "A"),
                new BottomNavigationView(activity, R.drawable.draw_refresh_ok, R.drawable.draw_refresh_arrow, "B"));
        bar.setListener(taps::add);

        // Tapping item 0, the current one, reports nothing; only the tap on item 1 does.
        bar.navigationGroup.getChildAt(0).performClick();
        bar.navigationGroup.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), taps);
        // A tap is only reported, so the checked item is set here before the colours are read.
        bar.setCheckIndex(1);
        assertEquals(color(R.color.color_blue), bar.items[1].label.getCurrentTextColor());
        assertEquals(color(R.color.color_text_333), bar.items[0].label.getCurrentTextColor());
    }

    @Test
    public void indicatorTitlesTakeTheSetSizeAndBold() {
        MagicIndicatorView indicator = new MagicIndicatorView(activity);
        // Size and bold are set before setData, and the titles it creates must carry both.
        indicator.setTextSizeAuto(20);
        indicator.setTextBold(true);
        indicator.setData(Arrays.asList("PV"));
        ArrayList<View> found = new ArrayList<>();
        // Finds the title by its text, without depending on how the indicator nests its views.
        indicator.findViewsWithText(found, "PV", View.FIND_VIEWS_WITH_TEXT);
        TextView title = (TextView) found.get(0);
        // The expected size is 20 converted from millimetres, so setTextSizeAuto takes its value
        // in that unit.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, activity.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());
    }

    @Test
    public void customViewPagerIgnoresSwipes() {
        CustomViewPager pager = new CustomViewPager(activity);
        // A plain down event at (100, 10), the start of any swipe.
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 100, 10, 0);
        // The pager neither intercepts nor consumes the event, so it never starts a drag.
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));
    }

    @Test
    public void corrugationAddsARingEveryFifthOfTheRadiusAndKeepsNine() {
        CorrugationView view = new CorrugationView(activity);
        view.start();
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Each onDraw is one step. After 51 steps the first ring is at radius 51 and a second ring
        // has just started at 0.
        for (int i = 0; i < 51; i++) {
            view.onDraw(canvas);
        }
        assertEquals(Arrays.asList("51", "0"), view.radii);
        // By that step the first ring's alpha has faded to 204.
        assertEquals("204", view.alphas.get(0));
        for (int i = 0; i < 1000; i++) {
            view.onDraw(canvas);
        }
        // After many more steps the list is capped at nine rings.
        assertEquals(9, view.radii.size());
    }

    @Test
    public void horizontalViewShowsTheSecondImageUpToThePercent() {
        HorizontalView view = new HorizontalView(activity);
        view.bitmap2 = Bitmap.createBitmap(200, 20, Bitmap.Config.ARGB_8888);
        view.percent = 40;
        view.offset = 0.1f;
        // Called directly with a 500 by 50 size, so the rectangles are computed without a layout
        // pass.
        view.onSizeChanged(500, 50, 0, 0);
        // Both expected values are 0.3 of the width involved, that is 40 % minus the 0.1 offset:
        // 500 × 0.3 = 150 for the view and 200 × 0.3 = 60 for the bitmap.
        assertEquals(150f, view.destRect2.right, 0.01f);
        assertEquals(60, view.srcRect2.right);
    }

    // Other schemes and downloads go to an app that takes them; with none the page stays as it is
    @Test
    public void aboutWebViewHandsLinksOnlyToAnAppThatTakesThem() {
        AboutWebView about = new AboutWebView(activity);
        // With activity checks on, starting an intent that no app resolves fails instead of being
        // recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Nothing takes tel: yet, so the link is not taken over and the page stays as it is.
        assertFalse(about.webViewClient.shouldOverrideUrlLoading(about.webView, "tel:12345"));
        // A download with no app to open it must pass without throwing.
        shadowOf(about.webView).getDownloadListener().onDownloadStart("https://example.com/a.bin", "", "", "application/x-bin", 1);

        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "dialer.Dial";
        // Registers an app for exactly this tel: intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:12345")), dialer);
        // Now an app takes the link, so the client takes over the load and returns true.
        assertTrue(about.webViewClient.shouldOverrideUrlLoading(about.webView, "tel:12345"));
    }

    @Test
    public void horizontalViewWithoutASecondImageLaysOut() {
        HorizontalView view = new HorizontalView(activity);
        // With bitmap2 left null, onSizeChanged still runs, and the first image fills the whole
        // 500 pixel width.
        view.onSizeChanged(500, 50, 0, 0);
        assertEquals(500f, view.destRect1.right, 0.01f);
    }
}
