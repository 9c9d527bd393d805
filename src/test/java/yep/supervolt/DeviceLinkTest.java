/*
 * Runs the device list and the Bluetooth link end to end through AppDriver. Tests register
 * SuperVoltDevice controllers, start the app to the list and check its rows, scans, connects,
 * disconnects, auto-connect and back handling. Connection state is read from BleController's
 * static fields and from the list's showBles, and time advances only through the driver's idle and
 * await calls.
 */
package yep.supervolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import app.ble.BleController;
import app.util.KeyValueStore;
import host.BluetoothAdapterApi33;
import host.GattDevice;
import host.SuperVoltDevice;
import yep.supervolt.view.activity.DetailAct;
import yep.supervolt.view.fragment.FmBleConnect;

// The device list and the link, from the app's start, on stand-in controllers
@RunWith(RobolectricTestRunner.class)
public class DeviceLinkTest {

    static final String MAC = "AA:BB:CC:DD:EE:01";
    static final String MAC2 = "AA:BB:CC:DD:EE:02";
    /**
     * Not final: the auto-connect test replaces it with a second driver for a second start, and
     * end closes whichever one is current.
     */
    private AppDriver driver = new AppDriver();

    @After
    public void end() {
        driver.close();
    }

    // Rows: signal icon, name, MAC, state, switch; each scan's list (514) is what stays; a pull rescans
    @Test
    public void listFollowsTheScansAndAPullRescans() {
        SuperVoltDevice gone = AppDriver.controller("SuperVolt 20A", MAC);
        // A device named Phone is in range but never reaches showBles, as the MAC lists below
        // show.
        AppDriver.controller("Phone", "AA:BB:CC:DD:EE:09");
        FmBleConnect list = driver.startToList();
        assertEquals(List.of("SuperVolt 20A", "MAC:" + MAC, "Connect", "Auto"), AppDriver.texts(driver.row(0)));
        ImageView rssi = driver.row(0).findViewById(R.id.id_view_ble_rssi);
        // Drawables are compared by constant state, since each getDrawable call returns its own
        // instance for the same resource.
        assertSame(driver.app.getDrawable(R.mipmap.img_index_rssi_3).getConstantState(), rssi.getDrawable().getConstantState());
        gone.leave();
        AppDriver.controller("SuperVolt 30A", MAC2);
        // The first scan ends at 35 s; the service's next one (41 s) does not hear the 20A and ends at 76 s
        AppDriver.idle(76000);
        // Only the 30A remains: the 20A left before the second scan, and each scan's result
        // replaces the list.
        assertEquals(List.of(MAC2), macs(list));
        AppDriver.controller("SolarLife 40A", "AA:BB:CC:DD:EE:03");
        AppDriver.idle(1000);
        // A controller that appears between scans is not added until the next scan.
        assertEquals(List.of(MAC2), macs(list));
        AppDriver.pull(list.getView().findViewById(R.id.id_connect_refresh));
        // The pull rescans at once and finds the 30A and the 40A.
        assertEquals(2, macs(list).size());
    }

    static List<String> macs(FmBleConnect list) {
        return list.showBles.stream().map(BleBean::getMac).collect(Collectors.toList());
    }

    // enable() does nothing for the app (Android 13+): 2.5 s later the notice (36901) ends the wait
    @Test
    @Config(shadows = BluetoothAdapterApi33.class)
    public void bluetoothLeftOffEndsInTheNotice() {
        AppDriver.controller("SuperVolt 20A", MAC);
        GattDevice.setBluetoothEnabled(false);
        FmBleConnect list = driver.startToList();
        assertFalse(list.waitingForScan);
        AppDriver.idle(2000);
        assertTrue(list.waitingForScan);
        GattDevice.setBluetoothEnabled(true);
        // Once Bluetooth is on again, a later scan runs and within 40 s finds the one controller.
        AppDriver.idle(40000);
        assertEquals(1, list.showBles.size());
    }

    // Connect: notify on ff01, DetailAct opened on 515, the realtime block read and shown
    @Test
    public void tapConnectsAndDetailShowsTheRealtimeBlock() {
        SuperVoltDevice controller = AppDriver.controller("SuperVolt 20A", MAC);
        // 1287 at 0x3046 is a battery voltage of 12.87 V, shown with one decimal as 12.9V.
        controller.setRegister(0x3046, 1287);
        driver.startToList();
        Activity detail = driver.tapRow(0);
        assertTrue(detail instanceof DetailAct);
        assertTrue(BleController.connected);
        assertTrue(AppDriver.texts(detail.getWindow().getDecorView()).contains("12.9V"));
        // The connected row's state text, third in the row, reads Disconnect.
        assertEquals("Disconnect", AppDriver.texts(driver.row(0)).get(2));
        // Back on the list, the title's back icon disconnects; the list is rescanned
        detail.onBackPressed();
        View back = ((TitleView) driver.list().getView().findViewById(R.id.id_connect_ble_title)).getImgBack();
        assertTrue(back.isShown());
        back.performClick();
        // 7 s for the disconnect and the rescan after it; the list then holds the controller
        // again.
        AppDriver.idle(7000);
        assertNull(BleController.getConnectedBle());
        assertEquals(List.of(MAC), macs(driver.list()));
    }

