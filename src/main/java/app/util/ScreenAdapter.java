/*
 * Converts millimetres to pixels, and configures the AutoSize library to scale layouts by
 * millimetre subunits, with dp and sp adaptation turned off.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.utils.ScreenUtils;

public class ScreenAdapter {
    public static float mmToPx(Context context, float mm)
    {
        // TypedValue scales millimetres by the display's horizontal dpi, so 25.4 mm gives exactly
        // xdpi pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm, context.getResources().getDisplayMetrics());
    }

    /**
     * dp与mm共存的屏幕适配方案
     */
    public static void initAutoSize(){
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                // Before each adaptation the screen size is read again from the activity and the
                // design size is swapped by orientation. A rotated activity is therefore scaled
                // against 1334 x 750 instead of 750 x 1334.
                AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(activity)[0]);
                AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(activity)[1]);
                if(activity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE){
                    // 横屏
                    AutoSizeConfig.getInstance().setDesignWidthInDp(1334).setDesignHeightInDp(750);
                }else {
                    // 竖屏
                    AutoSizeConfig.getInstance().setDesignWidthInDp(750).setDesignHeightInDp(1334);
                }
            }
            @Override
            public void onAdaptAfter(Object target, Activity activity) {

            }
        }).getUnitsManager().setSupportDP(false).setSupportSP(false).setSupportSubunits(Subunits.MM);
    }
}
