/*
 * Application entry point that stores itself in a static field, then opens the ObjectBox store. It
 * first clears app caches when the version name kept under key "v" no longer matches the installed
 * one.
 */
package com.ixreno.lib_base;

import androidx.multidex.MultiDexApplication;

import com.ixreno.lib_base.bean.BeanModelFactory;

import io.objectbox.BoxStore;

import app.util.CacheCleaner;
import app.util.KeyValueStore;
import app.util.Logger;
import app.util.NumberParser;

public class BaseApp2 extends MultiDexApplication {
    public static BaseApp2 instance;

    public BoxStore boxStore;

    // 版本号变化时清除旧数据，然后打开数据库
    public final void initBox() {
        if (!KeyValueStore.getString("v", "").equals(NumberParser.getVersionName(this))) {
            KeyValueStore.putValue("v", NumberParser.getVersionName(this));
            CacheCleaner.clearAppCaches(this);
            Logger.logError("-->清除数据-->" + 1);
        }
        // Runs on every start, whether or not the caches were cleared, so boxStore is set once
        // onCreate returns.
        boxStore = BeanModelFactory.createModel().androidContext(this).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        KeyValueStore.dumpStore(this);
        initBox();
    }
}
