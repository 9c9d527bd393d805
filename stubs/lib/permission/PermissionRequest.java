// Stands in for the runtime-permission library's request (permission.PermissionRequest), which
// Maven Central does not serve. Only the members the app calls.
package permission;

/**
 * The permissions to ask for and the texts of the explanation and the denied dialogs.
 */
public class PermissionRequest {
    final String[] permissions;
    final String rationalMessage;
    final String rationalButtonText;
    final String deniedMessage;
    final String deniedCloseButtonText;
    final String deniedSettingsButtonText;

    PermissionRequest(PermissionRequestBuilder builder) {
        permissions = builder.permissions;
        rationalMessage = builder.rationalMessage;
        rationalButtonText = builder.rationalButtonText;
        deniedMessage = builder.deniedMessage;
        deniedCloseButtonText = builder.deniedCloseButtonText;
        deniedSettingsButtonText = builder.deniedSettingsButtonText;
    }

    public static class PermissionRequestBuilder {
        private String[] permissions = new String[0];
        private String rationalMessage;
        private String rationalButtonText;
        private String deniedMessage;
        private String deniedCloseButtonText;
        private String deniedSettingsButtonText;

        public PermissionRequestBuilder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /** Shown before asking again for a permission the user refused once. */
        public PermissionRequestBuilder setRationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

        public PermissionRequestBuilder setRationalButtonText(String rationalButtonText) {
            this.rationalButtonText = rationalButtonText;
            return this;
        }

        /** Shown when permissions were refused, with a close and a settings button. */
        public PermissionRequestBuilder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public PermissionRequestBuilder setDeniedCloseButtonText(String deniedCloseButtonText) {
            this.deniedCloseButtonText = deniedCloseButtonText;
            return this;
        }

        public PermissionRequestBuilder setDeniedSettingsButtonText(String deniedSettingsButtonText) {
            this.deniedSettingsButtonText = deniedSettingsButtonText;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
