/*
 * Gathers per-protection counts and the values recorded at the last fault, as two ordered lists.
 */
package com.ixreno.lib_base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 各项保护次数，以及最后一次异常时的数值
 */
public class JHProtectionTimesBean implements Serializable {
    /**
     * Both lists are created up front, so the add methods work on a new bean and keep the order of
     * the calls.
     */
    private List<KeyValueBean> times = new ArrayList<>();
    private List<KeyValueBean> last = new ArrayList<>();

    public void addTimes(KeyValueBean bean) {
        times.add(bean);
    }

    public void addLast(KeyValueBean bean) {
        last.add(bean);
    }
}
