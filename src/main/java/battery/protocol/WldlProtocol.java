/*
 * Turns incoming byte chunks into parsed battery data. receive converts each chunk to uppercase
 * hex and appends it to receiveBuffer until the buffered text passes a two-byte checksum, then
 * hands the whole frame to dispatchFrame. dispatchFrame picks a parser by the command byte at hex
 * chars 4..5. The parameter parsers each post one WLDlParameterBean through EventBusHelper under a
 * fixed event code, while the 0A parser fills detail, voltage and protection beans and stores them
 * in BatteryStore. receiveBuffer is the only state kept between calls, and it is cleared only
 * after a frame passes the checksum and has been dispatched.
 */
package battery.protocol;

import logging.AppLog;
import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexTextConverter;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.StringUtil;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.ixreno.lib_base.utils.ble.wldl.WLDlParameterBean;
import com.ixreno.lib_base.utils.ble.wldl.WLDlParameterItemBean;

import java.util.ArrayList;
import java.util.List;

public class WldlProtocol implements ProtocolHandler {

    /**
     * Holds the uppercase hex of the frame received so far; null means no partial frame is
     * pending. It keeps growing across receive calls until a checksum matches.
     */
    public String receiveBuffer;

    /**
     * Only logs a marker; there is no setup, so receiveBuffer starts as null.
     */
    public WldlProtocol() {
        AppLog.log("示例厂商-->");
    }

    @Override
    public String getTag() {
        // Fixed tag string returned for this handler; nothing else in this class reads it.
        return "WLDL";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        // Builds a fresh list on each call, holding two WriteBean entries in insertion order, each
        // built from the same hex string and the code 0x0107.
        List<WriteBean> list = new ArrayList<>();
        list.add(new WriteBean("7E010A00000B0D", 0x0107));
        list.add(new WriteBean("7E010A00000B0D", 0x0107));
        return list;
    }

    @Override
    public boolean receive(int code, byte[] data) {
        // Every later comparison and substring works on this uppercase text, so a byte becomes
        // exactly two hex chars and frame offsets are counted in chars, two per byte.
        String hexString = HexUtils.toHexString(data).toUpperCase();

        AppLog.log("示例厂商-->" + "接收数据->" + hexString);
        // A chunk that is exactly the single byte F8 is reported as handled without touching
        // receiveBuffer, so it neither starts nor extends a frame.
        if (hexString.equals("F8")) {
            return true;
        }

        // A chunk starting with 7E starts a new frame only when more than 200 chars are already
        // buffered; below that it is appended like any other chunk. For example, with 150 chars
        // buffered, a 7E chunk is added to the end and the old text stays in front of it.
        if (receiveBuffer == null || (receiveBuffer.length() > 200 && hexString.startsWith("7E"))) {
            receiveBuffer = hexString;
        } else {
            receiveBuffer = (receiveBuffer + hexString);
        }
        Logger.logError("示例厂商--" + "接受-->" + receiveBuffer);
        boolean checksumMatched;
        // The checksum sits in the 4 hex chars just before the final byte. For a 20-char buffer,
        // chars 14..17 are the stored checksum, chars 2..13 are summed, and chars 0..1 and 18..19
        // take no part.
        try {
            // 从 receiveBuffer 中分离出校验和部分
            String checksumFromData = receiveBuffer.substring(receiveBuffer.length() - 6, receiveBuffer.length() - 2).toUpperCase();

            // 计算校验和
            String calculatedChecksum = HexUtils.hexChecksum(receiveBuffer.substring(2, receiveBuffer.length() - 6), 4).toUpperCase();

            Logger.logError("示例厂商--" + "校验-->" + checksumFromData + "   " + calculatedChecksum);

            AppLog.log("示例厂商-->" + "接收数据->" + "校验-->" + checksumFromData + "   " + calculatedChecksum);
            // 比较计算出的校验和与 data 中的校验和
            checksumMatched = checksumFromData.equals(calculatedChecksum);
        } catch (Exception e) {

            e.printStackTrace();

            // The buffer is not cleared here, so a short partial frame keeps collecting chunks.
            return false;
        }
        if (!checksumMatched) {
            // A mismatch also keeps the buffer, on the assumption that more chunks are still to
            // come; only a 7E chunk arriving after 200 chars drops the old text.
            return false;
        }
        // The frame is dispatched before the buffer is cleared, so the parsers see the complete
        // checked text, including the first byte and the checksum and trailer chars.
        dispatchFrame(receiveBuffer);
        receiveBuffer = null;
        return true;
    }

