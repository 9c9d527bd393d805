/*
 * Models one device setting held in a two-byte register: cmd is the register address as hex, data
 * the register's stored hex content, and index picks the first byte (0), the second byte (1) or
 * the whole register (-1, the default). getValue reads the chosen part through getValueData and
 * decodes it per address into display text, by scale and offset or as a position in a
 * BatteryDataStore option list from getValues. getWrite goes the other way: it encodes a user
 * value, merges it with the untouched byte through changeValueData, and wraps it in a write frame
 * addressed by getCheckCode and closed by Checksum.withChecksum.
 */
package com.ixreno.lib_base.bean.super_power;

import android.content.Context;
import android.text.TextUtils;

import param.BatteryDataStore;
import param.RegisterOffset;

import app.util.Checksum;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.io.Serializable;

public class SuperPowerParameterItem implements Serializable {
    /**
     * String resource id, resolved by getName through Context.getString.
     */
    private int nameId;
    /**
     * Register content as hex digits; byte reads and byte merges expect at least four digits here.
     */
    private String data;
    /**
     * Register address as hex, compared case-insensitively by matchesCmd and turned into the frame
     * address by getCheckCode; it must not be null, since matchesCmd calls toUpperCase on it.
     */
    private String cmd;
    private String unit;
    /**
     * -1 uses the whole register, 0 the first byte, 1 the second; for the 0060 bit field it is
     * instead a bit number from 0 to 15, counted from the least significant bit.
     */
    private int index = -1;
    /**
     * Only 2 has an effect here: getValueData then returns the whole register whatever index
     * holds.
     */
    private int type = 0;
    private double ratio10 = 10;
    /**
     * Divisors and multipliers for values kept as hundredths or thousandths, e.g. a stored 1234
     * reads as 12.34 at ratio100.
     */
    private double ratio100 = 100;
    private double ratio1000 = 1000;
    /**
     * Static and public, so one value is shared by every instance and any code can change it,
     * directly or through the setter.
     */
    public static double currentResistance = 1;

    /**
     * Logs the arguments and builds an item with no unit, for which getUnit returns a lone space.
     */
    public static SuperPowerParameterItem get(int name, String cmd, String data) {
        Logger.logError("SuperPowerParameterItem-->"+name+"  "+cmd+"  "+data);
        return new SuperPowerParameterItem(name, cmd, data);
    }

    public static SuperPowerParameterItem get(int name, String cmd, String unit, String data) {

        return new SuperPowerParameterItem(name, cmd, unit, data);
    }

    public static double getCurrentResistance() {
        return currentResistance;
    }

    public static void setCurrentResistance(double currentResistance) {
        SuperPowerParameterItem.currentResistance = currentResistance;
    }

    public SuperPowerParameterItem(int name, String cmd, String data) {
        this.nameId = name;
        this.cmd = cmd;
        this.data = data;
    }

    public SuperPowerParameterItem(int name, String cmd, String unit, String data) {
        this.nameId = name;
        this.cmd = cmd;
        this.data = data;
        this.unit = unit;
    }

    /**
     * Both setters return this so they can be chained onto get, e.g. get(id, "0046",
     * d).setIndex(0).
     */
    public SuperPowerParameterItem setType(int type) {
        this.type = type;
        return this;
    }

    public SuperPowerParameterItem setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Writes a value as hex of at least two digits; when the padded text has odd length a 0 is put
     * in front, so 5 gives "05" and 300 (hex 12C) gives "012C", always whole bytes.
     */
    public final String toHexByte(int value) {
        String str = StringUtil.padLeft(NumberConverter.longToHex(value), 2);
        if (str.length() % 2 != 0) {
            str = 0 + str;
        }
        return str;
    }

    /**
     * A typed value scaled by ratio and written as four hex digits. The product is rounded, so
     * "1.5" at ratio1000 becomes 1500, written "05DC", and 0.29 * 100, which evaluates to
     * 28.999..., encodes as 29.
     */
    public final String toHexScaled(String value, double ratio) {
        return toHexPadded((int) Math.round(NumberParser.parseDouble(value) * ratio), 4);
    }

