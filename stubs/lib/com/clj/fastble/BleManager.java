// Stands in for FastBle's BleManager: scan, connect, MTU, notify and write over
// Android's own Bluetooth LE API. Call it on the main thread; every callback arrives on the main looper.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.scan.BleScanRuleConfig;

@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static BleManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Connection> connections = new HashMap<>();
    private Application context;
    private BluetoothAdapter adapter;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private Scan scan;
    private boolean log;
    private int reconnectCount;
    private long reconnectInterval;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private int operateTimeout = 5000;

    public static synchronized BleManager getInstance() {
        if (instance == null)
            instance = new BleManager();
        return instance;
    }

    /** Binds to the application's adapter; scans and links of an earlier init are forgotten. */
    public void init(Application application) {
        context = application;
        scan = null;
        connections.clear();
        BluetoothManager manager = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    /** A failed connect is tried again count times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        reconnectCount = count;
        reconnectInterval = interval;
        return this;
    }

    /** Packet size of a split write. */
    public BleManager setSplitWriteNum(int num) {
        if (num > 0)
            splitWriteNum = num;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /** Time allowed for an MTU change, notify enable or packet write. */
    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        if (adapter != null)
            adapter.enable();
    }

    /** Reports each device once; the scan stops after the rule's timeout and reports the list. */
    public void scan(BleScanCallback callback) {
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scan != null) {
            callback.onScanStarted(false);
            return;
        }
        scan = new Scan(scanner, callback);
        callback.onScanStarted(true);
        scanner.startScan(scan);
        if (scanRule.getScanTimeOut() > 0)
            handler.postDelayed(scan.timeout, scanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (scan != null)
            scan.finish();
    }

    public void connect(String mac, BleGattCallback callback) {
        BleDevice bleDevice = new BleDevice(adapter.getRemoteDevice(mac), 0, null);
        callback.onStartConnect();
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enabled"));
            return;
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(mac, connection);
        connection.connect();
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection c = connection(bleDevice.getMac());
        if (c == null) {
            callback.onSetMTUFailure(notConnected());
            return;
        }
        c.mtuCallback = callback;
        handler.postDelayed(c.mtuTimeout, operateTimeout);
        if (!c.gatt.requestMtu(mtu))
            c.mtuDone(0, new BleException(BleException.ERROR_CODE_GATT, "requestMtu failed"));
    }

    /** Turns on notification of the characteristic and writes its client configuration descriptor. */
    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Connection c = connection(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = c == null ? null : c.characteristic(uuidService, uuidNotify);
        BluetoothGattDescriptor descriptor = characteristic == null ? null : characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            callback.onNotifyFailure(c == null ? notConnected()
                    : new BleException(BleException.ERROR_CODE_OTHER, "characteristic " + uuidNotify + " cannot notify"));
            return;
        }
        c.notifyCallbacks.put(characteristic.getUuid(), callback);
        if (!c.gatt.setCharacteristicNotification(characteristic, true)) {
            c.notifyCallbacks.remove(characteristic.getUuid());
            callback.onNotifyFailure(new BleException(BleException.ERROR_CODE_GATT, "setCharacteristicNotification failed"));
            return;
        }
        // A characteristic without the notify property gets the indication value here. FastBle's
        // notify always writes the notification value, and it offers a separate indicate call for
        // indications.
        descriptor.setValue((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        c.notifyPending = characteristic.getUuid();
        handler.postDelayed(c.notifyTimeout, operateTimeout);
        if (!c.gatt.writeDescriptor(descriptor))
            c.notifyDone(new BleException(BleException.ERROR_CODE_GATT, "writeDescriptor failed"));
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, split, true, 0, callback);
    }

    /**
     * With split the data goes out in packets of setSplitWriteNum bytes, each reported by
     * onWriteSuccess. The next packet follows intervalBetweenTwoPackage ms after the last one was
     * confirmed, or after it was handed over when sendNextWhenLastSuccess is false.
     */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage, BleWriteCallback callback) {
        Connection c = connection(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = c == null ? null : c.characteristic(uuidService, uuidWrite);
        if (characteristic == null || data == null) {
            callback.onWriteFailure(c == null ? notConnected()
                    : new BleException(BleException.ERROR_CODE_OTHER, "nothing to write to " + uuidWrite));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? splitWriteNum : Math.max(data.length, 1);
        for (int i = 0; i < data.length; i += size)
            packets.add(Arrays.copyOfRange(data, i, Math.min(data.length, i + size)));
        if (packets.isEmpty())
            packets.add(data);
        handler.removeCallbacks(c.writeNext);
        c.write = new Write(characteristic, packets, sendNextWhenLastSuccess, intervalBetweenTwoPackage, callback);
        c.sendNext();
    }

    public boolean isConnected(String mac) {
        return connection(mac) != null;
    }

    public void disconnectAllDevice() {
        for (Connection c : new ArrayList<>(connections.values()))
            c.disconnect();
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        connections.clear();
    }

    private Connection connection(String mac) {
        Connection c = connections.get(mac);
        return c != null && c.state == Connection.CONNECTED && !c.active ? c : null;
    }

    private static BleException notConnected() {
        return new BleException(BleException.ERROR_CODE_OTHER, "device not connected");
    }

    private static BleException timeout() {
        return new BleException(BleException.ERROR_CODE_TIMEOUT, "timeout");
    }

    private static BleException gattError(int status) {
        return new BleException(BleException.ERROR_CODE_GATT, "gatt status " + status);
    }

    private void log(String message) {
        if (log)
            Log.i(TAG, message);
    }

    private class Scan extends android.bluetooth.le.ScanCallback {

        final BluetoothLeScanner scanner;
        final BleScanCallback callback;
        final List<BleDevice> found = new ArrayList<>();
        final Runnable timeout = this::finish;
        boolean finished;

        Scan(BluetoothLeScanner scanner, BleScanCallback callback) {
            this.scanner = scanner;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            final BleDevice bleDevice = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            handler.post(() -> {
                if (finished)
                    return;
                for (BleDevice d : found) {
                    if (d.getMac().equals(bleDevice.getMac()))
                        return;
                }
                found.add(bleDevice);
                log("found " + bleDevice.getName() + " " + bleDevice.getMac());
                callback.onScanning(bleDevice);
            });
        }

        @Override
        public void onScanFailed(int errorCode) {
            log("scan failed " + errorCode);
            handler.post(this::finish);
        }

        void finish() {
            if (finished)
                return;
            finished = true;
            scan = null;
            handler.removeCallbacks(timeout);
            try {
                scanner.stopScan(this);
            } catch (IllegalStateException e) {
                // Bluetooth went off during the scan; the scan is over all the same.
            }
            callback.onScanFinished(new ArrayList<>(found));
        }
    }

    private static class Write {

        final BluetoothGattCharacteristic characteristic;
        final List<byte[]> packets;
        final boolean sendNextWhenLastSuccess;
        final long interval;
        final BleWriteCallback callback;
        int sent;
        int written;

        Write(BluetoothGattCharacteristic characteristic, List<byte[]> packets, boolean sendNextWhenLastSuccess,
              long interval, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.packets = packets;
            this.sendNextWhenLastSuccess = sendNextWhenLastSuccess;
            this.interval = interval;
            this.callback = callback;
        }
    }

    /** One link. GATT events are moved onto the main looper before they touch any state. */
    private class Connection extends BluetoothGattCallback {

        static final int CONNECTING = 0;
        static final int CONNECTED = 1;
        static final int CLOSED = 2;

        final BleDevice bleDevice;
        final BleGattCallback callback;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Runnable connectTimeout = () -> connectFailed(timeout());
        final Runnable mtuTimeout = () -> mtuDone(0, timeout());
        final Runnable notifyTimeout = () -> notifyDone(timeout());
        final Runnable writeTimeout = () -> writeFailed(timeout());
        final Runnable writeNext = this::sendNext;
        BluetoothGatt gatt;
        int state = CONNECTING;
        boolean active;
        int retries;
        BleMtuChangedCallback mtuCallback;
        UUID notifyPending;
        Write write;

        Connection(BleDevice bleDevice, BleGattCallback callback) {
            this.bleDevice = bleDevice;
            this.callback = callback;
        }

        void connect() {
            log("connect " + bleDevice.getMac());
            handler.postDelayed(connectTimeout, connectOverTime);
            BluetoothDevice device = bleDevice.getDevice();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            else
                gatt = device.connectGatt(context, false, this);
        }

        void connectFailed(BleException e) {
            if (state != CONNECTING)
                return;
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (!active && retries < reconnectCount) {
                retries++;
                handler.postDelayed(this::connect, reconnectInterval);
                return;
            }
            close();
            if (!active)
                callback.onConnectFail(bleDevice, e);
        }

        void disconnect() {
            active = true;
            if (state == CONNECTED)
                gatt.disconnect();
            else
                connectFailed(new BleException(BleException.ERROR_CODE_OTHER, "connect cancelled"));
        }

        void close() {
            state = CLOSED;
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(mtuTimeout);
            handler.removeCallbacks(notifyTimeout);
            handler.removeCallbacks(writeTimeout);
            handler.removeCallbacks(writeNext);
            if (connections.get(bleDevice.getMac()) == this)
                connections.remove(bleDevice.getMac());
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        }

        void mtuDone(int mtu, BleException e) {
            BleMtuChangedCallback cb = mtuCallback;
            if (cb == null)
                return;
            mtuCallback = null;
            handler.removeCallbacks(mtuTimeout);
            if (e == null)
                cb.onMtuChanged(mtu);
            else
                cb.onSetMTUFailure(e);
        }

        void notifyDone(BleException e) {
            if (notifyPending == null)
                return;
            handler.removeCallbacks(notifyTimeout);
            BleNotifyCallback cb = e == null ? notifyCallbacks.get(notifyPending) : notifyCallbacks.remove(notifyPending);
            notifyPending = null;
            if (cb == null)
                return;
            if (e == null)
                cb.onNotifySuccess();
            else
                cb.onNotifyFailure(e);
        }

        void sendNext() {
            Write w = write;
            if (w == null || state != CONNECTED || w.sent >= w.packets.size())
                return;
            byte[] packet = w.packets.get(w.sent++);
            log("write " + w.sent + "/" + w.packets.size() + " " + packet.length + " bytes");
            w.characteristic.setValue(packet);
            handler.removeCallbacks(writeTimeout);
            handler.postDelayed(writeTimeout, operateTimeout);
            if (!gatt.writeCharacteristic(w.characteristic)) {
                writeFailed(new BleException(BleException.ERROR_CODE_GATT, "writeCharacteristic failed"));
                return;
            }
            if (!w.sendNextWhenLastSuccess && w.sent < w.packets.size())
                handler.postDelayed(writeNext, w.interval);
        }

        void writeFailed(BleException e) {
            Write w = write;
            if (w == null)
                return;
            write = null;
            handler.removeCallbacks(writeTimeout);
            handler.removeCallbacks(writeNext);
            w.callback.onWriteFailure(e);
        }

        void written(BluetoothGattCharacteristic characteristic, int status) {
            Write w = write;
            if (w == null || !w.characteristic.getUuid().equals(characteristic.getUuid()))
                return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                writeFailed(gattError(status));
                return;
            }
            w.written++;
            if (w.written == w.packets.size()) {
                write = null;
                handler.removeCallbacks(writeTimeout);
            }
            w.callback.onWriteSuccess(w.written, w.packets.size(), w.packets.get(w.written - 1));
            if (write == w && w.sendNextWhenLastSuccess)
                handler.postDelayed(writeNext, w.interval);
        }

        void changed(UUID uuid, byte[] value) {
            BleNotifyCallback cb = notifyCallbacks.get(uuid);
            if (cb != null && state == CONNECTED)
                cb.onCharacteristicChanged(value);
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            handler.post(() -> {
                if (g != gatt)
                    return;
                log("state " + bleDevice.getMac() + " status " + status + " newState " + newState);
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (state == CONNECTING && !g.discoverServices())
                        connectFailed(new BleException(BleException.ERROR_CODE_GATT, "discoverServices failed"));
                } else if (state == CONNECTING) {
                    connectFailed(gattError(status));
                } else if (state == CONNECTED) {
                    close();
                    g.close();
                    callback.onDisConnected(active, bleDevice, g, status);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            handler.post(() -> {
                if (g != gatt || state != CONNECTING)
                    return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectFailed(gattError(status));
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                state = CONNECTED;
                callback.onConnectSuccess(bleDevice, g, status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, final int mtu, final int status) {
            handler.post(() -> mtuDone(mtu, status == BluetoothGatt.GATT_SUCCESS ? null : gattError(status)));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, final BluetoothGattDescriptor descriptor, final int status) {
            if (CLIENT_CONFIG.equals(descriptor.getUuid()))
                handler.post(() -> notifyDone(status == BluetoothGatt.GATT_SUCCESS ? null : gattError(status)));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, final BluetoothGattCharacteristic characteristic, final int status) {
            handler.post(() -> written(characteristic, status));
        }

        // Before API 33 only this form is called; the value sits in the characteristic.
        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue().clone();
            final UUID uuid = characteristic.getUuid();
            handler.post(() -> changed(uuid, value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] copy = value.clone();
            final UUID uuid = characteristic.getUuid();
            handler.post(() -> changed(uuid, copy));
        }
    }
}
