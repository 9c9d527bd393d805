/*
 * Reassembles notification chunks from a battery into frames, decodes each frame by its type byte
 * and publishes the results. receive collects chunks in rawBuffer. When a chunk starting with 7F10
 * arrives, it hands the previously buffered frame to dispatchData, which sends type 12 to
 * parseVoltage and type 11 to parseDetail and stores their results in BatteryStore; any other type
 * is posted as raw hex on the event bus. parseDetail also passes the status bytes to
 * reportBatteryErrors, which posts an alarm list, and to reportProtection, which applies a
 * protection list to BatteryStore. parseVoltage writes cell balance flags onto the detail that
 * BatteryStore already holds, so those flags are kept only after a detail frame has been stored.
 */
package battery.protocol;

import android.text.TextUtils;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryErrorBean;
import com.ixreno.lib_base.bean.BatteryErrorListBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.StringUtil;

import debug.DebugLog;
import logging.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.yep.supervolt.R.string.*;

/**
 * Each instance keeps one reassembly buffer, so chunks from separate streams fed to the same
 * instance would be merged into one frame.
 */
public class BatteryDataParser implements ProtocolHandler {

    /**
     * Holds the frame being assembled. It is null until the first chunk that starts with 7F10, so
     * chunks arriving before that are dropped. It is replaced at each new frame start and is also
     * read by dispatchData's fallback branch.
     */
    public byte[] rawBuffer; // 原始数据拼包缓存
    @Override
    public boolean receive(int code, byte[] data) {
        String hex = HexUtils.toHexString(data);
        DebugLog.log("BW---->02-" + hex);

        // A chunk opening with 7F10, checked case-insensitively, marks a new frame. The frame
        // collected so far is known to be complete only at this point, so it is dispatched before
        // rawBuffer is overwritten. The last frame of a burst therefore waits in the buffer until
        // another frame starts.
        if (hex.toLowerCase().startsWith("7f10")) {
            // 收到新帧的起始，先处理上一帧
            dispatchData(code, HexUtils.toHexString(rawBuffer));
            rawBuffer = data;
        } else {
            if (rawBuffer != null) {
                // copyOf grows the buffer to the combined length and arraycopy fills the new tail.
                // For example, a 20-byte buffer plus an 8-byte chunk becomes 28 bytes.
                int oldLen = rawBuffer.length;
                rawBuffer = Arrays.copyOf(rawBuffer, oldLen + data.length);
                System.arraycopy(data, 0, rawBuffer, oldLen, data.length);
            }
        }
        return false;
    }

    @Override
    public String getTag() {
        return "BW";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> list = new ArrayList<>();
        DebugLog.log("GOLD -- Acme -getWrite->");

        // The fifth byte of these two requests, 11 and 12, equals the type byte that dispatchData
        // checks for detail and voltage frames.
        list.add(new WriteBean("7F1002061158", 16386));
        list.add(new WriteBean("7F1002061257", 16385));
        return list;
    }

    /**
     * Decodes a type-12 frame. Byte 11 gives the cell count N. It is followed by N two-byte
     * little-endian readings in thousandths, then N/4 hex characters of balance flags. A frame too
     * short for any of these yields null.
     */
    public BatteryVoltageBean parseVoltage(String hex) {
        Logger.logError("BleConnect3---> BatteryVoltageBean--> " + hex);
        if (!TextUtils.isEmpty(hex) && hex.length() > 12) {
            BatteryVoltageBean batteryVoltageBean = new BatteryVoltageBean();

            if (hex.length() < 11 * 2 + 2) {
                return null;
            }
            String voltage1 = hex.substring(11 * 2);
            String voltageHex = voltage1.substring(0, 2);

            // For example, 10 hex means 16 cells, which need 64 hex characters of readings plus 4
            // of balance flags.
            int voltageNum = (int) NumberConverter.hexToLong(voltageHex);

            // 提取电压值部分（每个单元2字节，需要转为大端顺序）
            String voltage2 = voltage1.substring(2);
            int valueLen = voltageNum * 4;
            if (voltage2.length() < valueLen + voltageNum / 4) {
                return null;
            }
            String valuesHex = voltage2.substring(0, valueLen);

            List<String> batteryVoltages = new ArrayList<>();

            int cnum = valuesHex.length() / 4;
            for (int i = 0; i < cnum; i++) {
                int idx = i * 4;
                String voltage = valuesHex.substring(idx, idx + 4);

                // For example, the slice E40C is swapped to 0CE4, which is 3300, and is stored as
                // the string 3.3.
                String voltageHexBigEndian = swapHexBytes(voltage);

                long vol = NumberConverter.hexToLong(voltageHexBigEndian);
                batteryVoltages.add(vol / 1000.0 + "");
            }
            batteryVoltageBean.setList(batteryVoltages);

            // The N/4 hex characters give one bit per cell when N is a multiple of four. For
            // example, 16 cells use 4 characters, which is 2 bytes.
            String balanceHex = voltage2.substring(valueLen).substring(0, voltageNum / 4);

            // If no detail bean has been stored yet, the balance flags are discarded.
            if (BatteryStore.getDetail() != null) {
                BatteryStore.getDetail().setBalanceStates(parseBalanceStates(balanceHex));
            }

            return batteryVoltageBean;

        }
        return null;

    }

