package yep.supervolt.bean;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class SettingLeftBean implements Serializable {
    private String pwd;
    private String lightTime;
    private String date;

    private String botelv;

    /**
     * Parses a 50-character hex frame. Any other length, a null value or any exception while
     * parsing gives null. botelv is never set here.
     */
    public static SettingLeftBean get(String value) {
        try {
            if (value.length() != 50) {
                return null;
            }
            // Drops the first 6 and last 4 characters, leaving 40 characters for the field offsets
            // below.
            value = value.substring(6, value.length() - 4);
            SettingLeftBean bean = new SettingLeftBean();
            String s1 = StringUtil.substring(value, 0, 4);
            String m1 = NumberConverter.hexToDecimal(s1);
            String n1 = StringUtil.padLeft(m1, 2);

            String s2 = StringUtil.substring(value, 4, 4);
            String m2 = NumberConverter.hexToDecimal(s2);
            String n2 = StringUtil.padLeft(m2, 2);

            String s3 = StringUtil.substring(value, 8, 4);
            String m3 = NumberConverter.hexToDecimal(s3);
            String n3 = StringUtil.padLeft(m3, 2);

            String s4 = StringUtil.substring(value, 12, 4);
            String m4 = NumberConverter.hexToDecimal(s4);
            String n4 = StringUtil.padLeft(m4, 2);

            String s5 = StringUtil.substring(value, 16, 4);
            String m5 = NumberConverter.hexToDecimal(s5);
            String n5 = StringUtil.padLeft(m5, 2);

            String s6 = StringUtil.substring(value, 20, 4);
            String m6 = NumberConverter.hexToDecimal(s6);
            String n6 = StringUtil.padLeft(m6, 2);

            // Fields run seconds, minutes, hours, day, month, two-digit year. Decoded values 15,
            // 30, 14, 19, 11, 24 give "2024-11-19 14:30:15".
            String mDate =  "20" + n6 + "-" + n5 + "-" + n4 + " " + n3 + ":" + n2 + ":" + n1;
            bean.setDate(mDate);

            // The four characters after the year field are not read.
            String s7 = StringUtil.substring(value, 28, 4);
            bean.setLightTime(NumberConverter.hexToDecimal(s7));

            String s8 = StringUtil.substring(value, 32, 4);
            // Kept as the raw hex text, not converted to decimal.
            bean.setPwd(s8);

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getBotelv() {
        return botelv;
    }

    public String getDate() {
        return date;
    }

    public String getLightTime() {
        return lightTime;
    }

    public String getPwd() {
        return pwd;
    }

    public void setBotelv(String botelv) {
        this.botelv = botelv;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLightTime(String lightTime) {
        this.lightTime = lightTime;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