    /**
     * Same as toHexByte with a chosen minimum width, so 300 with 4 digits gives "012C".
     */
    public final String toHexPadded(int value, int digits) {
        String str = StringUtil.padLeft(NumberConverter.longToHex(value), digits);
        if (str.length() % 2 != 0) {
            str = 0 + str;
        }
        return str;
    }

    /**
     * Both sides are upper-cased, so "004a" matches a cmd of "004A".
     */
    public final boolean matchesCmd(String c) {
        return c.toUpperCase().equals(this.cmd.toUpperCase());
    }

    /**
     * Rebuilds the full two-byte register from one newly encoded byte, so the other byte keeps its
     * stored content. For index 0 the new byte goes first and the stored second byte follows as
     * it is. Data "0A03" with newData "05" on 0046 gives "0503". For index 1 the stored first byte
     * stays in front. Index -1 passes newData through. Any other index
     * discards newData and returns the stored data. Index 0 and 1 need data of at least four hex
     * digits.
     */
    public String changeValueData(String newData) {
        if (index == 0) {
            // The stored second byte is parsed and re-encoded with toHexByte rather than copied as
            // text.
            int originalValue = Integer.parseInt(data.substring(2, 4), 16);
            newData = newData + toHexByte(originalValue);
        } else if (index == 1) {
            newData = data.substring(0, 2) + newData;
        } else if (index == -1) {
            newData = newData;
        } else {
            newData = data;
        }
        return newData;
    }

    public String getName(Context context) {
        return context.getString(nameId);
    }

    public int getNameId() {
        return nameId;
    }

    public String getData() {
        return data;
    }

    public String getCmd() {
        return cmd;
    }

    /**
     * The leading space lets the result go straight after a value; a null or empty unit yields a
     * single space.
     */
    public String getUnit() {
        return !TextUtils.isEmpty(this.unit) ? " " + this.unit : " ";
    }

