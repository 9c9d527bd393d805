/*
 * Checks the JBD status frame at two levels, with both tests sharing the STATUS hex frame.
 * JbdProtocol.receive must reassemble and validate bytes that arrive in pieces, and
 * BatteryDetailBean must decode the same frame's protection and balance fields.
 */
package battery.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.yep.supervolt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.util.HexUtils;

@RunWith(RobolectricTestRunner.class)
public class JbdFrameTest {

    // 13.20 V, -2.50 A, 80/100 Ah, balance 0005/0001, protection 0101, SOC 80 %, 4 cells, 2 NTC
    static final String STATUS = "DD03001B0528FF061F402710000C2C6F0005000101011A500304020BA50BA0FBA077";

    @Test
    public void frameEndsOnlyWithStartEndByteAndLength() {
        JbdProtocol jbd = new JbdProtocol();
        byte[] frame = HexUtils.hexToBytes(STATUS);
        // The first 20 bytes are not a whole frame yet, so receive returns false and keeps them
        // for the next call.
        assertFalse(jbd.receive(0x107, Arrays.copyOf(frame, 20)));
        // The remaining bytes complete the frame; receive returns true and the parsed detail is
        // stored in BatteryStore.
        assertTrue(jbd.receive(0x107, Arrays.copyOfRange(frame, 20, frame.length)));
        assertEquals("13.2", BatteryStore.getDetail().getTotalVoltage());

        byte[] badEnd = frame.clone();
        // Only the last byte differs, so rejecting this frame shows that the end byte is checked.
        badEnd[badEnd.length - 1] = 0x78;
        assertFalse(jbd.receive(0x107, badEnd));
        byte[] badLength = frame.clone();
        // Raising byte 3 by one breaks the length agreement the test name refers to, which must
        // also make receive return false.
        badLength[3]++;
        assertFalse(jbd.receive(0x107, badLength));
    }

    @Test
    public void protectionAndBalanceBits() {
        Context ctx = RuntimeEnvironment.getApplication();
        BatteryDetailBean bean = BatteryDetailBean.getBatteryDetailBean(STATUS);
        // Protection 0101 has bits 0 and 8 set, so both messages come back, bit 0 first.
        assertEquals(Arrays.asList(ctx.getString(R.string.str_baohu_0), ctx.getString(R.string.str_baohu_8)),
                bean.getProtectionOfStateStrNewMore(ctx));
        // With two bits set, the single id follows bit 8, not bit 0.
        assertEquals(R.string.str_baohu_8, bean.getProtectionOfStateStrNewId());
        assertFalse(bean.canCharge());
        boolean[] balance = bean.getBalanceStates();
        // Balance 0005 sets entries 0 and 2, and 0001 sets entry 16, so the second word starts at
        // index 16.
        assertTrue(balance[0] && balance[2] && balance[16]);
        assertFalse(balance[1] || balance[3] || balance[17]);

        // A protection value of "0" clears every bit, which gives the none message and allows
        // charging again.
        bean.setProtectionOfState("0");
        assertEquals(R.string.str_baohu_none, bean.getProtectionOfStateStrNewId());
        assertTrue(bean.canCharge());
    }
}
