/*
 * Decodes one battery status frame, given as a hex string, into a snapshot object that is also
 * persisted as an ObjectBox entity. getBatteryDetailBean cuts the frame at fixed hex offsets into
 * scaled display strings. It calls parseBalanceStates for the two balance words and
 * parseTemperatures for the sensor readings, then setListNTC recomputes the extreme temperatures.
 * Protection state is kept as a binary string and turned into localized labels, either a single
 * label chosen from the string's length or one label per set bit. Cell-voltage summary fields are
 * filled only by setMaxAndMinVoltage, which the frame decoder does not call.
 */
package com.ixreno.lib_base.bean;

import android.content.Context;
import android.text.TextUtils;

import io.objectbox.annotation.Entity;

import app.util.DateFormats;
import app.util.HexUtils;
import app.util.JsonUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import base.AppContext;
import com.yep.supervolt.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@Entity
public class BatteryDetailBean implements Serializable {

    /**
     * Turns a 16-bit hex word into per-bit flags, with index 0 as the least significant bit. The
     * binary text is left-padded to 16 characters and reversed, so a word with more than 16 binary
     * digits yields a longer array. Example: "0005" reversed gives "1010000000000000", so indexes
     * 0 and 2 are true and all others false.
     */
    public static boolean[] parseBalanceStates(String value) {
        String binary = StringUtil.padLeft(NumberConverter.hexToBinary(value), 16);
        StringBuilder builder = new StringBuilder(binary).reverse();
        char[] charArray = builder.toString().toCharArray();
        boolean[] booleanArray = new boolean[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            // Only the character '1' counts as set, so any padding character reads as false.
            if ("1".equals(String.valueOf(charArray[i])))
                booleanArray[i] = true;
            else
                booleanArray[i] = false;
        }
        return booleanArray;
    }


    /**
     * Reads the sensor temperatures from the raw frame bytes and stores their rounded max and min
     * on the bean. The first 4 bytes and the last 3 are dropped. In the remaining slice, byte 22
     * holds the sensor count (frame byte 26, hex chars 52-54), and each reading follows it as a
     * big-endian pair.
     */
    public static List<Float> parseTemperatures(BatteryDetailBean batteryDetailBean, final byte[] dataArr) {
        byte[] valid = Arrays.copyOfRange(dataArr, 4, dataArr.length - 3);
        int numberNTC = valid[22];
        // Masking makes the count unsigned, so a byte of 0xFF means 255 sensors rather than -1.
        numberNTC = numberNTC & 0xff;
        // 每个NTC温度占两个字节，紧跟在NTC个数之后
        List<Byte> tempLi = new ArrayList<>();
        for (int i = 0; i < numberNTC; ++i) {
            // A pair is read only if both of its bytes lie inside the slice. A count larger than
            // the data present therefore just yields fewer readings and never throws.
            if (valid.length - 1 >= i * 2 + 22 + 2) {
                tempLi.add(valid[i * 2 + 22 + 1]);
                tempLi.add(valid[i * 2 + 22 + 2]);
            }
        }
        List<Float> listNTC = new ArrayList<>();
        float maxTemp = 0;
        float minTemp = 0;
        for (int i = 0; i < tempLi.size(); i += 2) {
            // Each value is (high*256 + low - 2731) / 10. Example: bytes 0x0B 0xA5 give 2981,
            // minus 2731 is 250, which becomes 25.0.
            float temp = (((tempLi.get(i) & 0xFF) * 256) +
                    (tempLi.get(i + 1) & 0xFF) -
                    2731) / ((float) 10);
            // The first reading seeds both extremes. With no readings, both stay 0 and "0.0"-style
            // strings are stored.
            if (i == 0) {
                maxTemp = temp;
                minTemp = temp;
            }
            if (maxTemp < temp)
                maxTemp = temp;
            if (minTemp > temp)
                minTemp = temp;
            listNTC.add(temp);
        }
        // setListNTC, which getBatteryDetailBean calls right after this method, overwrites these
        // two values with unrounded ones.
        batteryDetailBean.setTemperatureMax(NumberConverter.formatDecimal(maxTemp, 1));
        batteryDetailBean.setTemperatureMin(NumberConverter.formatDecimal(minTemp, 1));

        return listNTC;
    }

