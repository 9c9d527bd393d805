/*
 * Sets up process-wide state when the Android application starts: a static handle to the instance,
 * debug and log flags switched off, the shared context, a saved language on older platforms,
 * screen adaptation and the BLE controller. The order in onCreate fixes when each piece becomes
 * usable.
 */
package yep.supervolt;

import android.os.Build;
import android.text.TextUtils;

import com.ixreno.lib_base.BaseApp;

import app.ble.BleController;
import app.util.ScreenAdapter;
import app.util.KeyValueStore;

import base.AppContext;

import config.AppConfig;

import app.common.LocaleUtils;
import app.common.PrefKeys;

public class MyApp extends BaseApp {
    public static MyApp myApp;

    public static MyApp getMyApp() {
        return myApp;
    }

    /**
     * Applies the saved language only below API level 24, and only when a non-empty value was
     * stored under PrefKeys.language. Otherwise nothing changes.
     */
    public final void applyLocale() {
        String language = KeyValueStore.getString(PrefKeys.language, "");
        if (Build.VERSION.SDK_INT < 24 && !TextUtils.isEmpty(language)) {
            LocaleUtils.applyLocale(this, language);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned straight after super.onCreate so getMyApp returns this instance for every
        // step that follows.
        myApp = this;
        // Both flags are cleared before AppContext.init and the later set-up steps run.
        AppConfig.debugMode = false;
        AppConfig.logEnabled = false;
        AppContext.init(this, "sunharbor", "YOUR_APP_ID", false);
        applyLocale();
        ScreenAdapter.initAutoSize();
        BleController.init(this);
    }
}
