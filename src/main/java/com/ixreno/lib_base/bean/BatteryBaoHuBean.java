/*
 * Decodes a hex response frame into a list of protection-event counters. After a 4-byte head and a
 * 3-byte tail are dropped, each pair of payload bytes is a big-endian count, matched by position
 * to a short and a full string resource id. The resulting list is held in the bean, and
 * getNameShorts exposes the short label ids.
 */
package com.ixreno.lib_base.bean;

import com.yep.supervolt.R;

import app.util.HexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatteryBaoHuBean implements Serializable {
    /**
     * Both arrays are read with the same index, so an entry added to one must go at the same place
     * in the other. Their order also fixes which payload pair maps to which label.
     */
    public static int[] shortNameIds = new int[]{
            R.string.str_baohu_10_short,
            R.string.str_baohu_8_short,
            R.string.str_baohu_9_short,
            R.string.str_baohu_0_short,
            R.string.str_baohu_1_short,
            R.string.str_baohu_4_short,
            R.string.str_baohu_5_short,
            R.string.str_baohu_6_short,
            R.string.str_baohu_7_short,
            R.string.str_baohu_2_short,
            R.string.str_baohu_3_short,
    };
    public static int[] nameIds = new int[]{
            R.string.str_baohu_10,
            R.string.str_baohu_8,
            R.string.str_baohu_9,
            R.string.str_baohu_0,
            R.string.str_baohu_1,
            R.string.str_baohu_4,
            R.string.str_baohu_5,
            R.string.str_baohu_6,
            R.string.str_baohu_7,
            R.string.str_baohu_2,
            R.string.str_baohu_3,
    };

    private List<BaoHuBean> list;

    public static int[] getNameShorts() {
        return shortNameIds;
    }


    public static BatteryBaoHuBean getBLEBH(String value) {
        BatteryBaoHuBean blebh = new BatteryBaoHuBean();
        byte[] valuebs = HexUtils.hexToBytes(value);
        byte[] content = Arrays.copyOfRange(valuebs, 4, valuebs.length - 3);
        ArrayList<BaoHuBean> list = new ArrayList<>();
        // 每项保护计数占两个字节，大端
        for (int i = 0; i < nameIds.length * 2; i += 2) {
            int count = ((content[i] & 255) << 8) + (content[i + 1] & 255);
            int index = i / 2;
            list.add(new BaoHuBean(shortNameIds[index], nameIds[index], String.valueOf(count)));
        }
        blebh.setList(list);
        return blebh;
    }


    public List<BaoHuBean> getList() {
        return list;
    }

    public void setList(List<BaoHuBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "BLEBaoHuBean{" +
                "list=" + list +
                '}';
    }
}
