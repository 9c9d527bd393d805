/*
 * Checks the settings side of the app. Each settings bean reads its block by word offset and
 * returns null for any other length. Lead-acid values are scaled by the cell count that the last
 * realtime reply set in DeviceOptions. The settings fragments build write frames whose last four
 * characters are the CRC. reply comes from AppDriver and builds the same read frames used in the
 * other bean tests.
 */
package yep.supervolt.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static yep.supervolt.AppDriver.reply;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ble.DeviceOptions;
import app.util.Checksum;
import dialog.ValueDialog;
import yep.supervolt.view.fragment.FmSettingCenter;
import yep.supervolt.view.fragment.FmSettingLeft;

@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    /**
     * Names such as "Gel" and "TOT mode" are read from the app's string resources through this
     * context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // Each bean reads its block's words at their offsets; a reply of another length gives null
    @Test
    public void settingBeansReadTheirBlocks() {
        // Words 0..5 are second, minute, hour, day, month and two-digit year, as the asserted date
        // shows; word 7 is the light time, and word 8 shows as its four hex digits for the
        // password.
        SettingLeftBean left = SettingLeftBean.get(reply(5, 30, 8, 15, 6, 24, 0, 10, 0x1234, 1));
        assertEquals(Arrays.asList("2024-06-15 08:30:05", "10", "1234"),
                Arrays.asList(left.getDate(), left.getLightTime(), left.getPwd()));

        // Only the first ten words matter, but the block must be 26 words long, the length the
        // bean accepts.
        int[] center = new int[26];
        // Voltages are in hundredths: 1110 shows as 11.1 and 1460 as 14.6. Type word 2 and rated
        // word 4 are shown by name.
        System.arraycopy(new int[]{2, 1110, 1260, 1440, 1460, 1380, 4, 1460, 1420, 2}, 0, center, 0, 10);
        SettingCenterBean bean = SettingCenterBean.get(reply(center));
        assertEquals(Arrays.asList("Gel", "11.1", "12.6", "14.4", "14.6", "13.8", "48V", "14.6", "14.2", "Slow charging"),
                Arrays.asList(bean.getTypeName(context), bean.getLowVProtect(), bean.getLowVRestore(),
                        bean.getStrongChargeV(), bean.getEquilibriumChargeV(), bean.getFloatingChargeV(),
                        bean.getSystemRatedVName(context), bean.getLithiumOverchargeProtect(),
                        bean.getLithiumOverchargeRestore(), bean.getLithiumChargeOnZeroName(context)));

        int[] model = new int[60];
        // Word 0 is the mode, shown both by name and as its number. Words 6, 5 and 4 give the on
        // time 18:30:05, from hour down to second. Words 9, 8 and 7 give the off time 23:00:00 the
        // same way.
        System.arraycopy(new int[]{11, 1, 0, 0, 5, 30, 18, 0, 0, 23}, 0, model, 0, 10);
        System.arraycopy(new int[]{1, 500, 10}, 0, model, 16, 3);
        // Only the low four bits of 0xFFF1 count: they are 1, shown as option 2. 1250 shows as
        // 12.5.
        System.arraycopy(new int[]{0xFFF1, 1250, 10}, 0, model, 32, 3);
        MTModelBean load = MTModelBean.get(reply(model));
        assertEquals(Arrays.asList("TOT mode", "11", "18:30:05", "23:00:00", "1", "5.0", "10", "2", "12.5", "10"),
                Arrays.asList(load.getModel(context), load.getModelValue(), load.getOpen1(), load.getClose1(),
                        load.getControlTimeCheck(), load.getLightV(), load.getLightTime(), load.getDcAutoDown(),
                        load.getDcDownPower(), load.getDcDownPowerProportion()));
        // A non-zero switch word means off by default
        assertFalse(load.isManualSwitch());
        // The power-reduction mode written as 0/1/2 (bits 3-0) is drawn as option 1/2/3
        List<String> options = new ArrayList<>();
        // Modes 0, 1 and 2 show as 1, 2 and 3; mode 3 also shows as 3.
        for (int mode = 0; mode < 4; mode++) {
            model[32] = mode;
            options.add(MTModelBean.get(reply(model)).getDcAutoDown());
        }
        assertEquals(Arrays.asList("1", "2", "3", "3"), options);

        assertEquals("20.0", MaxCurrent.get(reply(2000)).getMaxCurrent());
        assertEquals("30.0", RatedParameters.get(reply(0, 0, 0, 0, 0, 3000, 0, 0, 0, 0, 0, 0)).getBatteryA());
        // Three words are too few for the 26-word block.
        assertNull(SettingCenterBean.get(reply(1, 2, 3)));
        // The 26-word center block is too short for the 60-word load block.
        assertNull(MTModelBean.get(reply(center)));
    }

    // Lead-acid values are per 12 V: the realtime system voltage gives the cell count they are
    // shown and picked at, and picks are divided back
    @Test
    public void leadAcidValuesScaleWithTheSystemVoltage() {
        List<String> shown = new ArrayList<>();
        // 1200, 2400, 3600 and 4800 give one to four cells.
        for (int volts = 1200; volts <= 4800; volts += 1200) {
            int[] realtime = new int[43];
            realtime[2] = volts;
            // Only the side effect on DeviceOptions.cellCount is used.
            DetailBean.get(reply(realtime));
            // Range, low and high are the 12 V values times the cell count: at 3 cells, 14.4, 14.0
            // and 14.8 become 43.2, 42.0 and 44.4. Multiplying 13.7 and then dividing it by the
            // same count must give 13.7 back at every count.
            ValueDialog.Param boost = DeviceOptions.createScaledParam("", 14.5f, "14.4", 14.8f, 14.0f, "V");
            shown.add(DeviceOptions.cellCount + " " + boost.range + " " + boost.downValue + "-" + boost.defaultValue
                    + " " + DeviceOptions.divideByCells(DeviceOptions.multiplyByCells("13.7")));
        }
        assertEquals(Arrays.asList("1 14.4 14.0-14.8 13.7", "2 28.8 28.0-29.6 13.7", "3 43.2 42.0-44.4 13.7",
                "4 57.6 56.0-59.2 13.7"), shown);
    }

    // Write frames: function 10, register, count, byte count, words, CRC-16 of all before it
    @Test
    public void writeFramesCarryTheirCrc() {
        String date = new FmSettingLeft().buildDateCommand("2024-06-15-08-30-05");
        // Register 9017, six registers and 12 bytes, then one word per field with seconds first
        // and the year last.
        assertEquals("FE10901700060C" + "0005001E0008000F00060018", date.substring(0, date.length() - 4).toUpperCase());
        FmSettingCenter center = new FmSettingCenter();
        // Hundredths, cut (not rounded) past two decimals; pickers' floats go through one decimal
        String lvd = center.withChecksum("FE109022000204" + center.floatToHex(11.26f) + center.toHexVoltage("12.349"));
        // 11.26f passes through one decimal to 11.3 and is written 1130 = 0x046A; "12.349" is cut
        // to 12.34 and written 1234 = 0x04D2.
        assertEquals("FE109022000204" + "046A04D2", lvd.substring(0, lvd.length() - 4).toUpperCase());
        for (String frame : new String[]{date, lvd})
            assertTrue(Checksum.crc16(frame.substring(0, frame.length() - 4)).equalsIgnoreCase(frame.substring(frame.length() - 4)));
    }
}
