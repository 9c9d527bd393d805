/*
 * Stores and reads values in the default MMKV instance, which is fetched on first use and kept in
 * a shared static field. getString and putValue do not call MMKV.initialize. dumpStore does,
 * before listing every stored key to the log.
 */
package app.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class KeyValueStore {
    public static MMKV mmkv;

    public static String getString(String key, String defaultVal) {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
        return mmkv.decodeString(key, defaultVal);
    }

    public static void putValue(String key, Object value) {
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV();
        }
        // The runtime type of value picks the encode overload, so 5 is stored as an int and 5L as
        // a long. null and other types are not stored, though apply still runs.
        if (value instanceof Integer) {
            mmkv.encode(key, (Integer) value);
        } else if (value instanceof Long) {
            mmkv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            mmkv.encode(key, (Float) value);
        } else if (value instanceof Double) {
            mmkv.encode(key, (Double) value);
        } else if (value instanceof Boolean) {
            mmkv.encode(key, (Boolean) value);
        } else if (value instanceof String) {
            mmkv.encode(key, (String) value);
        }
        mmkv.apply();
    }

    public static void dumpStore(Context context) {
        String rootDir = MMKV.initialize(context.getFilesDir().getAbsolutePath() + "/mmkv");
        // Replaces any cached instance with a new MMKV.defaultMMKV() result before listing keys.
        mmkv = MMKV.defaultMMKV();
        String[] keys = mmkv.allKeys();
        if (keys != null) {
            Logger.logError("keys: " + keys.length);
            for (String key : keys) {
                Logger.logError("key: " + key);
            }
        } else {
            Logger.logError("mmkv root: null");
        }
        Logger.logError("mmkv root: " + rootDir);
    }
}