    /**
     * Decodes a type-11 frame. After a 5-byte header come 4 status bytes, then two-byte
     * little-endian fields and one-byte temperatures at fixed offsets. Each field is consumed from
     * the front of rest.
     */
    public BatteryDetailBean parseDetail(String hex) {
        Logger.logError("BleConnect3---> BatteryDetailBean--> " + hex);
        // The fields below take 26 bytes; a shorter frame yields null.
        if (!TextUtils.isEmpty(hex) && hex.length() >= 52) {
            BatteryDetailBean batteryDetailBean = new BatteryDetailBean();

            String rest = hex.substring(10);

            // Both reporters read only the first three of these four bytes. They run before any
            // field is parsed, so alarms and protection are published as soon as the frame
            // arrives.
            String temp = rest.substring(0,8);
            //告警
            reportBatteryErrors(temp);
            //保护
            reportProtection(temp);

            rest = rest.substring(8);

            String coulombHex = rest.substring(0, 4);
            coulombHex = swapHexBytes(coulombHex);

            long coulombValue = NumberConverter.hexToNumber(coulombHex);

            // The stored current is one tenth of the raw value.
            batteryDetailBean.setCurrent(coulombValue/10f + "");

            rest = rest.substring(4);

            String maxVoltageStr = rest.substring(0, 4);
            maxVoltageStr = swapHexBytes(maxVoltageStr);
            long maxVoltage = NumberConverter.hexToLong(maxVoltageStr);

            batteryDetailBean.setMaxVoltage(maxVoltage / 100f + "");

            rest = rest.substring(4);

            String minVoltageStr = rest.substring(0, 4);
            minVoltageStr = swapHexBytes(minVoltageStr);
            long minVoltage = NumberConverter.hexToLong(minVoltageStr);

            batteryDetailBean.setMinVoltage(minVoltage / 100f + "");

            rest = rest.substring(4);

            String totalVoltageStr = rest.substring(0, 4);
            totalVoltageStr = swapHexBytes(totalVoltageStr);
            long totalVoltage = NumberConverter.hexToLong(totalVoltageStr);

            // For example, bytes 3C14 swap to 143C, which is 5180. Divided by 100 that gives 51.8,
            // which is then rounded to one decimal. The max and min cell fields use the same /100
            // scale without rounding.
            batteryDetailBean.setTotalVoltage(NumberConverter.roundToOneDecimal(totalVoltage / 100f) + "");

            rest = rest.substring(4);

            String maxTemperature = rest.substring(0, 2);
            // Temperatures are single raw bytes with no scaling or offset, so 1E gives 30.0. The
            // maximum also fills the plain temperature field.
            float maxTemperatureH = NumberConverter.hexToLong(maxTemperature);

            rest = rest.substring(2);

            String minTemperature = rest.substring(0, 2);
            float minTemperatureH = NumberConverter.hexToLong(minTemperature);

            rest = rest.substring(2);

            List<Float> temperatures = new ArrayList<>();
            temperatures.add(maxTemperatureH);
            temperatures.add(minTemperatureH);


            batteryDetailBean.setListNTC(temperatures);
            batteryDetailBean.setTemperatureMax(maxTemperatureH + "");
            batteryDetailBean.setTemperature(maxTemperatureH + "");

            String cyclesStr = rest.substring(0, 4);
            cyclesStr = BatteryDataParser.swapHexBytes(cyclesStr);

            String cycles = NumberConverter.hexToDecimal(cyclesStr);
            batteryDetailBean.setCycles(cycles);

            rest = rest.substring(4);

            String residualCapacityStr = rest.substring(0, 4);
            residualCapacityStr = swapHexBytes(residualCapacityStr);

            long residualCapacity = NumberConverter.hexToLong(residualCapacityStr);

            float residualCapacityAh = residualCapacity / 10f;

            batteryDetailBean.setResidualCapacity(residualCapacityAh + "");

            rest = rest.substring(4);

            String standarCapacityStr = rest.substring(0, 4);
            standarCapacityStr = swapHexBytes(standarCapacityStr);

            long standarCapacity = NumberConverter.hexToLong(standarCapacityStr);

            float standarCapacityAh = standarCapacity / 10f;

            batteryDetailBean.setStandarCapacity(standarCapacityAh + "");

            rest = rest.substring(4);

            // 计算剩余容量百分比
            float percentage = (residualCapacityAh / standarCapacityAh) * 100;

            batteryDetailBean.setResidualCapacityPercentage((int) (percentage) + "");

            //器件开关状态
            String statusBits = rest.substring(0,2);
            // The padding to eight characters puts the most significant bit at index 0, so bit 7
            // sets discharge and bit 6 sets charge. For example, C0 sets both flags and 80 sets
            // only discharge.
            statusBits = NumberConverter.hexToBinary(statusBits);
            while (statusBits.length() < 8) {
                statusBits = "0" + statusBits;
            }

            batteryDetailBean.setDisCharge("1".equals(statusBits.substring(0, 1)));
            batteryDetailBean.setCharge("1".equals(statusBits.substring(1, 2)));

            return batteryDetailBean;

        }
        return null;
    }

