/*
 * Reassembles byte chunks from a battery link into one hex frame that opens with 55 and closes
 * with AA, then decodes it field by field. receive keeps receiveBuffer across calls: a chunk
 * starting with 55 begins a new frame, any other chunk is appended, and only a frame with both
 * ends reaches parseDetail. parseDetail walks the hex string from left to right, cutting each
 * field off the front of reply. It hands the results to BatteryStore as a detail bean, cell
 * voltages, a holder of protection counters and a bean of protection flags. The helper methods
 * turn fixed-width hex fields into scaled decimal strings, Celsius values or bit flags.
 */
package battery.protocol;

import android.text.TextUtils;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BatteryVoltageBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectItemBean;
import com.ixreno.lib_base.bean.ProtectItemHolder;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.WriteBean;

import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.NumberConverter;
import app.util.NumberParser;
import app.util.StringUtil;

import com.yep.supervolt.R;
import debug.DebugLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BatteryProtocolParser implements ProtocolHandler {

    public final int header = 0x55;
    public final int footer = 0xAA;
    /**
     * Holds the frame being assembled between receive calls, so chunks of two different frames
     * must not be fed in interleaved.
     */
    public byte[] receiveBuffer;
    public int count = 0;

    @Override
    public boolean receive(int type, byte[] val) {

        try {

            String hexString = HexUtils.toHexString(val);

            // fixed reply frames are reported as event 2001
            if (hexString.toUpperCase().equals("3741313230303031303145363044") || hexString.toUpperCase().equals("3741313430303031303166653064")
                    || hexString.toUpperCase().equals("7A12000101E60D") || hexString.toUpperCase().equals("7A14000101FE0D")) {
                EventBusHelper.postEvent(new EventMessage<>(2001));
                return true;
            }

            // A chunk starting with 55 begins a new frame and replaces whatever was buffered, so
            // an unfinished earlier frame is dropped.
            if (hexString.startsWith("55")) {

                //只有开头是55的 才赋值
                if (receiveBuffer != null && !HexUtils.toHexString(receiveBuffer).startsWith("55".toUpperCase())) {
                    receiveBuffer = null;
                }
                receiveBuffer = val;

            } else {
                // A continuation chunk grows the buffer by copying it into a longer array and
                // placing val after the old bytes. For example, 20 buffered bytes plus a 12-byte
                // chunk give a 32-byte buffer with val starting at index 20.
                int bufSize = receiveBuffer.length;
                byte[] temp = receiveBuffer;
                receiveBuffer = null;
                receiveBuffer = Arrays.copyOf(temp, bufSize + val.length);
                System.arraycopy(val, 0, receiveBuffer, bufSize, val.length);
            }

            String frame = HexUtils.toHexString(receiveBuffer);

            if (!frame.startsWith("55")) {
                return false;
            }

            // The text is uppercased before the footer test, so a lowercase hex rendering still
            // matches AA.
            if (!frame.toUpperCase().endsWith("AA")) {
                return false;
            }

            DebugLog.log("--->广播-->接收数据-结束-> " + HexUtils.toHexString(receiveBuffer));

            // The whole frame, header included, goes to parseDetail, and type is passed through as
            // from.
            parseDetail(type, frame);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }

    @Override
    public String getTag() {
        return "博强";
    }

    @Override
    public List<WriteBean> getWriteBeans() {
        // A new empty list on each call: this handler supplies no write commands.
        return new ArrayList<>();
    }

    /**
     * Divides the field's number by 100. For example, "03E8" is 1000, which gives "10.00" at scale
     * 2.
     */
    public final String hexToHundredths(String hex, int scale) {
        return NumberConverter.formatDecimal(NumberConverter.hexToNumber(hex) / 100.0, scale);
    }

    public final List<Float> ntcListToCelsius(String hex) {
        List<Float> items = new ArrayList<>();
        // Each reading takes 4 hex characters, and trailing characters short of a full group are
        // dropped.
        int count = hex.length() / 4;
        for (int index = 0; index < count; index++) {
            int start = index * 4;
            items.add(ntcToCelsius(hex.substring(start, start + 4)));
        }
        return items;
    }

    public final float ntcToCelsius(String hex) {
        // Subtracts 2731 from the raw value and divides by 10. For example, "0BB8" is 3000, so
        // (3000 - 2731) / 10 = 26.9.
        double intVal = (NumberConverter.hexToLong(hex) - 2731) / 10.0;
        return NumberParser.parseFloat(NumberConverter.formatDecimal(intVal, 1));
    }

    /**
     * For example, "0CE4" is 3300, giving 3.300 at scale 3 for a cell, and "CB20" is 52000, giving
     * 52.00 for the total voltage.
     */
    public final String hexToThousandths(String hex, int scale) {
        return NumberConverter.formatDecimal(NumberConverter.hexToLong(hex) / 1000.0, scale);
    }

    /**
     * Every field is read from the front of reply and then cut off, so the order of reads below is
     * the order on the wire. Moving or removing one substring step shifts every later field. An
     * empty frame returns without storing anything.
     */
    public void parseDetail(int from, String frame) {
        if (TextUtils.isEmpty(frame)) {
            return;
        }
        BatteryDetailBean bean = new BatteryDetailBean();

        // Drops the 55 header byte, which is two hex characters.
        String reply = frame.substring(2);

        //电池串数
        int cellCount = (int) NumberConverter.hexToLong(StringUtil.substring(reply, 0, 2));
        // The count byte sizes the voltage block: N cells take 4*N hex characters, so 0x10 means
        // 16 cells and 64 characters.
        bean.setBatteryNumber(NumberConverter.hexToDecimal(StringUtil.substring(reply, 0, 2)));

        //各串电池的电压
        reply = reply.substring(2);
        parseCellVoltages(bean, StringUtil.substring(reply, 0, 4 * cellCount));
        //NTC数量
        reply = reply.substring(4 * cellCount);
        String ntcCount = StringUtil.substring(reply, 0, 2);
        bean.setNumberNTC(NumberConverter.hexToDecimal(ntcCount));
        //NTC
        reply = reply.substring(2);
        // The NTC count byte sizes its block the same way, with 4 characters per reading.
        bean.setListNTC(ntcListToCelsius(StringUtil.substring(reply, 0, (int) (4 * NumberConverter.hexToLong(ntcCount)))));
        //充放电电流
        reply = reply.substring((int) (4 * NumberConverter.hexToLong(ntcCount)));
        bean.setCurrent(hexToHundredths(StringUtil.substring(reply, 0, 4), 2));
        //电池总电压
        reply = reply.substring(4);
        bean.setTotalVoltage(hexToThousandths(StringUtil.substring(reply, 0, 4), 2));
        //剩余容量
        reply = reply.substring(4);
        bean.setResidualCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(reply, 0, 4)) / 100.0F, 2));
        //电池标准容量
        reply = reply.substring(4);
        bean.setStandarCapacity(NumberConverter.formatDecimal(NumberConverter.hexToLong(StringUtil.substring(reply, 0, 4)) / 100.0F, 2));

        //电池剩余百分比
        reply = reply.substring(4);
        // The percentage is built from the two already formatted capacities. For example, 50.00 /
        // 100.00 * 100 gives 50.
        float percentage = (NumberParser.parseFloat(bean.getResidualCapacity()) / NumberParser.parseFloat(bean.getStandarCapacity())) * 100.0F;
        bean.setResidualCapacityPercentage(NumberConverter.formatDecimal(percentage, 0));

        //循环次数
        bean.setCycles(NumberConverter.hexToDecimal(StringUtil.substring(reply, 0, 4)));
        // Unlike the fields above, the cycle count is read first and cut afterwards, which leaves
        // reply at the first protection counter.
        reply = reply.substring(4);

        // The detail is stored before the protection fields are parsed, so it is already published
        // if a later step throws into the catch in receive.
        BatteryStore.setDetail(bean);

        ProtectItemHolder holder = new ProtectItemHolder();

        // Five 2-byte counters follow in a fixed order, each stored with its label resource in the
        // holder.
        holder.add(ProtectItemBean.get(R.string.str_bq_short, NumberConverter.hexToInt(StringUtil.substring(reply, 0, 4))));
        reply = reply.substring(4);
        holder.add(ProtectItemBean.get(R.string.str_bq_change_over_current, NumberConverter.hexToInt(StringUtil.substring(reply, 0, 4))));
        reply = reply.substring(4);
        holder.add(ProtectItemBean.get(R.string.str_bq_temp_protection, NumberConverter.hexToInt(StringUtil.substring(reply, 0, 4))));
        reply = reply.substring(4);
        holder.add(ProtectItemBean.get(R.string.str_bq_undervoltage_protection, NumberConverter.hexToInt(StringUtil.substring(reply, 0, 4))));
        reply = reply.substring(4);
        holder.add(ProtectItemBean.get(R.string.str_bq_high_voltage_protection, NumberConverter.hexToInt(StringUtil.substring(reply, 0, 4))));
        reply = reply.substring(4);


        BatteryStore.setInfo(holder);

        //保护设置
        ProtectionBean protectionBean = new ProtectionBean();

        // One byte ahead of the flag bytes is read into protect and cut off.
        String protect = StringUtil.substring(reply, 0, 2);
        reply = reply.substring(2);

        // The flag fields follow in this order: voltage, temperature, MOS temperature, 2-byte
        // current, status and failure. Each parser appends its items to the same protectionBean.
        String vol = StringUtil.substring(reply, 0, 2);
        parseVoltageProtection(protectionBean, vol);

        reply = reply.substring(2);

        String temp = StringUtil.substring(reply, 0, 2);
        parseTempProtection(protectionBean, temp);
        reply = reply.substring(2);

        String mosTemp = StringUtil.substring(reply, 0, 2);
        parseMosTemp(protectionBean, mosTemp);
        reply = reply.substring(2);

        String current = StringUtil.substring(reply, 0, 4);
        parseCurrentProtection(protectionBean, current);
        reply = reply.substring(4);

        String state = StringUtil.substring(reply, 0, 2);

        parseStatusBits(protectionBean, state);
        reply = reply.substring(2);

        String failure = StringUtil.substring(reply, 0, 2);
        parseFailure(protectionBean, failure);
        reply = reply.substring(2);

        // One more byte after the failure flags is skipped, and the rest of the frame is not read.
        reply = reply.substring(2);

        BatteryStore.setProtectionLimit(protectionBean);

    }

    /**
     * Formats each 4-character cell reading to three decimals and tracks the highest and lowest
     * reading. The list is stored on both the bean and BatteryStore; for example, readings 3.301
     * and 3.287 give a max of 3.301 and a min of 3.287.
     */
    public final void parseCellVoltages(BatteryDetailBean bean, String hex) {
        BatteryVoltageBean items = new BatteryVoltageBean();
        items.getList().clear();
        int count = hex.length() / 4;
        for (int index = 0; index < count; index++) {
            int start = index * 4;
            items.getList().add(hexToThousandths(hex.substring(start, start + 4), 3));
        }
        float maxValue = 0, minValue = items.getList().isEmpty() ? 0 : -1;
        try {
            for (String it : items.getList()) {
                float voltage = NumberParser.parseFloat(it);
                // A negative min means not set yet, so a cell reading 0.000 is kept as min.
                // With no cells, both stay 0.000.
                if (minValue < 0) {
                    minValue = voltage;
                }
                if (maxValue == 0) {
                    maxValue = voltage;
                }
                if (minValue > voltage) {
                    minValue = voltage;
                }
                if (maxValue < voltage) {
                    maxValue = voltage;
                }
            }
        } catch (Exception e) {
            // If parsing a reading throws, the scan stops and max and min keep what was found so
            // far.
            e.printStackTrace();
        }
        items.setMaxV(NumberConverter.formatDecimal(maxValue, 3));
        items.setMinV(NumberConverter.formatDecimal(minValue, 3));
        bean.setMaxAndMinVoltage(items.getList());
        BatteryStore.setVoltage(items);
    }

    /**
     * Only bits 2 to 5 of the status byte are read: bits 2 and 3 become level-2 items and bits 4
     * and 5 become level-1 items.
     */
    public final void parseStatusBits(ProtectionBean bean, String hex) {
        // After left-padding to 8 characters and reversing, character i is bit i counted from the
        // least significant end. For example, "05" becomes "101", then "00000101", then
        // "10100000", so indices 0 and 2 are set.
        String binary = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8));
        String v2 = StringUtil.substring(binary, 2, 1);
        String v3 = StringUtil.substring(binary, 3, 1);
        String v4 = StringUtil.substring(binary, 4, 1);
        String v5 = StringUtil.substring(binary, 5, 1);

        bean.addItem("1".equals(v2) ? 2 : 0, R.string.str_bq_low_remaining_capacity_alarm);

        bean.addItem("1".equals(v3) ? 2 : 0, R.string.str_bq_zero_point_not_calibrated_alarm);

        bean.addItem("1".equals(v4) ? 1 : 0, R.string.str_bq_gyro_zero_not_calibrated);

        bean.addItem("1".equals(v5) ? 1 : 0, R.string.str_bq_gyro_lock);

    }

    /**
     * Every one of the eight bits adds an item. Even bits give level 2 when set, odd bits give
     * level 1, and a clear bit adds its item with level 0.
     */
    public final void parseTempProtection(ProtectionBean bean, String hex) {
        String binary = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8));
        String v0 = StringUtil.substring(binary, 0, 1);
        String v1 = StringUtil.substring(binary, 1, 1);
        String v2 = StringUtil.substring(binary, 2, 1);
        String v3 = StringUtil.substring(binary, 3, 1);
        String v4 = StringUtil.substring(binary, 4, 1);
        String v5 = StringUtil.substring(binary, 5, 1);
        String v6 = StringUtil.substring(binary, 6, 1);
        String v7 = StringUtil.substring(binary, 7, 1);

        bean.addItem("1".equals(v0) ? 2 : 0, R.string.str_bq_change_high_temp_alarm);

        bean.addItem("1".equals(v1) ? 1 : 0, R.string.str_bq_change_high_temp_protection);

        bean.addItem("1".equals(v2) ? 2 : 0, R.string.str_bq_change_low_temp_alarm);

        bean.addItem("1".equals(v3) ? 1 : 0, R.string.str_bq_change_low_temp_protection);

        bean.addItem("1".equals(v4) ? 2 : 0, R.string.str_bq_dischange_high_temp_alarm);

        bean.addItem("1".equals(v5) ? 1 : 0, R.string.str_bq_dischange_high_temp_protection);

        bean.addItem("1".equals(v6) ? 2 : 0, R.string.str_bq_dischange_low_temp_alarm);

        bean.addItem("1".equals(v7) ? 1 : 0, R.string.str_bq_dischange_low_temp_protection);
    }

    /**
     * The field is padded to 16 bits, and only bits 0 to 10 are read. Bits 0 and 3 give level 2
     * and the rest give level 1.
     */
    public final void parseCurrentProtection(ProtectionBean bean, String hex) {
        String binary = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 16));
        String v0 = StringUtil.substring(binary, 0, 1);
        String v1 = StringUtil.substring(binary, 1, 1);
        String v2 = StringUtil.substring(binary, 2, 1);
        String v3 = StringUtil.substring(binary, 3, 1);
        String v4 = StringUtil.substring(binary, 4, 1);
        String v5 = StringUtil.substring(binary, 5, 1);
        String v6 = StringUtil.substring(binary, 6, 1);
        String v7 = StringUtil.substring(binary, 7, 1);
        String v8 = StringUtil.substring(binary, 8, 1);
        String v9 = StringUtil.substring(binary, 9, 1);
        String v10 = StringUtil.substring(binary, 10, 1);
        bean.addItem("1".equals(v0) ? 2 : 0, R.string.str_bq_change_current_alarm);
        bean.addItem("1".equals(v1) ? 1 : 0, R.string.str_bq_change_over_current_protection);
        bean.addItem("1".equals(v2) ? 1 : 0, R.string.str_bq_charge_secondary_overcurrent_protection);
        bean.addItem("1".equals(v3) ? 2 : 0, R.string.str_bq_discharge_current_alarm);
        bean.addItem("1".equals(v4) ? 1 : 0, R.string.str_bq_discharge_current_protection);
        bean.addItem("1".equals(v5) ? 1 : 0, R.string.str_bq_discharge_secondary_overcurrent_protection);
        bean.addItem("1".equals(v6) ? 1 : 0, R.string.str_bq_oupput_short_protection);
        bean.addItem("1".equals(v7) ? 1 : 0, R.string.str_bq_reverse_connection_protection);
        bean.addItem("1".equals(v8) ? 1 : 0, R.string.str_bq_charge_secondary_overcurrent_lock);
        bean.addItem("1".equals(v9) ? 1 : 0, R.string.str_bq_discharge_secondary_overcurrent_lock);
        bean.addItem("1".equals(v10) ? 1 : 0, R.string.str_bq_oupput_short_lock);

    }

    /**
     * Bits 0 to 4 and bit 7 each add a failure item at level 1 when set, and bits 5 and 6 are not
     * read.
     */
    public final void parseFailure(ProtectionBean bean, String hex) {
        String binary = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8));
        String v0 = StringUtil.substring(binary, 0, 1);
        String v1 = StringUtil.substring(binary, 1, 1);
        String v2 = StringUtil.substring(binary, 2, 1);
        String v3 = StringUtil.substring(binary, 3, 1);
        String v4 = StringUtil.substring(binary, 4, 1);
        String v7 = StringUtil.substring(binary, 7, 1);

        bean.addItem("1".equals(v0) ? 1 : 0, R.string.str_bq_single_differential_failure);

        bean.addItem("1".equals(v1) ? 1 : 0, R.string.str_bq_ntc_failure);

        bean.addItem("1".equals(v2) ? 1 : 0, R.string.str_bq_aee_failure);

        bean.addItem("1".equals(v3) ? 1 : 0, R.string.str_bq_charging_tube_failure);

        bean.addItem("1".equals(v4) ? 1 : 0, R.string.str_bq_discharg_tube_failure);

        bean.addItem("1".equals(v7) ? 1 : 0, R.string.str_bq_gyroscope_failure);
    }

    /**
     * Bits 0 to 4 are read: bits 0 and 2 give level 2 and bits 1, 3 and 4 give level 1.
     */
    public final void parseMosTemp(ProtectionBean bean, String hex) {
        String binary = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8));
        String v0 = StringUtil.substring(binary, 0, 1);
        String v1 = StringUtil.substring(binary, 1, 1);
        String v2 = StringUtil.substring(binary, 2, 1);
        String v3 = StringUtil.substring(binary, 3, 1);
        String v4 = StringUtil.substring(binary, 4, 1);

        bean.addItem("1".equals(v0) ? 2 : 0, R.string.str_bq_mos_temp_high_alarm);

        bean.addItem("1".equals(v1) ? 1 : 0, R.string.str_bq_mos_temp_high_protection);

        bean.addItem("1".equals(v2) ? 2 : 0, R.string.str_bq_mos_temp_low_alarm);

        bean.addItem("1".equals(v3) ? 1 : 0, R.string.str_bq_mos_temp_low_protection);

        bean.addItem("1".equals(v4) ? 1 : 0, R.string.str_bq_power_temp_high_protection);
    }

    /**
     * Follows the same pattern as the temperature byte: even bits give level 2 and odd bits give
     * level 1. Bits 0 to 3 cover single cells and bits 4 to 7 cover the total voltage.
     */
    public final void parseVoltageProtection(ProtectionBean bean, String hex) {
        String binary = StringUtil.reverse(StringUtil.padLeft(NumberConverter.hexToBinary(hex), 8));
        String v0 = StringUtil.substring(binary, 0, 1);
        String v1 = StringUtil.substring(binary, 1, 1);
        String v2 = StringUtil.substring(binary, 2, 1);
        String v3 = StringUtil.substring(binary, 3, 1);
        String v4 = StringUtil.substring(binary, 4, 1);
        String v5 = StringUtil.substring(binary, 5, 1);
        String v6 = StringUtil.substring(binary, 6, 1);
        String v7 = StringUtil.substring(binary, 7, 1);

        bean.addItem("1".equals(v0) ? 2 : 0, R.string.str_bq_cell_overvoltage_alarm);

        bean.addItem("1".equals(v1) ? 1 : 0, R.string.str_bq_cell_overvoltage_protection);

        bean.addItem("1".equals(v2) ? 2 : 0, R.string.str_bq_cell_undervoltage_alarm);

        bean.addItem("1".equals(v3) ? 1 : 0, R.string.str_bq_cell_undervoltage_protection);

        bean.addItem("1".equals(v4) ? 2 : 0, R.string.str_bq_total_pressure_overvoltage_alarm);

        bean.addItem("1".equals(v5) ? 1 : 0, R.string.str_bq_total_pressure_overvoltage_protection);

        bean.addItem("1".equals(v6) ? 2 : 0, R.string.str_bq_total_pressure_undervoltage_alarm);

        bean.addItem("1".equals(v7) ? 1 : 0, R.string.str_bq_total_pressure_undervoltage_protection);
    }


}