    /**
     * Builds a bean from a full frame hex string, with two hex characters per byte. Multi-byte
     * fields are big-endian. Hex offsets 8-12 hold total voltage and 12-16 current, then residual
     * capacity, standard capacity, cycles, production date, two balance words and protection bits.
     * Single bytes for version, SOC, control, cell count and sensor count follow. The string must
     * be at least 54 characters long, or substring throws.
     */
    public static BatteryDetailBean getBatteryDetailBean(String v) {
        BatteryDetailBean bean = new BatteryDetailBean();
        bean.setData(v);
        // setInstDate also stamps instDateL with the current time in milliseconds.
        bean.setInstDate(DateFormats.currentDateTime());

        byte[] dataArr = HexUtils.hexToBytes(v);

        // Raw units are hundredths. Example: "0A28" is 2600, which becomes 26.0.
        double value = NumberConverter.hexToLong(v.substring(8, 12)) / 100d;
        String totalVoltageStr = "" + NumberConverter.formatDecimal(value, 1);
        bean.setTotalVoltage(totalVoltageStr);

        value = NumberConverter.hexToLong(v.substring(12, 16)) / 100d;
        // Values above 327.68 are treated as the upper half of a signed 16-bit range, so 65536/100
        // is subtracted. Example: "FF9C" is 65436, which gives 654.36 - 655.36 = -1.0, so negative
        // means the opposite current direction.
        if(value > 327.68) {
            value -= 655.36;
        }
        String currentStr = "" + NumberConverter.formatDecimal(value, 1);
        bean.setCurrent(currentStr);

        value = NumberConverter.hexToLong(v.substring(16, 20)) / 100d;
        String residualCapacityStr = "" + NumberConverter.formatDecimal(value, 1);
        bean.setResidualCapacity(residualCapacityStr);

        value = NumberConverter.hexToLong(v.substring(20, 24)) / 100d;
        String standarCapacityStr = "" + NumberConverter.formatDecimal(value, 1);
        bean.setStandarCapacity(standarCapacityStr);

        String cyclesStr = "" + NumberConverter.hexToLong(v.substring(24, 28));
        bean.setCycles(cyclesStr);

        long dateOfProduction = NumberConverter.hexToLong(v.substring(28, 32));
        // The 16-bit value packs the year offset from 2000 in bits 9 and up, the month in bits 5-8
        // and the day in bits 0-4. Month and day are zero-padded to two digits.
        bean.setDateOfProduction((dateOfProduction >> 9) + 2000L + "-" +
                StringUtil.padNumber((dateOfProduction >> 5) & 0x000f, 2) + "-" +
                StringUtil.padNumber(dateOfProduction & 0x001f, 2));

        String equilibrium = v.substring(32, 36);
        bean.setEquilibrium(equilibrium);

        String equilibriumHigh = v.substring(36, 40);
        bean.setEquilibriumHigh(equilibriumHigh);

        boolean[] l = BatteryDetailBean.parseBalanceStates(equilibrium);
        boolean[] h = BatteryDetailBean.parseBalanceStates(equilibriumHigh);
        // The low word supplies flags 0-15 and the high word flags 16-31. This relies on the low
        // array holding exactly 16 entries, because the high half is written from index 16.
        boolean[] r = new boolean[l.length + h.length];
        for (int i = 0; i < l.length; i++) {
            r[i] = l[i];
        }
        for (int i = 0; i < h.length; i++) {
            r[i + 16] = h[i];
        }
        bean.setBalanceStates(r);

        // Stored as binary text. The protection-label methods below read it by length or by bit
        // position.
        String ProtectionOfState = NumberConverter.hexToBinary(v.substring(40, 44));
        bean.setProtectionOfState(ProtectionOfState);

        String SoftwareVersion = "" + NumberParser.parseFloat(""
                + NumberConverter.hexToLong(v.substring(44, 46))) / 10f;
        SoftwareVersion = NumberConverter.formatDecimal(Float.valueOf(SoftwareVersion), 1);
        bean.setSoftwareVersion(SoftwareVersion);

        String residualCapacityPercentage = "" + NumberConverter.hexToLong(v.substring(46, 48));
        bean.setResidualCapacityPercentage(residualCapacityPercentage);

        String controlState = v.substring(48, 50);
        bean.setControlState(controlState);

        // Byte 24 is the same byte whose hex text is stored as controlState (hex chars 48-50). Bit
        // 0 is the charge switch and bit 1 the discharge switch.
        byte bs = HexUtils.hexToBytes(v)[24];
        bean.setCharge(((bs & 0x01) == 1));
        bean.setDisCharge((((bs & 0x02)) == 2));

        String batteryNumber = NumberConverter.hexToDecimal(v.substring(50, 52));
        bean.setBatteryNumber(batteryNumber);

        // Kept as raw hex text, so 0x0A is stored as "0A" and not "10".
        String numberNTCStr = v.substring(52, 54);
        bean.setNumberNTC(numberNTCStr);

        // parseTemperatures stores rounded extremes, and setListNTC then replaces them with values
        // computed from the list.
        List<Float> listNTC = parseTemperatures(bean, dataArr);
        bean.setListNTC(listNTC);

        String temperature = "0";
        // The headline temperature is the first sensor reading. It stays "0" when the count byte
        // is zero.
        if(NumberConverter.hexToLong(numberNTCStr) > 0)
            temperature = "" + NumberConverter.formatDecimal(bean.getListNTC().get(0), 1);
        bean.setTemperature(temperature);

        return bean;
    }

