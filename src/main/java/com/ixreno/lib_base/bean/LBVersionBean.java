/*
 * Splits a hex reply into a version text and a two-character year, month and day, all kept as
 * strings. getDate joins the date parts with a chosen separator.
 */
package com.ixreno.lib_base.bean;

import app.util.HexTextConverter;
import app.util.StringUtil;

import java.io.Serializable;

/**
 * lb版本（年月日版本）
 */
public class LBVersionBean implements Serializable {
    private String version;
    private String dataYear;
    private String dataMonth;
    private String dataDay;

    public static LBVersionBean get(String value) {
        // Strips 8 leading and 4 trailing characters. The next 10 characters go through hexToText
        // to become the version, and three 2-character fields follow.
        String h = value.substring(8, value.length() - 4);
        LBVersionBean bean = new LBVersionBean();
        String string = HexTextConverter.hexToText(StringUtil.substring(h, 0, 10));
        bean.setVersion(string);
        // Plain String.substring throws if fewer than 10 characters remain.
        h = h.substring(10);
        string = StringUtil.substring(h, 0, 2);
        bean.setDataYear(string);
        h = h.substring(2);
        string = StringUtil.substring(h, 0, 2);
        bean.setDataMonth(string);
        h = h.substring(2);
        string = StringUtil.substring(h, 0, 2);
        bean.setDataDay(string);
        return bean;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDataYear() {
        return dataYear;
    }

    public void setDataYear(String dataYear) {
        this.dataYear = dataYear;
    }

    public String getDataMonth() {
        return dataMonth;
    }

    public void setDataMonth(String dataMonth) {
        this.dataMonth = dataMonth;
    }

    public String getDataDay() {
        return dataDay;
    }

    public void setDataDay(String dataDay) {
        this.dataDay = dataDay;
    }
    /**
     * 以一种日期格式返回日期
     * @param s 用于分隔的字符串
     */
    public String getDate(String s){
        // Fields "aa", "bb" and "cc" with "/" give "20aa/bb/cc"; on a bean not filled by get, each
        // part prints as "null".
        return "20"+dataYear+s+dataMonth+s+dataDay;
    }
}
