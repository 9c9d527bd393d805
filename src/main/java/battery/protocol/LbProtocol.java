/*
 * Decodes a battery board's serial protocol carried as hex text. getWriteBeans supplies the
 * request frames to send, and receive gathers reply bytes until the text ends with 0A and its
 * checksum matches. dispatchFrame then routes the frame by its command byte. Parameter, version,
 * detail, cell-voltage and protection results are all written to BatteryStore, and the stored
 * parameters also steer later polling and parsing. The buffer and the init flag persist across
 * calls, so the chunks of one frame must reach the same instance in order.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.LBVersionBean;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.ixreno.lib_base.bean.lb.LBParameterBean;

import com.yep.supervolt.R;
import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexByteChecksum;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷霸协议解析器
 * 收到的数据先拼入缓冲区，以 0A 结尾且校验通过后再解析
 */
public class LbProtocol implements ProtocolHandler {
    /**
     * Compared against the uppercased buffer, so lowercase hex from the byte conversion still
     * matches.
     */
    public final String terminator = "0A";
    /**
     * Cleared on the first getWriteBeans call, so the 3F request goes out once per instance.
     */
    public boolean initPending = true;
    /**
     * Holds the hex text of every byte received since the last accepted frame, because one frame
     * may arrive split over several receive calls.
     */
    public StringBuilder buffer = new StringBuilder();

    @Override
    public String getTag() {
        return "雷霸";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        // Each request is 3A, 01, a command byte, a checksum byte and 0A. In 3A0143440A the
        // checksum 44 equals 01+43, the same layout receive checks on replies.
        List<WriteBean> list = new ArrayList<>();
        if (initPending) {
            list.add(new WriteBean("3A013F400A", 2457));
            initPending = false;
        }
        // The parameter and version requests repeat on every poll until handleParameters or
        // handleVersion stores a result; the 44 detail request is sent every time.
        if (BatteryStore.getParameter() == null) {
            list.add(new WriteBean("3A0143440A", 545));
        }
        list.add(new WriteBean("3A0144450A", 263));
        if (BatteryStore.getVersion() == null) {
            list.add(new WriteBean("3A0145460A", 546));
        }
        return list;
    }

    @Override
    public boolean receive(int type, byte[] value) {

        buffer.append(HexUtils.toHexString(value));
        Logger.logError("雷霸-1-->" + buffer.toString());

        // Without the terminator the frame is still incomplete, so the text stays buffered for the
        // next chunk.
        if (!buffer.toString().toUpperCase().endsWith(terminator)) {
            return false;
        }

        // 校验和位于结尾 0A 之前的一个字节
        String received = buffer.toString();
        // Fewer than three bytes cannot hold a start byte, a checksum and the terminator.
        if (received.length() < 6) {
            return false;
        }
        String checkSum = received.substring(received.length() - 4, received.length() - 2);

        // Content skips the start byte and stops before the checksum; for 3A0143440A it is 0143
        // and the checksum is 44.
        String content = received.substring(2, received.length() - 4);
        String contentSum = HexByteChecksum.hexSumLowByte(content);

        // The frame is dispatched before the buffer is emptied, so the handlers see the whole
        // frame and the next chunk starts a new one.
        if (checkSum.toUpperCase().equals(contentSum.toUpperCase())) {
            dispatchFrame(type, received);
            buffer.delete(0, buffer.length());
            return true;
        }

        // 校验失败且缓冲区过长时清空
        if (buffer.length() > 200 && buffer.toString().toUpperCase().endsWith(terminator)) {
            buffer.delete(0, buffer.length());
        }

        return false;
    }