    /**
     * Created lazily by addObj. It stays null until the first addObj call, and getObjItem returns
     * "" in that state.
     */
    private JSONObject object;
    /**
     * 工作状态
     */
    private String workState;
    /**
     * 型号
     */
    private String batteryModel;
    /**
     * 控制码
     */
    private String controlState;
    /**
     * 总电压
     */
    private String totalVoltage;
    /**
     * Defaults to "0" and is changed only through its setter.
     */
    private String totalVoltage3 = "0";
    /**
     * 电流
     */
    private String current;
    /**
     * 均衡状态
     */
    private String equilibrium;
    /**
     * 高电池均衡状态
     */
    private String equilibriumHigh;
    /**
     * 均衡开关状态
     */
    private boolean balanceSwitch;
    private String chargeIntervalNow;
    private String chargeIntervalMore;
    /**
     * 最大电芯电压,电池序号
     */
    private String maxVoltage,maxVoltageIndex;
    /**
     * 最小电芯电压,电池序号
     */
    private String minVoltage,minVoltageIndex;;
    /**
     * 电池平均电压
     */
    private String averageVoltage;
    /**
     * 电芯电压差(最高与最低电池电压差)
     */
    private String difVoltage;
    /**
     * 电芯累计充电时间
     */
    private String chargeTime;
    /**
     * 电芯累计放电时间
     */
    private String dischargeTime;
    /**
     * 最大充电电流
     */
    private String maxChargeCurrent;
    /**
     * 最大放电电流
     */
    private String maxDischargeCurrent;
    /**
     * 剩余容量
     */
    private String residualCapacity;
    /**
     * 电池出厂容量，标称电量
     */
    private String standarCapacity;
    /**
     * 预计满电容量
     */
    private String fullCapacity;
    /**
     * Hex text of the sensor count byte, as cut from the frame.
     */
    private String  numberNTC;
    private String temperature;
    private String temperatureMax;
    private String temperatureMin;
    private String temperatureMOS;
    private String temperaturePower;
    private String state;

    private String serialNumber;

    public long id;
    private String cycles;
    private String residualCapacityPercentage;
    private String name;
    private String password;
    private String mac;
    private String batteryNumber;

    private boolean isCharge = false;
    private boolean isDisCharge = false;
    /**
     * Per-cell balance flags. getBatteryDetailBean fills it with the low-word flags first, then
     * the high-word flags.
     */
    private boolean[] balanceStates;
    private boolean weakCurrent = false;
    private String dateOfProduction;
    /**
     * Sensor temperatures in frame order. Index 0 feeds the temperature field, and
     * getTemperatureMax2 leaves it out.
     */
    private List<Float> listNTC = new ArrayList<>();
    /**
     * The full hex frame this bean was decoded from.
     */
    private String data;
    /**
     * Defaults to "100" until a setter changes it.
     */
    private String hsoc = "100";
    private String updateName;
    private String errTimes;
    /**
     * Binary string of the protection word. Character position from the right is the bit number,
     * and that bit number selects the protection label.
     */
    private String ProtectionOfState;
    private String hardwareVersion;

    private String SOH;
    private String bootVersion;
    /**
     * 充电控制开关
     */
    private boolean chargeState = false;
    /**
     * 放电控制开关
     */
    private boolean dischargeState = false;
    private String SamplingCorrection;
    /**
     * 软件版本号
     */
    private String SoftwareVersion;
    private String instDate;

    /**
     * Returns the 11 full protection labels in bit order 0 to 10. This is the same order the names
     * arrays below use.
     */
    public List<String> getAllProtection(Context ctx) {
        List<String> list = new ArrayList<>();
        list.add(ctx.getString(R.string.str_baohu_0));
        list.add(ctx.getString(R.string.str_baohu_1));
        list.add(ctx.getString(R.string.str_baohu_2));
        list.add(ctx.getString(R.string.str_baohu_3));
        list.add(ctx.getString(R.string.str_baohu_4));
        list.add(ctx.getString(R.string.str_baohu_5));
        list.add(ctx.getString(R.string.str_baohu_6));
        list.add(ctx.getString(R.string.str_baohu_7));
        list.add(ctx.getString(R.string.str_baohu_8));
        list.add(ctx.getString(R.string.str_baohu_9));
        list.add(ctx.getString(R.string.str_baohu_10));
        return list;
    }

