/*
 * Turns a text of flag characters into one BaoCuoBean per protection type, each tagged with the
 * device name, MAC, label resources and the time of the call.
 */
package com.ixreno.lib_base.bean;

import com.yep.supervolt.R;

import app.util.DateFormats;
import app.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProtectListBean implements Serializable {
    /**
     * name and shortName are read with the same index, so they must keep the same length and
     * order; the length of name sets how many entries get builds.
     */
    public static final int[] name = {R.string.str_baohu_0, R.string.str_baohu_1, R.string.str_baohu_2, R.string.str_baohu_3, R.string.str_baohu_4,
            R.string.str_baohu_5, R.string.str_baohu_6, R.string.str_baohu_7, R.string.str_baohu_8, R.string.str_baohu_9, R.string.str_baohu_10};
    public static final int[] shortName = {R.string.str_baohu_0_short, R.string.str_baohu_1_short, R.string.str_baohu_2_short,
            R.string.str_baohu_3_short, R.string.str_baohu_4_short,
            R.string.str_baohu_5_short, R.string.str_baohu_6_short, R.string.str_baohu_7_short,
            R.string.str_baohu_8_short, R.string.str_baohu_9_short, R.string.str_baohu_10_short};
    private List<BaoCuoBean> list;

    public static ProtectListBean get(String name, String mac, String warnMsg) {
        String warn = StringUtil.padLeft(warnMsg, 12);
        // Reversing puts the rightmost character at index 0, and split("") yields one-character
        // strings; "00000000101" reverses so that entries 0 and 2 are set.
        String[] values = new StringBuffer(warn).reverse().toString().split("");
        List<BaoCuoBean> list = new ArrayList<>();
        for (int i = 0; i < ProtectListBean.name.length; i++) {
            // A flag counts as set only when its character is exactly "1", and currentDateTime is
            // called again for each entry.
            list.add(new BaoCuoBean(mac, name, ProtectListBean.name[i], shortName[i], values[i].equals("1"), DateFormats.currentDateTime()));
        }
        ProtectListBean pb = new ProtectListBean();
        pb.setList(list);
        return pb;
    }

    public List<BaoCuoBean> getList() {
        return list;
    }

    public void setList(List<BaoCuoBean> list) {
        this.list = list;
    }
}
