/*
 * Collects chunks of a response that begins with the bytes 5a 13, checks its trailing 2-byte CRC16
 * and parses an accepted frame into a BatteryDetailBean, cell voltages and protection counters,
 * all handed to BatteryStore. parseBatteryInfo walks the hex string field by field and cuts each
 * field off the front, so every field's position depends on the widths of all fields before it.
 * receive records when the last chunk arrived, and getWriteBeans sets initRequired again after
 * more than 6 seconds without data.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.JHProtectionTimesBean;
import com.ixreno.lib_base.bean.KeyValueBean;
import com.ixreno.lib_base.bean.WriteBean;

import com.yep.supervolt.R;
import app.util.BitUtils;
import app.util.Checksum;
import app.util.DateFormats;
import app.util.HexTextConverter;
import app.util.HexUtils;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JhProtocol implements ProtocolHandler {
    /**
     * Set in milliseconds by receive and checked by getWriteBeans; it stays 0 until the first
     * chunk arrives.
     */
    public long lastReceiveTime = 0;
    public boolean isInit = false;
    public boolean initRequired = true;
    public byte[] buffer;

    @Override
    public boolean receive(int from, byte[] data) {
        try {
            initRequired = false;
            lastReceiveTime = System.currentTimeMillis();
            //当收到指令响应时，清空之前的数据
            if (HexUtils.toHexString(data).toLowerCase().startsWith("5a13")) {
                buffer = data;
            } else {
                int originLen = buffer.length;
                buffer = Arrays.copyOf(buffer, buffer.length + data.length);
                System.arraycopy(data, 0, buffer, originLen, data.length);
            }

            String msg = HexUtils.toHexString(buffer);
            //防止多包回复的情况出现数据接收的不完整，自己校验数据包是否完整
            String correctCheckSum = msg.substring(0, msg.length() - 4);
            correctCheckSum = Checksum.crc16(correctCheckSum);
            String correctCheckSum2 = BitUtils.complementHex(correctCheckSum);
            String checkSum = msg.substring(msg.length() - 4);
            if (correctCheckSum.toLowerCase().equals(checkSum.toLowerCase())
                    || correctCheckSum2.toLowerCase().equals(checkSum.toLowerCase())) {
                // Only a matching frame is parsed, and the buffer is then cleared so the next 5a13
                // chunk starts fresh.
                parseBatteryInfo(msg);

                buffer = null;
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> list = new ArrayList<>();

        // More than 6000 ms since the last received chunk marks the link as needing initialization
        // again; receive clears the flag.
        if (System.currentTimeMillis() - lastReceiveTime > 6000)
            initRequired = true;
        //电池详情
        list.add(new WriteBean("5a13005ce3", 0x0107));
        // The two frames added after the detail request are flagged with setChangeName and use 0
        // as their second argument.
        WriteBean bean = new WriteBean("41542b534c4545503d312c310d0a", 0);
        bean.setChangeName(true);
        list.add(bean);
        WriteBean bean2 = new WriteBean("41542b455849540d0a", 0);
        bean2.setChangeName(true);
        list.add(bean2);
        return list;
    }

    @Override
    public String getTag() {
        return "JH";
    }

    /**
     * 十六进制数值除以系数后按指定小数位格式化
     */
    public final String formatHexValue(String hex, float divisor, int scale) {
        // Divides the raw value by divisor and formats the result with scale decimals. Below it is
        // called with divisor 1 and scale 0 for plain counts such as percentage and cycles.
        return NumberConverter.formatDecimal(NumberConverter.hexToLong(hex) / divisor, scale);
    }

    /**
     * 解析电池详情
     */
    public void parseBatteryInfo(String rawData) {
        BatteryDetailBean batteryDetailBean = new BatteryDetailBean();
        // Connection details and the raw hex are recorded only while BleController reports a
        // connected device. The remaining fields are filled either way.
        if (BleController.getConnectedBean() != null) {
            batteryDetailBean.setInstDate(DateFormats.currentDateTime());
            batteryDetailBean.setMac(BleController.getMac());
            batteryDetailBean.setName(BleController.getConnectedBean().getName());
            batteryDetailBean.setData(rawData);
        }

        try {
            //包头和包长 5a13 + 包长
            String data = rawData;
            // After each field is read, a substring drops its width from the front. The literal
            // strings passed to length() only supply those widths: eight characters for 4-byte
            // fields and four for 2-byte ones. Changing one width shifts every later field.
            data = data.substring("5a1300".length());
            //1）电池电流
            batteryDetailBean.setCurrent(NumberConverter.formatDecimal(NumberConverter.hexToInteger(StringUtil.substring(data,
                    0, 8)) / 1000f, 2) + "");

            // The current just read is a 4-byte value in thousandths, so 0x000003E8 shows as 1.00.
            // The capacities that follow use the same 4-byte, divide-by-1000 form.
            data = data.substring("00000003".length());
            //2）电池完全充电的时候的容量 为满充容量
            batteryDetailBean.setFullCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0,
                    8)) / 1000f, 2) + "");
            data = data.substring("00014220".length());
