/*
 * Asks for a code through InputDialog and records when it last matched DeviceOptions.rawVoltage,
 * so isVerificationExpired can report whether a fresh check is due.
 */
package app.ble;

import android.content.Context;
import android.text.TextUtils;

import dialog.InputDialog;

public class VerifyGate {
    public static long lastVerifyTime = 0L;

    public static boolean isVerificationExpired(Context context) {
        // Expires 300000 ms (5 min) after the last success; lastVerifyTime starts at 0, so the
        // first call counts as expired.
        if (System.currentTimeMillis() - lastVerifyTime > 5 * 60 * 1000L) {
            // No check while the stored code is still "0000"
            if (!TextUtils.isEmpty(DeviceOptions.rawVoltage) && "0000".equals(DeviceOptions.rawVoltage))
                return false;
            return true;
        }
        return false;
    }

    public static void verify(Context context, final Callback callback) {
        InputDialog.create(context, new InputDialog.Callback() {
            @Override
            public void onInput(String value) {
                // Only a match refreshes lastVerifyTime; a null callback just skips the report.
                if (value.equals(DeviceOptions.rawVoltage)) {
                    lastVerifyTime = System.currentTimeMillis();
                    if (callback == null)
                        return;
                    callback.onResult(true);
                } else {
                    if (callback == null)
                        return;
                    callback.onResult(false);
                }
            }
        });
    }

    public interface Callback {
        void onResult(boolean b);
    }
}
