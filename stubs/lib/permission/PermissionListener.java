// Stands in for the runtime-permission library's listener (permission.PermissionListener), which
// Maven Central does not serve.
package permission;

import java.util.List;

/**
 * Gets the outcome of PermissionManager.request.
 */
public interface PermissionListener {
    void onPermissionsGranted();

    void onPermissionsDenied(List<String> deniedPermissions);
}
