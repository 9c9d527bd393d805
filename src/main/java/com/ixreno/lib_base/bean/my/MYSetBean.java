/*
 * Carries one settings page's raw frame with its page number, 0 through 4.
 */
package com.ixreno.lib_base.bean.my;

import java.io.Serializable;

/**
 * 设置页数据：type 为页号（0-4），data 为该页的原始帧
 */
public class MYSetBean implements Serializable {
    private String data;
    private int type;

    public static MYSetBean get(String data, int type) {
        MYSetBean bean = new MYSetBean();
        bean.data = data;
        bean.type = type;
        return bean;
    }
}
