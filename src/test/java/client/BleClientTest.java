package client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import callback.ConnectCallback;
import callback.MtuCallback;
import callback.NotifyCallback;
import callback.ScanCallback;
import callback.WriteCallback;
import host.SuperVoltDevice;
import scanrule.ScanRuleConfig;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleClientTest {

    private static final String SVC = "0000ff00-0000-1000-8000-00805f9b34fb";

    private final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream notified = new ByteArrayOutputStream();
    private BleDevice connected;

    // Scan, connect, MTU, notify, a function 04 read answered in 5-byte notifications, disconnect
    @Test
    public void readsControllerRegistersOverGatt() {
        SuperVoltDevice controller = SuperVoltDevice.register("SuperVolt 20A", "AA:BB:CC:DD:EE:01");
        controller.setRegister(0x3030, 1);
        controller.setRegister(0x3031, 2);
        controller.setRegister(0x3032, 1200);
        controller.setChunkSize(5);
        BleClient client = BleClient.getInstance();
        client.init(RuntimeEnvironment.getApplication());
        client.initScanRule(new ScanRuleConfig.Builder().setScanTimeout(3000).build());

        client.scan(new ScanCallback() {
            @Override public void onScanStarted(boolean success) { events.add("started " + success); }
            @Override public void onScanning(BleDevice d) { events.add(d.getName() + " " + d.getMac() + " " + d.getRssi()); }
            @Override public void onScanFinished(List<BleDevice> list) { events.add("finished " + list.size()); }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        client.connect("AA:BB:CC:DD:EE:01", new ConnectCallback() {
            @Override public void onStartConnect() { }
            @Override public void onConnectFail(BleDevice d, BleException e) { events.add(e.toString()); }
            @Override public void onConnectSuccess(BleDevice d, BluetoothGatt gatt, int status) { connected = d; events.add("connected"); }
            @Override public void onDisConnected(boolean active, BleDevice d, BluetoothGatt gatt, int status) { events.add("disconnected " + active); }
        });
        idle();
        client.setMtu(connected, 512, new MtuCallback() {
            @Override public void onSetMtuFailure(BleException e) { events.add(e.toString()); }
            @Override public void onMtuChanged(int mtu) { events.add("mtu " + mtu); }
        });
        client.enableNotify(connected, SVC, "0000ff01-0000-1000-8000-00805f9b34fb", new NotifyCallback() {
            @Override public void onNotifySuccess() { events.add("notify"); }
            @Override public void onNotifyFailure(BleException e) { events.add(e.toString()); }
            @Override public void onCharacteristicChanged(byte[] data) { notified.write(data, 0, data.length); }
        });
        idle();
        client.write(connected, SVC, "0000ff02-0000-1000-8000-00805f9b34fb", bytes(0xFE, 0x04, 0x30, 0x30, 0x00, 0x03, 0xAB, 0x0B),
                false, new WriteCallback() {
                    @Override public void onWriteSuccess(int current, int total, byte[] justWrite) { events.add("written " + current + "/" + total); }
                    @Override public void onWriteFailure(BleException e) { events.add(e.toString()); }
                });
        idle();
        assertArrayEquals(bytes(0xFE, 0x04, 0x06, 0x00, 0x01, 0x00, 0x02, 0x04, 0xB0, 0xBA, 0x13), notified.toByteArray());
        client.disconnectAll();
        assertFalse(client.isConnected("AA:BB:CC:DD:EE:01"));
        idle();
        assertEquals(List.of("started true", "SuperVolt 20A AA:BB:CC:DD:EE:01 -60", "finished 1", "connected", "mtu 512",
                "notify", "written 1/1", "disconnected true"), events);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            b[i] = (byte) values[i];
        return b;
    }
}
