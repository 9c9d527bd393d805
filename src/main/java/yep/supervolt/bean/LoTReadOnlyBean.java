/*
 * Decodes a fixed-length hex response frame into read-only limits: two controller-type descriptors
 * plus min, max and default triples that each come from one 4-character hex word divided by 100.
 * The static get is the only code that fills the bean. It checks the frame length, strips a
 * 6-character head and a 4-character tail, then reads words at fixed offsets in the payload and
 * stores each through its setter. A null return means the frame was rejected or failed to decode.
 * The getters and setters only hold the decoded values.
 */
package yep.supervolt.bean;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class LoTReadOnlyBean implements Serializable {

    /**
     * The String fields that get fills hold display text such as "12.4", not numbers, so parse
     * them before comparing or doing arithmetic.
     */
    private String liCvtDef;
    private String liCvrDef;
    private String controllerType2;
    private String liCvtMin;
    private String liCvtMax;
    private String liLvrMin;
    private String liLvdMax;
    private String liLvdMin;
    private String liLvrMax;
    private String downPowerDef;
    private String downPowerMax;
    private String downPowerMin;
    /**
     * Set by get from the first payload word, handed over as a 16-character binary string rather
     * than as hex.
     */
    private ControllerType1 controllerType1;
    private ControllerType3 controllerType3;
    private String controllerType4;
    private String liLvdDef;
    private String liLvrDef;
    private String liCvrMin;
    private String liCvrMax;

    /**
     * Returns null for any frame whose length is not exactly 126 and for any exception during
     * decoding. A null argument also ends in null, because data.length() throws inside the try.
     * Given the length check, every offset read below, up to 84 plus 4, lies inside the
     * 116-character payload.
     */
    public static LoTReadOnlyBean get(String data) {
        try {
            if (data.length() != 126) {
                return null;
            }
            // Drops the first 6 and last 4 characters, leaving 116 characters; all offsets below
            // count from the start of this payload, not from the raw frame.
            String dataValue = data.substring(6, data.length() - 4);
            LoTReadOnlyBean result = new LoTReadOnlyBean();
            // The first word is converted to binary and padded to 16 characters so bit positions
            // stay fixed. For example, "0005" becomes "101", which is padded out to 16 characters.
            ControllerType1 controllerType1 = ControllerType1.get(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.substring(dataValue, 0, 4)), 16));
            result.setControllerType1(controllerType1);
            // Unlike the first word, this one is passed on as its raw four hex characters.
            ControllerType3 controllerType3 = ControllerType3.get(StringUtil.substring(dataValue, 8, 4));
            result.setControllerType3(controllerType3);
            // Each limit is one word read as hex, multiplied by 1.0f to force float division,
            // divided by 100 and formatted with one decimal: "04D8" is 1240, giving 12.4. Without
            // the 1.0f the division would be integral and drop the fraction.
            result.setLiLvdMin(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 16, 4)) / 100), 1));
            result.setLiLvdMax(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 20, 4)) / 100), 1));
            result.setLiLvdDef(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 24, 4)) / 100), 1));
            result.setLiLvrMin(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 28, 4)) / 100), 1));
            result.setLiLvrMax(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 32, 4)) / 100), 1));
            result.setLiLvrDef(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 36, 4)) / 100), 1));
            // Each group is stored as min, max, default in consecutive words 4 characters apart:
            // liLvd at 16 to 24, liLvr at 28 to 36, liCvt at 40 to 48 and liCvr at 52 to 60.
            result.setLiCvtMin(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 40, 4)) / 100), 1));
            result.setLiCvtMax(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 44, 4)) / 100), 1));
            result.setLiCvtDef(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 48, 4)) / 100), 1));
            result.setLiCvrMin(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 52, 4)) / 100), 1));
            result.setLiCvrMax(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 56, 4)) / 100), 1));
            result.setLiCvrDef(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 60, 4)) / 100), 1));
            // The downPower triple follows a gap in the layout, at offsets 76, 80 and 84.
            result.setDownPowerMin(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 76, 4)) / 100), 1));
            result.setDownPowerMax(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 80, 4)) / 100), 1));
            result.setDownPowerDef(NumberConverter.formatDecimalString(String.valueOf(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 84, 4)) / 100), 1));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ControllerType1 getControllerType1() {
        return controllerType1;
    }

    public String getControllerType2() {
        return controllerType2;
    }

    public ControllerType3 getControllerType3() {
        return controllerType3;
    }

    public String getControllerType4() {
        return controllerType4;
    }

    public String getDownPowerDef() {
        return downPowerDef;
    }

    public String getDownPowerMax() {
        return downPowerMax;
    }

    public String getDownPowerMin() {
        return downPowerMin;
    }

    public String getLiCvrDef() {
        return liCvrDef;
    }

    public String getLiCvrMax() {
        return liCvrMax;
    }

    public String getLiCvrMin() {
        return liCvrMin;
    }

    public String getLiCvtDef() {
        return liCvtDef;
    }

    public String getLiCvtMax() {
        return liCvtMax;
    }

    public String getLiCvtMin() {
        return liCvtMin;
    }

    public String getLiLvdDef() {
        return liLvdDef;
    }

    public String getLiLvdMax() {
        return liLvdMax;
    }

    public String getLiLvdMin() {
        return liLvdMin;
    }

    public String getLiLvrDef() {
        return liLvrDef;
    }

    public String getLiLvrMax() {
        return liLvrMax;
    }

    public String getLiLvrMin() {
        return liLvrMin;
    }

    public void setControllerType1(ControllerType1 controllerType1) {
        this.controllerType1 = controllerType1;
    }

    public void setControllerType2(String controllerType2) {
        this.controllerType2 = controllerType2;
    }

    public void setControllerType3(ControllerType3 controllerType3) {
        this.controllerType3 = controllerType3;
    }

    public void setControllerType4(String controllerType4) {
        this.controllerType4 = controllerType4;
    }

    public void setDownPowerDef(String downPowerDef) {
        this.downPowerDef = downPowerDef;
    }

    public void setDownPowerMax(String downPowerMax) {
        this.downPowerMax = downPowerMax;
    }

    public void setDownPowerMin(String downPowerMin) {
        this.downPowerMin = downPowerMin;
    }

    public void setLiCvrDef(String liCvrDef) {
        this.liCvrDef = liCvrDef;
    }

    public void setLiCvrMax(String liCvrMax) {
        this.liCvrMax = liCvrMax;
    }

    public void setLiCvrMin(String liCvrMin) {
        this.liCvrMin = liCvrMin;
    }

    public void setLiCvtDef(String liCvtDef) {
        this.liCvtDef = liCvtDef;
    }

    public void setLiCvtMax(String liCvtMax) {
        this.liCvtMax = liCvtMax;
    }

    public void setLiCvtMin(String liCvtMin) {
        this.liCvtMin = liCvtMin;
    }

    public void setLiLvdDef(String liLvdDef) {
        this.liLvdDef = liLvdDef;
    }

    public void setLiLvdMax(String liLvdMax) {
        this.liLvdMax = liLvdMax;
    }

    public void setLiLvdMin(String liLvdMin) {
        this.liLvdMin = liLvdMin;
    }

    public void setLiLvrDef(String liLvrDef) {
        this.liLvrDef = liLvrDef;
    }

    public void setLiLvrMax(String liLvrMax) {
        this.liLvrMax = liLvrMax;
    }

    public void setLiLvrMin(String liLvrMin) {
        this.liLvrMin = liLvrMin;
    }
}
