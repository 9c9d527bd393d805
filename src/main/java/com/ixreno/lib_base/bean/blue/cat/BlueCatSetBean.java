/*
 * Carries one settings page's raw frame, tagged with its page number, so the page can be parsed
 * later.
 */
package com.ixreno.lib_base.bean.blue.cat;

import java.io.Serializable;

/**
 * 设置页数据：type 为页号（0、1、2、4、31、32），data 为该页的原始帧
 */
public class BlueCatSetBean implements Serializable {
    private String data;
    private int type;

    public static BlueCatSetBean get(String data, int type) {
        BlueCatSetBean bean = new BlueCatSetBean();
        bean.data = data;
        bean.type = type;
        return bean;
    }
}