    // A failed connect (516, Bluetooth switched off) ends the loading; the row stays "Connect"
    @Test
    public void failedConnectEndsTheLoading() {
        AppDriver.controller("SuperVolt 20A", MAC);
        FmBleConnect list = driver.startToList();
        GattDevice.setBluetoothEnabled(false);
        // With Bluetooth off the connect fails and no activity starts within await's 3 s, so
        // tapRow returns null.
        assertNull(driver.tapRow(0));
        assertFalse(list.loadingDialog.isShowing());
        assertEquals("Connect", AppDriver.texts(driver.row(0)).get(2));
    }

    // One link at a time: another row only shows the toast; the connected row disconnects
    @Test
    public void tapOnAnotherShowsToastTapOnConnectedDisconnects() {
        AppDriver.controller("SuperVolt 20A", MAC);
        AppDriver.controller("SuperVolt 30A", MAC2);
        driver.startToList();
        driver.tapRow(0).onBackPressed();
        driver.row(1).performClick();
        // While one link is up, a tap on another row shows the connect-now string and leaves the
        // first link in place.
        assertEquals(driver.app.getString(R.string.str_t_connect_ble_now), ShadowToast.getTextOfLatestToast());
        assertEquals(MAC, BleController.getConnectedBle().getMac());
        driver.row(0).performClick();
        // A tap on the connected row disconnects; after 1 s both rows read Connect.
        AppDriver.idle(1000);
        assertNull(BleController.getConnectedBle());
        assertFalse(BleController.connected);
        assertEquals(List.of("Connect", "Connect"), List.of(AppDriver.texts(driver.row(0)).get(2), AppDriver.texts(driver.row(1)).get(2)));
    }

    // The switch saves the MAC; on the next start the saved controller is connected once found
    @Test
    public void autoConnectSwitchSavesMacAndConnectsWhenFound() {
        AppDriver.controller("SuperVolt 20A", MAC);
        driver.startToList();
        driver.row(0).findViewById(R.id.id_ble_item_auto_connect).performClick();
        // The switch stores the MAC in an array under the key auto_connect.
        assertEquals("[\"" + MAC + "\"]", KeyValueStore.getString("auto_connect", ""));
        driver.close();
        // A new driver gives a fresh service and fresh activities while the key-value store keeps
        // the saved MAC.
        driver = new AppDriver();
        driver.startToList();
        // No tap here: the saved controller is connected once scanned, and the detail screen
        // starts within 3 s.
        Activity detail = driver.await(3000);
        assertTrue(detail instanceof DetailAct);
        assertEquals(MAC, BleController.getConnectedBle().getMac());
        detail.onBackPressed();
        driver.row(0).findViewById(R.id.id_ble_item_auto_connect).performClick();
        // Switching off removes the MAC, leaving an empty array.
        assertEquals("[]", KeyValueStore.getString("auto_connect", ""));
    }

    @Test
    public void backTwiceWithin2sLeavesTheApp() {
        Activity list = driver.startToList().getActivity();
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("Press again to exit the application", ShadowToast.getTextOfLatestToast());
        assertFalse(list.isFinishing());
        // There is no idle between the two presses, so the second one falls within 2 s of the
        // first and finishes the activity.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(list.isFinishing());
    }

    // FmBleConnect binds BleService; its timer's realtime read (every 5 s) brings a new SOC
    @Test
    public void boundServiceReadsTheControllerEvery5s() {
        SuperVoltDevice controller = AppDriver.controller("SuperVolt 20A", MAC);
        FmBleConnect list = driver.startToList();
        // The list holds the binder AppDriver registered for BleService, so the app talks to the
        // driver's service.
        assertSame(driver.service.binder, list.binder);
        driver.tapRow(0);
        controller.setRegister(0x3045, 63);
        // One timer period of 5 s after the connect gives a read that brings the new SOC of 63.
        AppDriver.idle(5000);
        assertEquals("63", BleController.lastDetail.getPercentage());
    }
}
