/*
 * Holds one protection's running count for display, with both names given as string resource ids.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;

/**
 * 一项保护的累计次数：简称、全称（字符串资源 id）和次数
 */
public class BaoHuBean implements Serializable {
    private int nameShort;
    private int name;
    /**
     * The count is kept as text exactly as it was supplied.
     */
    private String count;

    public BaoHuBean(int nameShort, int name, String count) {
        this.nameShort = nameShort;
        this.name = name;
        this.count = count;
    }

    @Override
    public String toString() {
        // Prints the resource ids as raw numbers rather than their strings.
        return "BaoHuBean{" +
                "nameShort=" + nameShort +
                ", name=" + name +
                ", count='" + count + '\'' +
                '}';
    }
}