    /**
     * Decodes a 32-bit protection word into labelled items in a fixed order, with status 2 when a
     * bit is set and 0 when it is clear. Reversing the padded binary puts the least significant
     * bit at index 0. For example, hex 00000001 gives a binary string ending in 1, so after
     * reversal index 0 is 1 and 总电压高 gets 2.
     */
    public final void parseProtectionFlags(ProtectionBean bean, String hex32) {
        // 转为 32 位二进制串并反转，按位序号取位
        String reversed = StringUtil.reverse(
                StringUtil.padLeft(
                        NumberConverter.hexToBinary(hex32), 32));

        // Bits 0 to 15 are read in order; each call adds one item per label, so the bean's item
        // order follows these lines.
        bean.addItem(isBitSet(reversed, 0) ? 2 : 0, "总电压高");
        bean.addItem(isBitSet(reversed, 1) ? 2 : 0, "总电压低");
        bean.addItem(isBitSet(reversed, 2) ? 2 : 0, "单体电压高");
        bean.addItem(isBitSet(reversed, 3) ? 2 : 0, "单体电压低");
        bean.addItem(isBitSet(reversed, 4) ? 2 : 0, "压差大");
        bean.addItem(isBitSet(reversed, 5) ? 2 : 0, "充电高温");
        bean.addItem(isBitSet(reversed, 6) ? 2 : 0, "充电低温");
        bean.addItem(isBitSet(reversed, 7) ? 2 : 0, "放电高温");
        bean.addItem(isBitSet(reversed, 8) ? 2 : 0, "放电低温");
        bean.addItem(isBitSet(reversed, 9) ? 2 : 0, "温差大");
        bean.addItem(isBitSet(reversed, 10) ? 2 : 0, "Mos高温");
        bean.addItem(isBitSet(reversed, 11) ? 2 : 0, "预充MOS高温");
        bean.addItem(isBitSet(reversed, 12) ? 2 : 0, "充电过流");
        bean.addItem(isBitSet(reversed, 13) ? 2 : 0, "放电过流");
        bean.addItem(isBitSet(reversed, 14) ? 2 : 0, "SOC 高");
        bean.addItem(isBitSet(reversed, 15) ? 2 : 0, "SOC 低");

        // Only bits 29 and 30 are read from the upper half; bits 16 to 28 and bit 31 produce no
        // item.
        bean.addItem(isBitSet(reversed, 29) ? 2 : 0, "环境高温");
        bean.addItem(isBitSet(reversed, 30) ? 2 : 0, "环境低温");
    }

