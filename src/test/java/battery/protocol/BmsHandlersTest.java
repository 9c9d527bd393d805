/*
 * Feeds each protocol handler hand-built reply frames and checks what lands in BatteryStore and on
 * the event bus. A test enables one selector flag, and pick() runs the selector over a shadow GATT
 * and asserts the bound tag. polls() lists the notify codes of the handler's write beans, and
 * feed() splits a frame into 20-byte notifications for receive. Helpers build each format's
 * header, length, checksum or CRC and end byte. connected() and disconnected() set and clear the
 * static connection state, flags and store around every test, and onMessage keeps the latest event
 * per code.
 */
package battery.protocol;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.ProtectionBean;
import com.ixreno.lib_base.bean.ProtectionItemBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.ixreno.lib_base.bean.super_power.SuperPowerParameterItem;
import com.ixreno.lib_base.utils.ble.wldl.WLDlParameterBean;
import com.yep.supervolt.R;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.EventBusHelper;
import app.util.HexUtils;

/**
 * Each handler is chosen by BleUuidSelector from a GATT service set, then gets its device's reply
 * frames, built here by the handler's framing and check rules, in 20-byte notifications through
 * receive(code, bytes) as BleController passes them. Values: 13.2 V, -2.5 A, 80 %, cells 3.300,
 * 3.310, 3.290, 3.300 V.
 */
@RunWith(RobolectricTestRunner.class)
public class BmsHandlersTest {

    static final String MAC = "AA:BB:CC:DD:EE:20";
    /**
     * Four big-endian 16-bit values 0x0CE4, 0x0CEE, 0x0CDA and 0x0CE4, i.e. 3300, 3310, 3290 and
     * 3300, which V4 shows as volts; CELLS_LE holds the same values low byte first.
     */
    static final String CELLS = "0CE40CEE0CDA0CE4", CELLS_LE = "E40CEE0CDA0CE40C";
    static final List<String> V4 = asList("3.300", "3.310", "3.290", "3.300");
    /**
     * Keyed by event code, so a later post under the same code replaces the earlier data.
     */
    final Map<Integer, Object> events = new HashMap<>();

    @Subscribe
    public void onMessage(EventMessage<?> event) {
        events.put(event.getCode(), event.getData());
    }

    @Before
    public void connected() {
        BleController.setMac(MAC);
        BleController.setCurrentBean(new BleBean("BMS-XPFP", MAC, -60));
        BleController.notifyEndTime();
        // With generic matching off, the one flag a test enables decides which handler pick()
        // gets.
        BleUuidSelector.useGenericMatching = false;
        EventBusHelper.registerSubscriber(this);
    }

    @After
    public void disconnected() {
        EventBusHelper.unregisterSubscriber(this);
        BleUuidSelector.useGenericMatching = true;
        // The chained assignment sets every flag to false.
        BleUuidSelector.ff00Enabled = BleUuidSelector.fourCharacteristicsEnabled = BleUuidSelector.xpfpEnabled
                = BleUuidSelector.ffe0Enabled = BleUuidSelector.ffe4Enabled = BleUuidSelector.fff0Enabled
                = BleUuidSelector.fff0FallbackEnabled = BleUuidSelector.ffe0SecondaryEnabled = BleUuidSelector.nordicUartEnabled
                = BleUuidSelector.fff2Enabled = BleUuidSelector.ffe0ShortEnabled = BleUuidSelector.ffe0AltEnabled
                = BleUuidSelector.fffaAltEnabled = BleUuidSelector.ffe0ThirdEnabled = false;
        BleUuidSelector.maxRetryCount = 5;
        BleUuidSelector.connectTimeoutSeconds = 12;
        BleController.bindProtocol(null);
        BleController.setCurrentBean(null);
        BleController.setMac("");
        // Clearing BatteryStore keeps one test's results out of the next.
        BatteryStore.reset();
    }

    // ---- frame building ----

    static String hex(long value, int bytes) {
        // Masks to the given byte count and prints two uppercase hex digits per byte, so hex(-25,
        // 2) gives "FFE7" and hex(0x24, 1) gives "24".
        return String.format("%0" + 2 * bytes + "X", value & (1L << 8 * bytes) - 1);
    }

