/*
 * Writes timestamped messages to Android's log. logError and logInfo are silenced when
 * loggingEnabled is false, while logErrorWithTag always writes under the caller's tag.
 */
package app.util;

import android.util.Log;

public class Logger {
    public static String logTag = "devtag";
    public static boolean loggingEnabled = true;
    public static void logError(String msg) {
        if (loggingEnabled) {
            // Error lines carry milliseconds, info lines only seconds.
            Log.e(logTag, DateFormats.formatNow(DateFormats.dateTimeMillisPattern) + "  " + msg);
        }
    }

    public static void logErrorWithTag(String tag, String msg) {
        Log.e(tag, DateFormats.formatNow(DateFormats.dateTimeMillisPattern) + "  " + msg);
    }

    public static void logInfo(String msg) {
        if (loggingEnabled) {
            Log.i(logTag, DateFormats.currentDateTime() + "  " + msg);
        }
    }
}
