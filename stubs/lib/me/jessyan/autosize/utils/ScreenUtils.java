// Stands in for AndroidAutoSize's ScreenUtils (me.jessyan.autosize.utils), which Maven Central does
// not serve. Only the member the app calls.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {
    /**
     * @return the width and height of the app's screen area in px
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