    /**
     * Takes bytes from the lowest up, so le(1320, 2) gives "2805" and le(-25, 2) gives "E7FF",
     * because the arithmetic shift keeps the sign bits.
     */
    static String le(long value, int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++)
            b.append(hex(value >> 8 * i, 1));
        return b.toString();
    }

    static String zeros(int bytes) {
        return hex(0, 1).repeat(bytes);
    }

    static String ascii(String text) {
        StringBuilder b = new StringBuilder();
        for (char c : text.toCharArray())
            b.append(hex(c, 1));
        return b.toString();
    }

    /**
     * Masking each byte with 0xFF makes bytes from 0x80 up count as 128 to 255, so "FF01" sums to
     * 256.
     */
    static int sum(String hex) {
        int sum = 0;
        for (byte b : HexUtils.hexToBytes(hex))
            sum += b & 0xFF;
        return sum;
    }

    /** CRC-16/MODBUS, low byte first. */
    static String crc(String hex) {
        int crc = 0xFFFF;
        // Each byte is XORed into the register once. The update clause copies c back into crc
        // after every one of the eight shifts, and a set low bit XORs 0xA001 in after the shift.
        for (byte b : HexUtils.hexToBytes(hex))
            for (int i = 0, c = crc ^ b & 0xFF; i < 8; i++, crc = c)
                c = (c & 1) != 0 ? c >> 1 ^ 0xA001 : c >> 1;
        // A final register of 0x1234 is written "3412".
        return le(crc, 2);
    }

    // ---- the library path ----

    static ProtocolHandler pick(String tag, String... services) {
        // Binding happens inside findUuidBean; the device name passed is the connected bean's
        // name.
        BleUuidSelector.findUuidBean(BleUuidSelectorTest.gatt(services), "BMS-XPFP");
        assertEquals(tag, BleController.getProtocol().getTag());
        return BleController.getProtocol();
    }

    static int poll(int i) {
        return polls().get(i);
    }

    static List<Integer> polls() {
        List<Integer> codes = new ArrayList<>();
        for (WriteBean bean : BleController.getProtocol().getWriteBeans())
            codes.add(bean.getNotifyCode());
        return codes;
    }

    /** Notifies the frame in 20-byte pieces; returns the handler's answer to the last one. */
    static boolean feed(int code, String hex) {
        // A 45-byte frame goes out as bytes 0-19, 20-39 and 40-44. Only the last receive result is
        // kept, and an empty frame returns false without any call.
        byte[] frame = HexUtils.hexToBytes(hex);
        boolean done = false;
        for (int i = 0; i < frame.length; i += 20)
            done = BleController.getProtocol().receive(code, Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        return done;
    }

    BatteryDetailBean detail(String voltage, String current, String soc) {
        BatteryDetailBean detail = BatteryStore.getDetail();
        // assertSame shows that the detail posted under 0x107 is the store's own object. Values
        // are compared as strings, so "13.2" and "13.20" differ.
        assertSame(detail, events.get(0x107));
        assertEquals(asList(voltage, current, soc), asList(detail.getTotalVoltage(), detail.getCurrent(), detail.getResidualCapacityPercentage()));
        return detail;
    }

    static List<Object> errors(ProtectionBean bean) {
        List<Object> names = new ArrayList<>();
        for (ProtectionItemBean item : bean.getListErr())
            names.add(item.getNameId() != 0 ? (Object) item.getNameId() : item.getName());
        return names;
    }

    static void balance(BatteryDetailBean detail, int length) {
        boolean[] b = detail.getBalanceStates();
        assertEquals(length, b.length);
        // Every handler checked here must flag balance on cells 1 and 3 and not on 2 and 4; only
        // the array length differs.
        assertTrue(b[0] && !b[1] && b[2] && !b[3]);
    }

    // ---- items the handlers fill ----

    // A setting written as one byte keeps the register's other byte as read; a decimal is sent as entered
    @Test
    public void superPowerSettingWrites() {
        SuperPowerParameterItem limit = SuperPowerParameterItem.get(0, "0046", "", "0A03").setIndex(0);
        // From the read value "0A03", writing "5" at index 0 replaces the first byte and keeps
        // "03", giving "0503" at characters 14 to 18.
        assertEquals("0503", limit.getWrite("5").substring(14, 18));
        // "0.29" becomes 29, written "001d" in lowercase.
        assertEquals("001d", SuperPowerParameterItem.get(0, "0054", "V", "0000").getWrite("0.29").substring(14, 18));
    }

    // A fault added by id is listed as a fault, and shows its name alone when it has no short name
    @Test
    public void faultItemById() {
        ProtectionBean bean = new ProtectionBean();
        bean.addFaultItem(true, R.string.str_blue_cat_battery_cell_fault);
        ProtectionItemBean item = bean.getListErr().get(0);
        // The item shows state 3 both in the fault list and in the error list.
        assertEquals(asList(3, 3), asList(bean.getListFault().get(0).getState(), item.getState()));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.str_blue_cat_battery_cell_fault) + "()", item.getAllName(context));
    }

    // ---- one test per handler ----

    @Test
    public void newJbd() {
        BleUuidSelector.ff00Enabled = true;
        pick("NewJBD", "ff00 ff01 ff02");
        // Code 263 is polled twice per cycle, before and after 264. The frames below answer 263
        // with command 3 and 264 with command 4.
        assertEquals(asList(263, 264, 263, 275), polls());
        feed(264, jbd(4, CELLS));
        // Only the 263 reply ends the poll here; 0528 and FF06 read as 1320 and -250 hundredths,
        // giving 13.2 V and -2.5 A.
        assertTrue(feed(263, jbd(3, "0528FF061F402710000C2C6F00050001010110500304020BA50BA0")));
        feed(275, jbd(0xAA, "0003" + zeros(20)));
        assertEquals("3.310", detail("13.2", "-2.5", "80").getMaxVoltage());
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList(R.string.str_baohu_0, R.string.str_baohu_8), errors(BatteryStore.protectionLimit));
        // The protection list entry carries the connected MAC.
        assertEquals(MAC, BatteryStore.protectList.getList().get(0).getMac());
        assertSame(BatteryStore.protection, events.get(0x113));
    }

    static String jbd(int command, String data) {
        // The checksum is 0x10000 minus the byte sum of status, length and data. For jbd(4, CELLS)
        // that sum is 968, so the frame is "DD04" + "0008" + CELLS + "FC38" + "77".
        String checked = "00" + hex(data.length() / 2, 1) + data;
        return "DD" + hex(command, 1) + checked + hex(0x10000 - sum(checked), 2) + "77";
    }

    // The warning word follows the cycle count, the protection word the warning word
    @Test
    public void hnyx() {
        BleUuidSelector.ff00Enabled = BleUuidSelector.fourCharacteristicsEnabled = true;
        pick("HNYX", "ff00 ff01 ff02 ff03 ff04");
        // A Modbus-style reply: address 01, function 03 and byte count 7E. The 126 data bytes that
        // follow are 18 + 26 + 4 + 18 + 8 + 52, and the CRC comes after them, low byte first.
        String frame = "01037E" + "03E800040084FFE7005003E8000C40008000" + zeros(26) + "00190018" + zeros(18) + CELLS + zeros(52);
        assertTrue(feed(poll(0), frame + crc(frame)));
        assertEquals("12", detail("13.2", "-2.5", "80").getCycles());
        // 0019 and 0018 become 25 and 24; the other four sensor slots read 0.
        assertEquals(asList(25f, 24f, 0f, 0f, 0f, 0f), BatteryStore.getDetail().getListNTC());
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList("UV"), errors(BatteryStore.protectionLimit));
    }

    // Production info (0x24) posts 36, the alarm record (0x3F) 63, calibration parameters (0x23) 35
    @Test
    public void wldl() {
        BleUuidSelector.xpfpEnabled = true;
        pick("WLDL", "ff00 ff01 ff02");
        assertTrue(feed(poll(0), wldl(0x0A, "0528FF0664501F7227100CEE0CDA414042" + zeros(4) + "0001" + "00000001" + zeros(10)
                + "000C27106464" + "0004" + CELLS + "02000000" + "4140" + "00" + "05000000")));
        assertEquals("80.5", detail("13.20", "-2.50", "80").getResidualCapacity());
        assertFalse(BatteryStore.getDetail().isCharge());
        balance(BatteryStore.getDetail(), 32);
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList("总电压高"), errors(BatteryStore.protectionLimit));
        // These replies are fed with code 0 rather than a poll code.
        feed(0, wldl(0x24, "250C0F0102"));
        assertEquals("258", ((WLDlParameterBean) events.get(36)).getList().get(1).getValue());
        // Nothing has posted under 63 before the alarm frame, so the 0x24 reply did not.
        assertFalse(events.containsKey(63));
        feed(0, wldl(0x3F, "00010002250C0F0A0B0C"));
        assertTrue(events.get(63) instanceof WLDlParameterBean);
        feed(0, wldl(0x23, "0000" + "0A14"));
        assertEquals(2, ((WLDlParameterBean) events.get(35)).getList().size());
    }

    static String wldl(int command, String data) {
        String frame = "7E01" + hex(command, 1) + hex(data.length() / 2, 1) + data;
        // The sum covers every byte after 7E, header included, in two bytes before the 0D end:
        // wldl(0x24, "250C0F0102") sums to 109 and gives "7E012405250C0F0102006D0D".
        return frame + hex(sum(frame.substring(2)), 2) + "0D";
    }

    // A reply whose end was lost is dropped when the next reply starts
    @Test
    public void ax() {
        BleUuidSelector.ffe0Enabled = true;
        pick("AX", "ffe0 ffe1 ffe2");
        // Byte count 0x50 is 80, the total of the data pieces that follow.
        String frame = "010350" + "000400000000" + "05282729028C028A" + zeros(8) + "028C0000" + zeros(6) + "00502710" + "1F72000C0105"
                + zeros(4) + CELLS + zeros(26);
        // substring(0, 40) is the frame's first 20 bytes, a single notification with no end.
        assertFalse(feed(poll(0), frame.substring(0, 40)));
        assertTrue(feed(poll(0), frame + crc(frame)));
        // 1F72 is 8050, shown as 80.50.
        assertEquals("80.50", detail("13.20", "-2.50", "80").getResidualCapacity());
        assertEquals(asList(25.2f, 25f), BatteryStore.getDetail().getListNTC());
        assertEquals("CUV SCD OCD2", BatteryStore.getDetail().getState());
        assertEquals(V4, BatteryStore.getVoltage().getList());
    }

    // Text frames end with "^"
    @Test
    public void tb() {
        BleUuidSelector.ffe4Enabled = true;
        pick("TB", "ffe0 ffe4");
        // The payload is hex text, low byte first: 9033 is 0x3390 or 13200, 3CF6FFFF is -2500, and
        // A0860100 is 100000.
        String text = "903300003CF6FFFFA08601000C005000" + "A0" + "00" + "00" + "000000" + CELLS_LE;
        // Padding to 112 characters plus "^" makes a 113-byte frame, fed as five full
        // notifications and one of 13 bytes.
        String frame = ascii(text + "0".repeat(112 - text.length()) + "^");
        feed(0, frame);
        assertEquals("100.0", detail("13.2", "-2.5", "80").getStandarCapacity());
        assertEquals("24.5", BatteryStore.getDetail().getTemperature());
        assertEquals(V4, BatteryStore.getVoltage().getList());
    }

    // Replies are ASCII through the set's byte map; 16386 without payload closes a cycle; packets too
    // short for a parameter are skipped
    @Test
    public void smtk() throws Exception {
        BleUuidSelector.fff0Enabled = true;
        // The cast reaches the command tables that the test fills in below.
        SmtkProtocol smtk = (SmtkProtocol) pick("Smtk", "fff0 fff4 fff6");
        // What loadCmdTable reads from the asset smtkCMD.txt: one set of commands and its byte map
        JSONObject map = new JSONObject();
        // Each hex digit's ASCII code maps to itself, e.g. "41" to "A", so replies decode to the
        // same hex text.
        for (char c : "0123456789ABCDEF".toCharArray())
            map.put(hex(c, 1), String.valueOf(c));
        smtk.cmdsHeader.put(new JSONArray(asList("AA01", "AA02", "AA03")));
        smtk.cmdsExtra.put(map);
        // Rebuilding activeCmds from the filled tables makes the first poll code 0.
        smtk.activeCmds = smtk.buildCmds();
        assertEquals(0, poll(0));
        for (String field : asList("099033", "0D50", "32E40C", "33EE0C"))
            feed(field.startsWith("09") ? 0 : 16385, "01020304" + ascii(field) + "0506");
        // Because of &&, the second packet is fed only if the first returned true.
        assertTrue(feed(16385, "0102030405") && feed(16385, "01020304" + ascii("0") + "0506"));
        assertEquals(asList(16385, 16385, 16386), polls());
        // The empty 16386 call closes the cycle, after which the MAC and two cells are in the
        // store.
        smtk.receive(16386, null);
        assertEquals(MAC, BatteryStore.getDetail().getMac());
        assertEquals(asList("3.300", "3.310"), BatteryStore.getVoltage().getList());
        for (String field : asList("32DA0C", "33E40C"))
            feed(16385, "01020304" + ascii(field) + "0506");
        smtk.receive(16386, null);
        // The second cycle replaces the cell list instead of appending to it.
        assertEquals(asList("3.290", "3.300"), BatteryStore.getVoltage().getList());
        // No field carried a current, so the current stays null.
        detail("13.20", null, "80");
    }

    // New (51) and old (54) detail frames; balance bits cover every byte
    @Test
    public void fmt() {
        BleUuidSelector.fff0FallbackEnabled = true;
        pick("FMT", "fff0 fff1 fff2");
        // FMT first polls 8515; after a 51 frame is handled, its first poll is 263.
        assertEquals(8515, poll(0));
        String text = ":0151000000" + "E9070C0F0A0B0C" + "00003390FFFFF63C5064000C00013A74000186A0000186A004" + CELLS + "0200190018"
                + "00C0020005" + "800000000000" + "010212" + ascii("BMS-BQ         ") + ascii("V100") + zeros(6) + "~";
        // The whole text from ":" to "~" is sent as ASCII, one byte per character.
        assertTrue(feed(8515, ascii(text)));
        assertEquals("80.5", detail("13.2", "-2.5", "80").getResidualCapacity());
        assertEquals(asList(25f, 24f), BatteryStore.getDetail().getListNTC());
        balance(BatteryStore.getDetail(), 16);
        assertEquals(V4, BatteryStore.getVoltage().getList());
        // FMT reports protection through protectionAlt rather than protectionLimit.
        assertEquals(asList(R.string.str_fmt_protection_25), errors(BatteryStore.protectionAlt));
        assertEquals(263, poll(0));
        text = ":0154" + zeros(10) + CELLS + zeros(28) + "4141414100" + "0080000BB8" + zeros(4) + "33900000" + "04000C50"
                + zeros(4) + "00013A74000186A0" + zeros(33) + "~";
        feed(263, ascii(text));
        // The old 54 frame gives voltage with two decimals and a current of -3.0.
        assertEquals("100.0", detail("13.20", "-3.0", "80").getStandarCapacity());
        assertEquals("80.5", BatteryStore.getDetail().getResidualCapacity());
    }

    // A frame is handled when the next one starts, a cut-off one too; receive never ends the poll
    @Test
    public void bw() {
        BleUuidSelector.ffe0SecondaryEnabled = true;
        pick("BW", "ffe0 ffe1");
        String status = "7F100216" + "11" + "02000000E7FF4A01480128051918" + "0C002003E803C0" + "00";
        String cells = "7F10020E" + "12" + zeros(6) + "04" + CELLS_LE + "0000";
        assertFalse(feed(poll(0), status.substring(0, 40)));
        assertFalse(feed(poll(0), status));
        assertFalse(feed(poll(1), cells));
        // Sending status again gets the cells frame before it handled, which fills the voltages
        // asserted below.
        feed(poll(0), status);
        assertEquals("80.0", detail("13.2", "-2.5", "80").getResidualCapacity());
        // Cell voltages here drop trailing zeros.
        assertEquals(asList("3.3", "3.31", "3.29", "3.3"), BatteryStore.getVoltage().getList());
        assertEquals(asList(R.string.str_baohu_8), errors(BatteryStore.protectionLimit));
        // The handler also posts under code 528.
        assertTrue(events.containsKey(528));
    }

    // The CRC may also come complemented
    @Test
    public void jh() {
        BleUuidSelector.nordicUartEnabled = true;
        pick("JH", "6e400001 6e400002 6e400003 6e400004");
        String frame = "5A1300" + "FFFFF63C000186A0000186A000013A74" + "33900050000C" + zeros(8) + "00FAFFF6" + zeros(10) + CELLS + zeros(24)
                + "0001000186A0" + ascii("SN000001") + "0003" + zeros(28) + "01" + ascii("PLATE-SN-0000001") + ascii("12345678")
                + ascii("JH-48V100AH     ");
        // The crc string is low byte first. XORing its parsed value with 0xFFFF flips every bit
        // without changing byte order, so "3412" becomes "CBED".
        String crc = crc(frame);
        assertTrue(feed(poll(0), frame + hex(0xFFFF ^ Integer.parseInt(crc, 16), 2)));
        assertEquals("80.50", detail("13.20", "-2.50", "80").getResidualCapacity());
        // 00FA and FFF6 read as 250 and -10, giving 25 and -1.
        assertEquals(asList(25f, -1f), BatteryStore.getDetail().getListNTC());
        // Trailing spaces of the 16-character model field are dropped.
        assertEquals("JH-48V100AH", BatteryStore.getDetail().getBatteryModel());
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertSame(BatteryStore.protectionTimes, events.get(0x218));
        assertTrue(feed(poll(0), frame + crc));
    }

    // A notification shorter than 20 bytes ends the frame; cell extremes keep their fraction
    @Test
    public void dl() {
        BleUuidSelector.fff2Enabled = true;
        pick("DL", "fff0 fff1 fff2");
        // Byte count 0x7C is 124, the total of the data pieces after D2037C.
        String frame = "D2037C" + CELLS + zeros(72) + "0084751703250CEE0CDA004100400000" + "032500040002000C00050001" + zeros(8)
                + "0001" + zeros(6);
        // The 129-byte frame goes out as six 20-byte notifications and a 9-byte one, and that
        // short last piece ends the frame.
        assertTrue(feed(poll(1), frame + crc(frame)));
        BatteryDetailBean detail = detail("13.2", "-2.5", "80");
        assertEquals(asList("3.31", "3.29", "80.5", "12"), asList(detail.getMaxVoltage(), detail.getMinVoltage(), detail.getResidualCapacity(), detail.getCycles()));
        assertEquals(asList(25f, 24f), detail.getListNTC());
        balance(detail, 16);
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList(R.string.str_dl_protect_16), errors(BatteryStore.protectionLimit));
    }

    // No selector creates it: ASCII frames from ":01", parsed when the next one starts; a dead cell is the lowest
    @Test
    public void zl() {
        BleController.bindProtocol(new ZlParser());
        String text = ":01" + "0".repeat(22) + "19C8" + "03" + "0CE400000CDA" + "000000FA" + "024140" + "0".repeat(38) + "000C"
                + "0000" + "50" + "0325" + "03E8" + "~";
        feed(263, ascii(text));
        feed(263, ascii(":01"));
        assertEquals("100.0", detail("13.20", "-2.5", "80").getStandarCapacity());
        // The count 03 and the cells 0CE4, 0000 and 0CDA give three voltages, the middle one dead.
        assertEquals(asList("3.3", "0.0", "3.29"), BatteryStore.getVoltage().getList());
        assertEquals(asList("3.300", "0.000"), asList(BatteryStore.getVoltage().getMaxV(), BatteryStore.getVoltage().getMinV()));
    }

    // Parameter page, detail, version: 3A, byte sum of the rest, 0A
    @Test
    public void lb() {
        BleUuidSelector.ffe0ShortEnabled = true;
        pick("雷霸", "ffe0 ffe1");
        // Four polls: 545 takes the parameter page (command 43), 263 the detail (44) and 546 the
        // version (45); 2457 is not answered here.
        assertEquals(asList(2457, 545, 263, 546), polls());
        assertTrue(feed(545, lb(0x43, "03B40402")));
        // 03B4 is 948, shown as 94.8.
        assertEquals("94.8", BatteryStore.getParameter().getCapacity());
        assertTrue(feed(263, lb(0x44, "05280CEE0CDA0000" + CELLS + zeros(40) + "01000005" + "191800D3" + "020019" + "004000"
                + "0325000C03E8")));
        assertEquals("84", detail("13.20", "-2.5", "84").getResidualCapacityPercentage());
        assertEquals(asList(25f, 24f), BatteryStore.getDetail().getListNTC());
        balance(BatteryStore.getDetail(), 24);
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList(R.string.str_lb_warn_charge_over), errors(BatteryStore.protectionLimit));
        assertTrue(feed(546, lb(0x45, ascii("V1.02") + "190C0F")));
        assertEquals("V1.02", BatteryStore.getVersion().getVersion());
    }

    // No selector creates it: EA D1 status frames, XOR from the length byte; control byte 02 is charge on
    @Test
    public void superPower() {
        SuperPowerProtocol superPower = new SuperPowerProtocol();
        BleController.bindProtocol(superPower);
        String checked = "16FF03" + "0100FA" + zeros(4) + "024140" + zeros(2) + "050000" + "0B02" + zeros(3);
        // The XOR runs over checked only, so EA, D1, 01 and the closing F5 stay out of it.
        int xor = 0;
        for (byte b : HexUtils.hexToBytes(checked))
            xor ^= b & 0xFF;
        assertTrue(feed(0x212, "EAD101" + checked + hex(xor, 1) + "F5"));
        // Results are read from the handler's own detail field.
        assertEquals(asList(25f, 24f), superPower.detail.getListNTC());
        assertTrue(superPower.detail.isCharge() && !superPower.detail.isDisCharge());
    }

    static String lb(int command, String data) {
        String checked = "01" + hex(command, 1) + hex(data.length() / 2, 1) + data;
        // lb(0x43, "03B40402") sums to 261, which is kept as the one byte "05", giving
        // "3A01430403B40402050A".
        return "3A" + checked + hex(sum(checked), 1) + "0A";
    }

    // No polls: frames run from 55 to AA
    @Test
    public void boqiang() {
        BleUuidSelector.ffe0AltEnabled = true;
        pick("博强", "ffe0 ffe1");
        // This handler has no write beans, so the frame below arrives on code 0.
        assertEquals(asList(), polls());
        assertTrue(feed(0, "5504" + CELLS + "020BA50BA0" + "FF0633901F402710000C" + "0001" + zeros(8) + "0002000000000000" + "00AA"));
        assertEquals("12", detail("13.20", "-2.50", "80").getCycles());
        assertEquals(asList(25f, 24.5f), BatteryStore.getDetail().getListNTC());
        assertEquals(V4, BatteryStore.getVoltage().getList());
        // The frame also fills five info items.
        assertEquals(5, BatteryStore.info.items.size());
        assertEquals(asList(R.string.str_bq_cell_overvoltage_protection), errors(BatteryStore.protectionLimit));
    }

    @Test
    public void blueCat() {
        BleUuidSelector.fffaAltEnabled = true;
        pick("BlueCat", "fffa fffb fffc");
        String body = "000048" + "FFFFFF06" + "00000528" + "00500064" + "00001F72" + "0000271000002710" + "000C0000" + "000100400600"
                + "00000005" + "0004" + CELLS + zeros(32) + "0002" + "0BA50BA0" + zeros(16) + "0BA5FFFF";
        // The CRC covers the body only, not the A5A5 header.
        assertTrue(feed(poll(0), "A5A5" + body + crc(body)));
        BatteryDetailBean detail = detail("13.20", "-2.50", "80");
        assertEquals(asList("80.5", "25.1", "--"), asList(detail.getResidualCapacity(), detail.getTemperatureMOS(), detail.getTemperature()));
        assertEquals(asList(25.1f, 24.6f), detail.getListNTC());
        // Charge and discharge are both reported on.
        assertTrue(detail.isCharge() && detail.isDisCharge());
        balance(detail, 16);
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList(R.string.str_blue_cat_battery_cell_overvoltage_alarm, R.string.str_blue_cat_short_circuit_protection),
                errors(BatteryStore.protectionLimit));
    }

    // Values low byte first; a frame ends on a notification ending in AA55
    @Test
    public void my() {
        BleUuidSelector.ffe0ThirdEnabled = true;
        pick("MY", "ffe0 ffe1");
        // le(1320, 2) and le(-25, 2) give "2805" and "E7FF" for 13.2 V and -2.5 A; the 4-byte
        // values are also low byte first.
        String payload = "00000204" + le(2, 8) + zeros(16) + CELLS_LE + "190018001900" + "1A00" + le(1320, 2) + le(-25, 2)
                + "50006400" + "01010500" + le(100000000, 4) + le(80500000, 4) + le(1200000000, 4) + zeros(12);
        // The length byte counts payload bytes only, here 80 (0x50).
        String frame = "7EA1010000" + hex(payload.length() / 2, 1) + payload;
        // The CRC covers header and payload, and AA55 follows it as the end marker.
        assertTrue(feed(poll(0), frame + crc(frame) + "AA55"));
        BatteryDetailBean detail = detail("13.2", "-2.5", "80");
        assertEquals(asList("80.5", "100.0", "12"), asList(detail.getResidualCapacity(), detail.getStandarCapacity(), detail.getCycles()));
        assertEquals(asList(25f, 24f), detail.getListNTC());
        assertEquals(V4, BatteryStore.getVoltage().getList());
        assertEquals(asList(R.string.str_my_protect_1), errors(BatteryStore.protectionLimit));
    }
}
