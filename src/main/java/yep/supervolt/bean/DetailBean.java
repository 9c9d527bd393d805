/*
 * Decodes one 182-character status frame into display strings and three state objects. get strips
 * the framing, reads 4-character hex fields at fixed offsets and scales most of them by 100, and
 * it updates DeviceOptions from the battery level as it goes. Every setter for a measurement
 * passes its value through NumberConverter.roundTo to one decimal. Ids, counts, percentage and
 * battery level are stored as given.
 */
package yep.supervolt.bean;

import app.util.Logger;
import app.util.NumberConverter;
import app.util.StringUtil;

import java.io.Serializable;

import app.ble.DeviceOptions;

public class DetailBean implements Serializable {
    private String equipmentId; // ID
    private String runDays; // 运行天数
    private String batteryLevel; // 电池等级

    private String solarPanelV; // 太阳能电压
    private String solarPanelA; // 太阳能电流
    private String solarPanelW; // 太阳能功率
    private SolarPanelState solarPanelState; // 太阳能状态

    private String batteryV; // 电池电压
    private String batteryA; // 电池电流
    private String batteryW; // 电池功率
    private BatteryState batteryState; // 电池状态

    private String loadV; // 负载电压
    private String loadA; // 负载电流
    private String loadW; // 负载功率
    private LoadState loadState; // 负载状态

    private String percentage; // 充电百分比

    private String solarPanelDayKWH;    // 太阳能当天发电量
    private String solarPanelAllDayKWH; // 太阳能累计发电量
    private String loadDayKWH;          // 负载当天用电量
    private String loadAllDayKWH;       // 负载累计用电量

    private String temp1;
    private String temp2;

    private String lowPressureTimes; // 欠压次数
    private String fullTimes; // 充满次数

