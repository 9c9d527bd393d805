/*
 * Reassembles a battery management response that arrives in chunks, turns it into a hex string and
 * reads fields at fixed character offsets into a detail bean, a cell voltage bean and a protection
 * bean, all handed to BatteryStore. receive appends each chunk to the static cache until a chunk
 * whose length is not 20 bytes arrives. It then runs parseBatteryDetail and parseVoltages on the
 * same string and clears the cache. Offsets count hex characters, two per byte, so a 2-byte field
 * is four characters wide. The addProtectionFlags methods and parseBalanceStates expand status
 * words into per-bit flags.
 */
package battery.protocol;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import com.yep.supervolt.R;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DlProtocol implements ProtocolHandler {

    /**
     * Static, so every DlProtocol instance shares one partial response; it is null between
     * responses and is copied into a larger array for each later chunk.
     */
    public static byte[] cache;

    /**
     * 接收到的数据处理
     */
    @Override
    public boolean receive(int from, byte[] data) {
        Logger.logError("DL-->" + HexUtils.toHexString(data));
        // The first chunk becomes the cache itself; each later chunk is appended into a new array
        // of the combined length.
        if (cache == null)
            cache = data;
        else {
            int oldLength = cache.length;
            cache = Arrays.copyOf(cache, cache.length + data.length);
            System.arraycopy(data, 0, cache, oldLength, data.length);
        }
        // A chunk of exactly 20 bytes is taken to mean more follows, so the call returns false and
        // keeps the cache. Any other length, including a short last piece, ends the response.
        if (data.length == 20)
            return false;
        String msg = HexUtils.toHexString(cache);


        // Both parsers read the same hex string and each catches its own exceptions, so a failure
        // in one does not stop the other, and the cache is cleared either way.
        parseBatteryDetail(msg);
        parseVoltages(msg);
        cache = null;
        return true;
    }

    /**
     * 写入数据
     */
    @Override
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> list = new ArrayList<>();
        list.add(new WriteBean("d203008000019641", 0x0107));
        list.add(new WriteBean("d2030000003ed7b9", 0x0107));
        return list;
    }

    @Override
    public String getTag() {
        return "DL";
    }

    //平衡状态：将状态转为二进制，低位在前（二进制从右到左排列）
    public static boolean[] parseBalanceStates(String hexData) {
        // Builds one bit string from all bytes, most significant bit first within each byte, then
        // reverses it, so index 0 is the lowest bit of the last byte. For "0102", "00000001" plus
        // "00000010" reversed is "0100000010000000", giving true at indexes 1 and 8. An empty
        // string yields an empty array.
        StringBuffer binaryData = new StringBuffer();
        //2个字符一个字节
        int size = hexData.length() / 2;
        for (int i = 0; i < size; i++) {
            String hex = hexData.substring(i * 2, i * 2 + 2);
            // Padding each byte's digits to 8 keeps every byte at a fixed width, so bit positions
            // stay aligned after the reverse.
            String binary = NumberConverter.hexToBinary(hex);
            //每个字节固定8位
            while (binary.length() < 8)
                binary = "0" + binary;

            binaryData.append(binary);
        }
        String binaryString = binaryData.toString();
        char[] binaryDataArr = (new StringBuilder(binaryString)).reverse().toString().toCharArray();
        boolean balanceStatus[] = new boolean[binaryDataArr.length];
        for (int j = 0; j < binaryDataArr.length; j++) {
            if ("1".equals(String.valueOf(binaryDataArr[j])))
                balanceStatus[j] = true;
            else
                balanceStatus[j] = false;
        }
        return balanceStatus;
    }

    /**
     * 增加保护标识
     */
    public final void addProtectionFlags1(ProtectionBean protectionBean, String h) {
        // Reads the 4-character word h as two bytes and handles the second byte first. After
        // padding and reversing, character i of h2 is bit i of that byte, so bit 0 of the second
        // byte maps to protect_16 and bit 7 of the first byte to protect_1. Each flag is added as
        // 1 or 0, in call order. An exception, for example from a word shorter than four
        // characters, is printed and ends the method; items already added stay in the bean.
        try {
            String h2;
            //第二个字节 7 6 5 4 3 2 1 0
            h2 = h.substring(2, 4);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_16);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_15);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_14);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_13);
            protectionBean.addItem(readFlagBit(h2, 4), R.string.str_dl_protect_12);
            protectionBean.addItem(readFlagBit(h2, 5), R.string.str_dl_protect_11);
            protectionBean.addItem(readFlagBit(h2, 6), R.string.str_dl_protect_10);
            protectionBean.addItem(readFlagBit(h2, 7), R.string.str_dl_protect_9);

            // The first byte is decoded the same way and carries protect_8 down to protect_1.
            h2 = h.substring(0, 2);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_8);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_7);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_6);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_5);
            protectionBean.addItem(readFlagBit(h2, 4), R.string.str_dl_protect_4);
            protectionBean.addItem(readFlagBit(h2, 5), R.string.str_dl_protect_3);
            protectionBean.addItem(readFlagBit(h2, 6), R.string.str_dl_protect_2);
            protectionBean.addItem(readFlagBit(h2, 7), R.string.str_dl_protect_1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 增加保护标识
     */
    public final void addProtectionFlags2(ProtectionBean protectionBean, String h) {
        // Same layout as addProtectionFlags1: all eight bits of the second byte map to protect_29
        // down to protect_22. Only bits 0 to 3 of the first byte are read, giving protect_21 down
        // to protect_18, and its upper four bits are ignored.
        try {
            String h2;
            h2 = h.substring(2, 4);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_29);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_28);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_27);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_26);
            protectionBean.addItem(readFlagBit(h2, 4), R.string.str_dl_protect_25);
            protectionBean.addItem(readFlagBit(h2, 5), R.string.str_dl_protect_24);
            protectionBean.addItem(readFlagBit(h2, 6), R.string.str_dl_protect_23);
            protectionBean.addItem(readFlagBit(h2, 7), R.string.str_dl_protect_22);


            h2 = h.substring(0, 2);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_21);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_20);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_19);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_18);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 增加保护标识
     */
    public final void addProtectionFlags3(ProtectionBean protectionBean, String h) {
        // Same layout with 16 flags, except that bit 3 of the second byte maps to protect_42_1,
        // between protect_42 and protect_41.
        try {
            String h2;
            //第二个字节 7 6 5 4 3 2 1 0
            h2 = h.substring(2, 4);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_44);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_43);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_42);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_42_1);
            protectionBean.addItem(readFlagBit(h2, 4), R.string.str_dl_protect_41);
            protectionBean.addItem(readFlagBit(h2, 5), R.string.str_dl_protect_40);
            protectionBean.addItem(readFlagBit(h2, 6), R.string.str_dl_protect_39);
            protectionBean.addItem(readFlagBit(h2, 7), R.string.str_dl_protect_38);

            h2 = h.substring(0, 2);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_37);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_36);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_35);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_34);
            protectionBean.addItem(readFlagBit(h2, 4), R.string.str_dl_protect_33);
            protectionBean.addItem(readFlagBit(h2, 5), R.string.str_dl_protect_32);
            protectionBean.addItem(readFlagBit(h2, 6), R.string.str_dl_protect_31);
            protectionBean.addItem(readFlagBit(h2, 7), R.string.str_dl_protect_30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only bits 0 to 5 of the second byte, mapped in ascending order to protect_45 through
     * protect_50. The first byte of h is not read.
     */
    public final void addProtectionFlags4(ProtectionBean protectionBean, String h) {
        try {
            String h2;
            //第二个字节 低6位
            h2 = h.substring(2, 4);
            h2 = NumberConverter.hexToBinary(h2);
            h2 = StringUtil.padLeft(h2, 8);
            h2 = StringUtil.reverse(h2);

            protectionBean.addItem(readFlagBit(h2, 0), R.string.str_dl_protect_45);
            protectionBean.addItem(readFlagBit(h2, 1), R.string.str_dl_protect_46);
            protectionBean.addItem(readFlagBit(h2, 2), R.string.str_dl_protect_47);
            protectionBean.addItem(readFlagBit(h2, 3), R.string.str_dl_protect_48);
            protectionBean.addItem(readFlagBit(h2, 4), R.string.str_dl_protect_49);
            protectionBean.addItem(readFlagBit(h2, 5), R.string.str_dl_protect_50);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取标识位
     */
    public final int readFlagBit(String h2, int index) {
        // h2 is a reversed bit string, so index selects that bit of the byte. Only the character
        // "1" counts as set, and any other character gives 0.
        if ("1".equals(StringUtil.substring(h2, index, 1)))
            return 1;
        return 0;
    }


    public void parseBatteryDetail(String data) {
        try {
            Logger.logError("BleConnect5--> data --> " + data);
            BatteryDetailBean batteryDetailBean = new BatteryDetailBean();
            //读取但未使用的数据段
            StringUtil.substring(data, 6, 128);
            StringUtil.substring(data, 134, 32);
            //1）总电压
            batteryDetailBean.setTotalVoltage((NumberConverter.hexToLong(StringUtil.substring(data, 166, 4)) / 10f) + "");
            //2）电流
            double current = (NumberConverter.hexToLong(StringUtil.substring(data, 170, 4)) - 30000) / 10f;
            // Current is stored with an offset of 30000 and a scale of 0.1, so 0x7594 (30100)
            // gives 10.0, 0x7468 (29800) gives -20.0 and 0x7530 means zero.
            batteryDetailBean.setCurrent(NumberConverter.formatDecimal(current, 1));

            //3)剩余容量百分比
            batteryDetailBean.setResidualCapacityPercentage(NumberConverter.hexToLong(StringUtil.substring(data, 174, 4)) / 10 + "");

//            5)单体最高电压
            batteryDetailBean.setMaxVoltage(NumberConverter.hexToLong(StringUtil.substring(data, 178, 4)) / 1000f + "");
//            6)单体最低电压
            batteryDetailBean.setMinVoltage(NumberConverter.hexToLong(StringUtil.substring(data, 182, 4)) / 1000f + "");

//            7) 功率管温度 MOS温度
            float tempMos = NumberConverter.hexToLong(StringUtil.substring(data, 186, 4)) - 40;

//            8)环境温度

            float tempEnv = NumberConverter.hexToLong(StringUtil.substring(data, 190, 4)) - 40;
            // Temperatures are raw values with an offset of 40, so 0x0041 (65) means 25. The NTC
            // list holds the MOS reading first and the ambient one second, and both temperature
            // fields below take the ambient value.
            List<Float> tempList = new ArrayList<>();
            tempList.add(tempMos);
            tempList.add(tempEnv);
            batteryDetailBean.setListNTC(tempList);


            batteryDetailBean.setTemperatureMin(tempEnv + "");
            batteryDetailBean.setTemperature(tempEnv + "");
//            9)剩余容量
            batteryDetailBean.setResidualCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(data, 198, 4)) / 10f, 1) + "");
            //设计容量
            float residualCapacity = NumberParser.parseFloat(batteryDetailBean.getResidualCapacity());
            // The stored percentage text becomes a fraction, for example "85" becomes 0.85, for
            // the design capacity estimate that follows.
            float residualCapacityPercentage = NumberParser.parseFloat(batteryDetailBean.getResidualCapacityPercentage()) / 100;

            // Design capacity is residual capacity divided by that fraction, rounded up. For
            // example, 80.0 at 0.5 gives "160.0". The field is left empty when residual capacity
            // or that fraction is zero.
            batteryDetailBean.setStandarCapacity(residualCapacity != 0 && residualCapacityPercentage != 0 ? Math.ceil(residualCapacity / residualCapacityPercentage) + "" : "");
//            10)电池个数   锂电池串联个数
            batteryDetailBean.setBatteryNumber(NumberConverter.hexToDecimal(StringUtil.substring(data, 202, 4)));

//            11)NTC个数
            batteryDetailBean.setNumberNTC(NumberConverter.hexToDecimal(StringUtil.substring(data, 206, 4)));

//            12)循环寿命
            batteryDetailBean.setCycles(NumberConverter.hexToDecimal(StringUtil.substring(data, 210, 4)));

//            13)平衡线
            String fullStatus = StringUtil.substring(data, 214, 4);
            // The balance word is kept as raw hex and is also expanded into 16 per-cell flags.
            batteryDetailBean.setEquilibrium(fullStatus);
            batteryDetailBean.setBalanceStates(parseBalanceStates(fullStatus));

            //14) Bms状态
            batteryDetailBean.setCharge(NumberConverter.hexToLong(StringUtil.substring(data, 218, 4)) != 0);
            // Any nonzero word counts as on, for charge and for discharge alike.
            batteryDetailBean.setDisCharge(NumberConverter.hexToLong(StringUtil.substring(data, 222, 4)) != 0);


            // The four protection words sit back to back from offset 238, four characters each,
            // and fill one ProtectionBean in order. It reaches BatteryStore before the detail
            // bean. An exception anywhere above skips both calls, so nothing from this response is
            // stored.
            ProtectionBean protectionBean = new ProtectionBean();
            addProtectionFlags1(protectionBean, StringUtil.substring(data, 238, 4));

            addProtectionFlags2(protectionBean, StringUtil.substring(data, 242, 4));

            addProtectionFlags3(protectionBean, StringUtil.substring(data, 246, 4));
            addProtectionFlags4(protectionBean, StringUtil.substring(data, 250, 4));
            BatteryStore.applyProtection(protectionBean);

            BatteryStore.setDetail(batteryDetailBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void parseVoltages(String data) {
        try {
            // Cells start after the 3-byte header at offset 6. The slice up to 132 holds 31
            // four-character cells, and the count comes from the same field as the battery number
            // at offset 202.
            BatteryVoltageBean voltageBean = new BatteryVoltageBean();
            //单体电压
            String cellVoltage = data.substring(6, 132);
            //电芯数量
            String voltageNum = NumberConverter.hexToDecimal(data.substring(202, 206));
            Logger.logError("voltageNum-->" + voltageNum);
            List<String> listVoltage = new ArrayList<>();
            // Each cell is millivolts divided by 1000 with three decimals, so 0x0CE4 (3300)
            // becomes "3.300". A count above 31 or a non-numeric count throws; the exception is
            // printed and no voltage bean is stored.
            for (int i = 0; i < (Integer.parseInt(voltageNum)); i++) {
                listVoltage.add(NumberConverter.formatDecimal(NumberConverter.hexToLong(cellVoltage.substring(i * 4, i * 4 + 4)) / 1000d, 3) + "");
            }
            voltageBean.setList(listVoltage);
            BatteryStore.setVoltage(voltageBean);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
