/*
 * Reassembles response packets into one fixed-length hex frame and decodes it into a battery
 * detail record, protection flags and cell voltages kept in BatteryStore. receive hex-encodes each
 * packet in uppercase, starts a new frame when a packet begins with the header and appends any
 * other packet to the buffered one. Once the buffer starts with the header and reaches frameLength
 * characters, receive calls parseDetail. parseDetail reads fixed-width fields of four hex
 * characters from the front of the frame and hands the protection word, the temperature block and
 * the cell block to their helpers. The frame field carries state between calls, so packets must
 * arrive in order.
 */
package battery.protocol;

import app.util.DateFormats;
import app.util.HexUtils;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import java.util.ArrayList;
import java.util.List;

public class HnyxParser implements ProtocolHandler {
    public final String header = "01037E";
    /**
     * Starts as null; a continuation packet before any header packet concatenates onto "null", and
     * that text never starts with the header, so nothing is parsed until the next header packet
     * replaces it.
     */
    public String frame;
    /**
     * Length in hex characters (131 bytes): receive needs at least this many, and parseDetail
     * needs exactly this many.
     */
    public int frameLength = 262;

    @Override
    public boolean receive(int code, byte[] data) {
        try {
            String response = HexUtils.toHexString(data).toUpperCase();
            if (!response.startsWith(header)) {
                frame = frame + response;
            } else {
                frame = response;
            }

            // A buffer longer than frameLength also passes here, but parseDetail then returns
            // without storing anything, while receive still returns true.
            if (frame.startsWith(header) && frame.length() >= frameLength) {
                parseDetail(code, frame);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String getTag() {
        return "HNYX";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> cmds = new ArrayList<>();
        cmds.add(new WriteBean("01030001003f541a", 263));
        return cmds;
    }

    public final int readBit(String binary, int i) {
        String bit = StringUtil.substring(binary, i, 1);
        return "1".equals(bit) ? 1 : 0;
    }

    public void parseDetail(int code, String response) {
        if (response.length() != frameLength) {
            return;
        }

        BatteryDetailBean batteryDetailBean = new BatteryDetailBean();
        batteryDetailBean.setData(response);
        batteryDetailBean.setInstDate(DateFormats.currentDateTime());
        if (BleController.getConnectedBean() != null) {
            batteryDetailBean.setMac(BleController.getConnectedBean().getMac());
            batteryDetailBean.setName(BleController.getConnectedBean().getName());
        }

        // skip the 3-byte header (address, function code, length)
        String content = response.substring(6);
        // Each field is one four-character word read from the front of content, after which
        // content is cut by 4. Capacity is in tenths: "03E8" = 1000 gives "100.00".
        String value = StringUtil.substring(content, 0, 4);
        String standarCapacity = NumberConverter.formatDecimal(NumberConverter.hexToLong(value) / 10F, 2);
        batteryDetailBean.setStandarCapacity(standarCapacity);

        content = content.substring(4);
        value = StringUtil.substring(content, 0, 4);
        int batteryNumber = NumberConverter.hexToInt(value);
        batteryDetailBean.setBatteryNumber(String.valueOf(batteryNumber));

        content = content.substring(4);
        value = StringUtil.substring(content, 0, 4);
        long totalVoltage = NumberConverter.hexToLong(value);
        batteryDetailBean.setTotalVoltage(NumberConverter.formatDecimal(totalVoltage / 10F, 1));

        content = content.substring(4);
        value = StringUtil.substring(content, 0, 4);
        float current = NumberConverter.hexToNumber(value);
        batteryDetailBean.setCurrent(NumberConverter.formatDecimal(current / 10F, 1));

        content = content.substring(4);
        value = StringUtil.substring(content, 0, 4);
        int residualCapacityPercentage = NumberConverter.hexToInt(value);
        batteryDetailBean.setResidualCapacityPercentage(String.valueOf(residualCapacityPercentage));
        // Derived from the formatted standard capacity parsed back to a float: 100.00 at 80
        // percent gives 80.0.
        batteryDetailBean.setResidualCapacity(NumberConverter.formatDecimal(NumberParser.parseFloat(standarCapacity) * residualCapacityPercentage / 100F, 1));

        content = content.substring(4);
        value = StringUtil.substring(content, 0, 4);
        int soh = NumberConverter.hexToInt(value);
        batteryDetailBean.setSOH(NumberConverter.formatDecimal(soh / 10F, 1));

        content = content.substring(4);
        value = StringUtil.substring(content, 0, 4);
        batteryDetailBean.setCycles(NumberConverter.hexToDecimal(value));

        // Seven words have been consumed, so the protection word sits at content offset 32.
        content = content.substring(4);
        // The warning word comes first and is not read.
        String protection = StringUtil.substring(content, 4, 4);
        parseProtection(protection);

        // Skips 8 and then 52 more characters, so the temperature block starts at content offset
        // 88.
        content = content.substring(8);
        content = content.substring(52);

        value = StringUtil.substring(content, 0, 24);
        parseNtc(batteryDetailBean, value);

        content = content.substring(24);
        // Cell voltages start at content offset 132 and are batteryNumber × 4 characters long.
        content = content.substring(20);
        // The content holds 256 characters, so with the block starting at offset 132 a frame has
        // room for at most 31 cells; for example 16 cells span 64 characters.
        value = StringUtil.substring(content, 0, batteryNumber * 4);
        parseCellVoltages(batteryDetailBean, value);
        // The detail record is stored last; the helpers above have already pushed the protection
        // flags and the voltage list to BatteryStore.
        BatteryStore.setDetail(batteryDetailBean);
    }

    /**
     * Only the protection word is decoded. Bits are read by position from the start of the
     * formatted 16-digit string.
     */
    public final void parseProtection(String protection) {
        // Padding to 16 digits keeps the positions fixed when the binary text is shorter, so index
        // 0 is always the leftmost of the 16 digits.
        String formatted = StringUtil.padLeft(NumberConverter.hexToBinary(protection), 16);

        ProtectionBean bean = new ProtectionBean();
        bean.addItem(readBit(formatted, 0), "UV", "欠压保护标志位");
        bean.addItem(readBit(formatted, 1), "OV", "过压保护标志位");
        bean.addItem(readBit(formatted, 2), "OT_CHG", "电池充电过温保护标志位");
        bean.addItem(readBit(formatted, 3), "OT_Mos", "MOS 过温保护标志位");
        bean.addItem(readBit(formatted, 4), "UT_CHG", "低温充电保护标志位");
        bean.addItem(readBit(formatted, 5), "UT_DSG", "低温放电保护标志位");
        bean.addItem(readBit(formatted, 6), "OC_DSG", "放电过流保护标志位");
        bean.addItem(readBit(formatted, 7), "OC_CHG", "充电过流保护标志位");
        bean.addItem(readBit(formatted, 8), "SCD", "短路保护标志位");
        bean.addItem(readBit(formatted, 9), "POV", "总电压过压标志位");
        bean.addItem(readBit(formatted, 10), "PUV", "总电压欠压标志位");
        bean.addItem(readBit(formatted, 11), "UV_T", "硬件欠压保护标志位");
        bean.addItem(readBit(formatted, 12), "OV_T", "硬件过压保护标志位");
        bean.addItem(readBit(formatted, 13), "OCD_T", "硬件过流保护标志位");
        bean.addItem(readBit(formatted, 14), "OC2_DSG", "二级放电过流保护标志位");
        bean.addItem(readBit(formatted, 15), "OT_DSG", "电池放电过温保护标志位");
        BatteryStore.applyProtection(bean);
    }

    /**
     * Six words are read from the 24-character block and kept unscaled, while the reported probe
     * count is a fixed "4" independent of the list size.
     */
    public final void parseNtc(BatteryDetailBean bean, String value) {
        String subStr;
        List<Float> temList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            subStr = StringUtil.substring(value, i * 4, 4);
            double currentTemp = NumberConverter.hexToNumber(subStr);
            temList.add((float) currentTemp);
        }

        bean.setNumberNTC("4");
        bean.setListNTC(temList);
    }

    /**
     * A trailing group shorter than four characters is ignored. Each word is divided by 1000 and
     * shown with three decimals, e.g. "0CE4" = 3300 gives "3.300"; the same list gives the detail
     * record its extremes.
     */
    public final void parseCellVoltages(BatteryDetailBean bean, String value) {
        int voltagesCount = value.length() / 4;
        List<String> list = new ArrayList<>();
        for (int i = 0; i < voltagesCount; i++) {
            String subStr = StringUtil.substring(value, i * 4, 4);
            float voltage = NumberConverter.hexToNumber(subStr);
            list.add(NumberConverter.formatDecimal(voltage / 1000F, 3));
        }

        BatteryVoltageBean voltageBean = new BatteryVoltageBean();
        voltageBean.setList(list);
        bean.setMaxAndMinVoltage(list);
        BatteryStore.setVoltage(voltageBean);
    }
}