    public static DetailBean get(String hexData) {
        // Sits outside the try, so a null frame throws a NullPointerException here instead of
        // returning null.
        Logger.logError(hexData.length() + "");
        try {
            // 182 minus 10 framing characters leaves 172. The highest field read ends at offset
            // 160, and offsets 40 to 83 are skipped.
            if (hexData.length() != 182) {
                return null;
            }

            // 去掉开头6个字符和结尾4个字符
            hexData = hexData.substring(6, hexData.length() - 4);

            DetailBean bean = new DetailBean();

            bean.setEquipmentId(NumberConverter.hexToDecimal(StringUtil.substring(hexData, 0, 4)));
            bean.setRunDays(NumberConverter.hexToDecimal(StringUtil.substring(hexData, 4, 4)));
            // Long division truncates: "04B0" is 1200, which gives "12", and 1250 also gives "12".
            bean.setBatteryLevel(NumberConverter.hexToLong(StringUtil.substring(hexData, 8, 4)) / 100 + "");

            // 判断电池等级
            DeviceOptions.setCellCountFromVoltage(bean.getBatteryLevel());

            // Each state word becomes 16 binary characters before parsing. BatteryState.get
            // returns null on error, and that null is stored as is.
            bean.setBatteryState(BatteryState.get(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.substring(hexData, 12, 4)),16)));
            bean.setSolarPanelState(SolarPanelState.get(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.substring(hexData, 16, 4)),16)));
            bean.setLoadState(LoadState.get(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.substring(hexData, 20, 4)),16)));

            float temp1 = (float) NumberConverter.hexToLong(StringUtil.substring(hexData, 24, 4));
            // Raw values above 10000 are below zero: raw − 65535 before scaling. For example,
            // 0xFFCE = 65486 becomes -49, which gives "-0.49" before rounding to one decimal.
            if (temp1 > 10000) {
                temp1 = temp1 - 65535;
            }
            bean.setTemp1((temp1) / 100 + "");
            // The second sensor at offset 28 uses the same below-zero rule as temp1.
            float temp2 = (float) NumberConverter.hexToLong(StringUtil.substring(hexData, 28, 4));
            if (temp2 > 10000) {
                temp2 = temp2 - 65535;
            }
            bean.setTemp2((temp2) / 100 + "");
            // Counts stay whole decimal text without scaling.
            bean.setLowPressureTimes(NumberConverter.hexToDecimal(StringUtil.substring(hexData, 32, 4)));
            bean.setFullTimes(NumberConverter.hexToDecimal(StringUtil.substring(hexData, 36, 4)));

            // Stored as plain decimal text, with no division by 100.
            bean.setPercentage(NumberConverter.hexToDecimal(StringUtil.substring(hexData, 84, 4)));

            // Float division keeps decimals: "0546" is 1350, which gives "13.5".
            bean.setBatteryV((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 88, 4)) / 100 + "");
            long rawCurrent= NumberConverter.hexToLong(StringUtil.substring(hexData, 92, 4));
            // A raw value above 10000 is negative, with magnitude 65535 minus raw. For example
            // "FF69" is 65385, giving 150, then 1.5, then "-1.5". The setter then rounds again.
            bean.setBatteryA((rawCurrent>10000?"-":"")+NumberConverter.formatDecimal(((float)(rawCurrent>10000?65535-rawCurrent:rawCurrent)) / 100,1));
            // Joins a low word at offset 96 with a high word at 100 into one value. For example,
            // low 10000 and high 1 make 75536, and long division gives "755".
            bean.setBatteryW((NumberConverter.hexToLong(StringUtil.substring(hexData, 96, 4)) | (NumberConverter.hexToLong(StringUtil.substring(hexData, 100, 4)) << 16)) / 100 + "");
            bean.setLoadV((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 104, 4)) / 100 + "");
            bean.setLoadA((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 108, 4)) / 100 + "");
            // Load power uses the same low-word and high-word layout at offsets 112 and 116, with
            // truncating division.
            bean.setLoadW((NumberConverter.hexToLong(StringUtil.substring(hexData, 112, 4)) | (NumberConverter.hexToLong(StringUtil.substring(hexData, 116, 4)) << 16)) / 100 + "");
            bean.setSolarPanelV((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 120, 4)) / 100 + "");
            bean.setSolarPanelA((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 124, 4)) / 100 + "");
            // Solar power has the same layout at offsets 128 and 132.
            bean.setSolarPanelW((NumberConverter.hexToLong(StringUtil.substring(hexData, 128, 4)) | (NumberConverter.hexToLong(StringUtil.substring(hexData, 132, 4)) << 16)) / 100 + "");
            bean.setSolarPanelDayKWH((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 136, 4)) / 100 + "");
            // Casting to float before dividing keeps the hundredths, unlike the power fields.
            bean.setSolarPanelAllDayKWH(((float) (NumberConverter.hexToLong(StringUtil.substring(hexData, 140, 4)) | (NumberConverter.hexToLong(StringUtil.substring(hexData, 144, 4)) << 16))) / 100 + "");
            bean.setLoadDayKWH((float) NumberConverter.hexToLong(StringUtil.substring(hexData, 148, 4)) / 100 + "");
            // The shift binds tighter than the bitwise or, so 156 is the high word and 152 the low
            // word, the same word order as the other 32-bit fields.
            bean.setLoadAllDayKWH(((float) (NumberConverter.hexToLong(StringUtil.substring(hexData, 156, 4)) << 16| NumberConverter.hexToLong(StringUtil.substring(hexData, 152, 4)))) / 100 + "");

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setSolarPanelDayKWH(String solarPanelDayKWH) {
        this.solarPanelDayKWH = solarPanelDayKWH;
    }

    public void setSolarPanelAllDayKWH(String solarPanelAllDayKWH) {
        this.solarPanelAllDayKWH = solarPanelAllDayKWH;
    }

    public void setLoadDayKWH(String loadDayKWH) {
        this.loadDayKWH = loadDayKWH;
    }

    public void setLoadAllDayKWH(String loadAllDayKWH) {
        this.loadAllDayKWH = loadAllDayKWH;
    }

    public String getSolarPanelDayKWH() {
        return solarPanelDayKWH;
    }

    public String getSolarPanelAllDayKWH() {
        return solarPanelAllDayKWH;
    }

    public String getLoadDayKWH() {
        return loadDayKWH;
    }

    public String getLoadAllDayKWH() {
        return loadAllDayKWH;
    }

    public String getBatteryA() {
        return batteryA;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public BatteryState getBatteryState() {
        return batteryState;
    }

    public String getBatteryV() {
        return batteryV;
    }

    public String getBatteryW() {
        return batteryW;
    }

    public String getEquipmentId() {
        return equipmentId;
    }

    public String getFullTimes() {
        return fullTimes;
    }

    public String getLoadA() {
        return loadA;
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public String getLoadV() {
        return loadV;
    }

    public String getLoadW() {
        return loadW;
    }

    public String getLowPressureTimes() {
        return lowPressureTimes;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getRunDays() {
        return runDays;
    }

    public String getSolarPanelA() {
        return solarPanelA;
    }

    public SolarPanelState getSolarPanelState() {
        return solarPanelState;
    }

    public String getSolarPanelV() {
        return solarPanelV;
    }

    public String getSolarPanelW() {
        return solarPanelW;
    }

    public String getTemp1() {
        return temp1;
    }

    public String getTemp2() {
        return temp2;
    }

    /**
     * Rounds to one decimal on the way in, so the stored text has one decimal whatever the caller
     * passes.
     */
    public void setBatteryA(String batteryA) {
        this.batteryA = NumberConverter.roundTo(batteryA,1);
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setBatteryState(BatteryState batteryState) {
        this.batteryState = batteryState;
    }

    public void setBatteryV(String batteryV) {
        this.batteryV = NumberConverter.roundTo(batteryV,1);
    }

    public void setBatteryW(String batteryW) {
        this.batteryW = NumberConverter.roundTo(batteryW,1);
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }

    public void setFullTimes(String fullTimes) {
        this.fullTimes = fullTimes;
    }

    public void setLoadA(String loadA) {
        this.loadA = NumberConverter.roundTo(loadA,1);
    }

    public void setLoadState(LoadState loadState) {
        this.loadState = loadState;
    }

    public void setLoadV(String loadV) {
        this.loadV = NumberConverter.roundTo(loadV,1);
    }

    public void setLoadW(String loadW) {
        this.loadW = NumberConverter.roundTo(loadW,1);
    }

    public void setLowPressureTimes(String lowPressureTimes) {
        this.lowPressureTimes = lowPressureTimes;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setRunDays(String runDays) {
        this.runDays = runDays;
    }

    public void setSolarPanelA(String solarPanelA) {
        this.solarPanelA = NumberConverter.roundTo(solarPanelA,1);
    }

    public void setSolarPanelState(SolarPanelState solarPanelState) {
        this.solarPanelState = solarPanelState;
    }

    public void setSolarPanelV(String solarPanelV) {
        this.solarPanelV =  NumberConverter.roundTo(solarPanelV,1);
    }

    public void setSolarPanelW(String solarPanelW) {
        this.solarPanelW =  NumberConverter.roundTo(solarPanelW,1);
    }

    /**
     * Temperatures are rounded the same way as the electrical readings.
     */
    public void setTemp1(String temp1) {
        this.temp1 =  NumberConverter.roundTo(temp1,1);
    }

    public void setTemp2(String temp2) {
        this.temp2 =  NumberConverter.roundTo(temp2,1);
    }

    @Override
    public String toString() {
        return "DetailBean{" +
                "equipmentId='" + equipmentId + '\'' +
                ", runDays='" + runDays + '\'' +
                ", batteryLevel='" + batteryLevel + '\'' +
                ", solarPanelV='" + solarPanelV + '\'' +
                ", solarPanelA='" + solarPanelA + '\'' +
                ", solarPanelW='" + solarPanelW + '\'' +
                ", solarPanelState='" + solarPanelState + '\'' +
                ", batteryV='" + batteryV + '\'' +
                ", batteryA='" + batteryA + '\'' +
                ", batteryW='" + batteryW + '\'' +
                ", batteryState='" + batteryState + '\'' +
                ", loadV='" + loadV + '\'' +
                ", loadA='" + loadA + '\'' +
                ", loadW='" + loadW + '\'' +
                ", loadState='" + loadState + '\'' +
                ", percentage='" + percentage + '\'' +
                '}';
    }
}
