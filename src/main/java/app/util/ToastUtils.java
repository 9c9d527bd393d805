/*
 * Shows short toasts from plain text or from a string resource.
 */
package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts; the text is given as a string or as a string resource.
 */
public class ToastUtils {
    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        // Resolves the resource through the given context, so the text follows that context's
        // locale.
        show(context, context.getString(resId));
    }
}
