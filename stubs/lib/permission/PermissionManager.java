// Stands in for the runtime-permission library's manager (permission.PermissionManager), which
// Maven Central does not serve. Only the members the app calls; built on Android's permission API.
package permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for the permissions not yet granted. Already granted: the listener hears at once. Otherwise
 * the rational text is shown first when Android says the user should get an explanation, then the
 * system dialog is raised from a small fragment on the activity; refused permissions bring up the
 * denied text (close, or open the app's settings) and go to onPermissionsDenied.
 */
public class PermissionManager {
    private static final String TAG = "permission.PermissionManager";
    private final Context context;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public void request(final PermissionRequest request, final PermissionListener listener) {
        final List<String> missing = new ArrayList<>();
        for (String permission : request.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionsGranted();
            return;
        }
        final FragmentActivity activity = activity(context);
        boolean explain = false;
        for (String permission : missing) {
            explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }
        if (explain && request.rationalMessage != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(request.rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(request.rationalButtonText == null ? activity.getString(android.R.string.ok) : request.rationalButtonText,
                            (dialog, which) -> ask(activity, missing, request, listener))
                    .show();
        } else {
            ask(activity, missing, request, listener);
        }
    }

    private static FragmentActivity activity(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }

    private static void ask(FragmentActivity activity, List<String> permissions, PermissionRequest request, PermissionListener listener) {
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.request = request;
        fragment.listener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * A fragment without a view that raises the system dialog and receives its result.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionRequest request;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (listener == null) {
                finish();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // Empty arrays mean the request was interrupted: nothing was granted.
            final List<String> denied = new ArrayList<>(names.length == 0 ? Arrays.asList(permissions) : new ArrayList<String>());
            for (int i = 0; i < names.length; i++) {
                if (i >= results.length || results[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(names[i]);
                }
            }
            final FragmentActivity activity = getActivity();
            final PermissionListener listener = this.listener;
            finish();
            if (denied.isEmpty()) {
                listener.onPermissionsGranted();
            } else if (request.deniedMessage != null && activity != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setMessage(request.deniedMessage)
                        .setCancelable(false)
                        .setNegativeButton(request.deniedCloseButtonText == null ? activity.getString(android.R.string.cancel) : request.deniedCloseButtonText,
                                (dialog, which) -> listener.onPermissionsDenied(denied));
                if (request.deniedSettingsButtonText != null) {
                    builder.setPositiveButton(request.deniedSettingsButtonText, (dialog, which) -> {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                        listener.onPermissionsDenied(denied);
                    });
                }
                builder.show();
            } else {
                listener.onPermissionsDenied(denied);
            }
        }

        private void finish() {
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