    /**
     * Picks one short label from the length of the binary string. When the string has no leading
     * zeros, the length equals the highest set bit plus one. Example: "101" has length 3, which
     * gives str_baohu_2_short. The value "0" and lengths above 11 both give the none label. A null
     * field throws NullPointerException.
     */
    public int getProtectionOfStateStrNewStateId() {
        switch (ProtectionOfState.length()) {
            case 1:if("0".equals(ProtectionOfState)) {
                return R.string.str_baohu_short_none;
            } else {
                return R.string.str_baohu_0_short;
            }
            case 2: return R.string.str_baohu_1_short;
            case 3: return R.string.str_baohu_2_short;
            case 4: return R.string.str_baohu_3_short;
            case 5: return R.string.str_baohu_4_short;
            case 6: return R.string.str_baohu_5_short;
            case 7: return R.string.str_baohu_6_short;
            case 8: return R.string.str_baohu_7_short;
            case 9: return R.string.str_baohu_8_short;
            case 10: return R.string.str_baohu_9_short;
            case 11: return R.string.str_baohu_10_short;
            default: return R.string.str_baohu_short_none;
        }
    }

    /**
     * Same length-based choice as getProtectionOfStateStrNewStateId, but it returns the full
     * labels instead of the short ones.
     */
    public int getProtectionOfStateStrNewId() {
        switch (ProtectionOfState.length()) {
            case 1:if("0".equals(ProtectionOfState)) {
                return R.string.str_baohu_none;
            } else {
                return R.string.str_baohu_0;
            }
            case 2: return R.string.str_baohu_1;
            case 3: return R.string.str_baohu_2;
            case 4: return R.string.str_baohu_3;
            case 5: return R.string.str_baohu_4;
            case 6: return R.string.str_baohu_5;
            case 7: return R.string.str_baohu_6;
            case 8: return R.string.str_baohu_7;
            case 9: return R.string.str_baohu_8;
            case 10: return R.string.str_baohu_9;
            case 11: return R.string.str_baohu_10;
            default: return R.string.str_baohu_none;
        }
    }

    public String getProtectionOfStateStrNewState(Context ctx) {
        return ctx.getString(getProtectionOfStateStrNewStateId());
    }

    public String getProtectionOfStateStrNew(Context ctx) {
        return ctx.getString(getProtectionOfStateStrNewId());
    }

    public String getProtectionOfStateStrNewStateMore(Context ctx) {
        return getProtectionOfStateStrNewStateMore(ctx, " ");
    }


    /**
     * Joins the short label of every set bit among bits 0-10, with separator between them. The
     * string is padded to 12 characters and reversed, so item i is bit i. Example: "101" gives
     * labels 0 and 2.
     */
    public String getProtectionOfStateStrNewStateMore(Context ctx, String separator) {
        StringBuilder sb = new StringBuilder();

        String pro = StringUtil.padLeft(ProtectionOfState, 12);

        String[] items = new StringBuffer(pro).reverse().toString().split("");

        String[] names = new String[]{
                ctx.getString(R.string.str_baohu_0_short),
                ctx.getString(R.string.str_baohu_1_short),
                ctx.getString(R.string.str_baohu_2_short),
                ctx.getString(R.string.str_baohu_3_short),
                ctx.getString(R.string.str_baohu_4_short),
                ctx.getString(R.string.str_baohu_5_short),
                ctx.getString(R.string.str_baohu_6_short),
                ctx.getString(R.string.str_baohu_7_short),
                ctx.getString(R.string.str_baohu_8_short),
                ctx.getString(R.string.str_baohu_9_short),
                ctx.getString(R.string.str_baohu_10_short)
        };

        for (int i = 0 ; i < 11 ; i ++) {
            String state = String.valueOf(items[i]);
            if("1".equals(state)) {
                sb.append(names[i]).append(separator);
            }
        }

        if (sb.toString().length() > 0) {
            // Removes one character, which drops the separator appended after the last label.
            return sb.deleteCharAt(sb.length() - 1).toString();
        }
        return "";
    }

    public String getProtectionOfStateStrNewMore(Context ctx, String separator) {
        return getProtectionOfStateStrNewMore(ctx, separator, true);
    }

    /**
     * Joins the full label of every set bit among bits 0-10. Padding to 13 characters guarantees
     * that charAt(i) exists for i up to 10 after the reversal. When no bit is set and
     * isDisplayZCChange is true, the none label is returned instead of "".
     */
    public String getProtectionOfStateStrNewMore(Context ctx, String separator, boolean isDisplayZCChange) {
        StringBuilder sb = new StringBuilder();

        String pro = StringUtil.padLeft(ProtectionOfState, 13);
        pro = new StringBuilder(pro).reverse().toString();
        String[] names = new String[]{
                ctx.getString(R.string.str_baohu_0),
                ctx.getString(R.string.str_baohu_1),
                ctx.getString(R.string.str_baohu_2),
                ctx.getString(R.string.str_baohu_3),
                ctx.getString(R.string.str_baohu_4),
                ctx.getString(R.string.str_baohu_5),
                ctx.getString(R.string.str_baohu_6),
                ctx.getString(R.string.str_baohu_7),
                ctx.getString(R.string.str_baohu_8),
                ctx.getString(R.string.str_baohu_9),
                ctx.getString(R.string.str_baohu_10)
        };

        for (int i = 0 ; i < 11 ; i ++) {
            String state = String.valueOf(pro.charAt(i));
            if(state.equals("1")) {
                sb.append(names[i]).append(separator);
            }
        }

        if (isDisplayZCChange && sb.length() == 0)
            sb.append(ctx.getString(R.string.str_baohu_none)).append(separator);

        if (sb.toString().length() > 0) {
            // Removes exactly separator.length() characters, which drops the trailing separator of
            // any length.
            return sb.delete(sb.length() - separator.length(), sb.length()).toString();
        }
        return "";
    }

