/*
 * Reassembles incoming byte chunks, as upper-case hex text, into frames that start with 7EA1 and
 * end with AA55, then routes each complete frame by its request code. Code 263 is the status poll
 * that getWriteBeans offers. Its frame is length-checked and walked field by field into a
 * BatteryDetailBean, and its protection, cell-voltage and detail parts go to BatteryStore. Codes
 * 564 to 569 become typed EventMessages, and other codes are posted with the raw frame on the
 * event bus. While upgrading is true, the frame buffer is bypassed: each chunk goes to
 * handleUpgradeResponse, which keeps a 10 second Handler timer that posts event 18 when no reply
 * arrives, and no poll is offered.
 */
package battery.protocol;

import android.os.Handler;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.ixreno.lib_base.bean.my.MYSetBean;

import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import logging.AppLog;
import com.yep.supervolt.R;

import java.util.ArrayList;
import java.util.List;

public class MyBatteryProtocol implements ProtocolHandler {
    /**
     * Hex text of the frame being assembled; null means no frame is in progress, and receive only
     * starts a new one on a chunk that begins with the header.
     */
    public StringBuilder buffer;
    public Handler handler;
    public final String header = "7EA1";
    public final String footer = "AA55";
    public boolean upgrading = false;
    /**
     * Payload byte count read from the length byte when a frame starts, doubled to a count of hex
     * characters; it is reset to 0 after each dispatch.
     */
    public long expectedLength = 0;
    /**
     * Kept as one Runnable instance so that removeCallbacks in handleUpgradeResponse can cancel
     * the exact timeout posted earlier.
     */
    public Runnable timeoutTask = () -> sendPing();

    public MyBatteryProtocol() {
        // The no-argument Handler binds to the Looper of the constructing thread, so this object
        // must be built on a thread that has one; the upgrade timeout then runs on that thread.
        this.handler = new Handler();
    }

    @Override // battery.protocol.ProtocolHandler
    public String getTag() {
        return "MY";
    }

    /**
     * Returns true when the chunk completed a frame or was consumed by the upgrade path, and false
     * while a frame is still partial or after an error. For example, a first chunk starting 7EA1
     * opens a buffer, middle chunks are appended, and the chunk that makes the text end in AA55
     * triggers dispatchMessage with the joined frame.
     */
    @Override // battery.protocol.ProtocolHandler
    public boolean receive(int code, byte[] value) {
        try {
            String data = HexUtils.toHexString(value).toUpperCase();
            if (this.upgrading) {
                Logger.logError("蚂蚁升级----> " + data);
                handleUpgradeResponse(data);
                return true;
            }
            // A new header arriving while more than 500 characters are buffered discards the stale
            // partial frame, so a lost footer can't grow the buffer without end; with a shorter
            // buffer the header chunk is simply appended.
            if (data.startsWith(this.header)) {
                StringBuilder sb = this.buffer;
                if (sb != null && sb.length() > 500) {
                    this.buffer = null;
                }
            }
            if (this.buffer == null && data.startsWith(this.header)) {
                // Hex characters 10 and 11 hold one length byte; for example 64 hex is 100 bytes,
                // stored as 200 characters.
                this.expectedLength = NumberConverter.hexToLong(data.substring(10, 12)) * 2;
                this.buffer = new StringBuilder();
            }
            // If no frame is in progress and the chunk lacks the header, buffer is still null here
            // and the append throws; the catch below then drops the chunk and returns false.
            this.buffer.append(data);
            // A frame is complete when the buffered text ends with the footer, so a footer split
            // across two notifications also completes it.
            String frame = this.buffer.toString();
            if (frame.startsWith(this.header) && frame.endsWith(this.footer)) {
                dispatchMessage(code, frame);
                this.expectedLength = 0L;
                this.buffer = null;
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one thrown while parsing inside dispatchMessage, clears the
            // partial frame so the next header starts a fresh one.
            this.buffer = null;
            return false;
        }
    }

    /**
     * Supplies one fixed poll frame tagged with code 263, the code that dispatchMessage parses as
     * a detail frame; while upgrading the list is empty, so no poll is written.
     */
    @Override // battery.protocol.ProtocolHandler
    public List<WriteBean> getWriteBeans() {
        List<WriteBean> beans = new ArrayList<>();
        if (this.upgrading) {
            return beans;
        }
        beans.add(new WriteBean("7EA1010000BE1855AA55", 263));
        return beans;
    }

    /**
     * True only when the character at index is "1"; parseProtections reverses its binary string
     * first, so index 0 is the lowest bit.
     */
    public final boolean readProtectBit1(String binaryStr, int index) {
        return "1".equals(StringUtil.substring(binaryStr, index, 1));
    }

    /**
     * Same test as readProtectBit1, used by parseAlarms.
     */
    public final boolean readAlarmBit1(String binaryStr, int index) {
        return "1".equals(StringUtil.substring(binaryStr, index, 1));
    }

    /**
     * Splits the cell-voltage field into 4-hex-character (two-byte) groups, reorders each group's
     * bytes and divides by 1000 to get volts with three decimals; a reordered group of 0CE4 is
     * 3300, giving 3.300. Characters past the last full group are ignored. The same list feeds the
     * voltage bean in BatteryStore and the detail's max and min values.
     */
    public final void dataBatteryVoltage(BatteryDetailBean detail, String str) {
        BatteryVoltageBean voltageBean = new BatteryVoltageBean();
        int num = str.length() / 4;
        List<String> batVaule = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            int start = i * 4;
            String vStr = str.substring(start, start + 4);
            float value = ((float) NumberConverter.hexToLong(StringUtil.swapByteOrder(vStr))) / 1000.0f;
            batVaule.add(NumberConverter.formatDecimal(value, 3));
        }
        voltageBean.setList(batVaule);
        detail.setMaxAndMinVoltage(batVaule);
        BatteryStore.setVoltage(voltageBean);
    }