    /**
     * Expands each hex byte into eight bits, joins them in order and reverses the whole string, so
     * index 0 is the lowest bit of the last byte. For example, 0100 gives 0000000100000000, which
     * reverses so that only index 8 is true. An odd trailing hex character is ignored, and empty
     * input returns an empty array.
     */
    public static boolean[] parseBalanceStates(String hex) {
        StringBuffer stringBuffer = new StringBuffer();
        int num = hex.length() / 2;
        for (int i = 0; i < num; i++) {
            String voltage = hex.substring(i * 2, i * 2 + 2);
            String voltageValue = NumberConverter.hexToBinary(voltage);
            while (voltageValue.length() < 8) {
                voltageValue = "0" + voltageValue;
            }
            stringBuffer.append(voltageValue);
        }
        String b = stringBuffer.toString();
        char[] charArray = new StringBuilder(b).reverse().toString().toCharArray();

        boolean[] booleanArray = new boolean[charArray.length];
        for (int i = 0; i < charArray.length; i++) {
            if ("1".equals(String.valueOf(charArray[i]))) {
                booleanArray[i] = true;
            } else {
                booleanArray[i] = false;
            }
        }
        return booleanArray;
    }

    // 将字符串进行高低位互换
    public static String swapHexBytes(String hexString) {
        Logger.logError("Battery3DetailBean--> 原数据 --> " + hexString);
        // Only input that decodes to exactly two bytes is swapped. Any other length is returned
        // unchanged, so a wider field would keep its original byte order.
        byte[] bytes = HexUtils.hexToBytes(hexString);
        if (bytes.length != 2) {
            return hexString;
        }
        // 获取第一个字节和第二个字节
        byte byte1 = bytes[0];
        byte byte2 = bytes[1];
        // 进行高低位互换
        byte[] swappedBytes = new byte[]{byte2, byte1};
        // 将互换后的字节转换回十六进制字符串
        return HexUtils.toHexString(swappedBytes);
    }


    /**
     * Turns the first three status bytes into an alarm list and posts it with event code 528.
     * Bytes 0 and 1 are padded and reversed, so substring index i reads bit i, with bit 0 least
     * significant. The input needs at least six hex characters, which parseDetail always supplies.
     */
    public static void reportBatteryErrors(String protectionData) {
        BatteryErrorListBean bean = new BatteryErrorListBean();
        List<BatteryErrorBean> list = new ArrayList<>();
        String nativeData = protectionData.substring(0, 2);
        String byteData1 = StringUtil.padLeft(NumberConverter.hexToBinary(nativeData), 8);
        byteData1 = StringUtil.reverse(byteData1);

        list.add(new BatteryErrorBean(str_baohu_9, "1".equals(byteData1.substring(1, 2))));
        list.add(new BatteryErrorBean(str_baohu_8, "1".equals(byteData1.substring(6, 7))));

        nativeData = protectionData.substring(2, 4);
        String byteData2 = StringUtil.padLeft(NumberConverter.hexToBinary(nativeData), 8);
        byteData2 = StringUtil.reverse(byteData2);

        list.add(new BatteryErrorBean(str_baohu_3, "1".equals(byteData2.substring(0, 1))));
        list.add(new BatteryErrorBean(str_baohu_2, "1".equals(byteData2.substring(1, 2))));
        list.add(new BatteryErrorBean(str_baohu_0, "1".equals(byteData2.substring(2, 3))));
        list.add(new BatteryErrorBean(str_baohu_1, "1".equals(byteData2.substring(3, 4))));

        list.add(new BatteryErrorBean(str_baohu_12, "1".equals(byteData2.substring(6, 7))));
        list.add(new BatteryErrorBean(str_baohu_13, "1".equals(byteData2.substring(7, 8))));


        nativeData = protectionData.substring(4, 6);
        String byteData3 = NumberConverter.hexToBinary(nativeData);
        // This byte is padded but not reversed, so index i reads bit 7 - i. The five checks below
        // therefore read bits 6 down to 2.
        while (byteData3.length() < 8) {
            byteData3 = "0" + byteData3;
        }


        list.add(new BatteryErrorBean(str_baohu_14, "1".equals(byteData3.substring(1, 2))));
        list.add(new BatteryErrorBean(str_baohu_7, "1".equals(byteData3.substring(2, 3))));
        list.add(new BatteryErrorBean(str_baohu_6, "1".equals(byteData3.substring(3, 4))));
        list.add(new BatteryErrorBean(str_baohu_5, "1".equals(byteData3.substring(4, 5))));
        list.add(new BatteryErrorBean(str_baohu_4, "1".equals(byteData3.substring(5, 6))));

        bean.setList(list);

        EventBusHelper.postEvent(new EventMessage<BatteryErrorListBean>(528, bean));
    }

