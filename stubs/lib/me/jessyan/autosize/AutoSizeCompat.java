// Stands in for AndroidAutoSize's AutoSizeCompat (me.jessyan.autosize), which Maven Central does not
// serve. Only the member the app calls.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

public class AutoSizeCompat {
    /**
     * Rescales the given Resources so the design width fills the screen width: dp (and sp) become
     * screenWidth / designWidth px, and with the mm subunit 1 mm becomes screenWidth / designWidth
     * px. Leaves the Resources alone while no design width is set.
     */
    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int designWidth = config.getDesignWidthInDp();
        if (resources == null || designWidth <= 0) {
            return;
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = config.getScreenWidth() > 0 ? config.getScreenWidth() : metrics.widthPixels;
        // This stub always scales by width; the real AutoSizeCompat follows AutoSizeConfig's
        // base-on-width setting and can scale by the design height instead.
        float density = (float) screenWidth / designWidth;
        UnitsManager units = config.getUnitsManager();
        if (units.isSupportDP()) {
            metrics.density = density;
            metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        }
        if (units.isSupportSP()) {
            metrics.scaledDensity = density * resources.getConfiguration().fontScale;
        }
        if (units.getSupportSubunits() == Subunits.MM) {
            // TypedValue turns mm into px as mm * xdpi / 25.4.
            metrics.xdpi = density * 25.4f;
        }
    }
}
