/*
 * Parses an lb parameter frame into capacity, cell count and NTC count.
 */
package com.ixreno.lib_base.bean.lb;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

/**
 * lb配置参数：标称容量、电池串数、NTC个数
 */
public class LBParameterBean implements Serializable {
    private String capacity;
    private int batteryNum;
    private int ntcNum;

    /**
     * Like LBVersionBean, drops the 8-character head (3A, address, command, length) and the
     * checksum and 0A at the end. The data then holds the capacity in tenths (2 bytes), the cell
     * count (1 byte) and the NTC count (1 byte).
     */
    public static LBParameterBean get(String value) {
        // A frame of 20 characters leaves the 8 data characters at indices 8 through 15.
        String h = value.substring(8, value.length() - 4);
        LBParameterBean bean = new LBParameterBean();
        // For example, "03E8" is 1000, which divided by 10 gives "100.0".
        bean.capacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(h, 0, 4)) / 10.0F, 1);
        // A field of "10" is read as 16 cells.
        bean.batteryNum = NumberConverter.hexToInt(StringUtil.substring(h, 4, 2));
        bean.ntcNum = NumberConverter.hexToInt(StringUtil.substring(h, 6, 2));
        return bean;
    }

    public String getCapacity() {
        return capacity;
    }

    public int getBatteryNum() {
        return batteryNum;
    }

    public int getNtcNum() {
        return ntcNum;
    }
}