    /**
     * Walks the frame strictly left to right: each step takes a fixed-width prefix of the
     * remaining text and then drops it, so the order of steps is the frame layout, and inserting
     * or removing a field shifts every later one. Multi-byte numbers have their bytes reordered
     * before conversion. A frame shorter than this layout throws StringIndexOutOfBoundsException,
     * which receive's catch absorbs when the call comes from there.
     */
    public final void dataBatteryDetail(String data) {
        BatteryDetailBean detail = new BatteryDetailBean();
        AppLog.log("data-->" + data);
        if (BleController.getConnectedBean() != null) {
            detail.setMac(BleController.getConnectedBean().getMac());
            detail.setName(BleController.getConnectedBean().getName());
        }
        detail.setData(data);
        detail.setInstDate(DateFormats.currentDateTime());
        // Skips the first five bytes, header included; the next three single-byte fields are
        // stepped over without being used.
        String dataInfo = data.substring(10);
        dataInfo.substring(0, 2);
        String dataInfo2 = dataInfo.substring(2);
        dataInfo2.substring(0, 2);
        String dataInfo3 = dataInfo2.substring(2);
        dataInfo3.substring(0, 2);
        String dataInfo4 = dataInfo3.substring(2);
        // The NTC count and cell count come before the variable-length blocks and set their widths
        // further down.
        String numberNTC = dataInfo4.substring(0, 2);
        detail.setNumberNTC(NumberConverter.hexToDecimal(numberNTC));
        String dataInfo5 = dataInfo4.substring(2);
        String batteryNumber = dataInfo5.substring(0, 2);
        detail.setBatteryNumber(NumberConverter.hexToDecimal(batteryNumber));
        String dataInfo6 = dataInfo5.substring(2);
        ProtectionBean protectionBean = new ProtectionBean();
        // Three 8-byte bit fields follow: protection, alarm, and a third that is kept only as raw
        // hex under ts. The first two fill one ProtectionBean, which is applied only after both
        // have been decoded.
        String stateProtect = dataInfo6.substring(0, 16);
        detail.addObj("bh", stateProtect);
        parseProtections(protectionBean, stateProtect);
        String dataInfo7 = dataInfo6.substring(16);
        String stateWarn = dataInfo7.substring(0, 16);
        detail.addObj("gj", stateWarn);
        parseAlarms(protectionBean, stateWarn);
        String dataInfo8 = dataInfo7.substring(16);
        String stateEventi = dataInfo8.substring(0, 16);
        String dataInfo9 = dataInfo8.substring(16);
        detail.addObj("ts", stateEventi);
        BatteryStore.applyProtection(protectionBean);
        // Cell voltages take cell count × 4 hex characters, so 16 cells take 64; the NTC readings
        // follow with the same width per sensor.
        String dataInfo10 = dataInfo9.substring(0, NumberConverter.hexToInt(batteryNumber) * 4);
        dataBatteryVoltage(detail, dataInfo10);
        dataInfo9 = dataInfo9.substring(NumberConverter.hexToInt(batteryNumber) * 4);
        String warnTemp = dataInfo9.substring(0, NumberConverter.hexToInt(numberNTC) * 4);
        parseNtcTemperatures(detail, warnTemp);
        String dataInfo11 = dataInfo9.substring(NumberConverter.hexToInt(numberNTC) * 4);
        // Temperature and MOS temperature are two bytes each and are formatted to one decimal.
        String warnTemperature = dataInfo11.substring(0, 4);
        detail.setTemperature(NumberConverter.formatDecimal(NumberConverter.hexToNumber(StringUtil.swapByteOrder(warnTemperature)), 1));
        String dataInfo12 = dataInfo11.substring(4);
        String warnTemperatureMOS = dataInfo12.substring(0, 4);
        detail.setTemperatureMOS(NumberConverter.formatDecimal(NumberConverter.hexToNumber(StringUtil.swapByteOrder(warnTemperatureMOS)), 1));
        String dataInfo13 = dataInfo12.substring(4);
        String batteryVolDetail = dataInfo13.substring(0, 4);
        // Total voltage is in hundredths: a reordered 14B4 is 5300, stored as 53.0.
        detail.setTotalVoltage(NumberConverter.formatDecimal((((float) NumberConverter.hexToLong(StringUtil.swapByteOrder(batteryVolDetail))) / 100.0f) * 1.0f, 1));
        String dataInfo14 = dataInfo13.substring(4);
        String current = dataInfo14.substring(0, 4);
        AppLog.log("current-1->" + current);
        String current2 = StringUtil.swapByteOrder(current);
        AppLog.log("current-1->" + current2);
        // Current is in tenths and goes through hexToNumber rather than hexToLong, the same
        // converter the temperatures use.
        detail.setCurrent(NumberConverter.formatDecimal((NumberConverter.hexToNumber(current2) / 10.0f) * 1.0f, 1));
        String dataInfo15 = dataInfo14.substring(4);
        AppLog.log("current-1->" + detail.getCurrent());
        String current3 = dataInfo15.substring(0, 4);
        detail.setResidualCapacityPercentage(NumberConverter.hexToDecimal(StringUtil.swapByteOrder(current3)));
        String dataInfo16 = dataInfo15.substring(4);
        String SOH = dataInfo16.substring(0, 4);
        detail.setSOH(NumberConverter.hexToDecimal(StringUtil.swapByteOrder(SOH)));
        String dataInfo17 = dataInfo16.substring(4);
        // The discharge and charge switches are one byte each, and only 01 counts as on.
        String disCharge = dataInfo17.substring(0, 2);
        detail.setDisCharge("01".equals(disCharge));
        String dataInfo18 = dataInfo17.substring(2);
        String charge = dataInfo18.substring(0, 2);
        detail.setCharge("01".equals(charge));
        String dataInfo19 = dataInfo18.substring(2);
        String Equilibrium = dataInfo19.substring(0, 4);
        // The balance field is stored as reordered hex, not converted to a number.
        detail.setEquilibrium(StringUtil.swapByteOrder(Equilibrium));
        String dataInfo20 = dataInfo19.substring(4);
        String capacity = dataInfo20.substring(0, 8);
        // Capacities are four bytes in millionths: a reordered 05F5E100 is 100000000, stored as
        // 100.0.
        detail.setStandarCapacity(NumberConverter.formatDecimal((((float) NumberConverter.hexToLong(StringUtil.swapByteOrder(capacity))) / 1000000.0f) * 1.0f, 1));
        String dataInfo21 = dataInfo20.substring(8);
        String capacity3 = StringUtil.swapByteOrder(dataInfo21.substring(0, 8));
        detail.setResidualCapacity(NumberConverter.formatDecimal((((float) NumberConverter.hexToLong(capacity3)) / 1000000.0f) * 1.0f, 1));
        String dataInfo22 = dataInfo21.substring(8);
        String capacity5 = StringUtil.swapByteOrder(dataInfo22.substring(0, 8));
        detail.setFullCapacity(NumberConverter.formatDecimal((((float) NumberConverter.hexToLong(capacity5)) / 1000000.0f) * 1.0f, 1));
        String dataInfo23 = dataInfo22.substring(8);
        // The cycle figure is the formatted full capacity divided by the formatted standard
        // capacity, truncated, so 250.0 / 100.0 gives 2. If the standard capacity parses to 0, the
        // float quotient is Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int cycle = (int) (NumberParser.parseFloat(detail.getFullCapacity()) / NumberParser.parseFloat(detail.getStandarCapacity()));
        detail.setCycles(String.valueOf(cycle));
        // These four bytes are skipped; runtime follows as a reordered four-byte count, and the
        // last four bytes are kept under jh as raw hex without reordering.
        dataInfo23.substring(0, 8);
        String dataInfo24 = dataInfo23.substring(8);
        String runtime = dataInfo24.substring(0, 8);
        String dataInfo25 = dataInfo24.substring(8);
        detail.addObj("runTime", NumberConverter.hexToDecimal(StringUtil.swapByteOrder(runtime)));
        String jh = dataInfo25.substring(0, 8);
        detail.addObj("jh", jh);
        dataInfo25.substring(8);
        // The detail is published last, so BatteryStore gets it only when every field parsed;
        // protection and voltages were already published above even if a later field fails.
        BatteryStore.setDetail(detail);
    }