    /**
     * Frames of six bytes or fewer are ignored. Byte 4 selects the parser, and each result, null
     * included, replaces the stored voltage or detail. The fallback posts rawBuffer rather than
     * hex. receive calls this method before replacing rawBuffer, so both hold the same frame at
     * this point.
     */
    public void dispatchData(int code, String hex) {
        DebugLog.log("GOLD -- Acme -sendData->" + hex);
        if (!TextUtils.isEmpty(hex) && hex.length() > 12) {
            if(hex.substring(8, 10).equals("12")){
                BatteryStore.setVoltage(parseVoltage(hex));
            }else if(hex.substring(8, 10).equals("11")){
                BatteryStore.setDetail(parseDetail(hex));
            }else {
                // 默认回传原始数据
                EventBusHelper.postEvent(new EventMessage<>(code, HexUtils.toHexString(rawBuffer)));
            }
        }
    }

    /**
     * BW 协议下，从 8 位二进制字符串中按索引取位，
     * 该位为 "1" 时返回 1，否则返回 0
     */
    public final int getBit(String bin8, int index) {
        // 直接复用 StringUtil 提取 1 位
        String s = StringUtil.substring(bin8, index, 1);
        return "1".equals(s) ? 1 : 0;
    }

    /**
     * Builds the protection list from the first three status bytes. Each byte is padded to eight
     * characters and reversed, so the getBit index equals the bit number, with bit 0 least
     * significant. For example, a first byte of 22 becomes 00100010, reversed to 01000100, so bits
     * 1 and 5 are set and str_baohu_8 and str_baohu_9 are added with value 1.
     */
    public final void reportProtection(String protectionData) {
        AppLog.log(protectionData);
        ProtectionBean bean = new ProtectionBean();
        // If a slice throws, the items added so far are kept and the partial bean is still applied
        // to BatteryStore.
        try {
            /* ① protection0 */
            String raw = protectionData.substring(0, 2);
            String b = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(raw), 8));

            bean.addItem(getBit(b, 1), str_baohu_8);
            bean.addItem(getBit(b, 5), str_baohu_9);
            bean.addItem(getBit(b, 6), str_baohu_10);


            /* ② protection1 */
            raw = protectionData.substring(2, 4);
            b = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(raw), 8));

            bean.addItem(getBit(b, 0), str_baohu_13);
            bean.addItem(getBit(b, 1), str_baohu_12);
            bean.addItem(getBit(b, 4), str_baohu_0);
            bean.addItem(getBit(b, 5), str_baohu_1);
            bean.addItem(getBit(b, 6), str_baohu_2);
            bean.addItem(getBit(b, 7), str_baohu_3);


            /* ③ protection2 */
            raw = protectionData.substring(4, 6);
            b = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(raw), 8));

            bean.addItem(getBit(b, 2), str_baohu_4);
            bean.addItem(getBit(b, 3), str_baohu_6);
            bean.addItem(getBit(b, 4), str_baohu_5);
            bean.addItem(getBit(b, 5), str_baohu_7);
            bean.addItem(getBit(b, 6), str_baohu_15);
            bean.addItem(getBit(b, 7), str_baohu_16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        BatteryStore.applyProtection(bean);
    }
}
