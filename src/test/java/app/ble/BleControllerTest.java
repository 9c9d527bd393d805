/*
 * Starts the app under Robolectric through AppDriver, with devices registered through
 * SuperVoltDevice. The tests check scan filtering by name, reassembly of a reply split over
 * notifications, and dropping of an unanswered request. Each test sets up its own device and its
 * own start, and end closes the driver after every test so no connection or queue carries into the
 * next one.
 */
package app.ble;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.SuperVoltDevice;
import yep.supervolt.AppDriver;
import yep.supervolt.view.fragment.FmBleConnect;

// Rules the link rests on, from the app's start on a stand-in controller
@RunWith(RobolectricTestRunner.class)
public class BleControllerTest {

    private final AppDriver driver = new AppDriver();

    @After
    public void end() {
        driver.close();
    }

    // Names holding supervolt or solarlife (any case) are listed; SPEN... and "NULL" are not
    @Test
    public void scanListsOnlyControllerNames() {
        // Each name gets its own address, ending in 0 to 4 by index, so the five devices are all
        // distinct.
        String[] names = {"SuperVolt 20A", "solarlife 30", "SPEN SuperVolt", "NULL", "Phone"};
        for (int i = 0; i < names.length; i++)
            SuperVoltDevice.register(names[i], "AA:BB:CC:DD:EE:0" + i);
        FmBleConnect list = driver.startToList();
        // Order is checked as well as membership: the first two entries must be these two names,
        // in scan order.
        assertEquals(List.of("SuperVolt 20A", "solarlife 30"), List.of(list.showBles.get(0).getName(), list.showBles.get(1).getName()));
        assertEquals(2, list.showBles.size());
    }

    // The 91-byte realtime reply comes in 7-byte notifications, joined until its CRC matches
    @Test
    public void replyIsJoinedAcrossNotificationsUntilItsCrcMatches() {
        SuperVoltDevice controller = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:01");
        // At 7 bytes per chunk, the 91-byte reply arrives as 13 notifications.
        controller.setChunkSize(7);
        // The percentage is read from this register, so 57 appears only if the joined reply passed
        // its CRC.
        controller.setRegister(0x3045, 57);
        driver.startToList();
        driver.tapRow(0);
        assertEquals("57", BleController.lastDetail.getPercentage());
    }

    // A reply behind a stray byte fails the CRC check: the request stays pending until 6 s
    // without a reply drop it, then the next read is answered
    @Test
    public void requestWithoutValidReplyIsDroppedAfter6s() {
        SuperVoltDevice controller = AppDriver.controller("SuperVolt 20A", "AA:BB:CC:DD:EE:01");
        driver.startToList();
        driver.tapRow(0);
        controller.setRegister(0x3045, 57);
        BleController.addBatteryRequest();
        BleController.notifyCallback.onCharacteristicChanged(new byte[]{0x55});
        // 5 s is under the 6 s limit, so the request is still pending and the percentage read on
        // connect, 80, stays.
        AppDriver.idle(5000);
        assertEquals("80", BleController.lastDetail.getPercentage());
        // 6 s pass on the app's clock (System.currentTimeMillis, which Robolectric leaves alone);
        // the service's next poll drops the request, the queue (the open pages' reads too) drains
        BleController.lastActivityTime -= 6000;
        // Idle long enough for the next poll to drop the stale request and for the queued reads to
        // finish, the battery read among them answering 57.
        AppDriver.idle(11000);
        assertEquals("57", BleController.lastDetail.getPercentage());
    }
}
