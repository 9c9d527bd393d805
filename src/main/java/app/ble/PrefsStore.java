/*
 * Wraps one private SharedPreferences file named "sp" in a static singleton with a single shared
 * editor. init, or the first getInstance, opens the file. put encodes the key with
 * BleConfig.encodeKey and stores the value according to its runtime type. contains encodes the key
 * the same way, so lookups match stored entries. String values and JSON of other objects pass
 * through encodeValue, and nothing reaches the file until commit.
 */
package app.ble;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import util.BleConfig;
import app.util.JsonUtils;

import yep.supervolt.MyApp;

public class PrefsStore {

    public static PrefsStore instance;
    public static Application app;
    public static SharedPreferences prefs;
    /**
     * One editor shared by every put; edits build up on it until commit.
     */
    public static SharedPreferences.Editor editor;

    /**
     * Created lazily from MyApp.getMyApp() if init was never called. Every init call replaces
     * the instance and editor.
     */
    public static PrefsStore getInstance() {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    init(MyApp.getMyApp());
                }
            }
        }
        return instance;
    }

    public static void init(Application application) {
        app = application;
        prefs = application.getSharedPreferences("sp", Context.MODE_PRIVATE);
        editor = prefs.edit();
        instance = new PrefsStore();
    }

    public void commit() {
        // commit writes synchronously and ignores its boolean result.
        editor.commit();
    }

    public PrefsStore put(String key, Object object) {
        try {
            // An empty key or a null value is skipped; exceptions are printed, and instance is
            // always returned for chaining.
            if (TextUtils.isEmpty(key) || object == null)
                return instance;
            key = BleConfig.encodeKey(key);
            // The type is chosen by simple class name: put("k", 5) autoboxes to Integer and uses
            // putInt, while a List becomes JSON and is stored as an encoded string.
            String type = object.getClass().getSimpleName();
            if ("String".equals(type)) {
                String value = BleConfig.encodeValue((String) object);
                editor.putString(key, value);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) object);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) object);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) object);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) object);
            } else {
                String value = BleConfig.encodeValue(JsonUtils.toJson(object));
                editor.putString(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Looks the key up encoded as put stores it.
     */
    public boolean contains(String key) {
        return prefs.contains(BleConfig.encodeKey(key));
    }

}
