/*
 * Decodes hex-encoded frames from a battery device into battery detail, protection and
 * cell-voltage beans, and posts other replies as events. Incoming byte chunks go to receive, which
 * builds up the shared buffer until its last four hex characters equal the CRC16 of the text
 * between the first four and last four. It then hands the frame to dispatchMessage. Command 263 is
 * decoded by parseBatteryDetail, which walks the frame with fixed-width substrings, calls the
 * helper parsers and stores the results in BatteryStore. Other commands are posted through
 * EventBusHelper, and some upload replies call stopUpload.
 */
package battery.protocol;

import android.text.TextUtils;

import logging.AppLog;
import com.yep.supervolt.R;
import app.util.Checksum;
import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.ixreno.lib_base.bean.blue.cat.BlueCatSetBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlueCatParser implements ProtocolHandler {
    /**
     * Hex text of the frame being assembled across calls to receive. It is replaced when a chunk
     * starts with the header and cleared after a frame passes the checksum and is dispatched.
     */
    public String buffer;
    /**
     * Prefix that marks a chunk as the start of a new frame; any chunk without it is appended to
     * the buffer as a continuation.
     */
    public final String header;
    /**
     * While true, getWriteBeans returns no poll request; stopUpload sets it back to false.
     */
    public boolean uploading = false;

    public BlueCatParser() {
        this.header = "A5A50";
        this.buffer = "";
    }

    @Override
    public String getTag() {
        return "BlueCat";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        if (this.uploading) {
            return new ArrayList();
        }
        List<WriteBean> list = new ArrayList<>();
        list.add(new WriteBean("A5A5000300000048442D", 263));
        return list;
    }

    @Override
    public boolean receive(int tag, byte[] data) {
        try {
            String data_str = HexUtils.toHexString(data).toUpperCase();
            AppLog.log("接受数据--->" + data_str);
            if (data_str.startsWith(this.header) && this.buffer.length() > 500) {
                this.buffer = "";
            }
            // Frames may arrive in pieces; append to the buffer until the trailing checksum matches
            if (!data_str.startsWith(this.header)) {
                String str = this.buffer;
                if (str != null) {
                    data_str = str + data_str;
                    this.buffer = data_str;
                }
            } else {
                this.buffer = data_str;
            }
            // The last four hex characters (two bytes) are the CRC. For a 20-character buffer, the
            // CRC is computed over characters 4 to 15. A buffer shorter than eight characters
            // makes these substrings throw, and the catch below swallows that with the buffer
            // kept.
            String check_code = this.buffer.substring(this.buffer.length() - 4);
            String check = Checksum.crc16(this.buffer.substring(4, this.buffer.length() - 4)).toUpperCase();
            Logger.logError("notify-->2-->" + this.buffer.length() + "  " + this.buffer);
            Logger.logError("notify-->2-->" + check_code);
            Logger.logError("notify-->2-->" + check);
            if (!check_code.equals(check)) {
                // The buffer is left intact so the next non-header chunk is appended to it.
                return false;
            }
            dispatchMessage(tag, this.buffer);
            // Cleared only after a successful dispatch. If decoding throws, this line is skipped
            // and the stale text stays until a new header replaces it.
            this.buffer = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Does nothing unless an upload is in progress. Otherwise it ends the upload, sets
     * BleUuidSelector's user state and a 300 ms delay, and empties the BLE write queue.
     */
    public void stopUpload() {
        if (!this.uploading) {
            return;
        }
        Logger.logError("===>closeUpData");
        this.uploading = false;
        BleUuidSelector.setUserNewState(true);
        BleUuidSelector.delayMs = 300;
        BleController.clearWriteQueue();
    }

    /**
     * The binary form is padded to 16 digits and reversed, so index i holds bit i counted from the
     * least significant end. For example, "0005" becomes "101", then "0000000000000101", then
     * reversed, so flags[0] and flags[2] are true. More than 16 binary digits would index past the
     * array.
     */
    public final boolean[] parseFlagBits(String hex) {
        boolean[] flags = new boolean[16];
        String reverse = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 16));
        for (int i = 0; i < reverse.length(); i++) {
            flags[i] = "1".equals(StringUtil.substring(reverse, i, 1));
        }
        return flags;
    }

    /**
     * Parses the hex as a whole number, divides it and formats it to the given decimals. For
     * example, "0A28" is 2600, which with divisor 100 and 2 decimals gives "26.00".
     */
    public final String scaleValue(String hex, float divisor, int decimals) {
        return NumberConverter.formatDecimal(NumberConverter.hexToLong(hex) / divisor, decimals);
    }

    /**
     * The raw value is in tenths with an offset of 2730 removed. For example, "0BA6" is 2982, and
     * (2982 - 2730) / 10 gives 25.2.
     */
    public final float parseTemperature(String hex) {
        return NumberParser.parseFloat(NumberConverter.formatDecimal((NumberConverter.hexToLong(hex) - 2730L) / 10.0f, 1));
    }

    /**
     * Each cell takes four hex characters of millivolts, so "0CE4" is 3300 and becomes "3.300". A
     * count above 16 would read past the 64-character block that parseBatteryDetail passes in.
     */
    public final BatteryVoltageBean parseCellVoltages(int count, String data) {
        BatteryVoltageBean bean = new BatteryVoltageBean();
        bean.getList().clear();
        for (int i = 0; i < count; i++) {
            int s = i * 4;
            int e = s + 4;
            double voltage = NumberConverter.hexToLong(data.substring(s, e));
            bean.getList().add(NumberConverter.formatDecimal(voltage / 1000.0, 3));
        }
        float min = bean.getList().isEmpty() ? 0.0f : -1.0f;
        float max = 0.0f;
        try {
            for (String s : bean.getList()) {
                float value = NumberParser.parseFloat(s);
                // A negative min is "not yet set", so cells [0.000, 3.200] give min 0.000 and max
                // 3.200. With a count of 0, both are reported as 0.000.
                if (min < 0.0f) {
                    min = value;
                }
                if (max == 0.0f) {
                    max = value;
                }
                if (min > value) {
                    min = value;
                }
                if (max < value) {
                    max = value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setMaxV(NumberConverter.formatDecimal(max, 3));
        bean.setMinV(NumberConverter.formatDecimal(min, 3));
        return bean;
    }

    /**
     * Expects a string already reversed as in parseFlagBits. It is true only when the character at
     * the index is "1".
     */
    public final boolean isBitSet(String reversed, int index) {
        return "1".equals(StringUtil.substring(reversed, index, 1));
    }

    /**
     * Decodes three 16-bit words, each padded and reversed so that an index is a bit number. Bit
     * positions with no line here add no item. The upper byte of the fault word also carries
     * status bits. The finished ProtectionBean is handed to BatteryStore.
     */
    public final void parseProtectionStatus(BatteryDetailBean detail, String warningHex, String protectionHex, String faultHex) {
        ProtectionBean pb = new ProtectionBean();

        String warn = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(warningHex), 16));
        pb.addWarnItem(isBitSet(warn, 0), R.string.str_blue_cat_battery_cell_overvoltage_alarm);
        pb.addWarnItem(isBitSet(warn, 1), R.string.str_blue_cat_battery_cell_low_voltage_alarm);
        pb.addWarnItem(isBitSet(warn, 2), R.string.str_blue_cat_battery_pack_overvoltage_alarm);
        pb.addWarnItem(isBitSet(warn, 3), R.string.str_blue_cat_battery_pack_low_voltage_alarm);
        pb.addWarnItem(isBitSet(warn, 4), R.string.str_blue_cat_charging_over_current_alarm);
        pb.addWarnItem(isBitSet(warn, 5), R.string.str_blue_cat_discharging_over_current_alarm);
        pb.addWarnItem(isBitSet(warn, 8), R.string.str_blue_cat_charging_high_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 9), R.string.str_blue_cat_discharging_high_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 10), R.string.str_blue_cat_charging_low_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 11), R.string.str_blue_cat_discharging_low_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 12), R.string.str_blue_cat_environment_high_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 13), R.string.str_blue_cat_environment_low_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 14), R.string.str_blue_cat_mosfet_high_temperature_alarm);
        pb.addWarnItem(isBitSet(warn, 15), R.string.str_blue_cat_soc_low_alarm);

        String prot = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(protectionHex), 16));
        pb.addProtectionItem(isBitSet(prot, 0), R.string.str_blue_cat_battery_cell_over_voltage_protection);
        pb.addProtectionItem(isBitSet(prot, 1), R.string.str_blue_cat_battery_cell_low_voltage_protection);
        pb.addProtectionItem(isBitSet(prot, 2), R.string.str_blue_cat_battery_pack_over_voltage_protection);
        pb.addProtectionItem(isBitSet(prot, 3), R.string.str_blue_cat_battery_pack_low_voltage_protection);
        pb.addProtectionItem(isBitSet(prot, 4), R.string.str_blue_cat_charging_over_current_protection);
        pb.addProtectionItem(isBitSet(prot, 5), R.string.str_blue_cat_discharging_over_current_protection);
        pb.addProtectionItem(isBitSet(prot, 6), R.string.str_blue_cat_short_circuit_protection);
        pb.addProtectionItem(isBitSet(prot, 7), R.string.str_blue_cat_charger_overvoltage_protection);
        pb.addProtectionItem(isBitSet(prot, 8), R.string.str_blue_cat_charging_high_temperature_protection);
        pb.addProtectionItem(isBitSet(prot, 9), R.string.str_blue_cat_discharging_high_temperature_protection);
        pb.addProtectionItem(isBitSet(prot, 10), R.string.str_blue_cat_charging_low_temperature_protection);
        pb.addProtectionItem(isBitSet(prot, 11), R.string.str_blue_cat_discharging_low_temperature_protection);
        pb.addProtectionItem(isBitSet(prot, 12), R.string.str_blue_cat_mosfet_high_temperature_protection);
        pb.addProtectionItem(isBitSet(prot, 13), R.string.str_blue_cat_environment_high_temperature_protection);
        pb.addProtectionItem(isBitSet(prot, 14), R.string.str_blue_cat_environment_low_temperature_protection);

        String fault = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(faultHex), 16));
        pb.addFaultItem(isBitSet(fault, 0), R.string.str_blue_cat_charging_mosfet_fault);
        pb.addFaultItem(isBitSet(fault, 1), R.string.str_blue_cat_discharging_mosfet_fault);
        pb.addFaultItem(isBitSet(fault, 2), R.string.str_blue_cat_temperature_sensor_fault);
        pb.addFaultItem(isBitSet(fault, 4), R.string.str_blue_cat_battery_cell_fault);
        pb.addFaultItem(isBitSet(fault, 5), R.string.str_blue_cat_front_end_sampling_communication_fault);
        // Bits 8 and above of the fault word are states rather than faults, so they are added as
        // status items.
        pb.addStatusItem(isBitSet(fault, 8), R.string.str_blue_cat_charging_limiter, "1");
        pb.addStatusItem(isBitSet(fault, 9), R.string.str_blue_cat_charging_mosfet, "1");
        pb.addStatusItem(isBitSet(fault, 10), R.string.str_blue_cat_discharging_mosfet, "1");
        pb.addStatusItem(isBitSet(fault, 12), R.string.str_blue_cat_reverse_connection, "1");
        pb.addStatusItem(isBitSet(fault, 13), R.string.str_blue_cat_acin, "1");
        pb.addStatusItem(isBitSet(fault, 15), R.string.str_blue_cat_heater, "1");

        // The charge and discharge flags reuse status bits 9 and 10 from the same word.
        detail.setCharge(isBitSet(fault, 9));
        detail.setDisCharge(isBitSet(fault, 10));
        Logger.logError("----->" + fault);
        Logger.logError("----->" + StringUtil.substring(fault, 9, 1));
        Logger.logError("----->" + StringUtil.substring(fault, 10, 1));

        BatteryStore.applyProtection(pb);
    }

    /**
     * Each field consumes a fixed width from the front of pack, so the order of these steps must
     * match the frame layout. A frame that is too short throws a StringIndexOutOfBoundsException.
     * That exception is not caught here and ends up in receive's catch.
     */
    public final void parseBatteryDetail(String rawHex) {
        BatteryDetailBean d = new BatteryDetailBean();
        if (BleController.getConnectedBean() != null) {
            d.setMac(BleController.getConnectedBean().getMac());
            d.setName(BleController.getConnectedBean().getName());
            d.setInstDate(DateFormats.currentDateTime());
        }
        d.setData(rawHex);
        // The first ten hex characters (five bytes) come before the payload and carry no decoded
        // field.
        String pack = rawHex.substring(10);

        // Current is read with hexToNumber, unlike the other fields, and scaled by 100 to two
        // decimals.
        d.setCurrent(NumberConverter.formatDecimal(NumberConverter.hexToNumber(pack.substring(0, 8)) / 100.0f, 2));
        pack = pack.substring(8);
        d.setTotalVoltage(scaleValue(pack.substring(0, 8), 100.0f, 2));
        pack = pack.substring(8);
        d.setResidualCapacityPercentage(scaleValue(pack.substring(0, 4), 1.0f, 0));
        pack = pack.substring(4);
        d.setSOH(scaleValue(pack.substring(0, 4), 1.0f, 0));
        pack = pack.substring(4);
        d.setResidualCapacity(scaleValue(pack.substring(0, 8), 100.0f, 1));
        pack = pack.substring(8);
        d.setStandarCapacity(scaleValue(pack.substring(0, 8), 100.0f, 1));
        pack = pack.substring(8);
        d.setFullCapacity(scaleValue(pack.substring(0, 8), 100.0f, 1));
        pack = pack.substring(8);
        d.setCycles(scaleValue(pack.substring(0, 4), 1.0f, 0));
        // The second substring skips four characters that follow the cycle count without being
        // decoded.
        pack = pack.substring(4).substring(4);

        String warningHex = pack.substring(0, 4);
        pack = pack.substring(4);
        String protectionHex = pack.substring(0, 4);
        String faultHex = pack.substring(4, 8);
        parseProtectionStatus(d, warningHex, protectionHex, faultHex);

        // The balance bits are the last four characters of the eight-character word that follows
        // the fault word.
        String stateValue = pack.substring(8).substring(0, 8).substring(4, 8);
        d.setBalanceStates(parseFlagBits(stateValue));
        pack = pack.substring(16);

        int cellCount = NumberConverter.hexToInt(pack.substring(0, 4));
        d.setBatteryNumber(String.valueOf(cellCount));
        pack = pack.substring(4);

        // The cell voltage block always spans 64 characters, whatever the cell count
        BatteryVoltageBean voltageBean = parseCellVoltages(cellCount, pack.substring(0, 64));
        d.setMaxAndMinVoltage(voltageBean.getList());
        pack = pack.substring(64);

        // Skips 16 characters between the voltage block and the NTC count.
        pack = pack.substring(16);
        String ntcCountStr = scaleValue(pack.substring(0, 4), 1.0f, 0);
        d.setNumberNTC(ntcCountStr);
        pack = pack.substring(4);

        // The NTC block is four characters per sensor, so a count of 3 takes 12 characters.
        // Integer.parseInt needs the zero-decimal formatting to yield plain digits.
        String ntcHex = pack.substring(0, (int) (NumberParser.parseFloat(ntcCountStr) * 4.0f));
        int ntcSlice = Integer.parseInt(ntcCountStr);
        List<Float> temperatures = new ArrayList<>();
        for (int i = 0; i < ntcSlice; i++) {
            temperatures.add(parseTemperature(ntcHex.substring(i * 4, i * 4 + 4)));
        }
        d.setListNTC(temperatures);

        // These offsets start at the beginning of the NTC readings, so the MOSFET value is always
        // read 40 characters past that point, whatever the NTC count.
        pack = pack.substring(16).substring(16);
        pack = pack.substring(8);

        String mosfetHex = pack.substring(0, 4);
        // "FFFF" is treated as no reading and shown as "--" instead of a temperature.
        if ("FFFF".equals(mosfetHex)) {
            d.setTemperatureMOS("--");
        } else {
            d.setTemperatureMOS(String.valueOf(parseTemperature(mosfetHex)));
        }
        String ambientHex = pack.substring(4).substring(0, 4);
        if ("FFFF".equals(ambientHex)) {
            d.setTemperature("--");
        } else {
            d.setTemperature(String.valueOf(parseTemperature(ambientHex)));
        }

        // The detail and the voltages are stored only after every field has parsed, so a throw
        // earlier leaves BatteryStore unchanged.
        BatteryStore.setDetail(d);
        BatteryStore.setVoltage(voltageBean);
    }

    public void dispatchMessage(int command, String raw) {
        // Empty text is ignored. Command 263 falls through the switch to full detail parsing, and
        // every other command is routed in the switch.
        if (TextUtils.isEmpty(raw)) {
            return;
        }
        AppLog.log("--->" + raw);
        Logger.logError(command + "--->" + raw);
        raw.substring(8, 10).toUpperCase();
        if (command != 263) {
            switch (command) {
                case 294:
                    // Settings replies are parsed by BlueCatSetBean.get, each command with its own
                    // fixed index.
                    EventBusHelper.postEvent(new EventMessage<>(294, BlueCatSetBean.get(raw, 4)));
                    return;
                case 548:
                    EventBusHelper.postEvent(new EventMessage<>(548, BlueCatSetBean.get(raw, 0)));
                    return;
                case 549:
                    EventBusHelper.postEvent(new EventMessage<>(549, BlueCatSetBean.get(raw, 1)));
                    return;
                case 550:
                    EventBusHelper.postEvent(new EventMessage<>(550, BlueCatSetBean.get(raw, 2)));
                    return;
                case 552:
                    // Upload-step replies first post their own code. A reply that differs from the
                    // fixed expected acknowledgement ends the upload and posts 562.
                    EventBusHelper.postEvent(new EventMessage<>(552));
                    if ("A5A50010FFF10006203D".equals(raw.toUpperCase())) {
                        return;
                    }
                    stopUpload();
                    EventBusHelper.postEvent(new EventMessage<>(562));
                    return;
                case 553:
                    EventBusHelper.postEvent(new EventMessage<>(553));
                    if ("A5A50010FFF20006D03D".equals(raw.toUpperCase())) {
                        return;
                    }
                    stopUpload();
                    EventBusHelper.postEvent(new EventMessage<>(562));
                    return;
                case 560:
                    EventBusHelper.postEvent(new EventMessage<>(560));
                    if (raw.toUpperCase().startsWith("A5A50010FFF30")) {
                        return;
                    }
                    stopUpload();
                    EventBusHelper.postEvent(new EventMessage<>(562));
                    return;
                case 561:
                    // This reply always ends the upload. It posts 563 when the reply has the
                    // expected prefix and 562 otherwise.
                    stopUpload();
                    if (raw.toUpperCase().startsWith("A5A500030A5678")) {
                        EventBusHelper.postEvent(new EventMessage<>(563));
                        return;
                    } else {
                        EventBusHelper.postEvent(new EventMessage<>(562));
                        return;
                    }
                case 4721:
                    EventBusHelper.postEvent(new EventMessage<>(4721, BlueCatSetBean.get(raw, 31)));
                    return;
                case 4722:
                    EventBusHelper.postEvent(new EventMessage<>(4722, BlueCatSetBean.get(raw, 32)));
                    return;
                default:
                    // Unlisted commands are posted with the raw hex so subscribers can decode
                    // them.
                    EventBusHelper.postEvent(new EventMessage<>(command, raw));
                    return;
            }
        }
        AppLog.log(" ↑↑↑↑↑↑详情↑↑↑↑↑↑ ");
        parseBatteryDetail(raw);
    }
}
