/*
 * Writes debug messages under AppConfig.tag only while AppConfig.debugMode is true.
 */
package debug;

import android.util.Log;

import config.AppConfig;

/**
 * 调试日志，仅 debugMode 打开时输出
 */
public class DebugLog {
    public static void log(String msg) {
        if (AppConfig.debugMode) {
            Log.d(AppConfig.tag, msg);
        }
    }
}
