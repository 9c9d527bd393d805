/*
 * Wraps a list of faults; the list reference is stored as given.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电池故障列表
 */
public class BatteryErrorListBean implements Serializable {
    private List<BatteryErrorBean> list;

    public void setList(List<BatteryErrorBean> list) {
        this.list = list;
    }
}
