/*
 * Parses one fixed-length hex reply into a settings record. The record holds a device clock as a
 * date-time string, a light time in decimal and a four-character password field kept as hex. get
 * is the only entry point: it trims the framing, reads four-character fields at fixed offsets of
 * the trimmed text and fills the bean through its setters. Any failure gives null rather than a
 * partly filled bean.
 */
package yep.supervolt.bean;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class SettingLeftBean implements Serializable {
    private String pwd;
    private String lightTime;
    private String date;

    /**
     * get never fills this field; only its setter writes it.
     */
    private String botelv;

    public static SettingLeftBean get(String value) {
        try {
            // Only a 50-character reply is accepted, and any other length gives null. A null value
            // throws here and ends in the catch, which also gives null.
            if (value.length() != 50) {
                return null;
            }
            // Drops the first 6 and last 4 characters, leaving 40. Every offset below counts from
            // this trimmed text, so offset 0 is character 6 of the reply.
            value = value.substring(6, value.length() - 4);
            SettingLeftBean bean = new SettingLeftBean();
            String secondHex = StringUtil.substring(value, 0, 4);
            String secondValue = NumberConverter.hexToDecimal(secondHex);
            // Each clock field is hex turned into a decimal string and left-padded to two
            // characters, e.g. "001E" gives "30".
            String second = StringUtil.padLeft(secondValue, 2);

            String minuteHex = StringUtil.substring(value, 4, 4);
            String minuteValue = NumberConverter.hexToDecimal(minuteHex);
            String minute = StringUtil.padLeft(minuteValue, 2);

            String hourHex = StringUtil.substring(value, 8, 4);
            String hourValue = NumberConverter.hexToDecimal(hourHex);
            String hour = StringUtil.padLeft(hourValue, 2);

            String dayHex = StringUtil.substring(value, 12, 4);
            String dayValue = NumberConverter.hexToDecimal(dayHex);
            String day = StringUtil.padLeft(dayValue, 2);

            String monthHex = StringUtil.substring(value, 16, 4);
            String monthValue = NumberConverter.hexToDecimal(monthHex);
            String month = StringUtil.padLeft(monthValue, 2);

            String yearHex = StringUtil.substring(value, 20, 4);
            String yearValue = NumberConverter.hexToDecimal(yearHex);
            String year = StringUtil.padLeft(yearValue, 2);

            // Only two year digits come from the reply, and the "20" prefix fixes the century.
            // Offsets 24 to 27 are never read.
            String mDate =  "20" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
            bean.setDate(mDate);

            String lightTimeHex = StringUtil.substring(value, 28, 4);
            bean.setLightTime(NumberConverter.hexToDecimal(lightTimeHex));

            // Unlike the other fields, this one is stored as raw hex without conversion.
            String pwdHex = StringUtil.substring(value, 32, 4);
            bean.setPwd(pwdHex);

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