//            3）电池完全充电的时候的容量 为设计容量
            batteryDetailBean.setStandarCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0, 8)) / 1000f, 2) + "");
            data = data.substring("00000060".length());
//            4） 电池剩余容量
            batteryDetailBean.setResidualCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0, 8)) / 1000f, 2) + "");
            data = data.substring(8);
//            5）电池电压mV
            batteryDetailBean.setTotalVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0, 4)) / 1000f, 2) + "");
            data = data.substring("0030".length());
//            6）电池剩余容量百分比
            batteryDetailBean.setResidualCapacityPercentage(formatHexValue(StringUtil.substring(data, 0, 4), 1f, 0));
            data = data.substring("0004".length());
//            7）循环次数
            batteryDetailBean.setCycles(formatHexValue(StringUtil.substring(data, 0, 4), 1f, 0));
            // The four 2-byte reserved fields after the cycle count are skipped without being
            // read.
            data = data.substring("1060".length());
//           8）备用
            data = data.substring("1158".length());
//           9） 备用
            data = data.substring("1160".length());
//            10） 备用
            data = data.substring("0A90".length());
//            11） 备用
            data = data.substring("0A93".length());
//            12） 电池温度:2个NTC温度值
//
//                数据格式：2字节
//                        备注：有符号，以0℃为基准

            List<Float> list = new ArrayList<>();
            // Temperatures are tenths of a degree read with hexToNumber, so 0x00FA gives 25.0. The
            // first reading also becomes the displayed temperature.
            String ntc0 = NumberConverter.formatDecimal(NumberConverter.hexToNumber(StringUtil.substring(data, 0, 4)) / 10f, 1);
            batteryDetailBean.setTemperature(ntc0);
            list.add(NumberParser.parseFloat(ntc0));
            data = data.substring("0118".length());
            String ntc1 = NumberConverter.formatDecimal(NumberConverter.hexToNumber(StringUtil.substring(data, 0, 4)) / 10f, 1);
            list.add(NumberParser.parseFloat(ntc1));
            batteryDetailBean.setListNTC(list);
            data = data.substring(4);
//            13） 未定义
            data = data.substring("0119".length());
//            14） 未定义
            data = data.substring("010E".length());
//           15） 未定义
            data = data.substring("0114".length());
//            16） 未定义
            data = data.substring("010F".length());
//            17）电池单体电压:依次输出
//
//            数据格式：2字节
//                    备注：依次输出
//            第1-16节数据
            data = data.substring("04B8".length());
            // The cell block is 64 characters, 16 cells of 2 bytes each. parseCellVoltages stores
            // its own voltage bean and sets the detail's max and min.
            parseCellVoltages(batteryDetailBean, StringUtil.substring(data, 0, 64));
            data = data.substring(64);
            // A 2-byte error count follows the cells.
            String errTimes = NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4));
            batteryDetailBean.setErrTimes(errTimes);
            data = data.substring("0004".length());
//            标称容量
            String nominalCapacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0, 8)) / 1000f, 2) + "";
            // The full capacity set near the start is replaced here by the nominal capacity, so
            // both fields end up equal.
            batteryDetailBean.setFullCapacity(nominalCapacity);
            batteryDetailBean.setNominalCapacity(nominalCapacity);
            data = data.substring("00014220".length());
//            序列号
            String serialNumber = HexTextConverter.hexToText(StringUtil.substring(data, 0, 16));
            batteryDetailBean.setSerialNumber(serialNumber);
            data = data.substring(16);
