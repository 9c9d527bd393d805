/*
 * Joins text frames from notification packets and parses each one into battery detail and cell
 * voltages. receive turns each packet's hex into text, appends it to the shared buffer sb, removes
 * two filler characters and passes a complete frame to parseFrame. parseFrame reads fixed hex
 * fields in order, byte-swapped through StringUtil.swapByteOrder, and stores the results in
 * BatteryStore. getWriteBeans queues nothing.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.WriteBean;

import app.util.DateFormats;
import app.util.HexTextConverter;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberParser;
import app.util.NumberConverter;
import app.util.StringUtil;

import debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class TbProtocol implements ProtocolHandler {
    /**
     * Carries text between packets; it is emptied before appending once it is longer than 800
     * characters, which limits growth when no terminator arrives.
     */
    public StringBuilder sb = new StringBuilder();

    @Override
    public boolean receive(int code, byte[] bytes) {
        String hex = HexUtils.toHexString(bytes);
        String data = HexTextConverter.hexToText(hex);
        if (sb.length() > 800) {
            sb.delete(0, sb.length());
        }
        sb.append(data);
        // Removes every ÿ and á from the whole buffer, not only from the new packet.
        while (sb.toString().contains("ÿ")) {
            sb.replace(sb.indexOf("ÿ"), sb.indexOf("ÿ") + 1, "");
        }
        while (sb.toString().contains("á")) {
            sb.replace(sb.indexOf("á"), sb.indexOf("á") + 1, "");
        }
        Logger.logError("TB " + sb.length() + " --> " + sb.toString());
        try {
            // Frames end with "^". The next-to-last split segment (the newest complete frame) is
            // taken, and only the text after the last "^" is kept. Only values of exactly 112
            // characters are parsed.
            if (sb.toString().contains("^")) {
                // The -1 limit keeps the segment after the last ^, even when empty, so
                // array.length - 2 is the segment that ends at the last ^.
                String[] array = sb.toString().split("\\^", -1);
                if (array.length >= 2) {
                    String value = array[array.length - 2].trim();
                    // Everything up to and including the last ^ is consumed even when the frame is
                    // then rejected for its length.
                    sb.delete(0, sb.lastIndexOf("^") + 1);
                    if (value.length() == 112) {
                        parseFrame(value);
                    }
                }
            } else if (sb.toString().endsWith("!!!!!!!!")) {
                String value = sb.toString().replaceAll("!", "").replaceAll("ÿ", "").replaceAll("á", "");
                sb.delete(0, sb.length());
                parseFrame(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getTag() {
        return "TB";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        return new ArrayList<>();
    }

    /**
     * Walks the hex text with currentText, cutting off each field after reading it. Total voltage,
     * current and rated capacity take 8 characters each (offsets 0, 8, 16), cycles 24, SOC 28 and
     * temperature 32. The state byte sits at 36 and the cells start at 44.
     */
    public void parseFrame(String data) {
        DebugLog.log("拓邦 ----> start");
        DebugLog.log("拓邦 --data--> " + data);
        Logger.logError("BT --> msg --> " + data);
        BatteryDetailBean bean = new BatteryDetailBean();
        if (BleController.getConnectedBean() != null) {
            bean.setInstDate(DateFormats.currentDateTime());
            bean.setMac(BleController.getMac());
            bean.setName(BleController.getConnectedBean().getName());
            bean.setData(data);
        }

        // 总电压（mV）
        bean.setTotalVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.swapByteOrder(StringUtil.substring(data, 0, 8))) / 1000f, 1));
        // 电流（mA，有符号）
        String currentText = data.substring(8);
        bean.setCurrent(NumberConverter.formatDecimal(NumberConverter.hexToInteger(StringUtil.swapByteOrder(StringUtil.substring(currentText, 0, 8))) / 1000f, 1));
        // 额定容量（mAh）
        currentText = currentText.substring(8);
        String capacityHex = StringUtil.substring(currentText, 0, 8);
        DebugLog.log("拓邦 --额定容量--> " + capacityHex);
        String capacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.swapByteOrder(capacityHex)) / 1000f, 1);
        bean.setStandarCapacity(capacity);
        // 循环次数
        currentText = currentText.substring(8);
        bean.setCycles(NumberConverter.hexToDecimal(StringUtil.swapByteOrder(StringUtil.substring(currentText, 0, 4))));
        currentText = currentText.substring(4);
        String soc = StringUtil.substring(currentText, 0, 4);
        DebugLog.log("拓邦 --soc--> " + soc);
        soc = NumberConverter.hexToDecimal(StringUtil.swapByteOrder(soc));
        bean.setResidualCapacityPercentage(soc);
        // Residual capacity is derived rather than read: SOC 80 with capacity 10.0 gives 80 × 10.0
        // / 100 = 8.0.
        bean.setResidualCapacity(NumberConverter.formatDecimal(NumberParser.parseFloat(soc) * NumberParser.parseFloat(capacity) / 100f, 1));
        // 温度
        currentText = currentText.substring(4);
        // The one-byte value plus 85 is divided by 10: 0xAF (175) gives 26.0.
        String temperature = NumberConverter.formatDecimal((NumberConverter.hexToLong(StringUtil.substring(currentText, 0, 2)) + 85L) / 10f, 1);
        List<Float> listNTC = new ArrayList<>();
        listNTC.add(NumberParser.parseFloat(temperature));
        bean.setTemperature(temperature);
        bean.setListNTC(listNTC);
        // 告警状态
        currentText = currentText.substring(2).substring(2);
        String state = StringUtil.substring(currentText, 0, 2);
        // 00 leaves the state unset; 80, 40, 20 and 10 map to their named codes, and any other
        // nonzero byte becomes TE.
        if (!"00".equals(state)) {
            if ("80".equals(state)) {
                state = "COV";
            } else if ("40".equals(state)) {
                state = "CUV";
            } else if ("20".equals(state)) {
                state = "OCC";
            } else if ("10".equals(state)) {
                state = "OCD";
            } else {
                state = "TE";
            }
            bean.setState(state);
        }
        // 单体电压，遇到 0 结束
        currentText = currentText.substring(2).substring(6);
        DebugLog.log("拓邦 --cells--> " + currentText);
        List<String> list = new ArrayList<>();
        // Reading stops at the first zero cell or when fewer than four characters remain, so a
        // 112-character frame holds at most 17 cells.
        while (currentText.length() >= 4) {
            float voltage = NumberConverter.hexToLong(StringUtil.swapByteOrder(StringUtil.substring(currentText, 0, 4))) / 1000f;
            String string = NumberConverter.formatDecimal(voltage, 3);
            currentText = currentText.substring(4);
            if (voltage > 0.0F) {
                list.add(string);
            } else {
                break;
            }
        }
        bean.setMaxAndMinVoltage(list);
        BatteryVoltageBean voltageBean = new BatteryVoltageBean();
        voltageBean.setList(list);
        BatteryStore.setVoltage(voltageBean);
        // SOH is set to 100 rather than read from the frame.
        bean.setSOH("100");
        BatteryStore.setDetail(bean);
        DebugLog.log("拓邦 ----> endend");
    }
}
