/*
 * Holds one battery parameter row and converts between its raw hex frame and display text.
 * getResult takes the frame in data, keeps the payload between a 4-byte head and a 3-byte tail,
 * and decodes it as valueType says: scaled unsigned 16-bit numbers, single bytes, temperature,
 * signed voltage, or bit fields looked up in the protection tables. setCanChange marks a row
 * editable and records its command char plus number/add or time-slot indexes. getYJParament and
 * getYJ2Parament go the other way, rebuilding the two protection bytes with one field replaced.
 * With BleUuidSelector.fffaAltEnabled set, a ℃ row is shown in ℉.
 */
package com.ixreno.lib_base.bean;

import android.text.TextUtils;

import app.util.HexUtils;
import app.util.NumberConverter;
import app.util.StringUtil;

import battery.protocol.BleUuidSelector;

import java.io.Serializable;
import java.util.Arrays;

public class AdvancedBean implements Serializable {
    /**
     * Command chars, the same type that setCanChange stores as cmd and getCmd returns.
     */
    public static final char PackNum = '/';   //并联数量
    public static final char SCReleaseTime = '9';   //短路解除延时

    public static final char ChgOverTemp = 24;   //充电过温保护
    public static final char ChgOTRelease = 25;   //充电过温保护释放
    public static final char ChgLowTemp = 26;   //充电低温保护

    public static final char ChgUTRelease = 27;   //充电低温保护释放
    /**
     * Several fields share one code: ChgOTDelay and ChgUTDelay here, and likewise the Dsg, Cell
     * and Pack delays, the over-current delays and the two hard over-current entries. A code alone
     * therefore does not tell which field of the pair was meant.
     */
    public static final char ChgOTDelay = ':';   //充电过温保护延时和充电低温保护延时
    public static final char ChgUTDelay = ':';
    public static final char DisOverTemp = 28;   //放电过温保护
    public static final char DisLowTemp = 30;   //放电低温保护
    public static final char DsgOTRelease = 29;   //放电过温保护释放
    public static final char DsgUTRelease = 31;   //放电低温保护释放
    public static final char DsgOTDelay = ';';   //放电过温保护延时和放电低温保护延时
    public static final char DsgUTDelay = ';';

    public static final char CellOverVoltage = '$';   //单体过压保护
    public static final char CellUnderVoltage = '&';   //单体欠压保护
    public static final char CellOVRelease = '%';   //单体过压保护释放
    public static final char CellUVRelease = '\'';   //单体欠压保护释放
    public static final char CellOVDelay = '=';   //单体过压保护延时
    public static final char CellUVDelay = '=';   //单体欠压保护延时
    public static final char PackOverVoltage = ' ';   //总压保护过压
    public static final char PackUnderVoltage = '"';   //总压保护欠压
    public static final char PackOVRelease = '!';   //总压保护过压释放
    public static final char PackUVRelease = '#';   //总压保护欠压释放
    public static final char PackOVDelay = '<';   //总压保护过压延时
    public static final char PackUVDelay = '<';   //总压保护欠压延时
    public static final char HardCellOverVoltage = '6';   //硬件保护单节过压参数
    public static final char HardCellUnderVoltage = '7';   //硬件保护单节欠压参数
    public static final char BalanceStartVoltage = '*';   //均衡开启电压值
    public static final char BalanceWindow = '+';   //均衡窗口
    public static final char DsgOCDelay = '?';   //放电过流延时
    public static final char ChgOCDelay = '>';   //充电过流延时
    public static final char DsgOCRDelay = '?';   //放电过流释放延时
    public static final char ChgOCRDelay = '>';   //充电过流释放延时
    public static final char HardChgOverCurrent = '8';   //硬件保护充电过流
    public static final char HardDsgOverCurrent = '8';   //硬件保护放电过流

    public static final char OverChargeCurrent = '(';   //过充电电流
    public static final char OverDisCurrent = ')';   //过放电流