    /**
     * Routes a complete frame by the request code that receive passes through.
     */
    public void dispatchMessage(int what, String data) {
        Logger.logError("蚂蚁--------->" + what + "  " + data);
        if (what == 263) {
            // A detail frame must be exactly its payload plus 20 hex characters of framing; a
            // length byte of 64 hex (100 bytes) needs 220 characters. A frame of any other length
            // is dropped with no event.
            long datasize = NumberConverter.hexToLong(data.substring(10, 12)) * 2;
            if (data.length() == datasize + 20) {
                dataBatteryDetail(data);
                return;
            }
            return;
        }
        EventMessage event = null;
        // Settings replies 564 to 568 each need a fixed frame length and map to MYSetBean layouts
        // 0 to 4; a wrong length posts nothing at all. Code 567 accepts either of two lengths.
        if (what == 564) {
            if (data.length() != 136) {
                return;
            }
            event = new EventMessage(what, MYSetBean.get(data, 0));
        } else if (what == 565) {
            if (data.length() != 124) {
                return;
            }
            event = new EventMessage(what, MYSetBean.get(data, 1));
        } else if (what == 566) {
            if (data.length() != 100) {
                return;
            }
            event = new EventMessage(what, MYSetBean.get(data, 2));
        } else if (what == 567) {
            if (data.length() != 56 && data.length() != 64) {
                return;
            }
            event = new EventMessage(what, MYSetBean.get(data, 3));
        } else if (what == 568) {
            if (data.length() != 132) {
                return;
            }
            event = new EventMessage(what, MYSetBean.get(data, 4));
        } else if (what == 569) {
            // Reply 569 is judged by whether FF0A appears anywhere in the frame: if present, event
            // 569 is posted, otherwise 576, and neither event carries the frame.
            if (data.contains("FF0A")) {
                event = new EventMessage(569);
            } else {
                event = new EventMessage(576);
            }
        }
        // Codes with no branch above are posted with the raw frame text.
        if (event == null) {
            event = new EventMessage(what, data);
        }
        EventBusHelper.postEvent(event);
    }

