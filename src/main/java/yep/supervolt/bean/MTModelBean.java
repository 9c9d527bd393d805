/*
 * Decodes a 250-character hex frame that holds a mode code, a manual flag, two on/off time pairs,
 * the light fields and the DC power-down fields. get strips the frame head and tail, reads
 * 4-character words at fixed payload offsets and stores most of them as display strings. The mode
 * code and one bit field stay raw, and only getModel, getModelValue and getDcAutoDown translate
 * them. getModel needs a Context to resolve string resources. A null from get means a wrong length
 * or a decoding failure.
 */
package yep.supervolt.bean;

import android.content.Context;

import com.yep.supervolt.R;

import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

public class MTModelBean implements Serializable {

    /**
     * Kept as the raw 4-character hex word; getModel and getModelValue convert it on each call.
     */
    private String model;
    private boolean manualSwitch;
    /**
     * Each holds a time already formatted as hh:mm:ss by get.
     */
    private String open1, close1;
    private String open2, close2;
    private String controlTimeCheck;
    private String lightV;
    private String lightTime;
    private String dcAutoDown;
    private String dcDownPower;
    private String dcDownPowerProportion;

    /**
     * Requires exactly 250 characters, which leaves a 240-character payload once the 6-character
     * head and 4-character tail are removed. Any other length, a null argument or any exception
     * gives null.
     */
    public static MTModelBean get(String data) {
        try {
            if (data.length() != 250) {
                return null;
            }
            String dataValue = data.substring(6, data.length() - 4);
            MTModelBean result = new MTModelBean();
            result.setModel(StringUtil.substring(dataValue, 0, 4));
            // manualSwitch is true when this word is zero and false for every non-zero value.
            result.setManualSwitch(NumberConverter.hexToLong(StringUtil.substring(dataValue, 4, 4)) == 0);
            // Each time uses three consecutive words in seconds, minutes, hours order and is
            // reassembled in reverse. For example, the words "0005", "0000" and "0012" become
            // "18:00:05" once each decimal value is padded to two characters.
            String open1ss = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 16, 4)), 2);
            String open1mm = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 20, 4)), 2);
            String open1hh = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 24, 4)), 2);
            result.setOpen1(open1hh + ":" + open1mm + ":" + open1ss);
            String close1ss = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 28, 4)), 2);
            String close1mm = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 32, 4)), 2);
            String close1hh = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 36, 4)), 2);
            result.setClose1(close1hh + ":" + close1mm + ":" + close1ss);
            String open2ss = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 40, 4)), 2);
            String open2mm = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 44, 4)), 2);
            String open2hh = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 48, 4)), 2);
            result.setOpen2(open2hh + ":" + open2mm + ":" + open2ss);
            String close2ss = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 52, 4)), 2);
            String close2mm = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 56, 4)), 2);
            String close2hh = StringUtil.padLeft(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 60, 4)), 2);
            result.setClose2(close2hh + ":" + close2mm + ":" + close2ss);
            // Stored as a plain decimal string with no scaling, unlike the value that follows.
            result.setControlTimeCheck(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 64, 4)));
            // Divided by 100 in float and formatted with one decimal, so "04B0" (1200) gives 12
            // with one decimal place.
            result.setLightV(NumberConverter.formatDecimal(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 68, 4)) / 100, 1));
            result.setLightTime(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 72, 4)));
            // The word at offset 128 is expanded to a 16-character binary string, and a bit field
            // is cut from its end; getDcAutoDown interprets it later.
            result.setDcAutoDown(StringUtil.substringFromEnd(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.substring(dataValue, 128, 4)), 16), 3, 4));
            result.setDcDownPower(NumberConverter.formatDecimal(1.0f * NumberConverter.hexToLong(StringUtil.substring(dataValue, 132, 4)) / 100, 1));
            result.setDcDownPowerProportion(NumberConverter.hexToDecimal(StringUtil.substring(dataValue, 136, 4)));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getClose1() {
        return close1;
    }

    public String getClose2() {
        return close2;
    }

    public String getControlTimeCheck() {
        return controlTimeCheck;
    }

    /**
     * Turns the stored bits into a choice number: 0 gives "1", 1 gives "2", and both 2 and 3 give
     * "3". Any other value returns the raw binary string unchanged.
     */
    public String getDcAutoDown() {
        int result = NumberConverter.binaryToInt(dcAutoDown);
        switch (result) {
            case 0:
                return "1";
            case 1:
                return "2";
            case 2:
            case 3:
                return "3";
        }
        return dcAutoDown;
    }

    public String getDcDownPower() {
        return dcDownPower;
    }

    public String getDcDownPowerProportion() {
        return dcDownPowerProportion;
    }

    public String getLightTime() {
        return lightTime;
    }

    public String getLightV() {
        return lightV;
    }

    /**
     * Codes 2 through 9 all map to the fixed-hour label. Codes outside 0 to 12 fall back to the
     * 24h label, the same as code 0.
     */
    public String getModel(Context context) {
        long lMode = NumberConverter.hexToLong(model);
        switch ((int) lMode) {
            case 12:
                return context.getString(R.string.str_model_timing_control);
            case 11:
                return context.getString(R.string.str_model_tot);
            case 10:
                return context.getString(R.string.str_model_manual);
            case 9:
            case 8:
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
            case 2:
                return context.getString(R.string.str_model_fixed_hour);
            case 1:
                return context.getString(R.string.str_model_d2d);
            case 0:
                return context.getString(R.string.str_model_24h);
        }
        return context.getString(R.string.str_model_24h);
    }

    /**
     * Returns the mode code as a decimal string; for example, "000A" gives "10".
     */
    public String getModelValue() {
        return NumberConverter.hexToDecimal(this.model);
    }

    public String getOpen1() {
        return open1;
    }

    public String getOpen2() {
        return open2;
    }

    public boolean isManualSwitch() {
        return manualSwitch;
    }

    public void setClose1(String close1) {
        this.close1 = close1;
    }

    public void setClose2(String close2) {
        this.close2 = close2;
    }

    public void setControlTimeCheck(String controlTimeCheck) {
        this.controlTimeCheck = controlTimeCheck;
    }

    public void setDcAutoDown(String dcAutoDown) {
        this.dcAutoDown = dcAutoDown;
    }

    public void setDcDownPower(String dcDownPower) {
        this.dcDownPower = dcDownPower;
    }

    public void setDcDownPowerProportion(String dcDownPowerProportion) {
        this.dcDownPowerProportion = dcDownPowerProportion;
    }

    public void setLightTime(String lightTime) {
        this.lightTime = lightTime;
    }

    public void setLightV(String lightV) {
        this.lightV = lightV;
    }

    public void setManualSwitch(boolean manualSwitch) {
        this.manualSwitch = manualSwitch;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOpen1(String open1) {
        this.open1 = open1;
    }

    public void setOpen2(String open2) {
        this.open2 = open2;
    }
}
