// Stands in for the SuperVolt solar charge controller on the far side of the Bluetooth LE link, on
// Robolectric's Bluetooth shadows: it advertises, offers service ff00 (ff01 notify, ff02 write) and
// answers Modbus RTU requests written to ff02 from its own 16-bit registers, notifying on ff01.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SuperVoltDevice implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    public static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final int RSSI = -60;

    private final String mac;
    private final Map<Integer, Integer> registers = new HashMap<>();
    private final Map<Integer, Boolean> coils = new HashMap<>();
    private final List<BluetoothGatt> links = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int chunkSize = 20;

    private SuperVoltDevice(String mac) {
        this.mac = mac;
    }

    /**
     * Switches Bluetooth on and puts a controller in range: it shows up in scans (already running
     * ones too) with the name, MAC and RSSI, and accepts GATT connections.
     */
    public static SuperVoltDevice register(String name, String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        setBluetoothEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        SuperVoltDevice superVolt = new SuperVoltDevice(mac);
        shadowDevice.setGattConnectionInterceptor(superVolt);

        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement(name)), RSSI,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadowScanner = Shadow.extract(scanner);
        shadowScanner.addScanResult(result);
        for (ScanCallback callback : shadowScanner.getScanCallbacks())
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return superVolt;
    }

    public static void setBluetoothEnabled(boolean enabled) {
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(BluetoothAdapter.getDefaultAdapter());
        shadowAdapter.setEnabled(enabled);
    }

    public void setRegister(int address, int value) {
        registers.put(address, value & 0xFFFF);
    }

    public int getRegister(int address) {
        Integer value = registers.get(address);
        return value == null ? 0 : value;
    }

    /** State last written to a coil by function 05. */
    public boolean getCoil(int address) {
        return Boolean.TRUE.equals(coils.get(address));
    }

    /** The controller drops its open links, as when it goes out of range. */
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

    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++)
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        return crc;
    }

    // Flags, 16-bit service list (ff00), complete local name
    private static byte[] advertisement(String name) {
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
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

    private static int word(byte[] frame, int offset) {
        return (frame[offset] & 0xFF) << 8 | frame[offset + 1] & 0xFF;
    }

    /** The reply to one request frame whose CRC has been checked, without its CRC. */
    private byte[] answer(byte[] frame) {
        int function = frame[1] & 0xFF;
        int address = word(frame, 2);
        int count = word(frame, 4);
        switch (function) {
            case 0x03:
            case 0x04:
                if (count < 1 || count > 125)
                    return new byte[]{frame[0], (byte) (function | 0x80), 0x03};
                byte[] reply = new byte[3 + 2 * count];
                reply[0] = frame[0];
                reply[1] = frame[1];
                reply[2] = (byte) (2 * count);
                for (int i = 0; i < count; i++) {
                    int value = getRegister(address + i);
                    reply[3 + 2 * i] = (byte) (value >> 8);
                    reply[4 + 2 * i] = (byte) value;
                }
                return reply;
            case 0x10:
                for (int i = 0; i < count; i++)
                    setRegister(address + i, word(frame, 7 + 2 * i));
                return Arrays.copyOf(frame, 6);
            case 0x05:
                coils.put(address, count == 0xFF00);
                return Arrays.copyOf(frame, 6);
            default:
                return new byte[]{frame[0], (byte) (function | 0x80), 0x01};
        }
    }

    /** One GATT connection: forwards the shadow's events to the app and serves what it writes. */
    private class Link extends BluetoothGattCallback {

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

        // Frames may arrive in pieces: 8 bytes, or 9 + byte count for function 10. As on a Modbus
        // line, a pause (here 500 ms) ends an unfinished frame.
        void receive(byte[] bytes) {
            if (SystemClock.uptimeMillis() - receivedAt > 500)
                received = new byte[0];
            receivedAt = SystemClock.uptimeMillis();
            received = Arrays.copyOf(received, received.length + bytes.length);
            System.arraycopy(bytes, 0, received, received.length - bytes.length, bytes.length);
            while (received.length >= 8) {
                int length = received[1] == 0x10 ? 9 + (received[6] & 0xFF) : 8;
                if (received.length < length)
                    return;
                byte[] frame = Arrays.copyOf(received, length);
                received = Arrays.copyOfRange(received, length, received.length);
                if (crc16(frame, length - 2) != ((frame[length - 2] & 0xFF) | (frame[length - 1] & 0xFF) << 8)) {
                    received = new byte[0];
                    return;
                }
                send(answer(frame));
            }
        }

        void send(byte[] reply) {
            int crc = crc16(reply, reply.length);
            final byte[] frame = Arrays.copyOf(reply, reply.length + 2);
            frame[reply.length] = (byte) crc;
            frame[reply.length + 1] = (byte) (crc >> 8);
            handler.post(() -> {
                ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
                if (!notifying || !shadowGatt.isConnected())
                    return;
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
                receive(characteristic.getValue());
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
