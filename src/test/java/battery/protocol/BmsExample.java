/*
 * Runs the whole scan, connect and poll path against a device registered through JbdBms. It
 * advances Robolectric's main looper by set amounts so scanning, and then connection and polling,
 * can finish. It prints what BatteryStore and the bound protocol hold afterwards; nothing is
 * asserted.
 */
package battery.protocol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixreno.lib_base.bean.BatteryDetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.util.KeyValueStore;
import com.clj.fastble.BleManager;
import host.JbdBms;

/**
 * README example, outside the normal test run (the name matches no test pattern):
 * mvn test -Dtest=BmsExample
 */
@RunWith(RobolectricTestRunner.class)
public class BmsExample {

    @Test
    public void readBms() {
        Application app = RuntimeEnvironment.getApplication();
        KeyValueStore.dumpStore(app);
        BleManager.getInstance().init(app);
        // Only bit 9 (value 512) of protection is set, and this happens before scanning starts.
        JbdBms.register("BMS-JBD", "AA:BB:CC:DD:EE:10").protection = 1 << 9;

        BleController.scan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // get(0) throws if the one second of scanning found nothing.
        BleController.connect(BleController.getFoundBeans().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        BatteryDetailBean detail = BatteryStore.getDetail();
        System.out.println(BleController.getProtocol().getTag() + " " + detail.getName() + " " + detail.getMac());
        System.out.println("voltage " + detail.getTotalVoltage() + " V, current " + detail.getCurrent() + " A, SOC " + detail.getSoc() + " %");
        System.out.println("cells " + BatteryStore.getVoltage().getList() + " V");
        System.out.println("protection " + detail.getProtectionOfStateStrNewMore(app, ", "));
    }
}
