package yep.supervolt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.CheckDialog;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomLayout;
import com.yep.supervolt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;

import app.ble.BleController;
import app.ble.CommandSender;
import app.ble.DeviceOptions;
import app.ble.VerifyGate;
import app.util.EventBusHelper;
import dialog.InputDialog;
import host.SuperVoltDevice;
import yep.supervolt.AppDriver;
import yep.supervolt.view.activity.DetailAct;
import yep.supervolt.view.activity.SettingAct;
import yep.supervolt.view.fragment.FmSetting;
import yep.supervolt.view.fragment.FmSettingCenter;
import yep.supervolt.view.widget.SettingItemView;

// The settings tab from the app's start on the stand-in controller: each write reaches its
// registers and the re-read is shown
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own driver, and end
     * closes it.
     */
    private final AppDriver driver = new AppDriver();
    private SuperVoltDevice c;
    /**
     * Root view of the settings sub-page under test. Rows on another sub-page are not found here,
     * so batteryRowsWaitForTheirBlocks reaches them through the activity instead.
     */
    private View page;

    @After
    public void end() {
        // These statics outlive a test instance. Without the reset, the next test would inherit
        // this one's verification time, a switched-on sender or a read voltage.
        driver.close();
        CommandSender.enabled = false;
        VerifyGate.lastVerifyTime = 0L;
        DeviceOptions.rawVoltage = null;
    }

    // Device page: read on open, clock written, ID and date behind the controller's password
    @Test
    public void deviceSettingsBehindThePassword() {
        c = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:61");
        // The later assert shows that rawVoltage holds this register's hex digits: 0x1234 is read
        // back as the string "1234".
        c.setRegister(0x901F, 0x1234);
        open(0);
        assertEquals("1234", DeviceOptions.rawVoltage);
        // Unknown again (as IndexAct's 517 leaves it): the dashboard reads it with the next 519
        DeviceOptions.rawVoltage = "";
        // Six seconds of idling lets the dashboard's next read fill rawVoltage again, as the
        // following assert requires.
        AppDriver.idle(6000);
        assertEquals("1234", DeviceOptions.rawVoltage);
        // Opening the page wrote the clock: the year register holds the current year modulo 100.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) % 100, c.getRegister(0x901C));
        assertEquals("10", item(R.id.id_fm_setting_left_time).rightView.getText().toString());
        // The time row shows only its value; its clickable centre view is hidden.
        assertEquals(View.GONE, item(R.id.id_fm_setting_left_time).centerView.getVisibility());
        item(R.id.id_fm_setting_left_id).centerView.performClick();
        // A wrong password leaves the password dialog as the latest one, which proves no ID dialog
        // opened behind it.
        Dialog gate = input("4321");
        assertSame(gate, ShadowDialog.getLatestDialog());
        item(R.id.id_fm_setting_left_id).centerView.performClick();
        // With 1234 the gate lets the ID dialog through, so a different dialog is now the latest,
        // and 17 is typed into it next.
        input("1234");
        assertNotSame(gate, ShadowDialog.getLatestDialog());
        input("17");
        assertEquals(17, c.getRegister(0x9020));
        assertEquals("17", item(R.id.id_fm_setting_left_id).rightView.getText().toString());
        // Open for 5 minutes: the date picker comes at once
        item(R.id.id_fm_setting_left_date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2025, 0, 2);
        // DatePickerDialog months count from 0, so month 0 is January and lands as 1 in 0x901B.
        // Confirming the date brings up the time picker.
        ok();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 45);
        ok();
        // Year down to minute: 0x901C holds 25, 0x901B 1, 0x901A 2, 0x9019 7 and 0x9018 45.
        assertEquals(Arrays.asList(25, 1, 2, 7, 45), Arrays.asList(c.getRegister(0x901C), c.getRegister(0x901B),
                c.getRegister(0x901A), c.getRegister(0x9019), c.getRegister(0x9018)));
        assertTrue(item(R.id.id_fm_setting_left_date).rightView.getText().toString().startsWith("2025-01-02 07:45"));
    }

    // Battery page: pickers write the frames, lead-acid values per 12 V, re-picking the type sends nothing
    @Test
    public void batterySettingsWriteAndShow() {
        c = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:62");
        // With 2400 in 0x3032 the page shows values for a 24 V bank; item_5 then reads 27.6, twice
        // a stored 13.8 V.
        c.setRegister(0x3032, 2400);
        open(1);
        assertEquals("27.6", item(R.id.id_setting_center_item_5).rightView.getText().toString());
        pick(R.id.id_setting_center_item_3, "29.2");
        pick(R.id.id_setting_center_item_4, "29.6");
        pick(R.id.id_setting_center_item_5, "27.2");
        pick(R.id.id_setting_center_item_1, "22.6");
        // Shown lead-acid values are halved to 12 V and stored in hundredths. For example, 29.2 V
        // becomes 14.60 V, written as 1460, and 22.6 gives 1130. 0x9023 was not picked and must
        // hold 1260.
        assertEquals(Arrays.asList(1460, 1480, 1360, 1130, 1260), Arrays.asList(c.getRegister(0x9024),
                c.getRegister(0x9025), c.getRegister(0x9026), c.getRegister(0x9022), c.getRegister(0x9023)));
        assertEquals("27.2", item(R.id.id_setting_center_item_5).rightView.getText().toString());
        assertEquals("22.6", item(R.id.id_setting_center_item_1).rightView.getText().toString());
        page.findViewById(R.id.id_setting_center_item_6).performClick();
        choose("24V");
        assertEquals(2, c.getRegister(0x9027));
        item(R.id.id_setting_center_type).centerView.performClick();
        choose("Gel");
        // Gel is the type already set, so the unchanged 0x9022 shows that choosing it again wrote
        // nothing.
        assertEquals(1130, c.getRegister(0x9022));
        item(R.id.id_setting_center_type).centerView.performClick();
        choose("Lithium");
        // Lithium writes 0 to 0x9021 and sets LVD and LVR to 900 and 960.
        assertEquals(Arrays.asList(0, 900, 960), Arrays.asList(c.getRegister(0x9021), c.getRegister(0x9022),
                c.getRegister(0x9023)));
        // LVR lowered to 0.4 V above LVD pulls LVD down to LVR / 1.1
        pick(R.id.id_setting_center_item_1, "10.8");
        // Lithium values are stored as shown, not halved. LVD 10.8 and then LVR 11.2 leave only
        // 0.4 V between them, so 11.2 / 1.1 ≈ 10.18 pulls LVD to the 1020 expected below.
        pick(R.id.id_setting_center_item_2, "11.2");
        assertEquals(Arrays.asList(1020, 1120), Arrays.asList(c.getRegister(0x9022), c.getRegister(0x9023)));
        item(R.id.id_setting_center_item_5).centerView.performClick();
        choose("No charging");
        assertEquals(1, c.getRegister(0x902A));
        assertEquals("No charging", item(R.id.id_setting_center_item_5).leftView.getText().toString());
        page.findViewById(R.id.id_setting_center_item_7).performClick();
        enter("25.0");
        // 25.0 is stored in hundredths as 2500.
        assertEquals(2500, c.getRegister(0x9069));
        assertTrue(AppDriver.texts(page).contains("25.0"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Battery page before its blocks are read: no row opens; a lithium setting block without the
    // limit block opens no overcharge row; the limit block opens it; load page without its model
    @Test
    public void batteryRowsWaitForTheirBlocks() {
        // Started on its own with no controller, so the page gets data only from the reply helper.
        SettingAct s = driver.launch(SettingAct.class, new Intent(driver.app, SettingAct.class));
        for (Fragment f : s.getSupportFragmentManager().getFragments())
            if (f instanceof FmSettingCenter)
                page = f.getView();
        reply(0x8001, 0, 30, 8, 15, 6, 24, 0, 10, 0, 1); // no password
        // Kept so that the following checks can tell whether a row clicked later opened any
        // dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        item(R.id.id_setting_center_item_1).centerView.performClick();
        page.findViewById(R.id.id_setting_center_item_6).performClick();
        reply(0x8011, 0, 1080, 1140, 1440, 1460, 1380, 1, 1460, 1420, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        item(R.id.id_setting_center_item_3).centerView.performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
        reply(0x8013, 0x4110, 0, 0x013F, 0, 900, 1500, 1060, 960, 1600, 1200, 1000, 1700, 1440, 920, 1680, 1400,
                0, 0, 0, 1100, 1300, 1200, 0, 0, 0, 0, 0, 0, 0);
        // Only after the limit block (0x8013) does the overcharge row, item_3, open its picker.
        item(R.id.id_setting_center_item_3).centerView.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The limit block shows a DC series' power reduction rows, which wait for the load model
        shown = ShadowDialog.getLatestDialog();
        // The power-reduction rows sit on the load page, which is a different fragment, so they
        // are looked up through the activity.
        s.findViewById(R.id.id_setting_right_ds_model_jg_1).performClick();
        AppDriver.idle(100);
        s.findViewById(R.id.id_setting_right_ds_model_jg_2).performClick();
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    // A controller's read reply (function 03, the words, CRC) under the code it was asked with
    private static void reply(int code, int... words) {
        // Bypasses the Bluetooth link: the reply goes onto the bus under the code the page waits
        // for, and 100 ms of idling lets the subscriber handle it.
        EventBusHelper.postEvent(new EventMessage<>(code, AppDriver.reply(words)));
        AppDriver.idle(100);
    }

    // Load page: working mode, light control, timer, power-reduction mode read back where written
    @Test
    public void loadSettingsWriteAndShow() {
        c = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:63");
        c.setRegister(0x3035, 0);
        open(2);
        item(R.id.id_setting_right_type).centerView.performClick();
        // The mode dialog offers six working modes.
        assertEquals(6, ((CheckDialog) ShadowDialog.getLatestDialog()).beans.size());
        choose("TOT mode");
        // TOT mode is stored as 11.
        assertEquals(11, c.getRegister(0x902B));
        assertTrue(AppDriver.texts(page).containsAll(Arrays.asList("TOT mode", "5.0V", "10M", "11H")));
        pick(R.id.id_setting_right_gk_v, "6.5");
        // The dialog title ends in "M)", showing that the time is asked for in minutes.
        page.findViewById(R.id.id_setting_right_gk_time).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle))
                .getText().toString().endsWith("M)"));
        enter("20");
        // 6.5 V is written as 650; 20 minutes stay 20.
        assertEquals(Arrays.asList(650, 20), Arrays.asList(c.getRegister(0x903C), c.getRegister(0x903D)));
        assertTrue(AppDriver.texts(page).containsAll(Arrays.asList("6.5V", "20M")));
        page.findViewById(R.id.id_setting_right_ds_model_3).performClick();
        AppDriver.idle(3000);
        // Choosing the third power-reduction model writes 2 to 0x904B and also 1380 to 0x9026.
        assertEquals(Arrays.asList(2, 1380), Arrays.asList(c.getRegister(0x904B), c.getRegister(0x9026)));
        // Drawables loaded from one resource share a constant state, so comparing it proves the
        // row shows the checked icon.
        assertSame(driver.app.getDrawable(R.mipmap.img_check_on).getConstantState(),
                ((ImageView) page.findViewById(R.id.id_setting_right_ds_model_3_3)).getDrawable().getConstantState());
        pick(R.id.id_setting_right_ds_model_jg_1, "12.0");
        assertEquals(1200, c.getRegister(0x904C));
        item(R.id.id_setting_right_type).centerView.performClick();
        choose("Time control mode");
        page.findViewById(R.id.id_setting_right_type_ds_control_time).performClick();
        AppDriver.idle(3000);
        page.findViewById(R.id.id_setting_right_type_ds_open1).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(19, 15);
        ok();
        // The minute goes to 0x9030 and the hour to 0x9031, while 0x903B is expected to hold 0.
        assertEquals(Arrays.asList(0, 15, 19), Arrays.asList(c.getRegister(0x903B), c.getRegister(0x9030),
                c.getRegister(0x9031)));
        // Seconds follow the minutes in the shown time, hence startsWith.
        assertTrue(((TextView) page.findViewById(R.id.id_setting_right_type_ds_open1)).getText().toString().startsWith("19:15:"));
        item(R.id.id_setting_right_type).centerView.performClick();
        choose("Manual mode");
        page.findViewById(R.id.id_setting_right_type_sd_def).performClick();
        AppDriver.idle(3000);
        page.findViewById(R.id.id_setting_right_type_sd_load).performClick();
        AppDriver.idle(3000);
        // After both manual-mode clicks, 0x902C holds 1, the page says "Default: off" and coil 0
        // is set.
        assertEquals(1, c.getRegister(0x902C));
        assertTrue(AppDriver.texts(page).contains("Default: off"));
        assertTrue(c.getCoil(0));
    }

    // Demo: the pages show the demo frames; a pick changes the view and sends nothing
    @Test
    public void demoChangesOnlyTheView() {
        driver.startToList();
        // The title bar's right button opens the demo choice.
        driver.list().getView().findViewById(R.id.id_title_right).performClick();
        choose("DC series");
        DetailAct d = (DetailAct) driver.await(1000);
        showPage(d, 1);
        assertEquals("AGM", item(R.id.id_setting_center_type).rightView.getText().toString());
        pick(R.id.id_setting_center_item_4, "14.2");
        assertEquals("14.2", item(R.id.id_setting_center_item_4).leftView.getText().toString());
        // No queued write may start with FE109025, the head of a frame for 0x9025, the register
        // item_4 writes in batterySettingsWriteAndShow.
        assertTrue(BleController.writeQueue.stream().noneMatch(w -> w.getWriteData().startsWith("FE109025")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        showPage(d, 2);
        assertTrue(AppDriver.texts(page).containsAll(Arrays.asList("TOT mode", "11H")));
    }

    private void open(int index) {
        driver.startToList();
        // Row 0 is the controller the test registered. Three seconds of idling lets the detail
        // screen's opening reads run before the settings tab is shown.
        DetailAct d = (DetailAct) driver.tapRow(0);
        AppDriver.idle(3000);
        showPage(d, index);
    }

    // The bottom bar's settings tab, then the title of page index in its strip
    private void showPage(DetailAct d, int index) {
        ((TabBottomLayout) d.findViewById(R.id.id_detail_bottom_bar)).tabs.get(2).performClick();
        AppDriver.idle(3000);
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // Only the resumed FmSetting is used. The child fragment taken has the same index as
            // the title in the array, so the strip's titles and the child fragments must keep that
            // order.
            if (f instanceof FmSetting && f.isResumed()) {
                String title = f.getString(new int[]{R.string.str_devices_param, R.string.str_battery_param,
                        R.string.str_load_param}[index]);
                find(f.getView(), title).performClick();
                AppDriver.idle(1000);
                page = f.getChildFragmentManager().getFragments().get(index).getView();
            }
        }
    }

    private SettingItemView item(int id) {
        return page.findViewById(id);
    }

    // Taps the row (a setting item's centre), then sets the picker to value and confirms
    private void pick(int id, String value) {
        // A SettingItemView takes the tap on its centre view; any other row takes it on itself.
        View row = page.findViewById(id);
        (row instanceof SettingItemView ? ((SettingItemView) row).centerView : row).performClick();
        enter(value);
    }

    // Types or picks value in the dialog shown last and confirms
    private static void enter(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View picker = find(dialog.getWindow().getDecorView(), null);
        // The picker's value is set to the index of the value among its displayed values, which
        // matches only when the picker's minimum is 0. An EditText simply gets the text.
        if (picker instanceof NumberPicker)
            ((NumberPicker) picker).setValue(Arrays.asList(((NumberPicker) picker).getDisplayedValues()).indexOf(value));
        else
            ((EditText) picker).setText(value);
        ok();
    }

    private static Dialog input(String text) {
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(text);
        ok();
        // Returned so the caller can check by identity whether a different dialog followed.
        return dialog;
    }

    private static void ok() {
        // AppCompat dialogs and framework ones, such as DatePickerDialog and TimePickerDialog,
        // have separate getButton methods. The four seconds of idling afterwards let what the
        // confirmation queued run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        AppDriver.idle(4000);
    }

    private static void choose(String label) {
        // The first 100 ms lets the choice dialog be laid out and shown, because find accepts only
        // views whose isShown is true.
        AppDriver.idle(100);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).performClick();
        AppDriver.idle(4000);
    }

    // The shown view with text (or the first number picker / edit text when text is null); a
    // text's row in a list
    private static View find(View view, String text) {
        // With a null text, this returns the first NumberPicker or EditText in depth-first order.
        // Otherwise it returns a shown TextView with exactly that text, or that TextView's parent
        // (the list row holding it) when the label itself takes no clicks.
        if (text == null ? view instanceof NumberPicker || view instanceof EditText
                : view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
            return view.isClickable() || text == null ? view : (View) view.getParent();
        // Without this check, a number shown in a picker's input field could be taken for a label.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker))
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        // Callers click the result, so a missing label fails the test there with a
        // NullPointerException.
        return null;
    }
}