    /**
     * Every upgrade reply, success or not, re-arms a single 10 second timer. Removing the callback
     * before posting keeps at most one timeout pending, and if no further reply arrives, sendPing
     * posts event 18. Only the exact reply frame compared below cancels the timer and posts 17.
     * Any other text posts 16 and leaves the timer running.
     */
    public final void handleUpgradeResponse(String data) {
        EventMessage event;
        this.handler.removeCallbacks(this.timeoutTask);
        this.handler.postDelayed(this.timeoutTask, 10000L);
        if ("7EA1FF06000049CCAA55".equals(data)) {
            this.handler.removeCallbacks(this.timeoutTask);
            event = new EventMessage(17);
        } else {
            event = new EventMessage(16);
        }
        EventBusHelper.postEvent(event);
    }

    /**
     * Posts event 18; when the upgrade timeout fires, this runs on the Handler's thread.
     */
    public static void sendPing() {
        EventBusHelper.postEvent(new EventMessage(18));
    }

    public final void parseAlarms(ProtectionBean res, String value) {
        // The 16 hex characters are reordered, turned into binary, left-padded to 64 digits and
        // reversed, so index 0 reads the lowest bit; a reordered value ending in 05 sets indices 0
        // and 2. Bits 23 and 24 and all bits above 34 are not read. Items with a second resource
        // also get a short label.
        value = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.swapByteOrder(value)), 64));
        res.addWarnItem(readAlarmBit1(value, 0), R.string.str_my_alarm_0);
        res.addWarnItem(readAlarmBit1(value, 1), R.string.str_my_alarm_1);
        res.addWarnItem(readAlarmBit1(value, 2), R.string.str_my_alarm_2, R.string.str_my_alarm_2_short);
        res.addWarnItem(readAlarmBit1(value, 3), R.string.str_my_alarm_3, R.string.str_my_alarm_3_short);
        res.addWarnItem(readAlarmBit1(value, 4), R.string.str_my_alarm_4);
        res.addWarnItem(readAlarmBit1(value, 5), R.string.str_my_alarm_5);
        res.addWarnItem(readAlarmBit1(value, 6), R.string.str_my_alarm_6);
        res.addWarnItem(readAlarmBit1(value, 7), R.string.str_my_alarm_7);
        res.addWarnItem(readAlarmBit1(value, 8), R.string.str_my_alarm_8);
        res.addWarnItem(readAlarmBit1(value, 9), R.string.str_my_alarm_9);
        res.addWarnItem(readAlarmBit1(value, 10), R.string.str_my_alarm_10);
        res.addWarnItem(readAlarmBit1(value, 11), R.string.str_my_alarm_11);
        res.addWarnItem(readAlarmBit1(value, 12), R.string.str_my_alarm_12, R.string.str_my_alarm_12_short);
        res.addWarnItem(readAlarmBit1(value, 13), R.string.str_my_alarm_13, R.string.str_my_alarm_13_short);
        res.addWarnItem(readAlarmBit1(value, 14), R.string.str_my_alarm_14);
        res.addWarnItem(readAlarmBit1(value, 15), R.string.str_my_alarm_15);
        res.addWarnItem(readAlarmBit1(value, 16), R.string.str_my_alarm_16);
        res.addWarnItem(readAlarmBit1(value, 17), R.string.str_my_alarm_17);
        res.addWarnItem(readAlarmBit1(value, 18), R.string.str_my_alarm_18);
        res.addWarnItem(readAlarmBit1(value, 19), R.string.str_my_alarm_19);
        res.addWarnItem(readAlarmBit1(value, 20), R.string.str_my_alarm_20);
        res.addWarnItem(readAlarmBit1(value, 21), R.string.str_my_alarm_21);
        res.addWarnItem(readAlarmBit1(value, 22), R.string.str_my_alarm_22);
        res.addWarnItem(readAlarmBit1(value, 25), R.string.str_my_alarm_25);
        res.addWarnItem(readAlarmBit1(value, 26), R.string.str_my_alarm_26);
        res.addWarnItem(readAlarmBit1(value, 27), R.string.str_my_alarm_27);
        res.addWarnItem(readAlarmBit1(value, 28), R.string.str_my_alarm_28);
        res.addWarnItem(readAlarmBit1(value, 29), R.string.str_my_alarm_29);
        res.addWarnItem(readAlarmBit1(value, 30), R.string.str_my_alarm_30);
        res.addWarnItem(readAlarmBit1(value, 31), R.string.str_my_alarm_31);
        res.addWarnItem(readAlarmBit1(value, 32), R.string.str_my_alarm_32);
        res.addWarnItem(readAlarmBit1(value, 33), R.string.str_my_alarm_33);
        res.addWarnItem(readAlarmBit1(value, 34), R.string.str_my_alarm_34);
    }

    public final void parseProtections(ProtectionBean res, String value) {
        // Uses the same bit order as parseAlarms; here bits 17 to 24 and all bits above 31 are not
        // read.
        value = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(StringUtil.swapByteOrder(value)), 64));
        res.addProtectionItem(readProtectBit1(value, 0), R.string.str_my_protect_0);
        res.addProtectionItem(readProtectBit1(value, 1), R.string.str_my_protect_1, R.string.str_my_protect_1_short);
        res.addProtectionItem(readProtectBit1(value, 2), R.string.str_my_protect_2, R.string.str_my_protect_2_short);
        res.addProtectionItem(readProtectBit1(value, 3), R.string.str_my_protect_3, R.string.str_my_protect_3_short);
        res.addProtectionItem(readProtectBit1(value, 4), R.string.str_my_protect_4, R.string.str_my_protect_4_short);
        res.addProtectionItem(readProtectBit1(value, 5), R.string.str_my_protect_5, R.string.str_my_protect_5_short);
        res.addProtectionItem(readProtectBit1(value, 6), R.string.str_my_protect_6, R.string.str_my_protect_6_short);
        res.addProtectionItem(readProtectBit1(value, 7), R.string.str_my_protect_7, R.string.str_my_protect_7_short);
        res.addProtectionItem(readProtectBit1(value, 8), R.string.str_my_protect_8, R.string.str_my_protect_8_short);
        res.addProtectionItem(readProtectBit1(value, 9), R.string.str_my_protect_9, R.string.str_my_protect_9_short);
        res.addProtectionItem(readProtectBit1(value, 10), R.string.str_my_protect_10, R.string.str_my_protect_10_short);
        res.addProtectionItem(readProtectBit1(value, 11), R.string.str_my_protect_11, R.string.str_my_protect_11_short);
        res.addProtectionItem(readProtectBit1(value, 12), R.string.str_my_protect_12, R.string.str_my_protect_12_short);
        res.addProtectionItem(readProtectBit1(value, 13), R.string.str_my_protect_13, R.string.str_my_protect_13_short);
        res.addProtectionItem(readProtectBit1(value, 14), R.string.str_my_protect_14, R.string.str_my_protect_14_short);
        res.addProtectionItem(readProtectBit1(value, 15), R.string.str_my_protect_15, R.string.str_my_protect_15_short);
        res.addProtectionItem(readProtectBit1(value, 16), R.string.str_my_protect_16, R.string.str_my_protect_16_short);
        res.addProtectionItem(readProtectBit1(value, 25), R.string.str_my_protect_25, R.string.str_my_protect_25_short);
        res.addProtectionItem(readProtectBit1(value, 26), R.string.str_my_protect_26);
        res.addProtectionItem(readProtectBit1(value, 27), R.string.str_my_protect_27, R.string.str_my_protect_27_short);
        res.addProtectionItem(readProtectBit1(value, 28), R.string.str_my_protect_28, R.string.str_my_protect_28_short);
        res.addProtectionItem(readProtectBit1(value, 29), R.string.str_my_protect_29);
        res.addProtectionItem(readProtectBit1(value, 30), R.string.str_my_protect_30);
        res.addProtectionItem(readProtectBit1(value, 31), R.string.str_my_protect_31);
    }

    /**
     * Each two-byte group is reordered, converted, formatted to one decimal and parsed back, so
     * the stored floats are rounded to one decimal place; a field for zero sensors gives an empty
     * list.
     */
    public final void parseNtcTemperatures(BatteryDetailBean res, String value) {
        List<Float> temperatureData = new ArrayList<>();
        int num = value.length() / 4;
        for (int i = 0; i < num; i++) {
            int start = i * 4;
            String temp = value.substring(start, start + 4);
            String result = NumberConverter.formatDecimal(NumberConverter.hexToNumber(StringUtil.swapByteOrder(temp)), 1);
            temperatureData.add(Float.valueOf(NumberParser.parseFloat(result)));
        }
        res.setListNTC(temperatureData);
    }
}