    /**
     * Returns the full labels of the set bits among bits 0-10 as a list, which is empty when no
     * bit is set.
     */
    public List<String> getProtectionOfStateStrNewMore(Context ctx) {
        List<String> list = new ArrayList<>();

        String pro = StringUtil.padLeft(ProtectionOfState, 12);
        pro = new StringBuilder(pro).reverse().toString();
        String[] names = new String[]{
                ctx.getString(R.string.str_baohu_0),
                ctx.getString(R.string.str_baohu_1),
                ctx.getString(R.string.str_baohu_2),
                ctx.getString(R.string.str_baohu_3),
                ctx.getString(R.string.str_baohu_4),
                ctx.getString(R.string.str_baohu_5),
                ctx.getString(R.string.str_baohu_6),
                ctx.getString(R.string.str_baohu_7),
                ctx.getString(R.string.str_baohu_8),
                ctx.getString(R.string.str_baohu_9),
                ctx.getString(R.string.str_baohu_10)
        };

        for (int i = 0 ; i < 11 ; i ++) {
            String state = String.valueOf(pro.charAt(i));
            if(state.equals("1")) {
                list.add(names[i]);
            }
        }
        return list;
    }

    /**
     * Reads a key from the lazily created JSON bag. The value comes from JsonUtils.getStringField.
     */
    public String getObjItem(String key) {
        if(object == null) {
            return "";
        }
        return JsonUtils.getStringField(object, key);
    }

    public void addObj(String key, String value) {
        if(object == null) {
            object = new JSONObject();
        }
        JsonUtils.putField(object, key, value);
    }

    /**
     * True only when getProtectionOfStateStrNewStateId resolves to the none label. That happens
     * when the protection string is "0" or longer than 11 characters.
     */
    public boolean canCharge() {
        /*
        是否保护状态，
        如果是保护状态，则不可以充电
         */
        return R.string.str_baohu_short_none == getProtectionOfStateStrNewStateId();
    }

    public List<Float> getListNTC() {
        return listNTC;
    }

    /**
     * Also overwrites temperatureMax and temperatureMin with the unrounded extremes of the list.
     * The -1000 and 1000 seeds mean an empty list stores "-1000.0" and "1000.0". getTemperatureMax
     * and getTemperatureMin then fall back to the temperature field, because it compares past
     * those seeds.
     */
    public void setListNTC(List<Float> listNTC) {
        this.listNTC = listNTC;

        float max = -1000;
        float min = 1000;
        for (float f : listNTC) {
            if (max < f)
                max = f;
            if (min >= f)
                min = f;
        }

        setTemperatureMax(String.valueOf(max));
        setTemperatureMin(String.valueOf(min));
    }

    /**
     * Scans the list each call and ignores the stored temperatureMax. An empty or null list
     * returns the temperature field.
     */
    public String getTemperatureOnNTCListMax() {
        if (listNTC != null && listNTC.size() > 0) {
            float max = -1000;
            for (int i = 0; i < listNTC.size(); i++) {
                float temp = listNTC.get(i);
                if (temp > max)
                    max = temp;
            }
            return Float.toString(max);
        }
        return temperature;
    }

    /**
     * Mirror of getTemperatureOnNTCListMax for the minimum. The scan starts from 1000, so an empty
     * or null list falls back to temperature.
     */
    public String getTemperatureOnNTCListMin() {
        if (listNTC != null && listNTC.size() > 0) {
            float min = 1000;
            for (int i = 0; i < listNTC.size(); i++) {
                float temp = listNTC.get(i);
                if (temp < min)
                    min = temp;
            }
            return Float.toString(min);
        }
        return temperature;
    }

    /**
     * Millisecond time stamp set together with instDate.
     */
    private long instDateL;

    /**
     * Also resets instDateL to the current time. A restored stamp must therefore be applied with
     * setInstDateL after this call.
     */
    public void setInstDate(String instDate) {
        this.instDate = instDate;
        this.instDateL = System.currentTimeMillis();
    }