    public static final char CycleCapacity = 17;   //循环容量
    public static final char SenseResistor = ',';   //检流电阻
    public static final char FullCapacity = 171;   //满充容量
    public static final char FCCCapacity = 16;   //满充容量

    public static final char FullChargeVol = 18;   //满充电压
    public static final char DischargingRate = 20;   //放电倍率
    public static final char SerialNumber = 22;   //电池序号
    public static final char ChargeEndVol = 19;   //充电截止电压

    public static final char VoltageCap80 = '2';   //SOC电池电压80%
    public static final char VoltageCap60 = '3';   //SOC电池电压60%
    public static final char VoltageCap40 = '4';   //SOC电池电压40%
    public static final char VoltageCap20 = '5';   //SOC电池电压20%


    /**
     * Decoding modes for valueType in getResult. BASE reads an unsigned big-endian 16-bit value as
     * is, and BASE10/100/1000 divide it. TIME and TIME_2 give byte 0 or byte 1 unsigned. BASEWD is
     * temperature and A is voltage. YS and YS_2 give byte 0 or byte 1 signed. YJ_1..YJ_4 are
     * current-protection fields and YJ_5..YJ_7 are voltage-protection fields.
     */
    public static final int VALUE_BASE = 0;
    public static final int VALUE_BASE10 = 1;
    public static final int VALUE_BASE100 = 2;
    public static final int VALUE_BASE1000 = 3;
    public static final int VALUE_TIME = 4;
    public static final int VALUE_TIME_2 = 5;
    public static final int VALUE_BASEWD = 6;//温度
    public static final int VALUE_A = 7;//电压
    public static final int VALUE_YS = 8;
    public static final int VALUE_YS_2 = 9;
    public static final int VALUE_YJ_1 = 10;
    public static final int VALUE_YJ_2 = 11;
    public static final int VALUE_YJ_3 = 12;
    public static final int VALUE_YJ_4 = 13;
    public static final int VALUE_YJ_5 = 14;
    public static final int VALUE_YJ_6 = 15;
    public static final int VALUE_YJ_7 = 16;


    public static final char EDIT = 224;

    /**
     * number and add are only stored and returned. The two-argument setCanChange leaves add as it
     * was, which is 0 unless the three-argument form ran first.
     */
    private int number = 1;
    private int add = 0;

    // 分时段
    public boolean userTime = false;
    /**
     * -1 means no time slot; only the four-argument setCanChange fills these three and sets
     * userTime.
     */
    public int index = -1;
    public int startIndex = -1;
    public int endIndex = -1;


    // 硬件保护参数表
    public int[] OV_D = {1, 2, 4, 8};
    public int[] UV_D = {1, 4, 8, 16};
    /**
     * Selects the second SCD_T and OCD_T tables. It starts false and only parseCurrentProtection
     * changes it, so getSCD_T and getOCD_T follow the last current-protection frame decoded.
     */
    private boolean userDouble = false;

    private int[] SCD_D = {70, 100, 200, 400};   // 短路电流保护D
    private int[] SCD_T_0 = {22, 33, 44, 56, 67, 78, 89, 100};// 短路电流保护T
    private int[] SCD_T_1 = {44, 67, 89, 111, 133, 155, 178, 200};// 短路电流保护T2

    private int[] OCD_D = {8, 20, 40, 80, 160, 320, 640, 1280};   // 过流保护D
    private int[] OCD_T_0 = {8, 11, 14, 17, 19, 22, 25, 28, 31, 33, 36, 39, 42, 44, 47, 50};// 过流保护T
    private int[] OCD_T_1 = {17, 22, 28, 33, 39, 44, 50, 56, 61, 67, 72, 78, 83, 89, 94, 100};// 过流保护T2

    public int[] getOV_D() {
        return OV_D;
    }

    public int[] getUV_D() {
        return UV_D;
    }

    public int[] getSCD_D() {
        return SCD_D;
    }

    public int[] getSCD_T() {
        if (userDouble)
            return SCD_T_1;
        else
            return SCD_T_0;
    }

