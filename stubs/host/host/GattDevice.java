// Stands in for the radio side of a Bluetooth LE peripheral on Robolectric's Bluetooth shadows: it
// advertises a name, offers service ff00 (ff01 notify, ff02 write) to GATT connections, hands what
// the app writes to ff02 to the device subclass and notifies the subclass's replies on ff01.
package host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public abstract class GattDevice implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    public static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int RSSI = -60;
    public static final long ADVERTISING_INTERVAL = 100;

    protected final String mac;
    private final List<BluetoothGatt> links = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int chunkSize = 20;
    private boolean inRange = true;

    protected GattDevice(String mac) {
        this.mac = mac;
    }

    /**
     * Switches Bluetooth on and puts the device in range: it advertises now and every
     * ADVERTISING_INTERVAL ms, so running scans hear it with the name, its MAC and RSSI, and it
     * accepts GATT connections.
     */
    protected static <T extends GattDevice> T register(String name, T gattDevice) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        setBluetoothEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(gattDevice.mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(gattDevice);

        // The result and its timestamp are built once and repeated at every advertisement, whereas
        // real scans stamp each result as it is received.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement(name)), RSSI,
                SystemClock.elapsedRealtimeNanos());
        new Runnable() {
            @Override
            public void run() {
                if (!((GattDevice) gattDevice).inRange)
                    return;
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
                    // Every running scan gets the result as an all-matches callback, whatever
                    // filters it was started with; a real scanner reports only the devices that
                    // match.
                    for (ScanCallback callback : shadowScanner.getScanCallbacks())
                        callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                ((GattDevice) gattDevice).handler.postDelayed(this, ADVERTISING_INTERVAL);
            }
        }.run();
        return gattDevice;
    }

    /** The user switches Bluetooth on or off. */
    public static void setBluetoothEnabled(boolean enabled) {
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        shadowAdapter.setState(enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF);
    }

    /** The device goes out of range: it stops advertising and drops its open links. */
    public void leave() {
        inRange = false;
        disconnect();
    }

    /** The device drops its open links, as when it goes out of range. */
    public void disconnect() {
        for (BluetoothGatt gatt : links) {
            ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            if (shadowGatt.isConnected())
                shadowGatt.notifyDisconnection(mac);
        }
        links.clear();
    }

    /** Largest notification; longer replies go out as several notifications in a row. */
    public void setChunkSize(int size) {
        chunkSize = size;
    }

    // Flags, 16-bit service list (ff00), complete local name
    private static byte[] advertisement(String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        // No 31-byte limit is applied, unlike a legacy advertisement, so a long name still fits.
        byte[] ad = new byte[3 + 4 + 2 + n.length];
        ad[0] = 2;
        ad[1] = 0x01;
        ad[2] = 0x06;
        ad[3] = 3;
        ad[4] = 0x03;
        ad[5] = 0x00;
        ad[6] = (byte) 0xFF;
        ad[7] = (byte) (1 + n.length);
        ad[8] = 0x09;
        System.arraycopy(n, 0, ad, 9, n.length);
        return ad;
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        Link link = new Link(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(link);
        shadowGatt.addDiscoverableService(link.service);
        shadowGatt.allowCharacteristicNotification(link.notify);
        links.add(gatt);
        handler.post(() -> shadowGatt.notifyConnection(mac));
    }

    /**
     * Bytes the app wrote to ff02 on this link, in the pieces they arrived in. The device answers
     * with link.send.
     */
    protected abstract void received(Link link, byte[] bytes);

    /** One GATT connection: forwards the shadow's events to the app and serves what it writes. */
    protected class Link extends BluetoothGattCallback {

        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        byte[] received = new byte[0];
        long receivedAt;
        boolean notifying;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
            notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
            service.addCharacteristic(write);
        }

        /** Notifies the frame on ff01, in pieces of at most the chunk size. */
        public void send(byte[] frame) {
            handler.post(() -> {
                ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
                if (!notifying || !shadowGatt.isConnected())
                    return;
                // Pieces follow the fixed chunk size whatever MTU the app negotiates, as
                // onMtuChanged only forwards. A real peripheral may notify up to the MTU minus 3
                // bytes.
                for (int i = 0; i < frame.length; i += chunkSize) {
                    byte[] chunk = Arrays.copyOfRange(frame, i, Math.min(frame.length, i + chunkSize));
                    notify.setValue(chunk);
                    app.onCharacteristicChanged(gatt, notify, chunk);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(g, characteristic, status);
            if (characteristic == write && status == BluetoothGatt.GATT_SUCCESS)
                received(this, characteristic.getValue());
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (descriptor.getCharacteristic() == notify && CLIENT_CONFIG.equals(descriptor.getUuid()))
                notifying = descriptor.getValue() != null && descriptor.getValue()[0] != 0;
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }
}
