/*
 * Opens ChangePwdDialog on a bare activity in each of its three modes and records every confirm
 * callback as "mode:old:new" in confirmed. The final assert therefore sees exactly which inputs
 * were handed over and which were held back.
 */
package yep.supervolt.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixreno.lib_base.bean.BleBean;
import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ble.BleController;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> confirmed = new ArrayList<>();

    private ChangePwdDialog open(int mode) {
        ChangePwdDialog dialog = new ChangePwdDialog(activity, mode,
                (m, oldPwd, newPwd) -> confirmed.add(m + ":" + oldPwd + ":" + newPwd));
        dialog.show();
        return dialog;
    }

    // Each mode checks its fields before handing them over; bad input keeps the dialog with a toast
    @Test
    public void modesCheckTheirInputBeforeConfirming() {
        // In mode 0 three characters are refused with a toast, while four are accepted with an
        // empty new field, giving "0:1234:".
        ChangePwdDialog pin = open(0);
        pin.inputOld.setText("123");
        pin.confirmButton.performClick();
        assertEquals(activity.getString(R.string.str_please_input_pwd), ShadowToast.getTextOfLatestToast());
        assertTrue(pin.isShowing());
        pin.inputOld.setText("1234");
        pin.confirmButton.performClick();
        assertFalse(pin.isShowing());

        ChangePwdDialog change = open(1);
        change.inputOld.setText("1234");
        change.confirmButton.performClick();
        // The old field alone is not enough in mode 1; the new one is checked as well.
        assertEquals(activity.getString(R.string.str_please_input_new_pwd), ShadowToast.getTextOfLatestToast());
        change.inputNew.setText("5678");
        change.confirmButton.performClick();

        // Mode 2 prefills its field from the static BleController.connectedBle, which is cleared
        // afterwards so that it does not carry over into other tests.
        BleController.connectedBle = new BleBean("SuperVolt 20A", "AA:BB:CC:DD:EE:31", -60);
        ChangePwdDialog rename = open(2);
        assertEquals("SuperVolt 20A", rename.inputOld.getText().toString());
        rename.cancelButton.performClick();
        BleController.connectedBle = null;

        // Exactly two entries: the refused inputs and the cancelled rename added none.
        assertEquals(List.of("0:1234:", "1:1234:5678"), confirmed);
    }
}