    public int[] getOCD_D() {
        return OCD_D;
    }

    public int[] getOCD_T() {
        if (userDouble)
            return OCD_T_1;
        else
            return OCD_T_0;
    }

    private String key;
    /**
     * Complete response frame as hex text; getResult, getYJParament and getYJ2Parament all parse
     * it.
     */
    private String data;
    /**
     * Unit label appended by getResultAndValue; the exact text "℃" also turns on Fahrenheit
     * output.
     */
    private String value;
    private String parament;
    private String write;

    private boolean canChange = false;
    private char cmd;
    private int valueType;

    /**
     * Read-back rows: data is decoded later by getResult, and key, value and write stay null until
     * their setters run.
     */
    public AdvancedBean(String data, int valueType) {
        this.data = data;
        this.valueType = valueType;
    }

    /**
     * Label rows: data stays null, so getResult returns "" until setData supplies a frame.
     */
    public AdvancedBean(String key, String value, String write, int valueType) {
        this.key = key;
        this.value = value;
        this.write = write;
        this.valueType = valueType;
    }

    /**
     * Each overload sets canChange and cmd and returns this for chaining after a constructor; this
     * one also replaces number.
     */
    public AdvancedBean setCanChange(char cmd, int number) {
        this.canChange = true;
        this.cmd = cmd;
        this.number = number;
        return this;
    }

    public AdvancedBean setCanChange(char cmd, int number, int add) {
        this.canChange = true;
        this.cmd = cmd;
        this.number = number;
        this.add = add;
        return this;
    }

