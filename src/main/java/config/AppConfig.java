/*
 * Global switches read at runtime; every one starts off.
 */
package config;

/**
 * 调试与日志开关
 */
public class AppConfig {
    public static boolean debugMode = false;
    public static boolean logEnabled = false;
    public static String tag = "devtag";
}
