/*
 * Turns a hex reply into a list of per-cell voltage strings and keeps the lowest and highest of
 * them, then derives average, total and spread from that state. getBatteryVoltageBean and setList
 * are the two ways to fill the bean, and each leaves list, minV and maxV in step.
 * getVoltageDifference reads only the stored minV and maxV strings.
 */
package com.ixreno.lib_base.bean;

import app.util.NumberParser;
import app.util.NumberConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatteryVoltageBean implements Serializable {
    private String minV;
    private String maxV;
    private List<String> list = new ArrayList<>();

    public static BatteryVoltageBean getBatteryVoltageBean(String value) {
        BatteryVoltageBean bean = new BatteryVoltageBean();

        // Drops 8 leading and 6 trailing characters. A 24-character input leaves 10, which gives
        // two 4-character cells and ignores the last 2. An input shorter than 14 characters makes
        // substring throw.
        String hex = value.substring(8, value.length() - 6);

        double voltage;
        bean.getList().clear();
        for (int i = 0; i < hex.length() / 4; i++) {
            // Each cell is the converted 4-character group divided by 1000, so a converted 3300 is
            // stored as 3.3 with three decimals.
            voltage = NumberConverter.hexToLong(hex.substring(i * 4, i * 4 + 4));
            voltage /= 1000;
            bean.getList().add(NumberConverter.formatDecimal(voltage, 3));
        }
        // A negative minimum means "not set yet", so a cell reading 0 stays as the minimum. With
        // an empty list, both results stay 0.
        float maxV = 0, minV = bean.getList().isEmpty() ? 0 : -1;
        try {
            for (String v : bean.getList()) {
                voltage = NumberParser.parseFloat(v);
                if (minV < 0) {
                    minV = (float) voltage;
                }
                // A max still at 0 counts as unset, so the next reading replaces it.
                if (maxV == 0) {
                    maxV = (float) voltage;
                }
                if (minV > voltage) {
                    minV = (float) voltage;
                }
                if (maxV < voltage) {
                    maxV = (float) voltage;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setMaxV(NumberConverter.formatDecimal(maxV, 3));
        bean.setMinV(NumberConverter.formatDecimal(minV, 3));
        return bean;
    }

    public String getMinV() {
        return minV;
    }

    public void setMinV(String minV) {
        this.minV = minV;
    }

    public String getMaxV() {
        return maxV;
    }

    public void setMaxV(String maxV) {
        this.maxV = maxV;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // An empty list returns at once and leaves the earlier cells, minV and maxV in place; a
        // null list throws here.
        if (list.size() == 0) return;
        this.list.clear();
        float maxV = 0, minV = -1;
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            // Items are copied into this bean's own list rather than keeping the caller's list.
            this.list.add(s);
            float voltage = NumberParser.parseFloat(s);
            // The first item seeds both bounds, so 3.301, 3.287 and 3.310 give min 3.287 and max
            // 3.310.
            if (i == 0) {
                minV = voltage;
                maxV = voltage;
            }
            if (maxV < voltage) {
                maxV = voltage;
            }
            if (minV > voltage) {
                minV = voltage;
            }
        }
        setMaxV(NumberConverter.formatDecimal(maxV, 3));
        setMinV(NumberConverter.formatDecimal(minV, 3));
    }

    /**
     * 获取平均电压
     */
    public String getAverageVoltage() {
        return getAverageVoltage(true);
    }
    /**
     * 获取平均电压
     */
    public String getAverageVoltage(boolean addV) {
        String v = (addV ? "V" : "");
        double voltage = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                voltage += NumberParser.parseFloat(list.get(i));
            }
            // Cells 3.3 and 3.2 give 6.5 / 2 = 3.25, while an empty list gives 0 instead of
            // dividing by zero.
            return NumberConverter.formatDecimal(list.isEmpty() ? 0 : voltage / list.size(), 3) + v;
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the result is the bare "0" plus the suffix, not a three-decimal
            // value.
            return "0"+v;
        }
    }

    /**
     * 获取总电压
     */
    public String getTotalVoltage() {
        // A null or empty list returns "0.000" with no "V" suffix, and parse errors here are not
        // caught.
        if(list!=null&&list.size()>0){
            double voltage = 0;
            for (String item : list) {
                voltage += NumberParser.parseDouble(item);
            }
            return NumberConverter.formatDecimal(voltage, 3);
        }
        return "0.000";
    }

    /**
     * 获取压差
     */
    public String getVoltageDifference() {
        return getVoltageDifference(true);
    }

    /**
     * 获取压差
     */
    public String getVoltageDifference(boolean addV) {
        String v = (addV ? "V" : "");
        try {
            // Uses the stored max and min strings, so it reflects whichever of
            // getBatteryVoltageBean or setList ran last; any exception from parsing them returns
            // the fallback below.
            float voltageDifference = NumberParser.parseFloat(maxV) - NumberParser.parseFloat(minV);
            return NumberConverter.formatDecimal(voltageDifference, 3) + v;
        } catch (Exception e) {
            e.printStackTrace();
            return "0"+v;
        }
    }
}
