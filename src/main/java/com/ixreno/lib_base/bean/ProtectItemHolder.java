/*
 * Collects ProtectItemBean entries in a public list that starts empty and keeps insertion order.
 */
package com.ixreno.lib_base.bean;

import java.util.ArrayList;
import java.util.List;

public class ProtectItemHolder {
    public List<ProtectItemBean> items = new ArrayList<>();
    public void add(ProtectItemBean bean) {
        items.add(bean);
    }
}
