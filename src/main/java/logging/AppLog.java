/*
 * Writes an info line under AppConfig.tag only while AppConfig.logEnabled is on.
 */
package logging;

import android.util.Log;

import config.AppConfig;

/**
 * 应用日志，仅 logEnabled 打开时输出
 */
public class AppLog {
    public static void log(String msg) {
        if (AppConfig.logEnabled) {
            Log.i(AppConfig.tag, msg);
        }
    }
}