    /**
     * Time-slot form: sets userTime and the three indexes but leaves number and add as they were.
     */
    public AdvancedBean setCanChange(char cmd, int index, int startIndex, int endIndex) {
        this.canChange = true;
        this.userTime = true;
        this.cmd = cmd;
        this.index = index;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        return this;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public char getCmd() {
        return cmd;
    }

    public int getNumber() {
        return number;
    }

    public int getAdd() {
        return add;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        // Only the returned text changes; the field keeps "℃" so getResult can still detect it.
        if (BleUuidSelector.fffaAltEnabled) {
            if ("℃".equals(value)) {
                return "℉";
            }
        }
        return value;
    }

    public String getResult() {
        // No frame yields ""; an empty payload, or a valueType that matches no case, yields "-".
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        byte[] contents = getContent(HexUtils.hexToBytes(data));
        if (contents.length == 0) return "-";

        String result = "-";
        switch (valueType) {
            case VALUE_BASE:
                result = readUnsignedShort(contents) + "";
                break;
            case VALUE_BASE10:
                // Example: payload 0x01 0xF4 reads as 500, giving 50 here, 5 for BASE100 and 0.5
                // for BASE1000, each rounded to two decimals by roundTo. A one-byte payload makes
                // readUnsignedShort return -1.
                result = NumberConverter.roundTo(2, ((float) readUnsignedShort(contents)) / 10) + "";
                break;
            case VALUE_BASE100:
                result = NumberConverter.roundTo(2, ((float) readUnsignedShort(contents)) / 100) + "";
                break;
            case VALUE_BASE1000:
                result = NumberConverter.roundTo(2, ((float) readUnsignedShort(contents)) / 1000) + "";
                break;
            case VALUE_TIME:
                // The empty-payload check above guarantees that byte 0 exists.
                result = readFirstByte(contents);
                break;
            case VALUE_TIME_2:
                result = readSecondByte(contents);
                break;
            case VALUE_BASEWD:
                result = parseTemperature(contents) + "";
                break;
            case VALUE_A:
                result = parseVoltage(contents) + "";
                break;
            case VALUE_YS:
                result = readSignedByte0(contents) + "";
                break;
            case VALUE_YS_2:
                result = readSignedByte1(contents) + "";
                break;
            case VALUE_YJ_1:
            case VALUE_YJ_2:
            case VALUE_YJ_3:
            case VALUE_YJ_4:
                result = parseCurrentProtection(contents) + "";
                break;
            case VALUE_YJ_5:
            case VALUE_YJ_6:
            case VALUE_YJ_7:
                result = parseVoltageProtection(contents) + "";
                break;
        }
        if (BleUuidSelector.fffaAltEnabled) {
            // Tests the field rather than getValue, because getValue would already report ℉ and
            // this check would never match.
            if ("℃".equals(value)) {
                // 华氏度 度=℉
                // 摄氏度 度=℃
                return StringUtil.celsiusToFahrenheit(result);
            }
        }
        return result;
    }

    /**
     * Both parts pass through the same fffaAltEnabled check, so the ℉ label and the converted
     * number appear together.
     */
    public String getResultAndValue() {
        return getResult() + getValue();
    }

    /**
     * value类型索引
     * 当为基本数据时，数据类型
     *
     * @return int
     */
    public int getValueType() {
        return valueType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public String getWrite() {
        return write;
    }

    public void setWrite(String write) {
        this.write = write;
    }

    /**
     * Drops 4 head bytes and 3 tail bytes. The frame needs at least 7 bytes; anything shorter
     * makes copyOfRange throw IllegalArgumentException.
     */
    public byte[] getContent(byte[] values) {
        return Arrays.copyOfRange(values, 4, values.length - 3);
    }

    /**
     * Big-endian: contents[0] is sign-extended before the shift, so a high byte of 0x80 or more
     * makes val negative, and adding 65536 restores 0..65535. For example, 0xFF 0x38 gives -200,
     * then 65336. Fewer than 2 bytes return -1.
     */
    public final int readUnsignedShort(byte[] contents) {
        if (contents.length < 2) {
            return -1;
        }
        int val = ((contents[0]) << 8) + (contents[1] & 0xff);
        if (val < 0)
            val += 65536;
        return val;
    }

    public final String readFirstByte(byte[] contents) {
        return "" + (contents[0] & 0xff);
    }

    /**
     * Signed reading of byte 0 (-128..127); returns "" unless the payload has at least 2 bytes.
     */
    public final String readSignedByte0(byte[] contents) {
        if (contents.length < 2) {
            return "";
        }
        return "" + contents[0];
    }

    public final String readSecondByte(byte[] contents) {
        return "" + (contents[1] & 0xff);
    }

    public final String readSignedByte1(byte[] contents) {
        if (contents.length < 2) {
            return "";
        }
        return "" + contents[1];
    }

    /**
     * Signed big-endian value in hundredths, with no 65536 correction: 0xFF 0x38 is -200, giving
     * -2, and 0x01 0xF4 gives 5. Fewer than 2 bytes give the text "-99999999".
     */
    public final String parseVoltage(byte[] data) {
        if (data.length < 2) {
            return "-99999999";
        }
        int result = ((data[0]) << 8) + (data[1] & 0xff);
        return "" + NumberConverter.roundToOneDecimal(result / 100f);
    }

    /**
     * Unsigned raw value minus 2731, in tenths: 2981 gives 25. A payload under 2 bytes arrives
     * here as -1 and gives -273.2.
     */
    public final double parseTemperature(byte[] data) {
        int origin = readUnsignedShort(data);
        return NumberConverter.roundToOneDecimal((origin - 2731) / 10f);
    }

    /**
     * Needs exactly 2 payload bytes, else returns 0. Bits are read MSB first. In the first byte,
     * bit 7 picks the double tables and is stored in userDouble, bits 4..3 index SCD_D, and bits
     * 2..0 index SCD_T. In the second byte, bits 6..4 index OCD_D and bits 3..0 index OCD_T.
     */
    public final double parseCurrentProtection(byte[] data) {
        String hex = HexUtils.toHexString(data);
        if (hex.length() != 4) return 0;

        String binary1 = NumberConverter.hexToBinary(hex.substring(0, 2));
        // Padding to 8 keeps bit positions fixed for the substrings below.
        binary1 = StringUtil.padLeft(binary1, 8);
        String binary2 = NumberConverter.hexToBinary(hex.substring(2, 4));
        binary2 = StringUtil.padLeft(binary2, 8);
        userDouble = "1".equals(binary1.substring(0, 1));
        // Field widths match the table sizes: 2 bits give 0..3 for SCD_D, 3 bits give 0..7 for
        // SCD_T and OCD_D, and 4 bits give 0..15 for OCD_T, so no lookup goes out of range.
        String SCD_D_b = binary1.substring(3, 5); // 短路电流保护D
        int SCD_D_i = NumberConverter.binaryToInt(SCD_D_b);
        double SCD_D_v = SCD_D[SCD_D_i];

        String SCD_T_b = binary1.substring(5, 8); // 短路电流保护T
        int SCD_T_i = NumberConverter.binaryToInt(SCD_T_b);
        double SCD_T_v = userDouble ? SCD_T_1[SCD_T_i] : SCD_T_0[SCD_T_i];

        String OCD_D_b = binary2.substring(1, 4); // 过流保护D
        int OCD_D_i = NumberConverter.binaryToInt(OCD_D_b);
        double OCD_D_v = OCD_D[OCD_D_i];

        String OCD_T_b = binary2.substring(4, 8);// 过流保护T
        int OCD_T_i = NumberConverter.binaryToInt(OCD_T_b);
        double OCD_T_v = userDouble ? OCD_T_1[OCD_T_i] : OCD_T_0[OCD_T_i];
        double result = 0;
        // Only the field named by valueType is returned, and delays are divided by 0.1, a tenfold
        // scale. Example 0x9A 0x35: double tables, SCD_D 400, SCD_T 89, OCD_D 80, OCD_T 44, so
        // VALUE_YJ_1 returns about 440.
        switch (valueType) {
            case VALUE_YJ_1: // 放电过流延时  4bit
                result = OCD_T_v / 0.1;
                break;
            case VALUE_YJ_2: // 放电电流值  3bit
                result = OCD_D_v;
                break;
            case VALUE_YJ_3: // 短路延时  3bit
                result = SCD_T_v / 0.1;
                break;
            case VALUE_YJ_4: // 短路电流值  2bit
                result = SCD_D_v;
                break;
        }
        return result;
    }

    /**
     * Uses the first two payload bytes. In the first byte, bits 7..6 index UV_D and bits 5..4
     * index OV_D, both four-entry tables. The second byte is the delay as a plain number. Example
     * 0x70 0x0A gives UV_D[1]=4, OV_D[3]=8 and delay 10.
     */
    public final double parseVoltageProtection(byte[] data) {
        String hex = HexUtils.toHexString(data);

        String binary1 = NumberConverter.hexToBinary(hex.substring(0, 2));
        binary1 = StringUtil.padLeft(binary1, 8);
        String hex2 = hex.substring(2, 4);
        String UV_D_b = binary1.substring(0, 2); // 欠压保护D
        int UV_D_i = NumberConverter.binaryToInt(UV_D_b);
        double UV_D_v = UV_D[UV_D_i];

        String OV_D_b = binary1.substring(2, 4); // 过压保护D
        int OV_D_i = NumberConverter.binaryToInt(OV_D_b);
        double OV_D_v = OV_D[OV_D_i];

        // The second byte is not a table index; its value 0..255 is returned as is for VALUE_YJ_7.
        double OV_T_v = NumberConverter.hexToLong(hex2);

        double result = 0;
        switch (valueType) {
            case VALUE_YJ_5: // 过压保护
                result = OV_D_v;
                break;
            case VALUE_YJ_6: // 欠压保护
                result = UV_D_v;
                break;
            case VALUE_YJ_7: // 过压延时
                result = OV_T_v;
                break;
        }
        return result;
    }

    public String getParament() {
        return parament;
    }

    public void setParament(String parament) {
        this.parament = parament;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Reverse of parseCurrentProtection: copies the two protection bytes from data, writes
     * position in binary over only the field named by valueType, keeps every other bit, and
     * returns 4 hex digits. Gives "" when data is empty or shorter than 12 hex digits.
     */
    public String getYJParament(int position) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        if (data.length() < 12) {
            return "";
        }
        // Hex digits 8..11 are frame bytes 4 and 5, the first two payload bytes that getContent
        // keeps.
        String hex = data.substring(8, 12);

        String binary1 = NumberConverter.hexToBinary(hex.substring(0, 2));
        binary1 = StringUtil.padLeft(binary1, 8);
        String binary2 = NumberConverter.hexToBinary(hex.substring(2, 4));
        binary2 = StringUtil.padLeft(binary2, 8);

        // position is a table index and is expected to fit its field: 0..15 here, 0..7 for YJ_2
        // and YJ_3, and 0..3 for YJ_4. Example: bytes 0x9A 0x35 with position 7 become 0x9A 0x37.
        if (valueType == VALUE_YJ_1) {
            // 过流电流延时  4bit
            String binary3 = NumberConverter.longToBinary(position);
            binary3 = StringUtil.padLeft(binary3, 4);
            binary2 = binary2.substring(0, 4) + binary3;
        } else {

            if (valueType == VALUE_YJ_2) {
                // 过流电流值
                String binary3 = NumberConverter.longToBinary(position);
                binary3 = StringUtil.padLeft(binary3, 3);
                binary2 = binary2.substring(0, 1) + binary3 + binary2.substring(4, 8);
            } else if (valueType == VALUE_YJ_3) {
                // 短路电流延时
                String binary3 = NumberConverter.longToBinary(position);
                binary3 = StringUtil.padLeft(binary3, 3);
                binary1 = binary1.substring(0, 5) + binary3;
            } else if (valueType == VALUE_YJ_4) {
                // 短路电流值
                String binary3 = NumberConverter.longToBinary(position);
                binary3 = StringUtil.padLeft(binary3, 2);
                binary1 = binary1.substring(0, 3) + binary3 + binary1.substring(5, 8);
            }
        }

        // Each half is padded back to two hex digits so that a byte such as 0x05 keeps its leading
        // zero.
        return StringUtil.padLeft(NumberConverter.binaryToHex(binary1), 2) + StringUtil.padLeft(NumberConverter.binaryToHex(binary2), 2);
    }

    /**
     * Reverse of parseVoltageProtection for YJ_5..YJ_7, using the same bit positions. data must be
     * non-null and hold at least 12 hex digits.
     */
    public String getYJ2Parament(int position) {
        String hex = data.substring(8, 12);

        String binary1 = NumberConverter.hexToBinary(hex.substring(0, 2));
        binary1 = StringUtil.padLeft(binary1, 8);
        String binary2 = NumberConverter.hexToBinary(hex.substring(2, 4));
        binary2 = StringUtil.padLeft(binary2, 8);

        if (valueType == VALUE_YJ_5) {
            // 过压
            String binary3 = NumberConverter.longToBinary(position);
            binary3 = StringUtil.padLeft(binary3, 2);
            binary1 = binary1.substring(0, 2) + binary3 + binary1.substring(4, 8);
        } else if (valueType == VALUE_YJ_6) {
            // 欠压
            String binary3 = NumberConverter.longToBinary(position);
            binary3 = StringUtil.padLeft(binary3, 2);
            binary1 = binary3 + binary1.substring(2, 8);
        } else if (valueType == VALUE_YJ_7) {
            // 过压延时
            String binary3 = NumberConverter.longToBinary(position);
            // The delay takes the whole second byte: position 30 becomes 00011110, byte 0x1E.
            // Other valueTypes leave the second byte unchanged.
            binary2 = StringUtil.padLeft(binary3, 8);
        }

        return StringUtil.padLeft(NumberConverter.binaryToHex(binary1), 2) + StringUtil.padLeft(NumberConverter.binaryToHex(binary2), 2);
    }

    @Override
    public String toString() {
        return "AdvancedBean{" +
                "key='" + key + '\'' +
                ", write='" + write + '\'' +
                '}';
    }
}
