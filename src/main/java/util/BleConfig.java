/*
 * Encodes keys and values alike as Base64 of their UTF-8 bytes. NO_WRAP keeps long text on one
 * line, and equal input always gives equal output.
 */
package util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地存储的键和值不以明文保存
 */
public class BleConfig {
    public static String encodeKey(String key) {
        return encode(key);
    }

    public static String encodeValue(String value) {
        return encode(value);
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