    /**
     * 应用第一个状态字节的保护/警告标志
     */
    public final void applyHighProtectionFlags(ProtectionBean bean, String protectionHex) {
        // After left-padding to eight characters, index 0 is the most significant bit. Even
        // indexes add warnings and odd ones add protections; for example 81 gives 10000001, the
        // over-voltage warning plus the manual MOS switch protection.
        String bitString = NumberConverter.hexToBinary(protectionHex);
        bitString = StringUtil.padLeft(bitString, 8);

        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 0, 1)), R.string.str_lb_warn_over_voltage);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 1, 1)), R.string.str_lb_warn_charge_over);
        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 2, 1)), R.string.str_lb_warn_discharge_over);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 3, 1)), R.string.str_lb_warn_short_circuit);
        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 4, 1)), R.string.str_lb_warn_charge_temp);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 5, 1)), "GPS");
        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 6, 1)), R.string.str_lb_warn_chip);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 7, 1)), R.string.str_lb_warn_manual_switch_mos);
    }

    /**
     * 应用第二个状态字节的保护/警告标志
     */
    public final void applyLowProtectionFlags(ProtectionBean bean, String protectionHex) {
        // Uses the same bit positions as applyHighProtectionFlags, except that index 0 is
        // under-voltage and index 4 is discharge temperature.
        String bitString = NumberConverter.hexToBinary(protectionHex);
        bitString = StringUtil.padLeft(bitString, 8);

        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 0, 1)), R.string.str_lb_warn_under_voltage);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 1, 1)), R.string.str_lb_warn_charge_over);
        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 2, 1)), R.string.str_lb_warn_discharge_over);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 3, 1)), R.string.str_lb_warn_short_circuit);
        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 4, 1)), R.string.str_lb_warn_discharge_temp);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 5, 1)), "GPS");
        bean.addWarnItem("1".equals(StringUtil.substring(bitString, 6, 1)), R.string.str_lb_warn_chip);
        bean.addProtectionItem("1".equals(StringUtil.substring(bitString, 7, 1)), R.string.str_lb_warn_manual_switch_mos);
    }

    /**
     * 解析十六进制为8位布尔数组（位串反转后按下标取值）
     */
    public final boolean[] parseBitFlags(String hex) {
        String bitString = NumberConverter.hexToBinary(hex);
        bitString = StringUtil.padLeft(bitString, 8);
        // Reversing makes index i the bit worth 2^i: 05 pads to 00000101 and reverses to 10100000,
        // so result[0] and result[2] are true.
        bitString = new StringBuilder(bitString).reverse().toString();

        char[] chars = bitString.toCharArray();
        boolean[] result = new boolean[chars.length];
        for (int i = 0; i < chars.length; i++) {
            if ("1".equals(String.valueOf(chars[i]))) {
                result[i] = true;
            } else {
                result[i] = false;
            }
        }
        return result;
    }

    public final void parseDetailData(String frame) {
        Logger.logError("雷霸--详情-->" + frame);

        // 帧头 8 个字符之后的数据区至少需要 148 个字符
        if (frame.length() < 8 + 148) {
            return;
        }

        BatteryDetailBean bean = new BatteryDetailBean();
        // Connection details are filled in only while a device is connected.
        if (BleController.getConnectedBean() != null) {
            bean.setMac(BleController.getMac());
            bean.setName(BleController.getConnectedBean().getName());
            bean.setInstDate(DateFormats.currentDateTime());
            bean.setData(frame);
        }
        bean.setResidualCapacityPercentage("0");

        // These defaults match the fixed widths below, 96 cell-voltage characters (24 × 4) and 8
        // NTC characters (4 × 2); stored parameters override them.
        int batteryCount = 24;
        int ntcCount = 4;

        if (BatteryStore.getParameter() != null) {
            LBParameterBean parameter = BatteryStore.getParameter();
            bean.setStandarCapacity(parameter.getCapacity());
            batteryCount = parameter.getBatteryNum();
            ntcCount = parameter.getNtcNum();
        }

        bean.setBatteryNumber(String.valueOf(batteryCount));
        bean.setNumberNTC(String.valueOf(ntcCount));

        // The data is consumed from the front, each field read and then cut off, so the order of
        // the steps below must follow the field order of the frame.
        String cellData = frame.substring(8);

        // 总电压
        String totalVoltageHex = StringUtil.substring(cellData, 0, 4);
        cellData = cellData.substring(4);
        // Total voltage is in hundredths: 0A28 = 2600 gives 26.00. Maximum and minimum are in
        // thousandths: 0CE4 = 3300 gives 3.300.
        bean.setTotalVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(totalVoltageHex) / 100.0F, 2));

        // 最大电压
        String maxVoltageHex = StringUtil.substring(cellData, 0, 4);
        cellData = cellData.substring(4);
        bean.setMaxVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(maxVoltageHex) / 1000.0F, 3));

        // 最小电压
        String minVoltageHex = StringUtil.substring(cellData, 0, 4);
        cellData = cellData.substring(4);
        bean.setMinVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(minVoltageHex) / 1000.0F, 3));

        // 跳过2字节
        StringUtil.substring(cellData, 0, 4);
        cellData = cellData.substring(4);

        // 单体电压固定占 96 个字符
        String batteryVoltageHex = StringUtil.substring(cellData, 0, 96);
        cellData = cellData.substring(96);

        // Receives the maximum and minimum strings just set on the bean, so BatteryStore's voltage
        // bean matches the detail.
        handleCellVoltages(batteryCount, bean.getMaxVoltage(), bean.getMinVoltage(), batteryVoltageHex);

        // 均衡开关
        bean.setBalanceSwitch("01".equals(StringUtil.substring(cellData, 0, 2)));

        cellData = cellData.substring(2);

        // 24位均衡，8个一组
        boolean[] balance1 = parseBitFlags(StringUtil.substring(cellData, 0, 2));
        cellData = cellData.substring(2);
        boolean[] balance2 = parseBitFlags(StringUtil.substring(cellData, 0, 2));
        cellData = cellData.substring(2);
        boolean[] balance3 = parseBitFlags(StringUtil.substring(cellData, 0, 2));

        boolean[] balanceData = new boolean[24];
        for (int i = 0; i < balance3.length; i++) {
            balanceData[i] = balance3[i];
        }
        for (int i = 0; i < balance2.length; i++) {
            balanceData[i + 8] = balance2[i];
        }
        for (int i = 0; i < balance1.length; i++) {
            balanceData[i + 16] = balance1[i];
        }
        bean.setBalanceStates(balanceData);

        // NTC
        cellData = cellData.substring(2);
        String ntcHex = StringUtil.substring(cellData, 0, 8);
        cellData = cellData.substring(8);

        parseTemperatures(ntcCount, bean, ntcHex);

        // 电流
        String currentIs = StringUtil.substring(cellData, 0, 2);
        cellData = cellData.substring(2);
        long currentIsLong = NumberConverter.hexToLong(currentIs);
        if (currentIsLong == 0) {
            bean.setCurrent("0.0");
        } else {
            String currentStr = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(cellData, 0, 4)) / 10.0F, 1);
            if (currentIsLong == 2) {
                currentStr = "-" + currentStr;
            }
            bean.setCurrent(currentStr);
        }

        cellData = cellData.substring(4);

        // 保护状态
        ProtectionBean protectionLimit = new ProtectionBean();

        // A zero status byte sets the state flag and adds no items from that byte.
        if ("00".equals(StringUtil.substring(cellData, 0, 2))) {
            bean.setChargeState(true);
        }
        applyHighProtectionFlags(protectionLimit, StringUtil.substring(cellData, 0, 2));

        cellData = cellData.substring(2);
        if ("00".equals(StringUtil.substring(cellData, 0, 2))) {
            bean.setDischargeState(true);
        }
        applyLowProtectionFlags(protectionLimit, StringUtil.substring(cellData, 0, 2));

        // 保存保护状态
        BatteryStore.setProtectionLimit(protectionLimit);

        cellData = cellData.substring(2);
        // 充放电状态
        String chargeDischargeFlag = NumberConverter.hexToBinary(StringUtil.substring(cellData, 0, 2));
        chargeDischargeFlag = StringUtil.padLeft(chargeDischargeFlag, 8);
        // A clear bit means true: the top bit is for charge and the next one is for discharge.
        bean.setCharge("0".equals(StringUtil.substring(chargeDischargeFlag, 0, 1)));
        bean.setDisCharge("0".equals(StringUtil.substring(chargeDischargeFlag, 1, 1)));

        // 剩余容量
        cellData = cellData.substring(2);
        float remainCapacity = NumberConverter.hexToLong(StringUtil.substring(cellData, 0, 4)) / 10.0F;
        bean.setResidualCapacity(NumberConverter.formatDecimal(remainCapacity, 1));

        if (BatteryStore.getParameter() != null) {
            // Computed only with stored parameters, the only case where standard capacity is set;
            // otherwise it stays 0. The value is capped and truncated: 45.0 of 50 gives 90, and 55
            // of 50 gives 100.
            float percentage = NumberParser.parseFloat(bean.getResidualCapacity()) / NumberParser.parseFloat(bean.getStandarCapacity()) * 100f;
            if (percentage > 100) {
                percentage = 100;
            }
            bean.setResidualCapacityPercentage(String.valueOf((int) percentage));
        }

        // 循环
        cellData = cellData.substring(4);
        bean.setCycles(NumberConverter.hexToDecimal(StringUtil.substring(cellData, 0, 4)));

        // 校准
        cellData = cellData.substring(4);
        long correction = NumberConverter.hexToLong(StringUtil.substring(cellData, 0, 4));
        bean.setSamplingCorrection(NumberConverter.formatDecimal(correction / 1000.0F, 3));

        // Stored only after every field parsed, so readers never see a half-filled bean.
        BatteryStore.setDetail(bean);
    }

    public void dispatchFrame(int type, String body) {
        // The command is the third byte. The fixed replies carry 63, 64, 65 or 21 there, so
        // testing 43–45 first never captures them; they are matched as whole frames.
        String cmd = body.substring(4, 6).toUpperCase();
        if ("43".equals(cmd)) {
            handleParameters(body);
        } else if ("44".equals(cmd)) {
            parseDetailData(body);
        } else if ("45".equals(cmd)) {
            handleVersion(body);
        } else if ("2A0163640A".equals(body) || "2A0164650A".equals(body) || "2A0165660A".equals(body)) {
            // Posts code 11111 for these three exact replies; any other checksum-valid frame posts
            // 22222.
            EventBusHelper.postEvent(new EventMessage<>(11111));
        } else if ("2A0121220A".equals(body)) {
            // 该应答不做处理
        } else {
            EventBusHelper.postEvent(new EventMessage<>(22222));
        }
    }

    public final void handleParameters(String frame) {
        Logger.logError("雷霸--配置参数-->" + frame);
        // Once a value is stored, getWriteBeans stops requesting 43, and later detail frames take
        // their capacity, cell count and NTC count from it.
        BatteryStore.setParameter(LBParameterBean.get(frame));
    }

    public final void handleVersion(String frame) {
        Logger.logError("雷霸--版本号-->" + frame);
        // Once a value is stored, getWriteBeans stops requesting 45.
        BatteryStore.setVersion(LBVersionBean.get(frame));
    }

    public final void handleCellVoltages(int expectedCount, String maxV, String minV, String cellVoltageHex) {
        BatteryVoltageBean voltageBean = new BatteryVoltageBean();
        // The loop reads the smaller of expectedCount and the groups present; 96 characters give
        // 24, so a configured count above 24 still yields 24 values, each four characters in
        // thousandths of a volt.
        int cellCount = cellVoltageHex.length() / 4;

        for (int i = 0; i < expectedCount && i < cellCount; i++) {
            int start = i * 4;
            double voltage = (double) NumberConverter.hexToLong(cellVoltageHex.substring(start, start + 4)) / 1000;
            voltageBean.getList().add(NumberConverter.formatDecimal(voltage, 3));
        }
        voltageBean.setMaxV(maxV);
        voltageBean.setMinV(minV);
        BatteryStore.setVoltage(voltageBean);
    }

    public final void parseTemperatures(int ntcCount, BatteryDetailBean bean, String ntcHex) {
        List<Float> temperatures = new ArrayList<>();
        // Only a block of exactly eight characters is read, at most four one-byte readings.
        // Readings equal to -45 are left out, so the list can be shorter than ntcCount; if none
        // remain, the temperature stays unset.
        if (ntcHex.length() == 8) {
            for (int i = 0; i < ntcCount && i * 2 + 2 <= ntcHex.length(); i++) {
                String tempHex = StringUtil.substring(ntcHex, i * 2, 2);
                float temperature = NumberConverter.hexToByte(tempHex);
                if (temperature != -45f) {
                    temperatures.add(temperature);
                }
            }
        }
        bean.setListNTC(temperatures);
        if (temperatures.size() >= 1) {
            bean.setTemperature(String.valueOf(temperatures.get(0)));
        }
    }
}
