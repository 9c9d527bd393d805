// Stands in for AndroidAutoSize's onAdaptListener (me.jessyan.autosize), which Maven Central does
// not serve.
package me.jessyan.autosize;

import android.app.Activity;

/**
 * Told before and after the screen of an activity is adapted.
 */
public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
