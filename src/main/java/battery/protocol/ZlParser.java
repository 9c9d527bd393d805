/*
 * Collects packets into a byte buffer and decodes each completed frame into battery detail, cell
 * voltages, temperatures and warning flags held in BatteryStore. receive treats a packet whose hex
 * starts with "3a3031" as a frame start: any buffered frame is parsed and dropped, the packet
 * becomes the new buffer, and packets without that prefix are appended. A frame is therefore
 * decoded only when the next frame start arrives, and receive always returns false. parseDetail
 * turns the hex back into text and reads fields in order, including cell and temperature blocks
 * sized by count fields, calling the helper parsers as it goes.
 */
package battery.protocol;

import app.util.HexTextConverter;
import app.util.HexUtils;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import com.yep.supervolt.R;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZlParser implements ProtocolHandler {

    /**
     * Static, so one buffer is shared by every instance; null means no frame is in progress.
     */
    public static byte[] frameBuffer;

    @Override
    public boolean receive(int code, byte[] data) {
        String response = HexUtils.toHexString(data).toLowerCase();
        // a packet starting with ":01" opens a new frame, so the buffered one is complete
        if (response.startsWith("3a3031")) {
            if (frameBuffer != null) {
                // The buffered frame is decoded only here, so the last frame received stays in the
                // buffer until another start packet arrives.
                parseDetail(HexUtils.toHexString(frameBuffer).toLowerCase());
                frameBuffer = null;
            }
        }

        if (response.startsWith("3a3031")
                && frameBuffer != null
                && frameBuffer.length > 300) {
            frameBuffer = null;
        }

        if (response.startsWith("3a3031")
                && frameBuffer == null) {
            // The caller's array becomes the buffer as is; appends below build a new, larger array
            // instead of writing into it.
            frameBuffer = data;
        }

        // continuation packet: append to the current frame
        if (frameBuffer != null
                && !response.startsWith("3a3031")) {
            // For example, a 20-byte buffer and a 20-byte packet give a 40-byte array with the
            // packet at index 20.
            byte[] copy = Arrays.copyOf(frameBuffer, frameBuffer.length + data.length);
            System.arraycopy(data, 0, copy, frameBuffer.length, data.length);
            frameBuffer = copy;
        }

        return false;
    }

    @Override
    public String getTag() {
        return "ZL";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        WriteBean writeBean = new WriteBean("3A3030303230303030306565387E", 263);
        List<WriteBean> cmds = new ArrayList<>();
        cmds.add(writeBean);
        cmds.add(writeBean);
        return cmds;
    }

    /**
     * The binary text is padded to 16 digits and then reversed, so index 0 is the rightmost digit
     * of the word, the opposite of the order HnyxParser uses. This block reads indices 0 to 10 and
     * maps them to resource ids in descending order.
     */
    public final void parseWarnBlock1(ProtectionBean bean, String value) {
        String binary = NumberConverter.hexToBinary(value);
        binary = StringUtil.padLeft(binary, 16);
        binary = new StringBuilder(binary).reverse().toString();

        bean.addItem(readBit(binary, 0), R.string.str_zl_warn_9);
        bean.addItem(readBit(binary, 1), R.string.str_zl_warn_11);
        bean.addItem(readBit(binary, 2), R.string.str_zl_warn_10);
        bean.addItem(readBit(binary, 3), R.string.str_zl_warn_8);
        bean.addItem(readBit(binary, 4), R.string.str_zl_warn_7);
        bean.addItem(readBit(binary, 5), R.string.str_zl_warn_6);
        bean.addItem(readBit(binary, 6), R.string.str_zl_warn_5);
        bean.addItem(readBit(binary, 7), R.string.str_zl_warn_4);
        bean.addItem(readBit(binary, 8), R.string.str_zl_warn_3);
        bean.addItem(readBit(binary, 9), R.string.str_zl_warn_2);
        bean.addItem(readBit(binary, 10), R.string.str_zl_warn_1);
    }

    /**
     * Reads indices 0 to 7 only, with the same padding and reversal as parseWarnBlock1.
     */
    public final void parseWarnBlock2(ProtectionBean bean, String value) {
        String binary = NumberConverter.hexToBinary(value);
        binary = StringUtil.padLeft(binary, 16);
        binary = new StringBuilder(binary).reverse().toString();

        bean.addItem(readBit(binary, 0), R.string.str_zl_warn_19);
        bean.addItem(readBit(binary, 1), R.string.str_zl_warn_18);
        bean.addItem(readBit(binary, 2), R.string.str_zl_warn_17);
        bean.addItem(readBit(binary, 3), R.string.str_zl_warn_16);
        bean.addItem(readBit(binary, 4), R.string.str_zl_warn_15);
        bean.addItem(readBit(binary, 5), R.string.str_zl_warn_14);
        bean.addItem(readBit(binary, 6), R.string.str_zl_warn_13);
        bean.addItem(readBit(binary, 7), R.string.str_zl_warn_12);
    }

    /**
     * Reads indices 0 to 13, with the same padding and reversal as parseWarnBlock1.
     */
    public final void parseWarnBlock3(ProtectionBean bean, String value) {
        String binary = NumberConverter.hexToBinary(value);
        binary = StringUtil.padLeft(binary, 16);
        binary = new StringBuilder(binary).reverse().toString();

        bean.addItem(readBit(binary, 0), R.string.str_zl_warn_33);
        bean.addItem(readBit(binary, 1), R.string.str_zl_warn_32);
        bean.addItem(readBit(binary, 2), R.string.str_zl_warn_31);
        bean.addItem(readBit(binary, 3), R.string.str_zl_warn_30);
        bean.addItem(readBit(binary, 4), R.string.str_zl_warn_29);
        bean.addItem(readBit(binary, 5), R.string.str_zl_warn_28);
        bean.addItem(readBit(binary, 6), R.string.str_zl_warn_27);
        bean.addItem(readBit(binary, 7), R.string.str_zl_warn_26);
        bean.addItem(readBit(binary, 8), R.string.str_zl_warn_25);
        bean.addItem(readBit(binary, 9), R.string.str_zl_warn_24);
        bean.addItem(readBit(binary, 10), R.string.str_zl_warn_23);
        bean.addItem(readBit(binary, 11), R.string.str_zl_warn_22);
        bean.addItem(readBit(binary, 12), R.string.str_zl_warn_21);
        bean.addItem(readBit(binary, 13), R.string.str_zl_warn_20);
    }

    /**
     * parseDetail passes a two-character value here, so at most eight binary digits are set before
     * padding. For "21" the padded text "0000000000100001" reverses to "1000010000000000", which
     * sets indices 0 and 5.
     */
    public final void parseWarnBlock4(ProtectionBean bean, String value) {
        String binary = NumberConverter.hexToBinary(value);
        binary = StringUtil.padLeft(binary, 16);
        binary = new StringBuilder(binary).reverse().toString();

        bean.addItem(readBit(binary, 0), R.string.str_zl_warn_39);
        bean.addItem(readBit(binary, 1), R.string.str_zl_warn_38);
        bean.addItem(readBit(binary, 2), R.string.str_zl_warn_37);
        bean.addItem(readBit(binary, 3), R.string.str_zl_warn_36);
        bean.addItem(readBit(binary, 4), R.string.str_zl_warn_35);
        bean.addItem(readBit(binary, 5), R.string.str_zl_warn_34);
    }

    public final int readBit(String binary, int i) {
        String bit = StringUtil.substring(binary, i, 1);
        return "1".equals(bit) ? 1 : 0;
    }

    public void parseDetail(String response) {
        BatteryDetailBean batteryDetailBean = new BatteryDetailBean();
        try {
            // Every field below is a run of hex digits inside this text, so field widths count
            // characters of the text.
            String asciiString = HexTextConverter.hexToText(response);
            int batteryNum = 0;

            asciiString.length();
            // 25 characters are skipped before the total voltage field.
            String content = asciiString.substring(11);
            content = content.substring(14);
            String value = content.substring(0, 4);
            long totalVoltage = NumberConverter.hexToLong(value);
            // The raw word is doubled and divided by 1000: "6720" = 26400 becomes 52800, shown as
            // "52.80".
            totalVoltage *= 2;
            batteryDetailBean.setTotalVoltage(NumberConverter.formatDecimal(totalVoltage / 1000F, 2));

            content = content.substring(4);
            value = content.substring(0, 2);
            // A two-character cell count that sets the next block to batteryNum × 4 characters.
            batteryNum = (int) NumberConverter.hexToLong(value);
            batteryDetailBean.setBatteryNumber(batteryNum + "");

            content = content.substring(2);
            value = content.substring(0, batteryNum * 4);
            parseCellVoltages(batteryDetailBean, value);

            content = content.substring(batteryNum * 4);
            String currentStr = content.substring(0, 4);
            // Two four-character fields: when the second is zero the first is used, otherwise the
            // second is negated. A second field of "01F4" = 500 gives "-5.0"; both zero give
            // "0.0".
            double current = NumberConverter.hexToLong(currentStr);

            String currentStr2 = content.substring(4, 8);
            double current2 = NumberConverter.hexToLong(currentStr2);
            // the second field holds the discharge current, reported as negative
            if (current2 == 0) {
                batteryDetailBean.setCurrent("" + NumberConverter.formatDecimal(current / 100F, 1));
            } else {
                batteryDetailBean.setCurrent("" + NumberConverter.formatDecimal(-current2 / 100F, 1));
            }

            content = content.substring(8);
            value = content.substring(0, 2);
            // Probe count; each probe takes two characters in the following block.
            int ntcNumber = (int) NumberConverter.hexToLong(value);
            batteryDetailBean.setNumberNTC(ntcNumber + "");

            content = content.substring(2);
            value = content.substring(0, ntcNumber * 2);
            List<Float> temList = parseTemperatures(value);
            // The temperature field takes the first probe's value and is left unset when there are
            // no probes.
            if (temList != null && temList.size() > 0) {
                batteryDetailBean.setListNTC(temList);
                batteryDetailBean.setTemperature(temList.get(0) + "");
            }

            content = content.substring(ntcNumber * 2);
            // The four warning blocks, of 4, 4, 4 and 2 characters, fill one ProtectionBean that
            // is applied before the remaining fields are read, so a failure further on still
            // leaves these flags and the cell voltages in BatteryStore.
            ProtectionBean protectionBean = new ProtectionBean();
            value = content.substring(0, 4);
            parseWarnBlock1(protectionBean, value);

            content = content.substring(4);
            value = content.substring(0, 4);
            parseWarnBlock2(protectionBean, value);

            content = content.substring(4);
            value = content.substring(0, 4);
            parseWarnBlock3(protectionBean, value);

            content = content.substring(4);
            value = content.substring(0, 2);
            parseWarnBlock4(protectionBean, value);

            content = content.substring(2);
            BatteryStore.applyProtection(protectionBean);

            // The 24 characters after the warning blocks are skipped.
            content = content.substring(24);
            value = content.substring(0, 4);
            batteryDetailBean.setCycles(NumberConverter.hexToDecimal(value));

            // The eight characters between the cycle count and the percentage are skipped.
            content = content.substring(4);
            content = content.substring(4);

            value = content.substring(0, 2);
            batteryDetailBean.setResidualCapacityPercentage(NumberConverter.hexToDecimal(value));

            content = content.substring(2);
            value = content.substring(0, 4);
            long residual = NumberConverter.hexToLong(value);
            // Tenths are shown through float-to-string rather than formatDecimal: "0320" = 800
            // gives "80.0".
            batteryDetailBean.setResidualCapacity(residual / 10f + "");

            content = content.substring(4);
            value = content.substring(0, 4);
            long standardCapacity = NumberConverter.hexToLong(value);
            batteryDetailBean.setStandarCapacity(standardCapacity / 10f + "");
        } catch (Exception e) {
            // A frame too short for any field makes substring throw; the detail record is then not
            // stored and the charge flags are not set.
            e.printStackTrace();
            return;
        }

        // Both flags are set on every parsed frame.
        batteryDetailBean.setCharge(true);
        batteryDetailBean.setDisCharge(true);
        BatteryStore.setDetail(batteryDetailBean);
    }

    public final void parseCellVoltages(BatteryDetailBean bean, String value) {
        BatteryVoltageBean batteryVoltageBean = new BatteryVoltageBean();
        batteryVoltageBean.getList().clear();
        int cellCount = value.length() / 4;
        for (int i = 0; i < cellCount; i++) {
            String cellStr = value.substring(i * 4, i * 4 + 4);
            double voltage = NumberConverter.hexToLong(cellStr);
            // Values are kept as double text, e.g. 3300 gives "3.3", not padded to three decimals;
            // the extremes below are formatted with three.
            batteryVoltageBean.getList().add(voltage / 1000 + "");
        }
        float maxValue = 0;
        float minValue = batteryVoltageBean.getList().isEmpty() ? 0 : -1;
        try {
            // For cells 3.3, 3.1 and 3.4 the first pass sets both extremes to 3.3, then 3.1 lowers
            // the minimum and 3.4 raises the maximum, giving "3.400" and "3.100".
            for (String s : batteryVoltageBean.getList()) {
                float temp = NumberParser.parseFloat(s);

                // A negative minimum means "not yet set", so a zero cell stays the minimum; for the
                // maximum zero means "not yet set". An empty list leaves both extremes at 0.
                if (minValue < 0) {
                    minValue = temp;
                }
                if (maxValue == 0) {
                    maxValue = temp;
                }

                if (minValue > temp) {
                    minValue = temp;
                }
                if (maxValue < temp) {
                    maxValue = temp;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        batteryVoltageBean.setMaxV(NumberConverter.formatDecimal(maxValue, 3));
        batteryVoltageBean.setMinV(NumberConverter.formatDecimal(minValue, 3));
        // The detail record gets its extremes from the same list, separately from the MaxV and
        // MinV set on the voltage record.
        bean.setMaxAndMinVoltage(batteryVoltageBean.getList());
        BatteryStore.setVoltage(batteryVoltageBean);
    }

    public final List<Float> parseTemperatures(String value) {
        List<Float> temList = new ArrayList<>();
        // A trailing odd character is ignored. For example "41" = 65 gives 25.0, and a raw 0 gives
        // -40.0.
        int count = value.length() / 2;
        for (int i = 0; i < count; i++) {
            String tempStr = value.substring(i * 2, i * 2 + 2);
            double temperature = NumberConverter.hexToLong(tempStr);
            // raw values carry a +40 offset
            temList.add((float) (temperature - 40));
        }
        return temList;
    }
}
