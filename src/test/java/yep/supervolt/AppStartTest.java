/*
 * Checks what the application's start leaves behind: the application registered as BaseApp's
 * instance, the version name stored under key "v", a created BLE write queue, and an ObjectBox
 * store that keeps a BleBean's name, MAC and signal through a put and a get.
 */
package yep.supervolt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.ixreno.lib_base.BaseApp;
import com.ixreno.lib_base.bean.BleBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ble.BleController;
import app.util.KeyValueStore;
import app.util.NumberParser;
import io.objectbox.Box;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    // MyApp.onCreate: key-value store, version clean-up, ObjectBox store, BLE controller
    @Test
    public void applicationStartsWithStoreAndBle() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, BaseApp.getInstance());
        // The default "none" comes back only if nothing was stored under "v", so equality shows
        // the start wrote the current version name.
        assertEquals(NumberParser.getVersionName(app), KeyValueStore.getString("v", "none"));
        assertNotNull(BleController.writeQueue);

        Box<BleBean> box = app.boxFor(BleBean.class);
        long id = box.put(new BleBean("SuperVolt 20A", "AA:BB:CC:DD:EE:01", -60));
        BleBean read = box.get(id);
        assertEquals("AA:BB:CC:DD:EE:01", read.getMac());
        assertEquals("SuperVolt 20A", read.getDeviceName());
        assertEquals(-60, read.getRssi());
    }
}
