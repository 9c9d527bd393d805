/*
 * Pairs one fault's string resource id with its present-or-absent flag.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;

/**
 * 一项电池故障（字符串资源 id）和它当前是否出现
 */
public class BatteryErrorBean implements Serializable {
    private int name;
    private boolean isErr;

    public BatteryErrorBean(int name, boolean isErr) {
        this.name = name;
        this.isErr = isErr;
    }
}
