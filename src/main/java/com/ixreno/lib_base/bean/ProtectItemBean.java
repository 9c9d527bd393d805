/*
 * Pairs one protection's string resource id with how many times it occurred.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;

/**
 * 一项保护（字符串资源 id）和它的发生次数
 */
public class ProtectItemBean implements Serializable {
    private int name;
    private int count;

    public static ProtectItemBean get(int name, int count) {
        ProtectItemBean bean = new ProtectItemBean();
        bean.name = name;
        bean.count = count;
        return bean;
    }
}
