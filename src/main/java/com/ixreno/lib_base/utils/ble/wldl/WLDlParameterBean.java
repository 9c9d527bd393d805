/*
 * Serializable holder for an ordered list of parameter items. addParameter appends, duplicates
 * included, and getList returns the held list itself.
 */
package com.ixreno.lib_base.utils.ble.wldl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WLDlParameterBean implements Serializable {
    private List<WLDlParameterItemBean> list = new ArrayList<>();

    public void addParameter(WLDlParameterItemBean bean) {
        list.add(bean);
    }

    public List<WLDlParameterItemBean> getList() {
        return list;
    }
}
