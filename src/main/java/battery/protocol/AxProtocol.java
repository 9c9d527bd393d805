/*
 * Reassembles reply frames that arrive in chunks, checks each against a CRC-16 and decodes the
 * battery detail reply into beans held by BatteryStore. getWriteBeans supplies the one request,
 * tagged 0x3001. receive is then fed chunks with a type and keeps a partial frame in buffer across
 * calls. Once the trailing checksum matches, it either parses the frame with parseDetail or posts
 * its hex text on the event bus under that type. parseDetail reads fixed 16-bit fields by hex
 * character offset, scales them and has parseAlarmState decode the fault word before storing the
 * detail and cell voltages.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.WriteBean;

import app.util.Checksum;
import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AxProtocol implements ProtocolHandler {
    /**
     * Bytes of the frame being assembled, null between frames; shared by all receive calls on this
     * instance, so chunks must be fed in arrival order.
     */
    public byte[] buffer;


    @Override
    public boolean receive(int type, byte[] value) {
        // The first chunk, or one that starts a reply (01 03), is kept by reference and drops
        // whatever was left of an earlier frame. Later chunks are copied onto a new, longer array.
        if (buffer == null || HexUtils.toHexString(value).startsWith("0103")) {
            buffer = value;
            Logger.logError("AX-->sendMsg-->start-->1-->" + HexUtils.toHexString(buffer));
        } else {
            int len = buffer.length;
            buffer = Arrays.copyOf(buffer, len + value.length);
            System.arraycopy(value, 0, buffer, len, value.length);
            Logger.logError("AX-->sendMsg-->start-->2-->" + HexUtils.toHexString(buffer));
        }
        // Three bytes or fewer are not checked, so the method waits for more data and keeps the
        // buffer.
        if (buffer.length > 3) {
            String data1 = HexUtils.toHexString(buffer);
            // Compares the four-character checksum field read from the end of the hex text with a
            // CRC-16 computed over everything before the last four hex characters (the last two
            // bytes); both are lowercased so hex letter case cannot cause a mismatch.
            String crc = StringUtil.substringFromEnd(data1, 3, 4).toLowerCase();
            String crc1 = StringUtil.substring(data1, 0, data1.length() - 4);
            crc1 = Checksum.crc16(crc1);
            crc1 = crc1.toLowerCase();
            Logger.logError("AX-->crc--> " + crc + "   crc16-->" + crc1);
            // A mismatch is treated as an incomplete frame. The buffer is kept and the next chunk
            // is appended to it, until the next reply starts.
            if (!crc.equals(crc1)) {
                return false;
            }
            // Only the reply tagged with the id from getWriteBeans is decoded here; any other type
            // is passed on as hex text for listeners to decode.
            if (type == 0x3001) {//收到️数据
                parseDetail(HexUtils.toHexString(buffer));
            } else {
                EventBusHelper.postEvent(new EventMessage<>(type, HexUtils.toHexString(buffer)));
            }
            // Cleared after every frame whose checksum matched, even when parseDetail fails,
            // because parseDetail catches its own exceptions, so a bad payload does not hold up
            // later frames.
            buffer = null;
            return true;
        }
        return false;
    }

    @Override
    public String getTag() {
        return "AX";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> list = new ArrayList<>();
        // The 0x3001 id must match the type check in receive, otherwise replies to this request
        // are posted as raw hex instead of being parsed.
        list.add(new WriteBean("0103100000284114", 0x3001));
        return list;
    }

    public final void addTemperature(List<Float> list, float value) {
        // -40 is what a raw reading of 0 becomes after the 0.1 scaling and the 40 offset (0 / 10 -
        // 40), so zero readings are left out of the list.
        if (value != -40)
            list.add(value);
    }

    public void parseDetail(String result) {
        try {
            BatteryDetailBean bean = new BatteryDetailBean();
            bean.setInstDate(DateFormats.currentDateTime());
            bean.setMac(BleController.getMac());
            // Fields are 16-bit words of four hex characters each, read back to back from
            // character 6, after the first three bytes; this first word is the cell count, which
            // later sets how much cell-voltage data is read.
            int number = (int) NumberConverter.hexToLong(StringUtil.substring(result, 6, 4));
            bean.setBatteryNumber(number + "");
            String hardCap = StringUtil.substring(result, 10, 4);
            long hsoc = NumberConverter.hexToLong(StringUtil.substring(result, 14, 4));
            bean.setHsoc(hsoc + "");
            // Raw value is in hundredths, e.g. 5230 gives "52.30".
            String totalVoltage = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 18, 4)) / 100d, 2);
            // Current is held in tenths with an offset of 1000 and its sign flipped: raw 10050
            // gives 1005.0 - 1000 = 5.0, stored as -5.00, while raw 9950 gives 5.00.
            String current = NumberConverter.formatDecimal((NumberConverter.hexToLong(StringUtil.substring(result, 22, 4)) / 10d - 1000) * -1, 2);
            bean.setTotalVoltage(totalVoltage);
            bean.setCurrent(current);
            List<Float> listTemperature = new ArrayList<>();
            // 温度原始值单位 0.1, 偏移 40
            String mosfetTemperature = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 26, 4)) / 10d - 40, 1);
            bean.setTemperature(mosfetTemperature);
            String batterTemperature1 = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 30, 4)) / 10d - 40, 1);
            String batterTemperature2 = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 34, 4)) / 10d - 40, 1);
            String batterTemperature3 = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 38, 4)) / 10d - 40, 1);
            String batterTemperature4 = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 42, 4)) / 10d - 40, 1);
            String batterTemperature5 = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 46, 4)) / 10d - 40, 1);
            // The MOSFET reading joins the five battery probes in the NTC list, and any that read
            // -40 are dropped by addTemperature, so the list can hold fewer than six entries.
            addTemperature(listTemperature, NumberParser.parseFloat(mosfetTemperature));
            addTemperature(listTemperature, NumberParser.parseFloat(batterTemperature1));
            addTemperature(listTemperature, NumberParser.parseFloat(batterTemperature2));
            addTemperature(listTemperature, NumberParser.parseFloat(batterTemperature3));
            addTemperature(listTemperature, NumberParser.parseFloat(batterTemperature4));
            addTemperature(listTemperature, NumberParser.parseFloat(batterTemperature5));
            bean.setListNTC(listTemperature);
            String maxTemper = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 50, 4)) / 10d - 40, 1);
            String minTemper = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 54, 4)) / 10d - 40, 1);
            bean.setTemperatureMax(maxTemper);
            bean.setTemperatureMin(minTemper);
            float param1 = NumberParser.parseFloat(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 58, 4)) / 1000d, 3));
            float param2 = NumberParser.parseFloat(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 62, 4)) / 1000d, 3));
            String soh = StringUtil.substring(result, 66, 4);
            String soc = NumberConverter.hexToLong(StringUtil.substring(result, 70, 4)) + "";
            bean.setResidualCapacityPercentage(soc);
            // Both capacities are in hundredths, the same scale as total voltage.
            String floatvalue = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 74, 4)) / 100d, 2);
            String floatvalue2 = NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(result, 78, 4)) / 100d, 2);
            bean.setStandarCapacity(floatvalue);
            bean.setResidualCapacity(floatvalue2);
            int circulateCapacity = (int) NumberConverter.hexToLong(StringUtil.substring(result, 82, 4));

            bean.setCycles(circulateCapacity + "");
            // One 16-bit fault word, which parseAlarmState turns into a space-separated list of
            // codes on the bean.
            String state1 = StringUtil.substring(result, 86, 4);
            parseAlarmState(bean, state1);
            String pvDC = StringUtil.substring(result, 90, 4);
            String loadDC = StringUtil.substring(result, 94, 4);

            // 单体电压: 每节 4 个十六进制字符
            String v = StringUtil.substring(result, 98, number * 4);
            // The padding puts the cell data at character 8 of the string handed to the shared
            // voltage parser, with six zeros after it; a cell count of 0 leaves nothing but
            // padding.
            v = "00000000" + v + "000000";
            BatteryVoltageBean voltage = BatteryVoltageBean.getBatteryVoltageBean(v);
            // If the parser returns null, the detail gets no max/min voltage, yet the null is
            // still stored and posted by setVoltage below.
            if (null != voltage)
                bean.setMaxAndMinVoltage(voltage.getList());
            // Detail is stored first, then voltage, each posting its own event; an exception
            // anywhere above skips both, leaving the earlier values in BatteryStore.
            BatteryStore.setDetail(bean);
            BatteryStore.setVoltage(voltage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first four hex characters as two bytes. Each is turned into an 8-digit binary
     * string and reversed so index 0 is the lowest bit. Bits 0-4 of the first byte and all eight
     * bits of the second map to codes, and bits 5-7 of the first byte are ignored. For example
     * "0101" sets bit 0 of both bytes and gives "CUV SCD". Fewer than four characters throws.
     */
    public final void parseAlarmState(BatteryDetailBean bean, String hex) {
        String UPDLGomFault1 = hex.substring(0, 2);
        String UPDLGomFault2 = hex.substring(2, 4);

        String UPDLGomFaultA1 = NumberConverter.hexToBinary(UPDLGomFault1);
        String UPDLGomFaultA2 = NumberConverter.hexToBinary(UPDLGomFault2);
        String UPDLGomFaultF1 = StringUtil.padLeft(UPDLGomFaultA1, 8);
        String UPDLGomFaultF2 = StringUtil.padLeft(UPDLGomFaultA2, 8);

        String UPDLGomFaultT1 = new StringBuilder(UPDLGomFaultF1).reverse().toString();

        String UPDLGomFaultT2 = new StringBuilder(UPDLGomFaultF2).reverse().toString();

        // split("") yields one string per character, so after the padding each array has eight
        // entries and indexes 0-7 are valid.
        String[] UPDLFaultType1 = UPDLGomFaultT1.split("");
        String[] UPDLFaultType2 = UPDLGomFaultT2.split("");
        StringBuilder state1 = new StringBuilder();
        if ("1".equals(UPDLFaultType1[0])) {
            state1.append("CUV ");
        }
        if ("1".equals(UPDLFaultType1[1])) {
            state1.append("OTC ");
        }
        if ("1".equals(UPDLFaultType1[2])) {
            state1.append("UTC ");
        }
        if ("1".equals(UPDLFaultType1[3])) {
            state1.append("OTD ");
        }
        if ("1".equals(UPDLFaultType1[4])) {
            state1.append("UTD ");
        }
        if ("1".equals(UPDLFaultType2[0])) {
            state1.append("SCD ");
        }
        if ("1".equals(UPDLFaultType2[1])) {
            state1.append("DV ");
        }
        if ("1".equals(UPDLFaultType2[2])) {
            state1.append("OCD2 ");
        }
        if ("1".equals(UPDLFaultType2[3])) {
            state1.append("OCC1 ");
        }
        if ("1".equals(UPDLFaultType2[4])) {
            state1.append("OCD1 ");
        }
        if ("1".equals(UPDLFaultType2[5])) {
            state1.append("POV ");
        }
        if ("1".equals(UPDLFaultType2[6])) {
            state1.append("PUV ");
        }
        if ("1".equals(UPDLFaultType2[7])) {
            state1.append("COV ");
        }
        // Removes the space left after the last code; with no bits set the state is an empty
        // string.
        if (state1.length() > 0) {
            bean.setState(state1.deleteCharAt(state1.length() - 1).toString());
        } else {
            bean.setState("");
        }
    }
}
