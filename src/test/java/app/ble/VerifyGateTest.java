/*
 * Drives VerifyGate through its real InputDialog under Robolectric. enter() opens the prompt with
 * results::add as the callback, types a code, presses the positive button and drains the main
 * looper, so each answer lands in results in call order. The test then moves the static
 * lastVerifyTime and the stored password in DeviceOptions.rawVoltage to find when
 * isVerificationExpired reports true. forget() resets both statics after each test because they
 * outlive the test instance.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import dialog.InputDialog;

@RunWith(RobolectricTestRunner.class)
public class VerifyGateTest {

    private final Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
    private final List<Boolean> results = new ArrayList<>();

    private void enter(String code) {
        VerifyGate.verify(activity, results::add);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText(code);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the callback has already fired
        // when enter returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void forget() {
        VerifyGate.lastVerifyTime = 0L;
        DeviceOptions.rawVoltage = null;
    }

    @Test
    public void onlyTheDevicePasswordOpensTheGateForFiveMinutes() {
        VerifyGate.lastVerifyTime = 0L;
        DeviceOptions.rawVoltage = "1234";
        assertTrue(VerifyGate.isVerificationExpired(activity));

        enter("4321");
        enter("1234");
        assertEquals(List.of(false, true), results);
        assertFalse(VerifyGate.isVerificationExpired(activity));

        // Moving lastVerifyTime back by 300001 ms, one past five minutes, turns the gate back to
        // expired.
        VerifyGate.lastVerifyTime -= 5 * 60 * 1000L + 1;
        assertTrue(VerifyGate.isVerificationExpired(activity));
        // The factory password "0000" is never asked for.
        DeviceOptions.rawVoltage = "0000";
        assertFalse(VerifyGate.isVerificationExpired(activity));
    }
}