    /**
     * Decodes the selected part of data into display text by address; most branches read through
     * getValueData, so index and type choose the byte. Any exception, such as non-hex or too-short
     * data or a negative option position, yields "--", while cmd "--" or an address not listed
     * yields an empty string. Example for 0048: data "01F4" is 500, divided by ratio100 gives 5.0,
     * then passed to formatDecimal with 2 places.
     */
    public String getValue() {
        String tmp = "";
        try {
            if (matchesCmd("--")) {
                return "";
            } else if (matchesCmd("0045"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("0046"))
                return getScaledValue();
            else if (matchesCmd("0047"))
                return getScaledValueAlt();
            else if (matchesCmd("0048"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0049"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("004A"))
                return getOptionValue();
            else if (matchesCmd("004B"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) + 30);
            else if (matchesCmd("004C"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) - 40);
            else if (matchesCmd("004D"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) + 30);
            else if (matchesCmd("004E"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) - 40);
            else if (matchesCmd("004F"))
                return getVoltageValue();
            else if (matchesCmd("0050"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("0051"))
                return getOptionValueAlt();
            else if (matchesCmd("0052"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) + 30);
            else if (matchesCmd("0053"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) - 40);
            else if (matchesCmd("0054"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0055"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0056"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0057"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0058"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) * 100);
            else if (matchesCmd("0059"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("005A"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("005B"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("005C"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("005D"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("005E"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("005F"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) - 40);
            else if (matchesCmd("0060")) {
                // Reads one bit of the whole register, not the selected byte: data "0005" becomes
                // binary 101, padded to 16 digits and reversed to 1010000000000000, so index 0
                // gives "1" and index 1 gives "0"; an index outside 0 to 15 throws and shows as
                // "--".
                String strData = StringUtil.padLeft(NumberConverter.hexToBinary(data), 16);
                StringBuilder stringBuilder = new StringBuilder(strData);
                return String.valueOf(stringBuilder.reverse().toString().charAt(index));
            } else if (matchesCmd("0061"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0062"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio100, 2);
            else if (matchesCmd("0063"))
                return getVoltageValueAlt();
            else if (matchesCmd("0064"))
                return String.valueOf(NumberConverter.hexToLong(getValueData()) + 1);
            else if (matchesCmd("0065"))
                return getOffsetValue();
            else if (matchesCmd("0066"))
                return getOffsetValue();
            else if (matchesCmd("0067"))
                return getMinusOffsetValue();
            else if (matchesCmd("0068"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio1000, 3);
            else if (matchesCmd("0069"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio1000, 3);
            else if (matchesCmd("006A"))
                return getOffsetValue();
            else if (matchesCmd("006B")) {
                // This local data shadows the field and holds only the selected part.
                String data = getValueData();
                Logger.logErrorWithTag("SuperPower--->setting--->006B-->", data);
                String dataResult = NumberConverter.hexToDecimal(data);
                Logger.logErrorWithTag("SuperPower--->setting--->006B-->", dataResult);
                return dataResult;
            } else if (matchesCmd("0074"))
                return getCurveValue();
            else if (matchesCmd("0075"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("0076"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("0077"))
                return NumberConverter.hexToDecimal(getValueData());
            else if (matchesCmd("0078")) {
                // The selected part becomes decimal text, is reparsed and divided by 1000 in
                // float, so "01F4" gives 0.5.
                return NumberConverter.formatDecimal(Integer.parseInt(NumberConverter.hexToDecimal(getValueData())) / 1000f, 3);
            } else if (matchesCmd("0079"))
                return NumberConverter.formatDecimal(NumberConverter.hexToLong(getValueData()) / ratio1000, 3);
            else tmp = "";
        } catch (Exception e) {
            e.printStackTrace();
            // Failures show as "--" instead of reaching the caller as an exception.
            tmp = "--";
        }
        return tmp;
    }

    /**
     * 输出带比例的值
     */
    public final String getScaledValue() {
        String data = getValueData();
        if (index == 0) {
            // Index 0 is hundredths plus 2, so byte "32" (50) gives 2.5.
            double result = NumberConverter.hexToLong(data) / ratio100 + 2;
            return NumberConverter.formatDecimalString(String.valueOf(result), 2);
        } else if (index == 1) {
            // Index 1 is 100 plus 100 per step, so "02" gives 300; any other index gives an empty
            // string.
            return String.valueOf(100 + NumberConverter.hexToLong(data) * 100L);
        }
        return "";
    }

    /**
     * 输出比例系数为 0.05 的值
     */
    public final String getScaledValueAlt() {
        String data = getValueData();
        if (index == 0) {
            // 0.7 plus 0.05 per step, so "0A" (10) gives 1.2.
            return NumberConverter.formatDecimal(0.7 + 0.05 * NumberConverter.hexToLong(data), 2);
        } else if (index == 1) {
            return String.valueOf(100 + NumberConverter.hexToLong(data) * 100L);
        }
        return "";
    }

    /**
     * 输出类型为“选项列表”的值
     */
    public final String getOptionValue() {
        // The selected byte is a position in the list getValues returns for this address and
        // index; a position past the end shows as "--".
        int selectedValue = (int) NumberConverter.hexToLong(getValueData());
        return getArrayItem(getValues(), selectedValue);
    }

    /**
     * 输出类型为“选项列表”的另一类值
     */
    public final String getOptionValueAlt() {
        // Same lookup as getOptionValue; getValue reaches it for 0051, whose list comes from
        // getOptions0051.
        int selectedValue = (int) NumberConverter.hexToLong(getValueData());
        return getArrayItem(getValues(), selectedValue);
    }

    /**
     * 输出比例系数为 0.05 的值
     */
    public final String getVoltageValue() {
        String data = getValueData();
        if (index == 0) {
            // Index 0 is 2 plus 0.05 per step, so "14" (20) gives 3.0; index 1 is the plain
            // decimal.
            return NumberConverter.formatDecimal(2 + 0.05 * NumberConverter.hexToLong(data), 2);
        } else if (index == 1) {
            return NumberConverter.hexToDecimal(data);
        }
        return "";
    }

    /**
     * 输出比例系数为 0.05 或 0.1 的值
     */
    public final String getVoltageValueAlt() {
        String data = getValueData();
        if (index == 0) {
            return NumberConverter.formatDecimal(0.05 * NumberConverter.hexToLong(data) + 2, 2);
        } else if (index == 1) {
            // Index 1 here steps by 0.1 from 0.7, so "05" gives 1.2.
            return NumberConverter.formatDecimal(0.7 + 0.1 * NumberConverter.hexToLong(data), 2);
        }
        return "";
    }

    /**
     * 输出带偏移的值（+30 或 -40）
     */
    public final String getOffsetValue() {
        String data = getValueData();
        if (index == 0) {
            // Index 0 adds 30 and index 1 subtracts 40, so "0A" gives 40 at index 0 and "50" (80)
            // gives 40 at index 1.
            return String.valueOf(NumberConverter.hexToLong(data) + 30L);
        } else if (index == 1) {
            return String.valueOf(NumberConverter.hexToLong(data) - 40L);
        }
        return "";
    }

    /**
     * 输出减去 40 偏移的值
     */
    public final String getMinusOffsetValue() {
        if (index == 0 || index == 1) {
            // Both bytes use the same -40 offset, e.g. "28" (40) gives 0; index -1 gives an empty
            // string.
            return String.valueOf(NumberConverter.hexToLong(getValueData()) - 40L);
        }
        return "";
    }

    /**
     * 输出分段换算的值
     */
    public final String getCurveValue() {
        String data = getValueData();
        if (index == 0) {
            int value = NumberConverter.hexToInt(data);
            // Two segments: up to 60 it is 2 plus 0.05 per step, so 60 gives 5.0; above 60 it
            // restarts at 1.45, so 61 gives 1.5. The 0.05F is a float, so the product carries
            // float rounding before formatDecimal.
            double result = (value <= 60) ? 2 + value * 0.05F : 1.45 + (value - 60) * 0.05F;
            return NumberConverter.formatDecimal(result, 2);
        } else if (index == 1) {
            // Index 1 is tenths with one place, so "19" (25) gives 2.5.
            return NumberConverter.formatDecimal(0.1 * NumberConverter.hexToLong(data), 1);
        }
        return "";
    }

    public String getValueData() {
        // Type 2 skips byte selection. Index 1 needs at least four hex digits, else substring
        // throws, which getValue turns into "--".
        if (type == 2) {
            return data;
        }
        if (index == 0) {
            return data.substring(0, 2);
        } else if (index == 1) {
            return data.substring(2, 4);
        }
        return data;
    }

    /**
     * Maps an address to its option list in BatteryDataStore; some lists depend on index and some
     * addresses share one (004B, 004D, 0052; 004C, 004E, 0053; 0065, 0066). Addresses not listed,
     * such as 0054 to 0057, return null.
     */
    public String[] getValues() {
        if (matchesCmd("0045")) {
            return BatteryDataStore.getOptions0045(index);
        } else if (matchesCmd("0046")) {
            return BatteryDataStore.getOptions0046(index);
        } else if (matchesCmd("0047")) {
            return BatteryDataStore.getOptions0047(index);
        } else if (matchesCmd("0048")) {
            return BatteryDataStore.getOptions0048();
        } else if (matchesCmd("0049")) {
            return BatteryDataStore.getOptions0049();
        } else if (matchesCmd("004A")) {
            return BatteryDataStore.getOptions004A(index);
        } else if (matchesCmd("004B")) {
            return BatteryDataStore.getOptions004B();
        } else if (matchesCmd("004C")) {
            return BatteryDataStore.getOptions004C();
        } else if (matchesCmd("004D")) {
            return BatteryDataStore.getOptions004B();
        } else if (matchesCmd("004E")) {
            return BatteryDataStore.getOptions004C();
        } else if (matchesCmd("004F")) {
            return BatteryDataStore.getOptions004F(index);
        } else if (matchesCmd("0050")) {
            return BatteryDataStore.getOptions0050(index);
        } else if (matchesCmd("0051")) {
            return BatteryDataStore.getOptions0051(index);
        } else if (matchesCmd("0052")) {
            return BatteryDataStore.getOptions004B();
        } else if (matchesCmd("0053")) {
            return BatteryDataStore.getOptions004C();
        } else if (matchesCmd("0058")) {
            return BatteryDataStore.getOptions0058();
        } else if (matchesCmd("0059")) {
            return BatteryDataStore.getOptions0059();
        } else if (matchesCmd("005A")) {
            return BatteryDataStore.getOptions005A();
        } else if (matchesCmd("005B")) {
            return BatteryDataStore.getOptions005B();
        } else if (matchesCmd("005E")) {
            return BatteryDataStore.getOptions005E();
        } else if (matchesCmd("005F")) {
            return BatteryDataStore.getOptions005F();
        } else if (matchesCmd("0063")) {
            return BatteryDataStore.getOptions0063(index);
        } else if (matchesCmd("0064")) {
            return BatteryDataStore.getOptions0064();
        } else if (matchesCmd("0065")) {
            return BatteryDataStore.getOptions0065(index);
        } else if (matchesCmd("0066")) {
            return BatteryDataStore.getOptions0065(index);
        } else if (matchesCmd("0067")) {
            return BatteryDataStore.getOptions0067();
        } else if (matchesCmd("006A")) {
            return BatteryDataStore.getOptions006A(index);
        } else if (matchesCmd("006B")) {
            return BatteryDataStore.getOptions006B();
        } else if (matchesCmd("0074")) {
            return BatteryDataStore.getOptions0074(index);
        } else if (matchesCmd("0075")) {
            return BatteryDataStore.getOptions0075();
        } else if (matchesCmd("0076")) {
            return BatteryDataStore.getOptions0076(index);
        } else if (matchesCmd("0077")) {
            return BatteryDataStore.getOptions0077(index);
        } else if (matchesCmd("0078")) {
            return BatteryDataStore.getOptions0078(index);
        }
        return null;
    }

    /**
     * Encodes a user value for this address into a write frame. Option addresses take a list
     * position and add a fixed per-address offset (+1 or +2 for some), scaled addresses take
     * decimal text through toHexScaled, and 0060 takes a bit value. Non-numeric text makes
     * parseInt throw NumberFormatException, which is not caught here. An address not listed
     * returns a frame with no data bytes. Example for 0045: value "0" writes byte "01".
     */
    public String getWrite(String value) {

        String cmds = "";
        if (matchesCmd("--")) {
            // No frame at all for the placeholder address.
            return "";
        } else if (matchesCmd("0045")){
                int index1 = Integer.parseInt(value) + 1;
                cmds = toHexByte(index1);
        } else if (matchesCmd("0046")){
            // At index 1 the position gains 1, so value "2" writes "03"; at index 0 it is written
            // as is.
            int index1 = this.index == 0 ? Integer.parseInt(value) : (Integer.parseInt(value) + 1);
            cmds = toHexByte(index1);
        } else if (matchesCmd("0047"))
            cmds = toHexByte(this.index == 0 ? Integer.parseInt(value) : (Integer.parseInt(value) + 1));
        else if (matchesCmd("0048"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("0049"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("004A"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("004B"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("004C"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("004D"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("004E"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("004F"))
            cmds = toHexByte(this.index == 0 ? Integer.parseInt(value) : (Integer.parseInt(value) + 2));
        else if (matchesCmd("0050"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("0051"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0052"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0053"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0054"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("0055"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("0056"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("0057"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("0058"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("0059"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("005A"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("005B"))
            cmds = toHexByte(Integer.parseInt(value) + 1);
        else if (matchesCmd("005C"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("005D"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("005E"))
            cmds = toHexByte(Integer.parseInt(value) + 2);
        else if (matchesCmd("005F"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0060")) {
            // Rewrites one bit of the whole register: data "0005" with index 1 and value "1" turns
            // reversed bits 1010... into 1110..., which reversed back is 0000000000000111, written
            // "0007". An index outside 0 to 15 or an empty value throws.
            String strData = StringUtil.padLeft(NumberConverter.hexToBinary(data), 16);
            StringBuilder stringBuilder = new StringBuilder(strData);
            String str = stringBuilder.reverse().toString();
            char[] charArr = str.toCharArray();
            Logger.logError("0060:1--->" + String.valueOf(charArr));
            charArr[index] = value.charAt(0);
            Logger.logError("0060:2--->" + String.valueOf(charArr));
            str = String.valueOf(charArr);
            StringBuilder stringBuilder2 = new StringBuilder(str);

            cmds = StringUtil.padLeft(NumberConverter.binaryToHex(stringBuilder2.reverse().toString()), 4);
            // the bit field is written as a whole register, without merging via changeValueData
            return Checksum.withChecksum("0110" + getCheckCode() + "000102" + cmds);
        } else if (matchesCmd("0061"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("0062"))
            cmds = toHexScaled(value, ratio100);
        else if (matchesCmd("0063"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0064"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0065"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0066"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0067"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0068"))
            cmds = toHexScaled(value, ratio1000);
        else if (matchesCmd("0069"))
            cmds = toHexScaled(value, ratio1000);
        else if (matchesCmd("006A"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("006B"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0074")) {
            // For index 0 the list position drops by 10 and wraps by 71, so position 0 stores 61
            // (read back by getCurveValue as 1.5) and position 10 stores 0 (read as 2.0); index 1
            // adds 1.
            int index = Integer.parseInt(value);
            if (this.index == 0) {
                index -= 10;
                if (index < 0) {
                    index += 71;
                }
            } else
                index++;
            cmds = toHexByte(index);
        } else if (matchesCmd("0075"))
            cmds = toHexPadded(Integer.parseInt(value), 4);
        else if (matchesCmd("0076"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0077"))
            cmds = toHexByte(Integer.parseInt(value));
        else if (matchesCmd("0078"))
            cmds = toHexByte((int) Math.round(Double.parseDouble(value) * 1000));
        else if (matchesCmd("0079")) {
            cmds = toHexScaled(value, ratio1000);
        } else return Checksum.withChecksum("0110" + getCheckCode() + "000102");

        // Keeps an even digit count before the byte merge; the encoders above already return even
        // lengths.
        if (cmds.length() % 2 != 0)
            cmds = 0 + cmds;
        // A byte item is merged with the stored other byte, so "05" at index 1 over "0A03" sends
        // "0A05".
        cmds = changeValueData(cmds);

        // Frame layout: "0110", the four-digit address from getCheckCode, "000102", then the
        // register data.
        cmds = "0110" + getCheckCode() + "000102" + cmds;

        // The 0060 branch and the unlisted-address branch close their frames with the same call.
        cmds = Checksum.withChecksum(cmds);

        return cmds;
    }

    /**
     * 获取数组中指定索引值，超出范围返回 "--"
     */
    public final String getArrayItem(String[] array, int index) {
        // Only the upper bound is checked: a negative position or a null array throws, which
        // getValue reports as "--".
        if (array.length > index) {
            return array[index];
        } else {
            return "--";
        }
    }

    public final String getCheckCode() {
        // The address is cmd read as hex plus RegisterOffset.get(), padded to four hex digits;
        // with an offset of 256, cmd "0046" (70) gives 326, hex "0146".
        String str = String.valueOf(NumberConverter.hexToLong(cmd) + RegisterOffset.get());
        str = StringUtil.padLeft(NumberConverter.decimalStringToHex(str), 4);
        return str;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * changeValueData and the 0060 write merge against this content, so a stale value here is
     * written back into the untouched byte or bits.
     */
    public void setData(String data) {
        this.data = data;
    }

    public void setName(int name) {
        this.nameId = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        // getValueData can throw here for short data, and the raw unit field is appended, so a
        // missing unit prints as null.
        return "{" +
                "name='" + nameId + '\'' +
                ", data='" + getValueData() + '\'' +
                ", cmd='" + cmd + '\'' +
                ", index ='" + index + '\'' +
                ", value ='" + getValue() + unit + '\'' +
                '}';
    }
}