    public String getInstDate() {
        return instDate;
    }

    public long getInstDateL() {
        return instDateL;
    }

    public void setInstDateL(long instDateL) {
        this.instDateL = instDateL;
    }

    public String getDateOfProduction() {
        return dateOfProduction;
    }

    public void setDateOfProduction(String dateOfProduction) {
        this.dateOfProduction = dateOfProduction;
    }

    public String getTemperaturePower() {
        return temperaturePower;
    }

    public void setTemperaturePower(String temperaturePower) {
        this.temperaturePower = temperaturePower;
    }

    public String getState() {
        return state;
    }

    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
        // Every change to the charge flag is logged through Logger.logError.
        Logger.logError("充电开关 --> " + isCharge);
    }

    public boolean isDisCharge() {
        return isDisCharge;
    }

    public void setDisCharge(boolean disCharge) {
        isDisCharge = disCharge;
        Logger.logError("放电开关 --> " + isDisCharge);
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getDischargeTime() {
        // The value 65535 is shown as "--".
        if ("65535".equals(dischargeTime))
            return "--";
        return dischargeTime;
    }

    public void setDischargeTime(String dischargeTime) {
        this.dischargeTime = dischargeTime;
    }

    public String getChargeTime() {
        // The value 65535 is shown as "--", as in getDischargeTime.
        if ("65535".equals(chargeTime))
            return "--";
        return chargeTime;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public String getTemperatureMOS() {
        return temperatureMOS;
    }

    public void setTemperatureMOS(String temperatureMOS) {
        this.temperatureMOS = temperatureMOS;
    }

    public String getNumberNTC() {
        return numberNTC;
    }

    public void setNumberNTC(String numberNTC) {
        this.numberNTC = numberNTC;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTotalVoltage() {
        return totalVoltage;
    }

    public void setTotalVoltage(String totalVoltage) {
        this.totalVoltage = totalVoltage;
    }

    public String getTotalVoltage3() {
        return totalVoltage3;
    }

    public void setTotalVoltage3(String totalVoltage3) {
        this.totalVoltage3 = totalVoltage3;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public String getResidualCapacity() {
        // Under the "ultimatron" brand, capacity comes from the device name rather than the frame.
        // The name segment that StringUtil.substring returns for 2 and 3 is multiplied by the SOC
        // percentage and divided by 100. Example: 100 and "50" give 50.0. Any exception falls back
        // to the stored field.
        try {
            // 从设备名称中截取容量
            if(!TextUtils.isEmpty(AppContext.getBrand()) && "ultimatron".equals(AppContext.getBrand())) {
                String residualCapacity = StringUtil.substring(name, 2, 3);
                float r = NumberParser.parseInt(residualCapacity) * NumberParser.parseFloat(getResidualCapacityPercentage()) / 100;
                return NumberConverter.formatDecimal(r, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return residualCapacity;
    }

    public void setResidualCapacity(String residualCapacity) {
        this.residualCapacity = residualCapacity;
    }

    public String getStandarCapacity() {
        // Under the same brand rule, the nominal capacity is the integer parsed from the same name
        // segment. Any exception falls back to the stored field.
        try {
            // 从设备名称中截取容量
            if(!TextUtils.isEmpty(AppContext.getBrand()) && "ultimatron".equals(AppContext.getBrand())) {
                String standarCapacity = StringUtil.substring(name, 2, 3);
                return String.valueOf(NumberParser.parseInt(standarCapacity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return standarCapacity;
    }

    public void setStandarCapacity(String standarCapacity) {
        this.standarCapacity = standarCapacity;
    }

    public String getCycles() {
        return cycles;
    }

    public void setCycles(String cycles) {
        this.cycles = cycles;
    }

    /**
     * Integer.parseInt throws NumberFormatException when the percentage string is null or not a
     * plain integer.
     */
    public int getSoc() {
        return Integer.parseInt(residualCapacityPercentage);
    }

    public String getResidualCapacityPercentage() {
        return residualCapacityPercentage;
    }

    public void setResidualCapacityPercentage(String residualCapacityPercentage) {
        this.residualCapacityPercentage = residualCapacityPercentage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getBatteryNumber() {
        return batteryNumber;
    }

    public void setBatteryNumber(String batteryNumber) {
        this.batteryNumber = batteryNumber;
    }

    public boolean[] getBalanceStates() {
        return balanceStates;
    }

    public void setBalanceStates(boolean[] balanceStates) {
        this.balanceStates = balanceStates;
    }

    public boolean isWeakCurrent() {
        return weakCurrent;
    }

    public void setWeakCurrent(boolean weakCurrent) {
        this.weakCurrent = weakCurrent;
    }


    /**
     * Returns whichever is higher of the stored maximum and the headline temperature, compared as
     * parsed numbers. An empty stored maximum returns temperature.
     */
    public String getTemperatureMax() {

        if (!TextUtils.isEmpty(temperatureMax)) {
            if (NumberParser.parseFloat(temperature) > NumberParser.parseFloat(temperatureMax))
                return temperature;
            return temperatureMax;
        }
        return temperature;
    }

    /**
     * Maximum over every reading except the first, rounded to one decimal. A list of 0 or 1
     * readings returns the headline temperature instead. The copy keeps listNTC itself intact.
     */
    public String getTemperatureMax2() {
        if (listNTC.size() <= 1)
            return temperature;

        List<Float> temp = new ArrayList<>();
        for (Float f : listNTC) {
            temp.add(f);
        }
        // 不计第一个NTC温度
        temp.remove(0);

        float max = 0;
        for (int i = 0; i < temp.size(); i++) {
            if (i == 0) {
                max = temp.get(i);
            }
            if (temp.get(i) > max) {
                max = temp.get(i);
            }
        }
        return NumberConverter.formatDecimal(max, 1);
    }

    public void setTemperatureMax(String temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public String getTemperatureMin() {
        // Replaces an empty stored minimum with temperature before comparing, so this getter
        // writes to the field.
        temperatureMin = TextUtils.isEmpty(temperatureMin) ? temperature : temperatureMin;
        if (NumberParser.parseFloat(temperature) < NumberParser.parseFloat(temperatureMin))
            return temperature;
        return temperatureMin;
    }

    public void setTemperatureMin(String temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHsoc() {
        return hsoc;
    }

    public void setHsoc(String hsoc) {
        this.hsoc = hsoc;
    }

    public String getUpdateName() {
        return updateName;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public String getErrTimes() {
        return errTimes;
    }

    public void setErrTimes(String errTimes) {
        this.errTimes = errTimes;
    }

    public String getProtectionOfState() {
        return ProtectionOfState;
    }

    public void setProtectionOfState(String protectionOfState) {
        ProtectionOfState = protectionOfState;
    }

    public String getSoftwareVersion() {
        return SoftwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        SoftwareVersion = softwareVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getMaxVoltageIndex() {
        return maxVoltageIndex;
    }

    public String getMinVoltageIndex() {
        return minVoltageIndex;
    }

    /**
     * An empty or null SOH reads as "100".
     */
    public String getSOH() {
        return TextUtils.isEmpty(SOH) ? "100" : SOH;
    }

    public void setSOH(String SOH) {
        this.SOH = SOH;
    }

    public String getBootVersion() {
        return bootVersion;
    }

    public void setBootVersion(String bootVersion) {
        this.bootVersion = bootVersion;
    }

    public String getNominalCapacity() {
        return nominalCapacity;
    }

    public void setNominalCapacity(String nominalCapacity) {
        this.nominalCapacity = nominalCapacity;
    }

    private String nominalCapacity;

    public String getSamplingCorrection() {
        return SamplingCorrection;
    }

    public void setSamplingCorrection(String samplingCorrection) {
        SamplingCorrection = samplingCorrection;
    }

    public String getEquilibriumHigh() {
        return equilibriumHigh;
    }

    public void setEquilibriumHigh(String equilibriumHigh) {
        this.equilibriumHigh = equilibriumHigh;
    }

    public boolean isChargeState() {
        return chargeState;
    }

    public void setChargeState(boolean chargeState) {
        this.chargeState = chargeState;
    }

    public boolean isDischargeState() {
        return dischargeState;
    }

    public void setDischargeState(boolean dischargeState) {
        this.dischargeState = dischargeState;
    }

    public String getControlState() {
        return controlState;
    }

    public void setControlState(String controlState) {
        this.controlState = controlState;
    }

    public boolean isBalanceSwitch() {
        return balanceSwitch;
    }

    public void setBalanceSwitch(boolean balanceSwitch) {
        this.balanceSwitch = balanceSwitch;
    }

    public String getBatteryModel() {
        return batteryModel;
    }

    public void setBatteryModel(String batteryModel) {
        this.batteryModel = batteryModel;
    }

    public String getDifVoltage() {
        return difVoltage;
    }

    public String getMaxChargeCurrent() {
        return maxChargeCurrent;
    }

    public void setMaxChargeCurrent(String maxChargeCurrent) {
        this.maxChargeCurrent = maxChargeCurrent;
    }

    public String getMaxDischargeCurrent() {
        return maxDischargeCurrent;
    }

    public void setMaxDischargeCurrent(String maxDischargeCurrent) {
        this.maxDischargeCurrent = maxDischargeCurrent;
    }

    public String getEquilibrium() {
        return equilibrium;
    }

    public void setEquilibrium(String equilibrium) {
        this.equilibrium = equilibrium;
    }

    public String getChargeIntervalNow() {
        return chargeIntervalNow;
    }

    public void setChargeIntervalNow(String chargeIntervalNow) {
        this.chargeIntervalNow = chargeIntervalNow;
    }

    public String getChargeIntervalMore() {
        return chargeIntervalMore;
    }

    public void setChargeIntervalMore(String chargeIntervalMore) {
        this.chargeIntervalMore = chargeIntervalMore;
    }

    public String getMaxVoltage() {
        return maxVoltage;
    }

    public void setMaxVoltage(String maxVoltage) {
        this.maxVoltage = maxVoltage;
    }

    public String getMinVoltage() {
        return minVoltage;
    }

    public void setMinVoltage(String minVoltage) {
        this.minVoltage = minVoltage;
    }

    public String getAverageVoltage() {
        return averageVoltage;
    }


    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFullCapacity() {
        return fullCapacity;
    }

    public void setFullCapacity(String fullCapacity) {
        this.fullCapacity = fullCapacity;
    }

    public String getWorkState() {
        return workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    /**
     * Spread between the highest and lowest cell voltage, to three decimals. Both values come from
     * setMaxAndMinVoltage. "0.000" is returned when either is empty or parsing throws.
     */
    public String getVoltageOff() {
        if(TextUtils.isEmpty(minVoltage) || TextUtils.isEmpty(maxVoltage)) {
            return "0.000";
        }
        try {
            return NumberConverter.formatDecimal(NumberParser.parseFloat(maxVoltage) - NumberParser.parseFloat(minVoltage), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0.000";
    }

    /**
     * Voltage times the absolute current, so charge and discharge both give a positive figure.
     * Example: 26.0 V and -1.0 A give 26.0.
     */
    public String getPower() {
        return NumberConverter.formatDecimal(NumberParser.parseFloat(totalVoltage) * Math.abs(NumberParser.parseFloat(current)), 1);
    }
    /**
     * Reads the residualCapacity field directly, so the brand rule in getResidualCapacity does not
     * apply here.
     */
    public String getPower2() {
        return NumberConverter.formatDecimal(NumberParser.parseFloat(totalVoltage) * Math.abs(NumberParser.parseFloat(residualCapacity)), 1);
    }
    /**
     * Reads the standarCapacity field directly, so the name-derived capacity in getStandarCapacity
     * does not apply here.
     */
    public String getPower3() {
        return NumberConverter.formatDecimal(NumberParser.parseFloat(totalVoltage) * Math.abs(NumberParser.parseFloat(standarCapacity)), 1);
    }

    /**
     * Fills the min, max, average, spread and 1-based cell indexes from a list of per-cell voltage
     * strings. The first cell seeds min and max. Strict comparisons keep the earliest cell on
     * ties. Example: "3.30", "3.35", "3.28" give min index 3, max index 2 and spread 0.070. An
     * empty list leaves the index fields unchanged.
     */
    public void setMaxAndMinVoltage(List<String> voltages) {
        try {
            float min = 0;
            float max = 0;
            float sum = 0;
            float cellVoltage;
            int i = 0;
            for (String voltage : voltages) {
                cellVoltage = NumberParser.parseFloat(voltage);
                sum += cellVoltage;
                if (i == 0) {
                    min = cellVoltage;
                    max = cellVoltage;
                    minVoltageIndex = "" + (i + 1);
                    maxVoltageIndex = "" + (i + 1);
                }
                if (min > cellVoltage) {
                    minVoltageIndex = "" + (i + 1);
                    min = cellVoltage;
                }
                if (max < cellVoltage) {
                    maxVoltageIndex = "" + (i + 1);
                    max = cellVoltage;
                }
                i++;
            }
            minVoltage = NumberConverter.formatDecimal(min, 3);
            maxVoltage = NumberConverter.formatDecimal(max, 3);
            // Float division by the list size, so an empty list divides 0 by 0.
            averageVoltage = NumberConverter.formatDecimal(sum / voltages.size(), 3);
            difVoltage = NumberConverter.formatDecimal(max - min, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only identity, electrical, capacity, switch and temperature fields are printed. Password and
     * the raw frame are left out.
     */
    @Override
    public String toString() {
        return "BatteryDetailBean{" +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                ", totalVoltage='" + totalVoltage + '\'' +
                ", current='" + current + '\'' +
                ", residualCapacity='" + residualCapacity + '\'' +
                ", standarCapacity='" + standarCapacity + '\'' +
                ", cycles='" + cycles + '\'' +
                ", residualCapacityPercentage='" + residualCapacityPercentage + '\'' +
                ", isCharge=" + isCharge +
                ", isDisCharge=" + isDisCharge +
                ", batteryNumber='" + batteryNumber + '\'' +
                ", temperature='" + temperature + '\'' +
                '}';
    }
}
