/*
 * Checks how the reply beans turn a read reply into display values. DetailBean.get reads the
 * realtime block and also sets the cell count in DeviceOptions, which the later scaling calls use.
 * The state classes read a 16-character bit string. DaysBean and BatteryVListBean read the history
 * blocks and reject replies of the wrong length. Every frame is built by reply(), so a test lists
 * only the words it cares about and leaves the rest zero.
 */
package yep.supervolt.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.ble.DeviceOptions;

// The realtime, 60-day and battery-voltage replies on edge values; status words by bit number
// from the right
@RunWith(RobolectricTestRunner.class)
public class DetailRulesTest {

    // A read reply: address, function, byte count, the words, a CRC (the beans check the length)
    static String reply(int... words) {
        // The byte count is two per word: 43 words give 86, written "56".
        StringBuilder s = new StringBuilder(String.format("0104%02x", words.length * 2));
        // Masking keeps the low 16 bits, so a negative int is written as its two's-complement
        // word.
        for (int w : words)
            s.append(String.format("%04x", w & 0xFFFF));
        // Four zero characters take the CRC's place; the beans check the length, not the CRC
        // value.
        return s.append("0000").toString();
    }

    // 24 V system (2 cells: settings values scaled), battery under voltage, PV over-temperature by day,
    // load short circuit, sub-zero temperature, negative current, power from two words
    @Test
    public void realtimeEdgeFrame() {
        int[] w = new int[43];
        // Word 2 is the system voltage in hundredths: 2400 means two 12 V cells.
        w[2] = 2400;
        w[3] = 0x0012;
        w[4] = 0b010001;
        w[5] = 0x0803;
        // 65535 - 499 is 65036, which as a signed word is -500.
        w[6] = 65535 - 499;
        w[7] = 2500;
        w[23] = 65535 - 250;
        // Words 24 and 25 together make 0x186A0 = 100000, with word 25 as the high half; the bean
        // shows this as 1000.0.
        w[24] = 0x86A0;
        w[25] = 0x0001;
        DetailBean bean = DetailBean.get(reply(w));
        assertEquals("2", DeviceOptions.cellCount);
        assertEquals("28.8", DeviceOptions.multiplyByCells("14.4"));
        assertEquals("14.4", DeviceOptions.divideByCells("28.8"));
        assertTrue(bean.getBatteryState().isFault());
        assertEquals(R.string.str_state_qian_ya, bean.getBatteryState().getState());
        assertTrue(bean.getSolarPanelState().isCharge());
        assertTrue(bean.getSolarPanelState().isDay());
        assertTrue(bean.getSolarPanelState().isFault());
        assertEquals(R.string.str_state_charge_over_temp, bean.getSolarPanelState().getState());
        assertTrue(bean.getLoadState().isDisCharge());
        assertTrue(bean.getLoadState().isFault());
        assertEquals(R.string.str_state_short_circuit_protection, bean.getLoadState().getState());
        assertEquals("-5.0", bean.getTemp1());
        assertEquals("25.0", bean.getTemp2());
        assertEquals("-2.5", bean.getBatteryA());
        assertEquals("1000.0", bean.getBatteryW());
        // One cell (12 V): values pass unchanged
        w[2] = 1200;
        // Only the side effect is needed: word 2 resets the cell count to one, and the bean is
        // discarded.
        DetailBean.get(reply(w));
        assertEquals("14.40", DeviceOptions.multiplyByCells("14.40"));
    }

    // Normal states: boost charging at night is no fault; battery high temperature is; a load
    // fault with no cause bit shows its level (bits 13..12)
    @Test
    public void stateWords() {
        // The set bits are 0, 3 and 5, counting from the right.
        SolarPanelState solar = SolarPanelState.get("0000000000101001");
        assertFalse(solar.isFault());
        assertFalse(solar.isDay());
        assertEquals(R.string.str_state_boost_charge, solar.getState());
        BatteryState battery = BatteryState.get("0000000000010000");
        assertTrue(battery.isFault());
        assertEquals(R.string.str_state_gao_wen, battery.getState());
        assertFalse(BatteryState.get("0000000000000000").isFault());
        // Bits 13..12 read "11", and bit 1 is set.
        assertEquals(R.string.str_state_over_current_protection, LoadState.get("0011000000000010").getState());
        // An all-zero load word has no fault bits and no level.
        assertEquals(R.string.str_state_none_load, LoadState.get("0000000000000000").getState());
    }

    // 60 daily words shown x10 and labelled from yesterday back, then the day count; the
    // battery list: 60 maxima then 60 minima in volts; any other length is no bean
    @Test
    public void dayBlocks() {
        int[] days = new int[61];
        // Each daily word is multiplied by ten: 25 becomes 250 and 1 becomes 10.
        days[0] = 25;
        days[59] = 1;
        // The 61st word is the day count, returned as text.
        days[60] = 42;
        DaysBean bean = DaysBean.get(reply(days));
        assertEquals(60, bean.getList().size());
        assertEquals(250f, bean.getList().get(0), 0);
        assertEquals(10f, bean.getList().get(59), 0);
        assertEquals("42", bean.getDays());
        Calendar day = Calendar.getInstance();
        // Entry 0 is labelled with yesterday's month and day; entry 59 is 59 days before that, so
        // 60 days back.
        day.add(Calendar.DATE, -1);
        assertEquals(new SimpleDateFormat("MM-dd").format(day.getTime()), bean.getListData().get(0));
        day.add(Calendar.DATE, -59);
        assertEquals(new SimpleDateFormat("MM-dd").format(day.getTime()), bean.getListData().get(59));
        // Sixty words lack the day count, so no bean is made.
        assertNull(DaysBean.get(reply(new int[60])));

        int[] volts = new int[120];
        // Words are hundredths of a volt shown to one decimal: 1456 becomes 14.6 and 1180 becomes
        // 11.8. Word 60 starts the minima.
        volts[0] = 1456;
        volts[60] = 1180;
        BatteryVListBean list = BatteryVListBean.get(reply(volts));
        assertEquals(14.6f, list.getMaxList().get(0), 0);
        assertEquals(11.8f, list.getMinList().get(0), 0);
        assertEquals(60, list.getMinList().size());
        assertEquals(60, list.getListData().size());
        // One word past 120 makes the length wrong, so get returns null.
        assertNull(BatteryVListBean.get(reply(new int[121])));
    }
}
