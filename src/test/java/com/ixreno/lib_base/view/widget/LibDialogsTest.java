/*
 * Checks the base library's dialogs through the calls a screen would make. Each test opens a
 * dialog on a real AppCompatActivity, reads the rows its RecyclerView shows and taps a row or
 * button. It then asserts what reaches the listener and whether the dialog closed. Rows are read
 * through the row helper only after idle has let the list lay out.
 */
package com.ixreno.lib_base.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixreno.lib_base.bean.KeyValueBean;
import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dialog.InputDialog;
import dialog.LoadingDialog;

@RunWith(RobolectricTestRunner.class)
public class LibDialogsTest {

    /**
     * A fresh activity for each test, since JUnit builds a new instance for every test method.
     */
    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);

    private static void idle() {
        // Runs tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView row(RecyclerView list, int position, int textId) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, so
        // callers idle first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(textId);
    }

    @Test
    public void checkDialogShowsEachOptionAndReportsTheTappedOne() {
        List<KeyValueBean> picked = new ArrayList<>();
        // One literal label and one resource id; the second row must show the resolved string.
        List<KeyValueBean> options = Arrays.asList(KeyValueBean.get("12V", "1"), KeyValueBean.get(R.string.str_series_dc, "2"));
        CheckDialog dialog = CheckDialog.showWithListener(activity, options, picked::add);
        idle();
        assertEquals("12V", row(dialog.recycler, 0, R.id.id_adapter_check_dialog_te).getText().toString());
        assertEquals(activity.getString(R.string.str_series_dc), row(dialog.recycler, 1, R.id.id_adapter_check_dialog_te).getText().toString());

        dialog.recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Exactly the tapped bean reaches the listener, and only once.
        assertEquals(Arrays.asList(options.get(1)), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputDialogIsShownByCreateAndHandsOverTheEntry() {
        List<String> entered = new ArrayList<>();
        InputDialog dialog = InputDialog.create(activity, entered::add);
        // create shows the dialog by itself.
        assertTrue(dialog.isShowing());
        dialog.setValue("12", "ID");
        assertEquals("12", dialog.getEditText().getText().toString());

        // Text typed over the preset value is what gets handed over.
        dialog.getEditText().setText("17");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The listener runs from the looper, so entered stays empty until idle.
        idle();
        assertEquals(Arrays.asList("17"), entered);
        assertFalse(dialog.isShowing());

        // The negative button on a second dialog hands nothing over, so the list still holds only
        // 17.
        InputDialog.create(activity, entered::add).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, entered.size());
    }

    @Test
    public void privacyDialogListsAllParagraphsInOrderAndCloses() {
        ShowPrivacyDialog dialog = new ShowPrivacyDialog(activity);
        dialog.show();
        idle();
        // There are 27 paragraphs: str_xy_1 comes first and str_xy_27 last, at index 26.
        assertEquals(27, dialog.adapter.getItemCount());
        assertEquals(activity.getString(R.string.str_xy_1), row(dialog.recyclerView, 0, R.id.id_adapter_privacy_te).getText().toString());
        assertEquals(activity.getString(R.string.str_xy_27), dialog.data.get(26));

        dialog.findViewById(R.id.id_view_privacy_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showChangeDialogListsEachKeyWithItsValue() {
        KeyValueBean bean = KeyValueBean.get("ID", "17");
        // value1 differs from value, and the row must show value1, which is 18.
        bean.setValue1("18");
        MYShowChangeDialog dialog = new MYShowChangeDialog(activity);
        dialog.context = activity;
        dialog.beans = Arrays.asList(bean);
        dialog.show();
        idle();
        assertEquals("ID", row(dialog.recycler, 0, R.id.id_adapter_show_change_key).getText().toString());
        assertEquals("18", row(dialog.recycler, 0, R.id.id_adapter_show_change_value).getText().toString());
    }

    @Test
    public void loadingDialogHidesAnEmptyMessage() {
        LoadingDialog dialog = new LoadingDialog(activity, activity.getString(R.string.str_connect), true, false);
        // A non-empty message starts out visible.
        assertEquals(TextView.VISIBLE, dialog.messageView.getVisibility());
        dialog.setMessage("");
        // An empty message hides the view with GONE rather than leaving blank text.
        assertEquals(TextView.GONE, dialog.messageView.getVisibility());
    }
}
