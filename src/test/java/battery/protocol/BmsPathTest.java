/*
 * Drives the whole Bluetooth path against a JbdBms registered in the Robolectric environment.
 * BleController scans, connects and polls it, and the replies end up in BatteryStore and on the
 * EventBus. Each test calls KeyValueStore.dumpStore, initializes BleManager and registers the
 * device. It then advances the main looper with idleFor so the scan, connect and polling callbacks
 * run. This class's onMessage subscriber captures events into a map, and the assertions compare
 * that map with BatteryStore. The second test moves a private timestamp in BleController back by
 * reflection to exercise a reconnect after the link drops.
 */
package battery.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixreno.lib_base.bean.BatteryDetailBean;
import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.yep.supervolt.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.util.EventBusHelper;
import app.util.KeyValueStore;
import com.clj.fastble.BleManager;
import host.JbdBms;

@RunWith(RobolectricTestRunner.class)
public class BmsPathTest {

    /**
     * Holds the last payload seen for each event code. A later event with the same code overwrites
     * the earlier one, so assertions see only the latest.
     */
    private final Map<Integer, Object> events = new HashMap<>();

    @Subscribe
    public void onMessage(EventMessage<?> event) {
        events.put(event.getCode(), event.getData());
    }

    // Scan, connect, protocol chosen from the ff00 service, polls answered, frames parsed into BatteryStore
    @Test
    public void pollsStandInBmsIntoBatteryStore() {
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore.dumpStore(app);
        // BleManager has to be initialized with the application before BleController scans or
        // connects through it.
        BleManager.getInstance().init(app);
        JbdBms bms = JbdBms.register("BMS-JBD", "AA:BB:CC:DD:EE:10");
        // Protection bit 9 is set, so the detail must later report R.string.str_baohu_9. Balance
        // 0b101 marks cells 0 and 2, which the assertions read back as true, false, true.
        bms.protection = 1 << 9;
        bms.balance = 0b101;
        // This is the count for the first protection entry; its toString must end in count='3' at
        // the end of the test.
        bms.protectionCounts[0] = 3;
        // Subscribing before the scan is needed because the detail and protection events are
        // posted during polling, inside the idleFor calls.
        EventBusHelper.registerSubscriber(this);

        BleController.scan();
        // Advancing the main looper clock is what delivers the scan results. Without it
        // getFoundBeans would still be empty and get(0) would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BleController.connect(BleController.getFoundBeans().get(0));
        // Five seconds of looper time covers the connect, service discovery and at least one
        // answered poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Unsubscribing before the assertions means the captured map no longer changes while it is
        // read.
        EventBusHelper.unregisterSubscriber(this);

        assertEquals("JBD", BleController.getProtocol().getTag());
        BatteryDetailBean detail = BatteryStore.getDetail();
        // assertSame, not assertEquals: the event with code 0x107 must carry the very object
        // BatteryStore holds, not an equal one.
        assertSame(detail, events.get(0x107));
        assertEquals("AA:BB:CC:DD:EE:10", detail.getMac());
        // Voltage and current come back as strings, such as 13.2 with no trailing zero and a
        // signed -2.5.
        assertEquals("13.2", detail.getTotalVoltage());
        assertEquals("-2.5", detail.getCurrent());
        assertEquals(80, detail.getSoc());
        assertEquals("3.310", detail.getMaxVoltage());
        assertEquals(R.string.str_baohu_9, detail.getProtectionOfStateStrNewId());
        boolean[] balance = detail.getBalanceStates();
        assertTrue(balance[0] && !balance[1] && balance[2]);
        // Cell voltages are strings with three decimals, in the order the cells were reported.
        assertEquals(Arrays.asList("3.300", "3.310", "3.290", "3.300"), BatteryStore.getVoltage().getList());
        assertSame(BatteryStore.protection, events.get(0x113));
        assertTrue(BatteryStore.protection.getList().get(0).toString().endsWith("count='3'}"));
    }

    // The link drops while a long write is still going out in chunks; 13 s later the user connects again
    @Test
    public void reconnectAfterLinkLostMidWritePollsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore.dumpStore(app);
        BleManager.getInstance().init(app);
        JbdBms bms = JbdBms.register("BMS-JBD", "AA:BB:CC:DD:EE:10");
        BleController.scan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BleBean bean = BleController.getFoundBeans().get(0);
        BleController.connect(bean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("13.2", BatteryStore.getDetail().getTotalVoltage());

        // 13 s pass on the app's clock (System.currentTimeMillis, which Robolectric leaves alone)
        // from the last reply to the new connect
        Field lastReply = BleController.class.getDeclaredField("notifyEndTime");
        lastReply.setAccessible(true);
        // notifyEndTime is static, hence the null target. Moving it 13000 ms back makes the last
        // reply look 13 s old without waiting.
        lastReply.setLong(null, lastReply.getLong(null) - 13000);
        // 250 zero bytes are enough to go out in several chunks, and those chunks are still queued
        // because the looper has not run yet.
        BleController.sendSplitWrite(new byte[250]);
        // The device drops the link before the queued chunks are sent.
        bms.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Losing the link clears the detail held in BatteryStore.
        assertNull(BatteryStore.getDetail());
        // The BleBean from the first scan is reused; no new scan is run.
        BleController.connect(bean);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Polling must resume after the reconnect, so the same total voltage is parsed again.
        assertEquals("13.2", BatteryStore.getDetail().getTotalVoltage());
    }
}
