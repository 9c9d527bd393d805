/*
 * Application entry point that stores itself in a static field and then opens the ObjectBox store
 * in onCreate. Before opening the store it clears app caches if the version name saved under "v"
 * differs from the installed one. boxFor hands out typed boxes from that store.
 */
package com.ixreno.lib_base;

import androidx.multidex.MultiDexApplication;

import com.ixreno.lib_base.bean.BeanModelFactory;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import app.util.CacheCleaner;
import app.util.KeyValueStore;
import app.util.Logger;
import app.util.NumberParser;

public class BaseApp extends MultiDexApplication {
    public static BaseApp instance;

    public static BaseApp getInstance() {
        return instance;
    }

    public BoxStore boxStore;

    /**
     * Delegates to boxStore, so it needs onCreate to have run initBox first; before that boxStore
     * is null and the call throws.
     */
    public <T> Box<T> boxFor(Class<T> clazz) {
        return boxStore.boxFor(clazz);
    }

    // 版本号变化时清除旧数据，然后打开数据库
    public final void initBox() {
        if (!KeyValueStore.getString("v", "").equals(NumberParser.getVersionName(this))) {
            KeyValueStore.putValue("v", NumberParser.getVersionName(this));
            CacheCleaner.clearAppCaches(this);
            Logger.logError("-->清除数据-->" + 1);
        }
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
