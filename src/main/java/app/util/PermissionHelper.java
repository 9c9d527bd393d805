/*
 * Requests the Bluetooth and location runtime permissions through PermissionManager, with dialog
 * texts taken from string resources, and reports the outcome to a PermissionCallback. The
 * permission set depends on the API level, and the listener passes the grant, or the reported
 * list, on unchanged.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import java.util.List;

import com.yep.supervolt.R;
import permission.PermissionListener;
import permission.PermissionManager;
import permission.PermissionRequest;

public class PermissionHelper {
    public static void requestPermissions(Context context, PermissionCallback callback) {
        PermissionRequest request;
        // From API level S (31), the Bluetooth scan, advertise and connect permissions are added.
        // Both branches use the same dialog texts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            request = new PermissionRequest.PermissionRequestBuilder()
                    .setRationalMessage(context.getString(R.string.str_premission_rational_message))
                    .setDeniedMessage(context.getString(R.string.str_premission_denied_message))
                    .setDeniedCloseButtonText(context.getString(R.string.str_premission_denied_close_btn_text))
                    .setDeniedSettingsButtonText(context.getString(R.string.str_premission_denied_settings_btn_text))
                    .setRationalButtonText(context.getString(R.string.str_premission_rational_btn_text))
                    .setPermissions(Manifest.permission.BLUETOOTH
                            , Manifest.permission.BLUETOOTH_ADMIN
                            , Manifest.permission.BLUETOOTH_SCAN
                            , Manifest.permission.BLUETOOTH_ADVERTISE
                            , Manifest.permission.BLUETOOTH_CONNECT
                            , Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    .build();
        } else {
            // Below that level only BLUETOOTH, BLUETOOTH_ADMIN and the two location permissions
            // are requested.
            request = new PermissionRequest.PermissionRequestBuilder()
                    .setRationalMessage(context.getString(R.string.str_premission_rational_message))
                    .setDeniedMessage(context.getString(R.string.str_premission_denied_message))
                    .setDeniedCloseButtonText(context.getString(R.string.str_premission_denied_close_btn_text))
                    .setDeniedSettingsButtonText(context.getString(R.string.str_premission_denied_settings_btn_text))
                    .setRationalButtonText(context.getString(R.string.str_premission_rational_btn_text))
                    .setPermissions(Manifest.permission.BLUETOOTH
                            , Manifest.permission.BLUETOOTH_ADMIN
                            , Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION)
                    .build();
        }

        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                // A null callback is allowed, and the results are then dropped.
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onPermissionsDenied(List<String> list) {
                if (callback != null) {
                    callback.onDenied(list);
                }
            }
        };
        // Both the request and the listener go to PermissionManager, which decides which listener
        // method runs and when.
        PermissionManager
                .with(context)
                .request(request, listener);
    }

    /**
     * onDenied receives the list passed to the listener's onPermissionsDenied.
     */
    public interface PermissionCallback {
        void onGranted();
        void onDenied(List<String> deniedList);
    }
}
