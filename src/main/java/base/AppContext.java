/*
 * Holds process-wide values set once by init, which must run before any getter is used, because
 * until then every getter returns null.
 */
package base;

import android.content.Context;

import java.text.NumberFormat;

/**
 * 应用全局信息：品牌、应用 id 和 Context
 */
public class AppContext {
    private static Context context;
    private static String brand;
    private static String appId;
    private static boolean debug;

    public static void init(Context ctx, String brandName, String id, boolean isDebug) {
        // Keeps only the application context, so a static field never holds on to an activity.
        context = ctx.getApplicationContext();
        brand = brandName;
        appId = id;
        debug = isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static String getBrand() {
        return brand;
    }

    /**
     * 当前语言的数字格式，用来解析带逗号小数点的文字
     */
    public static NumberFormat getNumberFormat() {
        // Uses the default locale, which LocaleUtils.applyLocale changes.
        return NumberFormat.getInstance();
    }

    public static String getUserAgentSuffix() {
        return appId;
    }
}
