/*
 * Parses numeric text that may use a comma as decimal separator, and reads the app's version name.
 * On API 24 and later the double and float parsers try AppContext's number format. Otherwise, or
 * on ParseException, they replace commas with dots before the plain Java parse.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.text.ParseException;

import base.AppContext;

/**
 * 数字解析工具
 */
public class NumberParser {
    /**
     * 解析为double类型值
     */
    public static double parseDouble(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppContext.getNumberFormat() != null) {
                try {
                    return AppContext.getNumberFormat().parse(value).doubleValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return Double.parseDouble(value.replaceAll(",", "."));
    }

    /**
     * 解析为float类型值
     */
    public static float parseFloat(String value) {
        if (TextUtils.isEmpty(value)) { return 0f; }
        // Text without a comma skips the locale format and goes straight to Float.parseFloat.
        if (!value.contains(",")) { return Float.parseFloat(value); }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppContext.getNumberFormat() != null) {
                try {
                    return AppContext.getNumberFormat().parse(value).floatValue();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, "1,5" falls back to "1.5", giving 1.5.
        return Float.parseFloat(value.replaceAll(",", "."));
    }

    /**
     * 解析为int类型值
     */
    public static int parseInt(String value) {
        // Only plain integer text parses: "12" gives 12, while "1,2" becomes "1.2" and throws
        // NumberFormatException.
        return Integer.parseInt(value.replaceAll(",", "."));
    }

    /**
     * 获取app的版本名称
     */
    public static String getVersionName(Context context) {
        //获取packagemanager的实例
        String version = "1.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            //按应用包名获取包信息
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            // Any failure leaves the fallback "1.0".
            version = packInfo.versionName;
        } catch (Exception e) {
        }
        return version;
    }
}