//            17）放电过流保护次数
            JHProtectionTimesBean jhProtectionTimesBean = new JHProtectionTimesBean();
            // Eleven 2-byte protection counters follow in fixed order. Each is stored as decimal
            // text under its string resource, followed by three last-event values.
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_discharge_over_current_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0010".length());
//            18）放电高温保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_discharge_high_temperature_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            19） 放电低温保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_discharge_low_temperature_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            20）单体低压保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_cell_undervoltage_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            21） 总压低压保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_pack_undervoltage_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            22） 短路保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_short_circuit_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0011".length());
//            23）充电过流保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_charge_over_current_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            24）充电高温保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_charge_high_temperature_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            25）充电低温保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_charge_low_temperature_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            26）单体高压保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_cell_overvoltage_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            27）总压高压保护次数
            jhProtectionTimesBean.addTimes(KeyValueBean.get(R.string.str_pack_overvoltage_times
                    , NumberConverter.hexToDecimal(StringUtil.substring(data, 0, 4))));
            data = data.substring("0000".length());
//            28）最后一次发生总压高压值
            jhProtectionTimesBean.addLast(KeyValueBean.get(R.string.str_last_pack_overvoltage
                    , NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0, 4)) / 1000f, 2)));
            // The last pack overvoltage is in thousandths with two decimals. The last abnormal
            // temperature is in tenths via hexToNumber, and the last abnormal current is a 4-byte
            // value in thousandths.
            data = data.substring("0000".length());
//            29）最后发生温度异常
            String lastAbn = StringUtil.substring(data, 0, 4);
            jhProtectionTimesBean.addLast(KeyValueBean.get(R.string.str_last_abnormal_temp
                    , NumberConverter.formatDecimal(NumberConverter.hexToNumber(lastAbn) / 10f, 1)));
            data = data.substring("0000".length());
//            30）最后发生电流异常
            int lastExcept = NumberConverter.hexToInteger(StringUtil.substring(data, 0, 8));
            jhProtectionTimesBean.addLast(KeyValueBean.get(R.string.str_last_abnormal_current
                    , NumberConverter.formatDecimal(lastExcept / 1000f, 2)));
            // The counters bean is stored before the remaining fields are parsed, so a later
            // exception still leaves it in BatteryStore.
            BatteryStore.setProtectionTimes(jhProtectionTimesBean);
            data = data.substring("00000021".length());

            // One byte; only 01 marks discharge as on.
            boolean discharge = "01".equals(StringUtil.substring(data, 0, 2));
            batteryDetailBean.setDisCharge(discharge);

            data = data.substring("01".length());
            String plateSn = HexTextConverter.hexToText(StringUtil.substring(data, 0, 32));
            batteryDetailBean.setSerialNumber(plateSn);
            data = data.substring(32);
//            电池pack的密码
            String str = HexTextConverter.hexToText(StringUtil.substring(data, 0, 16)).trim();
            batteryDetailBean.setPassword(str);
            data = data.substring(16);
//            pack的型号
            String packModel = HexTextConverter.hexToText(StringUtil.substring(data, 0, 32)).trim();
            batteryDetailBean.setBatteryModel(packModel);
            data = data.substring(32);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This call sits outside the try, so the bean is stored even when parsing stopped early,
        // holding whatever fields were filled before the failure.
        BatteryStore.setDetail(batteryDetailBean);
    }

    /**
     * 解析单体电压
     */
    public final void parseCellVoltages(BatteryDetailBean batteryDetailBean, String data) {
        try {
            BatteryVoltageBean bean = new BatteryVoltageBean();
            List<String> list = new ArrayList<>();
            // Converts each 4-character chunk to volts with three decimals, for example 0x0D8C
            // (3468) to 3.468. Only values above zero are kept, so empty cell slots drop out. A
            // trailing piece shorter than four characters is ignored.
            while (data.length() >= 4) {
                //截取单体电压
                String voltage = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 0, 4))
                        / 1000f, 3);
                if (NumberParser.parseFloat(voltage) > 0)
                    list.add(voltage);
                data = data.substring("0D8C".length());

            }
            // The filtered list feeds both the detail's max and min and the separately stored
            // voltage bean.
            batteryDetailBean.setMaxAndMinVoltage(list);
            bean.setList(list);
            BatteryStore.setVoltage(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
