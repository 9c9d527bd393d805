/*
 * Holds an option whose label is either a resource id or literal text, together with up to two
 * values.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;

/**
 * 一个选项：显示文字（字符串资源 id 或文字）和它的值
 */
public class KeyValueBean implements Serializable {
    private int keyId;
    private String key;
    private String value;
    private String value1;

    /**
     * Leaves key null, which makes AdapterCheckDialog look up keyId as a string resource.
     */
    public static KeyValueBean get(int keyId, String value) {
        KeyValueBean bean = new KeyValueBean();
        bean.keyId = keyId;
        bean.value = value;
        return bean;
    }

    /**
     * Leaves keyId at 0. The label is read from key because key is non-null.
     */
    public static KeyValueBean get(String key, String value) {
        KeyValueBean bean = new KeyValueBean();
        bean.key = key;
        bean.value = value;
        return bean;
    }

    public int getKeyId() {
        return keyId;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