    /**
     * Reads only bit 0 of its 32-bit word and adds the label 总电压高, which parseProtectionFlags
     * also uses. The detail frame calls it for two words in turn, so the label can be added twice.
     */
    public final void parseVoltageProtection(ProtectionBean bean, String hex32) {
        // Uses the same reverse-and-index scheme as parseProtectionFlags but looks only at index
        // 0.
        String reversed = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex32), 32));
        bean.addItem(isBitSet(reversed, 0) ? 2 : 0, "总电压高");
    }

    /**
     * Decodes a 16-bit fault word using the same reversal, but a set bit gives status 1 rather
     * than 2. Bit 5 and bits 9 to 15 are not read, so they add no item.
     */
    public final void parseFaultFlags(ProtectionBean bean, String hex16) {
        String reversed = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex16), 16));

        bean.addItem(isBitSet(reversed, 0) ? 1 : 0, "RTC 通讯故障");
        bean.addItem(isBitSet(reversed, 1) ? 1 : 0, "FLASH通讯故障");
        bean.addItem(isBitSet(reversed, 2) ? 1 : 0, "前端通讯故障");
        bean.addItem(isBitSet(reversed, 3) ? 1 : 0, "充电器反接");
        bean.addItem(isBitSet(reversed, 4) ? 1 : 0, "AFE 保护");
        bean.addItem(isBitSet(reversed, 6) ? 1 : 0, "并联地址错误");
        bean.addItem(isBitSet(reversed, 7) ? 1 : 0, "主机丢失");
        bean.addItem(isBitSet(reversed, 8) ? 1 : 0, "AFE 初始化失败");
    }

    /**
     * Returns whether the character at the given index of the reversed bit string is "1".
     *
     * @param reversedBits - the bit string, reversed so that the index is the bit number
     * @param index        - bit number to check
     */
    public final boolean isBitSet(String reversedBits, int index) {
        // Takes one char at the bit number from the reversed string.
        String bit = StringUtil.substring(reversedBits, index, 1);
        // Calling equals on the literal means a null from StringUtil.substring compares as false
        // rather than throwing.
        return "1".equals(bit);
    }


    /**
     * Reads six one-byte version numbers and a length-prefixed product name, then posts them under
     * event code 32. Nothing is posted if the name length goes past the end of the text.
     */
    public final void parseHardwareVersion(String frame) {
        WLDlParameterBean parameterBean = new WLDlParameterBean();

        String hex;
        // Skips the first 4 bytes (8 hex chars). The end is not trimmed, so the text still ends
        // with the checksum and trailer chars.
        String temp = frame.substring(8);

        hex = temp.substring(0, 2);
        WLDlParameterItemBean item = new WLDlParameterItemBean();
        item.setName("硬件主版本号");
        item.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item);

        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        WLDlParameterItemBean item1 = new WLDlParameterItemBean();
        item1.setName("硬件子版本号");
        item1.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item1);

        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        WLDlParameterItemBean item2 = new WLDlParameterItemBean();
        item2.setName("软件主版本号");
        item2.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item2);

        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        WLDlParameterItemBean item3 = new WLDlParameterItemBean();
        item3.setName("软件子版本号");
        item3.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item3);

        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        WLDlParameterItemBean item4 = new WLDlParameterItemBean();
        item4.setName("通信协议主版本号");
        item4.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item4);

        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        WLDlParameterItemBean item5 = new WLDlParameterItemBean();
        item5.setName("通信协议子版本号");
        item5.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item5);

        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        // The length byte counts hex chars, not bytes, because it is compared with hex.length()
        // and used directly as a substring end. For example, a length value of 10 takes 10 hex
        // chars, which is 5 bytes of text.
        int l = (int) NumberConverter.hexToLong(hex);
        hex = temp.substring(2);
        // The check is against everything after the length byte, including the checksum and
        // trailer chars. If the name does not fit, the method returns before posting, so the six
        // version items are dropped as well.
        if (l > hex.length()) {
            return;
        }
        String name = hex.substring(0, l);
        WLDlParameterItemBean item6 = new WLDlParameterItemBean();
        item6.setName("产品名称");
        item6.setValue(HexTextConverter.hexToText(name));
        parameterBean.addParameter(item6);

        EventBusHelper.postEvent(new EventMessage<>(32, parameterBean));

    }

    /**
     * Reads six consecutive bytes after the 8-char header and joins them into one clock item
     * posted under event code 34.
     */
    public final void parseBmsTime(String frame) {
        String hex;

        WLDlParameterBean parameterBean = new WLDlParameterBean();
        String temp = frame.substring(8);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String year = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String month = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String day = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);

        String hour = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String minute = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String second = hex;

        WLDlParameterItemBean item1 = new WLDlParameterItemBean();
        item1.setName("BMS 时钟");
        // Each byte is copied as its two hex digits with no numeric conversion. For example, a
        // byte 0x15 appears as "15", not "21", and the year gets a literal "20" in front.
        item1.setValue("20" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        parameterBean.addParameter(item1);
        EventBusHelper.postEvent(new EventMessage<>(34, parameterBean));

    }

    /**
     * Drops the 8-char header and the 6-char checksum and trailer, skips 2 more bytes, then posts
     * each remaining byte as 参数1, 参数2 and so on under event code 35. If fewer than 4 chars
     * remain, nothing is posted. Exactly 4 chars posts an empty bean, and an odd trailing hex char
     * is ignored by the division.
     */
    public final void parseCalibrationParams(String frame) {
        WLDlParameterBean parameterBean = new WLDlParameterBean();
        // Drops the 8-char header and the last 6 chars. For a frame shorter than 14 chars, begin
        // exceeds end and this throws; nothing in this class catches it, since receive's try
        // covers only the checksum.
        String temp = frame.substring(8, frame.length() - 6);
        if (temp.length() < 4) {
            return;
        }
        temp = temp.substring(4);

        // Example: if the trimmed text is "0001020A", the first 4 chars are skipped and two items
        // follow, 参数1 from "02" and 参数2 from "0A".
        for (int i = 0; i < temp.length() / 2; i++) {
            WLDlParameterItemBean item = new WLDlParameterItemBean();
            item.setName("参数" + (i + 1));
            item.setValue(NumberConverter.hexToDecimal(temp.substring(i * 2, (i + 1) * 2)));
            parameterBean.addParameter(item);
        }
        EventBusHelper.postEvent(new EventMessage<>(35, parameterBean));


    }

    /**
     * Three date bytes are copied as text with a "20" prefix, then a 2-byte serial is read as a
     * decimal. Posted under event code 36.
     */
    public final void parseProductionInfo(String frame) {
        String hex;

        WLDlParameterBean parameterBean = new WLDlParameterBean();
        // Drops the header and only the last 4 hex chars.
        String temp = frame.substring(8, frame.length() - 4);

        hex = temp.substring(0, 2);
        String year = hex;
        temp = temp.substring(2);
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String month = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String day = hex;

        WLDlParameterItemBean item1 = new WLDlParameterItemBean();
        item1.setName("生产日期");
        item1.setValue("20" + year + "-" + month + "-" + day);
        parameterBean.addParameter(item1);

        // The serial number is the 4 hex chars (2 bytes) after the three date bytes, converted as
        // one value.
        hex = temp.substring(0, 4);
        WLDlParameterItemBean item2 = new WLDlParameterItemBean();
        item2.setName("生产序号");
        item2.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item2);

        hex = temp.substring(4);

        EventBusHelper.postEvent(new EventMessage<>(36, parameterBean));


    }

    /**
     * Reads twelve 2-byte calibration fields, then six time bytes, and posts them under event code
     * 46. The fixed layout needs at least 60 hex chars after trimming (12 × 4 + 6 × 2), or a
     * substring throws.
     */
    public final void parseCalibrationCoefficients(String frame) {
        String hex;

        WLDlParameterBean parameterBean = new WLDlParameterBean();
        // Drops the 8-char header and the last 4 hex chars before reading from the start.
        String temp = frame.substring(8, frame.length() - 4);

        WLDlParameterItemBean item1 = new WLDlParameterItemBean();
        item1.setName("单体电压校准系数");
        hex = temp.substring(0, 4);
        item1.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item1);

        temp = temp.substring(4);
        WLDlParameterItemBean item2 = new WLDlParameterItemBean();
        item2.setName("单体电压偏移量");
        hex = temp.substring(0, 4);
        item2.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item2);

        temp = temp.substring(4);
        WLDlParameterItemBean item3 = new WLDlParameterItemBean();
        item3.setName("总电压零点");
        hex = temp.substring(0, 4);
        item3.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item3);

        temp = temp.substring(4);
        WLDlParameterItemBean item5 = new WLDlParameterItemBean();
        item5.setName("总电压校准系数");
        hex = temp.substring(0, 4);
        item5.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item5);

        temp = temp.substring(4);
        WLDlParameterItemBean item6 = new WLDlParameterItemBean();
        item6.setName("总电压偏移量");
        hex = temp.substring(0, 4);
        item6.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item6);

        temp = temp.substring(4);
        WLDlParameterItemBean item7 = new WLDlParameterItemBean();
        item7.setName("总电流零点");
        hex = temp.substring(0, 4);
        item7.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item7);

        temp = temp.substring(4);
        WLDlParameterItemBean item8 = new WLDlParameterItemBean();
        item8.setName("总电流校准系数");
        hex = temp.substring(0, 4);
        item8.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item8);

        temp = temp.substring(4);
        WLDlParameterItemBean item9 = new WLDlParameterItemBean();
        item9.setName("总电流偏移量");
        hex = temp.substring(0, 4);
        item9.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item9);

        temp = temp.substring(4);
        WLDlParameterItemBean item10 = new WLDlParameterItemBean();
        item10.setName("基准校准系数");
        hex = temp.substring(0, 4);
        item10.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item10);

        temp = temp.substring(4);
        WLDlParameterItemBean item11 = new WLDlParameterItemBean();
        item11.setName("基准偏移量");
        hex = temp.substring(0, 4);
        item11.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item11);

        temp = temp.substring(4);
        WLDlParameterItemBean item12 = new WLDlParameterItemBean();
        // Same 2-byte conversion as the fields above; only the unit tag differs, as it does for
        // 总容量 below.
        item12.setName("SOC");
        hex = temp.substring(0, 4);
        item12.setValue(NumberConverter.hexToDecimal(hex));
        item12.setUtil("%");
        parameterBean.addParameter(item12);

        temp = temp.substring(4);
        WLDlParameterItemBean item13 = new WLDlParameterItemBean();
        item13.setName("总容量");
        hex = temp.substring(0, 4);
        item13.setValue(NumberConverter.hexToDecimal(hex));
        item13.setUtil("Ah");
        parameterBean.addParameter(item13);

        temp = temp.substring(4);

        WLDlParameterItemBean item14 = new WLDlParameterItemBean();
        item14.setName("时间");
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String year = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String month = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String day = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);

        String hour = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String minute = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String second = hex;
        // The time bytes are joined as hex text with a "20" prefix, the same as in parseBmsTime.
        item14.setValue("20" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        parameterBean.addParameter(item14);
        EventBusHelper.postEvent(new EventMessage<>(46, parameterBean));


    }

    /**
     * Reads a fixed run of fields and posts them under event code 62: four 1-byte positions, two
     * 2-byte mV values, four 1-byte temperatures, four 2-byte tenths values, two 2-byte hour
     * intervals, and sixteen 2-byte counters. That adds up to 112 hex chars after trimming.
     */
    public final void parseLimitsAndCounters(String frame) {
        String hex;

        WLDlParameterBean parameterBean = new WLDlParameterBean();
        // Drops the 8-char header and the last 4 hex chars; the fields are then taken from the
        // front in order.
        String temp = frame.substring(8, frame.length() - 4);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item1 = new WLDlParameterItemBean();
        item1.setName("最高单体电压位置");
        item1.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item1);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item2 = new WLDlParameterItemBean();
        item2.setName("最低单体电压位置");
        item2.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item2);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item3 = new WLDlParameterItemBean();
        item3.setName("最高电池温度位置");
        item3.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item3);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item4 = new WLDlParameterItemBean();
        item4.setName("最低电池温度位置");
        item4.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item4);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item5 = new WLDlParameterItemBean();
        item5.setName("最高单体电压");
        item5.setValue(NumberConverter.hexToDecimal(hex));
        item5.setUtil("mV");
        parameterBean.addParameter(item5);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item6 = new WLDlParameterItemBean();
        item6.setName("最低单体电压");
        item6.setValue(NumberConverter.hexToDecimal(hex));
        item6.setUtil("mV");
        parameterBean.addParameter(item6);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item7 = new WLDlParameterItemBean();
        item7.setName("最高电池温度");
        // Temperatures are stored with an offset of 40. For example, a byte whose value is 65
        // gives 25 ℃, and a value of 0 gives -40.
        item7.setValue(String.valueOf(NumberConverter.hexToInt(hex) - 40));
        item7.setUtil("℃");
        parameterBean.addParameter(item7);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item8 = new WLDlParameterItemBean();
        item8.setName("最低电池温度");
        item8.setValue(String.valueOf(NumberConverter.hexToInt(hex) - 40));
        item8.setUtil("℃");
        parameterBean.addParameter(item8);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item9 = new WLDlParameterItemBean();
        item9.setName("最高均衡温度");
        item9.setValue(String.valueOf(NumberConverter.hexToInt(hex) - 40));
        item9.setUtil("℃");
        parameterBean.addParameter(item9);

        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        WLDlParameterItemBean item10 = new WLDlParameterItemBean();
        item10.setName("最高 MOS 温度");
        item10.setValue(String.valueOf(NumberConverter.hexToInt(hex) - 40));
        item10.setUtil("℃");
        parameterBean.addParameter(item10);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item11 = new WLDlParameterItemBean();
        item11.setName("最高总电压");
        // Float division by 10 gives one decimal place. For example, a value of 523 becomes
        // "52.3", and 530 becomes "53.0".
        item11.setValue(String.valueOf(NumberConverter.hexToInt(hex) / 10f));
        item11.setUtil("V");
        parameterBean.addParameter(item11);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item2100 = new WLDlParameterItemBean();
        item2100.setName("最低总电压");
        item2100.setValue(String.valueOf(NumberConverter.hexToInt(hex) / 10f));
        item2100.setUtil("V");
        parameterBean.addParameter(item2100);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item12 = new WLDlParameterItemBean();
        item12.setName("最高充电电流");
        item12.setValue(String.valueOf(NumberConverter.hexToInt(hex) / 10f));
        item12.setUtil("A");
        parameterBean.addParameter(item12);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item13 = new WLDlParameterItemBean();
        item13.setName("最高放电电流");
        item13.setValue(String.valueOf(NumberConverter.hexToInt(hex) / 10f));
        item13.setUtil("A");
        parameterBean.addParameter(item13);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item14 = new WLDlParameterItemBean();
        item14.setName("上次充电时间间隔");
        // The interval and counter fields from here on are plain integers with no scaling.
        item14.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        item14.setUtil("H");
        parameterBean.addParameter(item14);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item15 = new WLDlParameterItemBean();
        item15.setName("最大充电时间间隔");
        item15.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        item15.setUtil("H");
        parameterBean.addParameter(item15);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item16 = new WLDlParameterItemBean();
        item16.setName("循环次数");
        item16.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item16);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item17 = new WLDlParameterItemBean();
        item17.setName("欠压次数");
        item17.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item17);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item18 = new WLDlParameterItemBean();
        item18.setName("充电次数");
        item18.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item18);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item19 = new WLDlParameterItemBean();
        item19.setName("放电次数");
        item19.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item19);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item20 = new WLDlParameterItemBean();
        item20.setName("过压次数");
        item20.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item20);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item21 = new WLDlParameterItemBean();
        item21.setName("充电高温次数");
        item21.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item21);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item22 = new WLDlParameterItemBean();
        item22.setName("充电低温次数");
        item22.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item22);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item23 = new WLDlParameterItemBean();
        item23.setName("放电高温次数");
        item23.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item23);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item24 = new WLDlParameterItemBean();
        item24.setName("放电低温次数");
        item24.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item24);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item25 = new WLDlParameterItemBean();
        item25.setName("短路次数");
        item25.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item25);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item26 = new WLDlParameterItemBean();
        item26.setName("满充次数");
        item26.setValue(String.valueOf(NumberConverter.hexToInt(hex)));
        parameterBean.addParameter(item26);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item27 = new WLDlParameterItemBean();
        item27.setName("放电过流次数");
        // From this counter on, values go through hexToDecimal instead of hexToInt, with the same
        // 4-char width.
        item27.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item27);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item28 = new WLDlParameterItemBean();
        item28.setName("充电过流次数");
        item28.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item28);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item29 = new WLDlParameterItemBean();
        item29.setName("RST 次数");
        item29.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item29);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item30 = new WLDlParameterItemBean();
        item30.setName("总压过压次数");
        item30.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item30);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item31 = new WLDlParameterItemBean();
        item31.setName("总压欠压次数");
        item31.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item31);

        EventBusHelper.postEvent(new EventMessage<>(62, parameterBean));
    }

    /**
     * Reads two 2-byte words, then six time bytes copied as text with a "20" prefix. Posted under
     * event code 63.
     */
    public final void parseAlarmRecord(String frame) {
        String hex;

        WLDlParameterBean parameterBean = new WLDlParameterBean();
        // Drops the header and the last 4 hex chars, then reads two 2-byte words followed by six
        // time bytes, which is 20 hex chars in all.
        String temp = frame.substring(8, frame.length() - 4);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item1 = new WLDlParameterItemBean();
        item1.setName("告警记录当前编号");
        item1.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item1);

        hex = temp.substring(0, 4);
        temp = temp.substring(4);
        WLDlParameterItemBean item2 = new WLDlParameterItemBean();
        item2.setName("告警记录总条数");
        item2.setValue(NumberConverter.hexToDecimal(hex));
        parameterBean.addParameter(item2);

        WLDlParameterItemBean item3 = new WLDlParameterItemBean();
        item3.setName("时间");
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String year = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String month = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String day = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);

        String hour = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String minute = hex;
        hex = temp.substring(0, 2);
        temp = temp.substring(2);
        String second = hex;

        // The time bytes are joined as hex text, as in parseBmsTime.
        item3.setValue("20" + year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second);
        parameterBean.addParameter(item3);

        EventBusHelper.postEvent(new EventMessage<>(63, parameterBean));


    }

    // 0A 帧：电池详情
    public final void parseBatteryDetail(String frame) {

        // 电池详情对象（将填充解析结果）
        BatteryDetailBean batteryDetailBean = new BatteryDetailBean();
        // Device metadata and the raw frame are filled in only while a connected bean exists;
        // without one the fields are left unset, but parsing and storing still go ahead.
        if (BleController.getConnectedBean() != null) {
            batteryDetailBean.setInstDate(DateFormats.currentDateTime());
            batteryDetailBean.setMac(BleController.getMac());
            batteryDetailBean.setName(BleController.getConnectedBean().getName());
            batteryDetailBean.setData(frame);
        }

        // 数据从第 5 个字节开始
        String body = frame.substring(8);

        // 总电压（0.01 V）
        batteryDetailBean.setTotalVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(body.substring(0, 4)) / 100.0f, 2));
        body = body.substring(4);

        // 总电流（0.01 A）
        batteryDetailBean.setCurrent(NumberConverter.formatDecimal(NumberConverter.hexToNumber(body.substring(0, 4)) / 100.0f, 2));
        body = body.substring(4);

        // SOH
        batteryDetailBean.setSOH(NumberConverter.hexToDecimal(body.substring(0, 2)));
        body = body.substring(2);

        // 剩余电量（百分比）
        batteryDetailBean.setResidualCapacityPercentage(NumberConverter.hexToDecimal(body.substring(0, 2)));
        body = body.substring(2);

        // 剩余容量（0.01 Ah，保留 1 位小数）
        batteryDetailBean.setResidualCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(body.substring(0, 4)) / 100.0f, 1));
        body = body.substring(4);

        // 标称容量（0.01 Ah）
        batteryDetailBean.setStandarCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(body.substring(0, 4)) / 100.0f, 1));
        body = body.substring(4);

        // 最大单体电压（0.001 V）
        batteryDetailBean.setMaxVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(body.substring(0, 4)) / 1000.0f, 3));
        body = body.substring(4);

        // 最小单体电压（0.001 V）
        batteryDetailBean.setMinVoltage(NumberConverter.formatDecimal(NumberConverter.hexToLong(body.substring(0, 4)) / 1000.0f, 3));
        body = body.substring(4);

        // 最高温度（减 40 -> °C）
        batteryDetailBean.setTemperatureMax(String.valueOf(NumberConverter.hexToLong(body.substring(0, 2)) - 40));
        body = body.substring(2);

        // 最低温度（减 40 -> °C）
        batteryDetailBean.setTemperatureMin(String.valueOf(NumberConverter.hexToLong(body.substring(0, 2)) - 40));
        body = body.substring(2);

        // MOS 温度（减 40 -> °C）
        batteryDetailBean.setTemperatureMOS(String.valueOf(NumberConverter.hexToLong(body.substring(0, 2)) - 40));
        body = body.substring(2);

        // 跳过三个字节
        body = body.substring(2);
        body = body.substring(2);
        body = body.substring(2);

        // 状态字节
        batteryDetailBean.setState(body.substring(0, 2));
        body = body.substring(2);

        // 充放电状态位
        String s1 = body.substring(0, 4);
        // 将两个字节转为二进制并反转以便取位
        String reverseBitsState = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(s1), 16));
        // The flags are set when the bit is clear. For example, state word "0001" has bit 0 set,
        // so charge becomes false while discharge stays true if bit 1 is 0.
        batteryDetailBean.setCharge("0".equals(StringUtil.substring(reverseBitsState, 0, 1)));
        batteryDetailBean.setDisCharge("0".equals(StringUtil.substring(reverseBitsState, 1, 1)));
        body = body.substring(4);

        // 三组保护标志（各 32 位 -> 8 个 hex 字符）
        ProtectionBean protectionBean = new ProtectionBean();
        // The three 32-bit words are read in sequence into one shared ProtectionBean, so their
        // items pile up in that order; the fault word is appended after them.
        parseProtectionFlags(protectionBean, body.substring(0, 8));
        body = body.substring(8);
        parseVoltageProtection(protectionBean, body.substring(0, 8));
        body = body.substring(8);
        parseVoltageProtection(protectionBean, body.substring(0, 8));
        body = body.substring(8);

        // 故障标志（16 位 -> 4 hex）
        parseFaultFlags(protectionBean, body.substring(0, 4));
        body = body.substring(4);

        // 循环次数（2 字节）
        batteryDetailBean.setCycles(NumberConverter.hexToDecimal(body.substring(0, 4)));
        body = body.substring(4);

        // 满充容量（0.01 Ah -> 1 位小数）
        batteryDetailBean.setFullCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(body.substring(0, 4)) / 100.0f, 1));
        body = body.substring(4);

        // 最大充电电流 / 最大放电电流
        batteryDetailBean.setMaxChargeCurrent(NumberConverter.hexToDecimal(body.substring(0, 2)));
        body = body.substring(2);
        batteryDetailBean.setMaxDischargeCurrent(NumberConverter.hexToDecimal(body.substring(0, 2)));
        body = body.substring(2);

        // 跳过一个字节
        body.substring(0, 2);

        // 电池数量
        BatteryVoltageBean batteryVoltageBean = new BatteryVoltageBean();

        // This is the line that actually skips the byte before the cell count; the substring call
        // above does not change body.
        body = body.substring(2);
        long batteryNumber = NumberConverter.hexToLong(body.substring(0, 2));
        batteryDetailBean.setBatteryNumber(batteryNumber + "");
        body = body.substring(2);
        // 单体电压区 + 四个 NTC 数量字节
        if (body.length() < batteryNumber * 4 + 8) {
            return;
        }
        // 存储单体电压列表（单位 V）
        List<String> voltageList = new ArrayList<>();
        for (int i = 0; i < batteryNumber; i++) {
            // 每个单体占 2 字节(单位 mV -> 这里转成 V 并保留 3 位)
            long v = NumberConverter.hexToLong(body.substring(i * 4, (i + 1) * 4));
            voltageList.add(NumberConverter.formatDecimal(v / 1000.0f, 3));
        }
        batteryVoltageBean.setList(voltageList);


        // 将 body 指针移动到下一个字段起始位置（每个单体占 2 字节）
        body = body.substring((int) (batteryNumber * 4));
        int number1 = (int) NumberConverter.hexToLong(body.substring(0, 2));
        body = body.substring(2);
        int number2 = (int) NumberConverter.hexToLong(body.substring(0, 2));
        body = body.substring(2);
        int number3 = (int) NumberConverter.hexToLong(body.substring(0, 2));
        body = body.substring(2);
        int number4 = (int) NumberConverter.hexToLong(body.substring(0, 2));
        body = body.substring(2);

        // The four group counts are summed into one total; the temperatures below are also kept as
        // one flat list, in group order 1 to 4.
        batteryDetailBean.setNumberNTC(String.valueOf(number1 + number2 + number3 + number4));
        // NTC 温度区 + 跳过的一个字节 + 四个均衡状态字节
        if (body.length() < (number1 + number2 + number3 + number4) * 2 + 10) {
            return;
        }

        // 四组 NTC 温度，每个占 1 字节（减 40 -> °C）
        List<Float> tempList = new ArrayList<>();
        for (int i = 0; i < number1; i++) {
            // One byte per reading with the 40 offset, so a value of 60 becomes 20.0.
            tempList.add((float) (NumberConverter.hexToLong(body.substring(i * 2, (i + 1) * 2)) - 40));
        }
        body = body.substring(number1 * 2);
        for (int i = 0; i < number2; i++) {
            tempList.add((float) (NumberConverter.hexToLong(body.substring(i * 2, (i + 1) * 2)) - 40));
        }
        body = body.substring(number2 * 2);
        for (int i = 0; i < number3; i++) {
            tempList.add((float) (NumberConverter.hexToLong(body.substring(i * 2, (i + 1) * 2)) - 40));
        }
        body = body.substring(number3 * 2);
        for (int i = 0; i < number4; i++) {
            tempList.add((float) (NumberConverter.hexToLong(body.substring(i * 2, (i + 1) * 2)) - 40));
        }
        body = body.substring(number4 * 2);
        batteryDetailBean.setListNTC(tempList);


        // 跳过一个字节
        body.substring(0, 2);
        // Drops the skipped byte; the substring call just before this line discards its result.
        body = body.substring(2);
        // 均衡状态（四组，每组一字节 -> 转成 32 个布尔）
        String b1 = body.substring(0, 2);
        body = body.substring(2);
        String b2 = body.substring(0, 2);
        body = body.substring(2);
        String b3 = body.substring(0, 2);
        body = body.substring(2);
        String b4 = body.substring(0, 2);
        body = body.substring(2);

        // Byte b1 fills indices 0 to 7, b2 fills 8 to 15, and so on, each with its bit 0 at the
        // lowest index. For example, a first byte with value 3 (binary 11) sets only indices 0 and
        // 1.
        boolean[] balanceStates = new boolean[32];
        String bits = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(b1), 8));
        for (int i = 0; i < 8; i++) {
            balanceStates[i] = "1".equals(StringUtil.substring(bits, i, 1));
        }
        bits = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(b2), 8));
        for (int i = 0; i < 8; i++) {
            balanceStates[i + 8] = "1".equals(StringUtil.substring(bits, i, 1));
        }
        bits = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(b3), 8));
        for (int i = 0; i < 8; i++) {
            balanceStates[i + 16] = "1".equals(StringUtil.substring(bits, i, 1));
        }
        bits = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(b4), 8));
        for (int i = 0; i < 8; i++) {
            balanceStates[i + 24] = "1".equals(StringUtil.substring(bits, i, 1));
        }
        batteryDetailBean.setBalanceStates(balanceStates);

        // 存入全局缓存
        BatteryStore.setVoltage(batteryVoltageBean);
        BatteryStore.applyProtection(protectionBean);
        BatteryStore.setDetail(batteryDetailBean);
    }

    /**
     * Expects a checksum-checked frame from receive. Any command not listed here, and command 21,
     * is logged and then ignored.
     */
    public final void dispatchFrame(String frame) {
        // frame 是校验通过的完整 hex 帧
        AppLog.log("示例厂商-->" + "接收数据->解析-->" + " " + frame);

        // 命令字为帧的第 3 个字节（hex 索引 4..5）
        String cmdStr = frame.substring(4, 6).toUpperCase();

        // The branches are exclusive, so each frame reaches at most one parser; the order of the
        // tests does not matter because the command strings differ.
        if ("0A".equals(cmdStr)) {
            // 0A：电池信息
            parseBatteryDetail(frame);

        } else if ("20".equals(cmdStr)) {
            // 20：硬件版本 / 设备信息
            parseHardwareVersion(frame);

        } else if ("21".equals(cmdStr)) {
            // 21：不解析


        } else if ("22".equals(cmdStr)) {
            // 22：BMS 时钟
            parseBmsTime(frame);

        } else if ("23".equals(cmdStr)) {
            // 23：校准参数
            parseCalibrationParams(frame);

        } else if ("2E".equals(cmdStr)) {
            // 2E：校准系数 / SOC/容量 等
            parseCalibrationCoefficients(frame);

        } else if ("3E".equals(cmdStr)) {
            // 3E：极值与统计次数
            parseLimitsAndCounters(frame);

        } else if ("3F".equals(cmdStr)) {
            // 3F：告警记录
            parseAlarmRecord(frame);

        } else if ("24".equals(cmdStr)) {
            // 24：生产日期 / 生产序号
            parseProductionInfo(frame);
        }

    }

}
