/*
 * Checks how BleUuidSelector maps a discovered GATT service set to a UUIDBean, or, through
 * findUuidBeanBySuffix, a device name plus service set. As a side effect it binds a protocol in
 * BleController, which tag() reads back. gatt() builds a Robolectric shadow BluetoothGatt from
 * short ids and is reused by BmsHandlersTest. The static selector flags are flipped inside tests
 * and reset in restoreFlags, so no choice carries into the next test.
 */
package battery.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

import app.util.KeyValueStore;
import yep.supervolt.bean.UUIDBean;

@RunWith(RobolectricTestRunner.class)
public class BleUuidSelectorTest {

    /**
     * A four-character id is padded with "0000" into the Bluetooth base UUID, so "ff00" becomes
     * 0000ff00-0000-1000-8000-00805f9b34fb; an eight-character id such as "6e400001" only gets the
     * suffix.
     */
    private static UUID uuid(String shortId) {
        return UUID.fromString((shortId.length() == 4 ? "0000" + shortId : shortId) + "-0000-1000-8000-00805f9b34fb");
    }

    /** Each argument is a service and its characteristics, e.g. "ff00 ff01 ff02". */
    static BluetoothGatt gatt(String... services) {
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        for (String s : services) {
            String[] ids = s.split(" ");
            // The first id of each string is the service and the rest are its characteristics,
            // created with no properties or permissions.
            BluetoothGattService service = new BluetoothGattService(uuid(ids[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 1; i < ids.length; i++)
                service.addCharacteristic(new BluetoothGattCharacteristic(uuid(ids[i]), 0, 0));
            shadowOf(gatt).addDiscoverableService(service);
        }
        gatt.discoverServices();
        return gatt;
    }

    private static String tag() {
        return BleController.getProtocol().getTag();
    }

    @Before
    public void openStore() {
        KeyValueStore.dumpStore(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreFlags() {
        // The flags are static, so after every test they are set back to these values and the
        // bound protocol is cleared.
        BleUuidSelector.useGenericMatching = true;
        BleUuidSelector.ff00Enabled = false;
        BleUuidSelector.fourCharacteristicsEnabled = false;
        BleUuidSelector.ffe0SecondaryEnabled = false;
        BleUuidSelector.ffe0Enabled = false;
        BleController.bindProtocol(null);
    }

    @Test
    public void defaultsBindJbdToTheFf00Service() {
        // With default flags a lone ffe0 service matches nothing. Once ff00 is present JBD wins,
        // writing on the second characteristic and notifying on the first.
        assertNull(BleUuidSelector.findUuidBean(gatt("ffe0 ffe1"), "BMS"));
        UUIDBean bean = BleUuidSelector.findUuidBean(gatt("ffe0 ffe1", "ff00 ff01 ff02"), "BMS");
        assertEquals("JBD", tag());
        assertEquals(uuid("ff00").toString(), bean.getServiceUUID());
        assertEquals(uuid("ff02").toString(), bean.getWriteCharaUUID());
        assertEquals(uuid("ff01").toString(), bean.getNotifyCharaUUID());
    }

    @Test
    public void flagsChooseOtherProtocolsPerServiceSet() {
        BleUuidSelector.useGenericMatching = false;
        BleUuidSelector.ff00Enabled = true;
        BleUuidSelector.fourCharacteristicsEnabled = true;
        BleUuidSelector.findUuidBean(gatt("ff00 ff01 ff02"), "BMS");
        assertEquals("NewJBD", tag());
        BleUuidSelector.findUuidBean(gatt("ff00 ff01 ff02 ff03 ff04"), "BMS");
        assertEquals("HNYX", tag());
        // BW takes ffe0 with its single characteristic, so write and notify share ffe1.
        BleUuidSelector.ffe0SecondaryEnabled = true;
        UUIDBean bean = BleUuidSelector.findUuidBean(gatt("ffe0 ffe1"), "BMS");
        assertEquals("BW", tag());
        assertEquals(bean.getWriteCharaUUID(), bean.getNotifyCharaUUID());
        // AX needs two characteristics on ffe0; with three the next enabled check takes it, or none
        BleUuidSelector.ffe0Enabled = true;
        BleUuidSelector.findUuidBean(gatt("ffe0 ffe1 ffe2"), "BMS");
        assertEquals("AX", tag());
        BleUuidSelector.findUuidBean(gatt("ffe0 ffe1 ffe2 ffe3"), "BMS");
        assertEquals("BW", tag());
        BleUuidSelector.ffe0SecondaryEnabled = false;
        // With only ffe0Enabled left, three characteristics under ffe0 match nothing and the
        // result is null.
        assertNull(BleUuidSelector.findUuidBean(gatt("ffe0 ffe1 ffe2 ffe3"), "BMS"));
    }

    @Test
    public void nameSuffixChoosesProtocol() {
        // Each row is name, service set and expected tag; the space-padded " BMS-03 " still
        // selects BW, and suffix 77 gives NewJBD on ff00.
        String[][] cases = {{"BMS-01", "fff0 fff1 fff2", "Gold01"}, {"BMS-02", "fff0 fff1 fff2", "DL"},
                {" BMS-03 ", "ffe0 ffe1", "BW"}, {"BMS-04", "ff7d 8841 1e4d", "MultiService"}, {"BMS-77", "ff00 ff01 ff02", "NewJBD"}};
        for (String[] c : cases) {
            UUIDBean bean = BleUuidSelector.findUuidBeanBySuffix(c[0], gatt(c[1]));
            assertEquals(c[0], c[2], tag());
            assertEquals(c[0], false, bean.isEmpty());
        }
        // The suffix alone is not enough: 02 with ff00 instead of fff0 chooses no protocol.
        assertNull(BleUuidSelector.findUuidBeanBySuffix("BMS-02", gatt("ff00 ff01 ff02")));
    }
}
