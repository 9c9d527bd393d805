/*
 * Checks the frame rules that every reply and request share. Checksum.crc16 over the body equals
 * the last four characters, and WriteBean replaces a frame's CRC before it is sent. DetailBean and
 * LoTReadOnlyBean read fixed, complete frames. DetailBean.get also sets DeviceOptions.cellCount,
 * which the realtime test reads back.
 */
package yep.supervolt.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.ble.DeviceOptions;
import app.util.Checksum;
import app.util.HexUtils;
import app.util.StringUtil;

@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {
    /**
     * A complete realtime reply with its CRC; the readings expected from it are asserted below.
     */
    static final String DETAIL = "0104560001000004b000000020000008fc09c40000000000000000000000000000000000000000000000000000004b051d000000000000000000000000000000c8000000000000000000000000000000000000000000000000d1f1";
    static final String LOT = "01033a11023ff7001f0000038405dc042403c0064004b003e806a405a0039806900578012c03e801f40000000000000000000004b000960014003c0014e595";

    // The reply check takes the LAST four characters as the CRC of everything before them
    @Test
    public void crcOfReplyFramesIsTheirLastFourCharacters() {
        for (String frame : new String[]{DETAIL, LOT, "0103140007002900000001000100120001000000000001da56"}) {
            // The body is everything except the last four characters.
            String body = StringUtil.substring(frame, 0, frame.length() - 4);
            assertEquals(StringUtil.substringFromEnd(frame, 3, 4).toLowerCase(), Checksum.crc16(body).toLowerCase());
        }
        // withChecksum appends the uppercase CRC of its argument to the argument.
        assertEquals("01043030002BBF1A", Checksum.withChecksum("01043030002B"));
    }

    // Hard-coded FE requests carry another address's CRC: it is replaced when sent, a right one is kept
    @Test
    public void writeBeanRepairsTheCrcOfItsFrame() {
        // The CRC in this request does not match its FE body, so getWriteDataOnByte computes a new
        // one over the first 12 characters.
        byte[] sent = new WriteBean("FE043030002bbf1a", 519).getWriteDataOnByte();
        String hex = HexUtils.toHexString(sent);
        assertEquals("FE043030002B" + Checksum.crc16("FE043030002B"), hex);
        // A frame whose CRC already matches comes back unchanged.
        assertEquals(hex, HexUtils.toHexString(new WriteBean(hex, 519).getWriteDataOnByte()));
    }

    @Test
    public void detailBeanReadsTheRealtimeFrame() {
        DetailBean bean = DetailBean.get(DETAIL);
        assertEquals("1", bean.getEquipmentId());
        assertEquals("12", bean.getBatteryLevel());
        assertEquals("1", DeviceOptions.cellCount);
        assertEquals("75", bean.getPercentage());
        assertEquals("13.1", bean.getBatteryV());
        assertEquals("23.0", bean.getTemp1());
        assertEquals("25.0", bean.getTemp2());
        assertEquals("2.0", bean.getSolarPanelV());
        assertFalse(bean.getBatteryState().isFault());
        // Dropping the first four characters leaves the frame too short, so get returns null.
        assertEquals(null, DetailBean.get(DETAIL.substring(4)));
        // A comma-decimal locale shows the same reading with its comma
        Locale locale = Locale.getDefault();
        // The default locale is changed only for this call and restored in finally, so later tests
        // run under the locale they started with.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("13,1", DetailBean.get(DETAIL).getBatteryV());
        } finally {
            Locale.setDefault(locale);
        }
    }

    // Status words are read by bit number from the right (bit 0 = last character)
    @Test
    public void limitsBlockReadsControllerTypeBits() {
        LoTReadOnlyBean bean = LoTReadOnlyBean.get(LOT);
        assertEquals(1, bean.getControllerType1().getMaxVoltageLevel());
        assertEquals(1, bean.getControllerType1().getMinVoltageLevel());
        assertEquals(5, bean.getControllerType3().getList().size());
        assertTrue(bean.getControllerType3().getList().get(0).getValue().endsWith("0A"));
        assertFalse(bean.getControllerType3().isCanSetMaxCurrent());
    }
}
