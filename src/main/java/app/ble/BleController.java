/*
 * Drives a single BLE link through FastBle, held entirely in static state. Scanning collects named
 * devices into foundDevices and announces new ones. Connecting resolves the service UUIDs,
 * requests a larger MTU and then opens notify. Requests pass through writeQueue one at a time:
 * writeNext writes the head and holds it in currentWrite. Its reply arrives in notify chunks that
 * are appended to notifyBuffer until the trailing CRC16 matches. The full reply is then decoded by
 * the request's notify code and posted on the event bus, and the next write is scheduled 300 ms
 * later. init must run before scanning or queuing, since it creates the lists and the queue.
 */
package app.ble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.text.TextUtils;

import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.EventMessageList;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import app.util.Checksum;
import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.Logger;
import app.util.StringUtil;


import debug.DebugLog;

import com.clj.fastble.BleManager;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;

import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import yep.supervolt.bean.BatteryVListBean;
import yep.supervolt.bean.DaysBean;
import yep.supervolt.bean.DetailBean;
import yep.supervolt.bean.UUIDBean;
import yep.supervolt.bean.WriteBean;

public class BleController {

    /**
     * Every device accepted by filterBle during the current scan, unique by MAC; onScanStarted
     * empties it.
     */
    public static List<BleBean> foundDevices;
    /**
     * Copy of foundDevices taken when a scan finishes; onScanning posts event 513 only for MACs
     * absent from this copy.
     */
    public static List<BleBean> filteredDevices;
    /**
     * Empty string, not null, when no link is set; canScan and writeBase treat any non-empty value
     * as a connection attempt or an open link.
     */
    public static String connectedMac;
    public static BleBean connectedBle;
    public static BleDevice connectedDevice;
    /**
     * Set true only in onNotifySuccess, so writes are refused between onConnectSuccess and the
     * notify channel opening.
     */
    public static boolean connected;
    public static UUIDBean uuidBean;
    /**
     * Stamped by connect and by each complete reply; checkConnected measures its 6 s and 2 min
     * limits from it.
     */
    public static long lastActivityTime;
    public static long lastWriteTime;
    /**
     * Set once by the first addBatteryRequest; while lastActivityTime is still 0, checkConnected
     * compares lastWriteTime against it.
     */
    public static long writeWindowStart;
    /**
     * Synchronized Vector; writeNext always takes index 0, so requests go out in insertion order.
     */
    public static List<WriteBean> writeQueue;
    /**
     * Chunks of the reply in progress; null means no byte of it has arrived yet.
     */
    public static byte[] notifyBuffer;
    /**
     * Request whose reply is awaited; while it is non-null, writeNext sends nothing else unless it
     * is a change-name request.
     */
    public static WriteBean currentWrite;
    /**
     * Allows a single enableBluetooth attempt per restartScan; startScan clears it when it asks
     * for the adapter.
     */
    public static boolean scanPending = true;
    public static DetailBean lastDetail;
    /**
     * Becomes true once any scan has started; cancelScan calls the library only after that.
     */
    public static boolean keepAlive;
    /**
     * Created when the class is first loaded, so it posts to the Looper of the thread that first
     * touches BleController.
     */
    public static Handler handler = new Handler();
    /**
     * One reusable Runnable, so every complete reply schedules the same writeNext step.
     */
    public static Runnable writeTask = () -> BleController.onWriteTick();

    public static final BleScanCallback scanCallback = new BleScanCallback() {
        @Override
        public void onScanning(BleDevice bleDevice) {
            DebugLog.log("onDeviceFounded---> " + bleDevice.getName() + "    " + bleDevice.getMac() + "    " + bleDevice.getRssi() + "  " + HexUtils.toHexString(bleDevice.getScanRecord()));
            BleBean filterBle = filterBle(bleDevice);
            Logger.logError("onDeviceFounded---> filterBle --> " + (filterBle == null));
            if (filterBle == null)
                return;
            // A device seen in the previous finished scan is still added to foundDevices, but it
            // is not announced again with 513.
            if (filteredDevices.size() > 0) {
                boolean b = true;
                for (BleBean x : filteredDevices) {
                    if (x.getMac().equals(filterBle.getMac())) {
                        b = false;
                        break;
                    }
                }
                if (b)
                    EventBusHelper.postEvent(new EventMessage<>(513, filterBle));
            } else {
                EventBusHelper.postEvent(new EventMessage<>(513, filterBle));
            }

            boolean ex = true;
            for (BleBean x : foundDevices) {
                if (x.getMac().equals(filterBle.getMac())) {
                    ex = false;
                    break;
                }
            }
            if (ex)
                foundDevices.add(filterBle);
        }

        @Override
        public void onScanStarted(boolean b) {
            // Starting a scan empties the live list, while filteredDevices keeps the last finished
            // scan until onScanFinished replaces it.
            foundDevices.clear();
            DebugLog.log("FastBle--->扫描--->开始");
            keepAlive = true;
        }

        @Override
        public void onScanFinished(List<BleDevice> list) {
            DebugLog.log("--->扫描-->结束-->设备数--> " + foundDevices.size());
            filteredDevices.clear();
            filteredDevices.addAll(foundDevices);
            // Fires when the 35 s scan timeout set in initBle runs out or when the scan is
            // cancelled.
            EventBusHelper.postEvent(new EventMessageList<>(514, foundDevices));
        }
    };

    public static final BleGattCallback connectCallback = new BleGattCallback() {
        @Override
        public void onConnectFail(BleDevice bleDevice, BleException e) {
            DebugLog.log("FastBle--->连接蓝牙-->连接失败");
            // Clearing the MAC lets canScan allow scanning again after the failed attempt.
            connectedMac = "";
            connectedBle = null;
            currentWrite = null;
            EventBusHelper.postEvent(new EventMessage<>(516));
            try {
                DebugLog.log("FastBle--->连接蓝牙-->失败--> " + e.toString());
            } catch (Exception ex) {
            }
        }

        @Override
        public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
            DebugLog.log("FastBle--->连接蓝牙-->code--> " + i);
            connectedDevice = bleDevice;
            // uuidBean supplies the service, notify, write and change-name characteristic UUIDs
            // that openNotify and writeBase use.
            uuidBean = DeviceOptions.findUuids(bluetoothGatt);
            Logger.logError("uuid--> " + uuidBean);
            // Without service UUIDs, notify is never opened: the link is closed, so scanning can
            // start again.
            if (uuidBean == null) {
                disconnect();
                return;
            }
            // Asks for a 512-byte MTU; mtuCallback does nothing with the result.
            BleManager.getInstance().setMtu(connectedDevice, 512, mtuCallback);
            EventBusHelper.postEvent(new EventMessage<>(515));
            // Queued now but not written yet, because writeNext needs connected, which only
            // onNotifySuccess sets.
            writeQueue.add(new WriteBean("FE043030002bbf1a", 519));
            // Notify is opened 300 ms later, on a Handler bound to the thread running this
            // callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openNotify(bleDevice);
                }
            }, 300L);
        }

        @Override
        public void onDisConnected(boolean b, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
            DebugLog.log("FastBle--->监听蓝牙-->连接断开-->" + b);
            // Resets all link state and empties the queue, so requests meant for this device are
            // not sent to the next one.
            connectedMac = "";
            connectedBle = null;
            connectedDevice = null;
            connected = false;
            notifyBuffer = null;
            currentWrite = null;
            writeQueue.clear();
            EventBusHelper.postEvent(new EventMessage<>(517));
        }

        @Override
        public void onStartConnect() {
            DebugLog.log("FastBle--->连接蓝牙-->开始连接");
            // A fresh attempt starts with no request in flight and no partial reply.
            currentWrite = null;
            notifyBuffer = null;
        }
    };

    public static BleMtuChangedCallback mtuCallback = new BleMtuChangedCallback() {
        @Override
        public void onMtuChanged(int i) {

        }

        @Override
        public void onSetMTUFailure(BleException e) {

        }
    };

    public static final BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onCharacteristicChanged(byte[] bytes) {
            DebugLog.log("FastBle-->notify-->value-->1-->" + HexUtils.toHexString(bytes));
            // The first chunk of a reply becomes the buffer, and each later chunk is appended to a
            // grown copy.
            if (notifyBuffer == null) {
                notifyBuffer = bytes;
                Logger.logError("FastBle-->notify-->value-->start-->" + HexUtils.toHexString(bytes));
            } else {
                int len = notifyBuffer.length;
                notifyBuffer = Arrays.copyOf(notifyBuffer, len + bytes.length);
                System.arraycopy(bytes, 0, notifyBuffer, len, bytes.length);
            }

            // The reply is complete once its trailing CRC matches the rest of the buffer
            if (notifyBuffer.length > 3) {
                // The CRC16 is computed over every hex character except the last four (two bytes);
                // an 8-byte buffer, for example, gives 16 hex characters, and the first 12 are
                // checked.
                String data = HexUtils.toHexString(notifyBuffer);
                String crc = StringUtil.substringFromEnd(data, 3, 4).toLowerCase();
                String crc16 = Checksum.crc16(StringUtil.substring(data, 0, data.length() - 4)).toLowerCase();
                Logger.logError("crc--> " + crc + "   crc16-->" + crc16);
                // On a mismatch the buffer is kept, so the next chunk is appended and the check
                // runs again; checkConnected discards it after 6 s idle.
                if (!crc.equals(crc16)) {
                    return;
                }
            } else {
                return;
            }

            // Only complete, CRC-valid replies refresh the activity time.
            updateActivityTime();
            String reply = HexUtils.toHexString(notifyBuffer);

            Logger.logError("FastBle-->notify-->value-->2-->" + reply);
            // Decoded by currentWrite's notify code, so this must run before currentWrite is
            // cleared below.
            handleNotifyData(reply);
            Logger.logError("FastBle-->notify-->write-->" + writeQueue.size());
            // Releases the one-request lock and lets writeTask send the next queued request 300 ms
            // later.
            currentWrite = null;
            notifyBuffer = null;
            handler.postDelayed(writeTask, 300L);
        }

        @Override
        public void onNotifyFailure(BleException e) {
            DebugLog.log("FastBle ---> 开始打开广播--> 失败-->" + e.toString());
            // A failed notify leaves the link unusable, so it is dropped.
            connected = false;
            disconnect();
        }

        @Override
        public void onNotifySuccess() {
            DebugLog.log("FastBle ---> 开始打开广播--> 成功");
            // The flag that writeBase and checkConnected require for any write.
            connected = true;
            try {
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            EventBusHelper.postEvent(new EventMessage<>(518));
            writeQueue.add(new WriteBean("FE043030002bbf1a", 519));
            // Starts the first write, which takes the head of the queue.
            addBatteryRequest();
        }
    };

    public static final BleWriteCallback writeCallback = new BleWriteCallback() {
        @Override
        public void onWriteFailure(BleException e) {
            // currentWrite stays set after a failure until checkConnected clears it, so the queue
            // waits meanwhile.
            DebugLog.log("writeBase--->写入数据-->失败--> " + e.toString());
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            DebugLog.log("writeBase--->写入数据-->成功--> ");
        }
    };

    // Drops a pending reply after 6 s without data and disconnects after 2 min
    public static boolean checkConnected() {
        if (connectedBle == null)
            return false;
        Logger.logError("notifyEndTime --> " + lastActivityTime + " --> " + (System.currentTimeMillis() - lastActivityTime));
        // At 10 s after the last activity, the pending request is dropped so writeNext can move
        // on; past 120 s the link is closed.
        if (lastActivityTime != 0L) {
            if (System.currentTimeMillis() - lastActivityTime > 6000 && System.currentTimeMillis() - lastActivityTime < 120000) {
                notifyBuffer = null;
                currentWrite = null;
            }
            if (System.currentTimeMillis() - lastActivityTime > 120000) {
                Logger.logError("notifyEndTime-->已断开蓝牙连接");
                disconnect();
                connected = false;
                return false;
            }
        } else if (lastWriteTime - writeWindowStart >= 5000) {
            writeWindowStart = lastWriteTime;
            notifyBuffer = null;
            currentWrite = null;
        }
        // After the timeout handling, the result is the connected flag.
        if (!connected)
            return false;
        return true;
    }

    public static void checkCurrentWrite() {
        if (currentWrite != null)
            System.currentTimeMillis();
    }

    public static void clearWriteQueue() {
        if (writeQueue.size() > 0)
            writeQueue.clear();
    }

    public static void connect(BleBean bleBean, boolean b) {
        Logger.logError("通过mac地址连接蓝牙设备-->" + bleBean.getMac());
        // Any existing link is dropped before a new one is opened.
        if (!TextUtils.isEmpty(connectedMac)) {
            disconnect();
        }
        final String mac = bleBean.getMac();
        // Starts the timeouts from this attempt rather than from an older reply.
        updateActivityTime();
        // Set before connecting, so canScan refuses scans during the attempt; b also stops a
        // running scan.
        connectedMac = mac;
        connectedBle = bleBean;
        if (b)
            cancelScan();
        DebugLog.log("--->开始连接蓝牙--> " + mac);
        BleManager.getInstance().connect(mac, connectCallback);
    }

    public static void clearDevices() {
        filteredDevices.clear();
        foundDevices.clear();
        BleManager.getInstance().destroy();
    }

    public static void disconnect() {
        // Clears the MAC and BleBean at once and posts 261; connected and the queue are reset only
        // when onDisConnected fires.
        BleManager.getInstance().disconnectAllDevice();
        connectedMac = "";
        connectedBle = null;
        EventBusHelper.postEvent(new EventMessage<>(261));
    }

    /**
     * Returns null for an empty or "NULL" name, a MAC already found this scan, and names starting
     * with "SPEN". When DeviceOptions.defaultFlag is set, only names containing supervolt or
     * solarlife (any case) pass.
     */
    public static BleBean filterBle(final BleDevice bleDevice) {
        if (TextUtils.isEmpty(bleDevice.getName()) || "NULL".equals(bleDevice.getName())) {
            return null;
        }
        BleBean ble = new BleBean(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi());
        for (BleBean foundDevice : foundDevices) {
            if (foundDevice.getMac().equals(ble.getMac())) {
                return null;
            }
        }
        if (ble.getName().startsWith("SPEN"))
            return null;
        if (!DeviceOptions.defaultFlag)
            return ble;
        if (ble.getName().toLowerCase().contains("supervolt") || ble.getName().toLowerCase().contains("solarlife"))
            return ble;
        return null;
    }

    public static BleBean getConnectedBle() {
        return connectedBle;
    }

    public static void init(Application application) {
        initBle(application);
        // initBle runs first; the lists and the queue exist only after this, and every callback
        // and queue method uses them.
        foundDevices = new ArrayList<>();
        filteredDevices = new ArrayList<>();
        writeQueue = new Vector<>();
        connectedMac = "";
        connectedBle = null;
        connectedDevice = null;
        connected = false;
        notifyBuffer = null;
        currentWrite = null;
        writeQueue.clear();
        DebugLog.log("--->初始化---");
    }

    public static void initBle(Application application) {
        BleManager.getInstance().init(application);

        // One reconnect after 5 s, writes split into 20-byte packets, a 20 s connect timeout and a
        // 15 s timeout for each operation.
        BleManager.getInstance().enableLog(false).setReConnectCount(1, 5000).setSplitWriteNum(20).setConnectOverTime(20000).setOperateTimeout(15000);

        final UUID servicesUUID = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
        final UUID serviceUUID = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
        final UUID charUUID = UUID.fromString("00001801-0000-1000-8000-00805f9b34fb");
        // After 35 s the scan stops on its own and onScanFinished runs.
        BleScanRuleConfig bleScanRuleConfig = new BleScanRuleConfig.Builder().setScanTimeOut(35000).build();
        BleManager.getInstance().initScanRule(bleScanRuleConfig);
    }

    public static boolean isDeviceConnected(final String mac) {
        return BleManager.getInstance().isConnected(mac);
    }

    public static void checkBluetoothAndScan() {
        boolean enable = BleManager.getInstance().isBlueEnable();
        if (!enable) {
            // When the adapter is off, 36901 is posted instead of scanning; startScan uses this as
            // its delayed recheck.
            EventBusHelper.postEvent(new EventMessage<>(36901));
            return;
        }
        startScan();
    }

    public static void onWriteTick() {
        writeNext();
    }

    public static void openNotify(BleDevice bleDevice) {
        DebugLog.log("--->开始打开广播-->" + bleDevice.getKey() + "--->" + uuidBean.getServiceUUID() + "--->" + uuidBean.getNotifyCharaUUID());
        BleManager.getInstance().notify(bleDevice, uuidBean.getServiceUUID(), uuidBean.getNotifyCharaUUID(), notifyCallback);
    }

    public static void updateActivityTime() {
        lastActivityTime = System.currentTimeMillis();
    }

    public static void startScan() {
        // Refuses to scan while a MAC is set or the link is up.
        if (!canScan())
            return;
        boolean enable = BleManager.getInstance().isBlueEnable();
        if (!enable) {
            // Adapter off with scanPending true: the app asks to enable it, clears the flag and
            // rechecks after 2.5 s. If the adapter is still off, 36901 is posted and no second
            // enable is tried.
            if (scanPending) {
                BleManager.getInstance().enableBluetooth();
                scanPending = false;
                new Handler().postDelayed(() -> checkBluetoothAndScan(), 2500);
            }
            return;
        }
        Logger.logError("--->扫描-->");
        BleManager.getInstance().scan(scanCallback);
    }

    public static void restartScan() {
        cancelScan();
        // Re-arms the single enable attempt and clears both lists before scanning.
        scanPending = true;
        foundDevices.clear();
        filteredDevices.clear();
        Logger.logError("--->扫描-->searchIndex--> " + foundDevices.size());
        startScan();
        EventBusHelper.postEvent(new EventMessage<>(520));
    }

    public static void handleNotifyData(final String data) {
        try {
            EventMessage message;
            // Chooses the parser by the code of the request that produced this reply.
            switch (currentWrite.getNotifyCode()) {
                case 519:
                    lastDetail = DetailBean.get(data);
                    // A reply that DetailBean cannot parse posts nothing, but lastDetail is still
                    // overwritten with null.
                    if (lastDetail == null)
                        return;
                    message = new EventMessage<>(519, lastDetail);
                    break;
                case 36872:
                    message = new EventMessage<>(36872, DaysBean.get(data));
                    break;
                case 36873:
                    message = new EventMessage<>(36873, DaysBean.get(data));
                    break;
                case 36880:
                    message = new EventMessage<>(36880, BatteryVListBean.get(data));
                    break;
                default:
                    // Any other code posts the raw hex string under that same code.
                    message = new EventMessage<>(currentWrite.getNotifyCode(), data);
                    break;
            }
            EventBusHelper.postEvent(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelScan() {
        // The library is called only once a scan has started at least once.
        if (keepAlive) {
            try {
                BleManager.getInstance().cancelScan();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void writeNext() {
        Logger.logError("write-->" + writeQueue.size());
        // checkConnected also applies its timeouts here and may clear currentWrite before the
        // checks below.
        if (!checkConnected())
            return;
        if (currentWrite != null) {
            // A change-name request never blocks the queue: it stops being current, so the next
            // entry is written without waiting for its reply.
            if (currentWrite.isChangeName())
                currentWrite = null;
        }
        // At most one write per call; the head is written first and removed after.
        if (writeQueue.size() > 0 && currentWrite == null) {
            currentWrite = writeQueue.get(0);
            writeBase(currentWrite.getWriteDataOnByte());
            Logger.logError("write-->" + currentWrite.toString());
            writeQueue.remove(0);
        }
    }

    public static void writeBase(byte[] data) {
        DebugLog.log("writeBase--->写入数据--> " + HexUtils.toHexString(data));
        // Without an open notify link or a MAC, the write is dropped; currentWrite stays set until
        // checkConnected clears it.
        if (!connected || TextUtils.isEmpty(connectedMac)) {
            DebugLog.log("writeBase--->写入数据-->失败--> " + connected + " - " + TextUtils.isEmpty(connectedMac));
            return;
        }
        // Discards any partial reply so the chunks of the coming reply start a fresh buffer.
        notifyBuffer = null;
        boolean isChangeName;
        if (currentWrite != null) {
            isChangeName = currentWrite.isChangeName();
            // A change-name request sends its own hex string, decoded to bytes, instead of the
            // passed data.
            if (isChangeName)
                data = HexUtils.hexToBytes(currentWrite.getWriteData());
        } else {
            isChangeName = false;
        }
        // Change-name requests go to their own characteristic and all others to the write
        // characteristic; false turns off the library's packet splitting for this write.
        BleManager.getInstance().write(connectedDevice, uuidBean.getServiceUUID(),
                isChangeName ? uuidBean.getChangeNameWriteCharaUUID() : uuidBean.getWriteCharaUUID(),
                data, false, writeCallback);
    }

    public static void addBatteryRequest() {
        CommandSender.sendDetailBean();
        if (!checkConnected())
            return;
        // The window start is recorded only once, while lastWriteTime moves forward with each
        // call.
        if (writeWindowStart == 0L) {
            writeWindowStart = System.currentTimeMillis();
        }
        lastWriteTime = System.currentTimeMillis();
        Logger.logError("FastBle-->addWrite()-->开始写入电池数据");
        writeQueue.add(new WriteBean("FE043030002bbf1a", 519));
        writeNext();
    }

    public static void addWriteList(List<WriteBean> writeBeans) {
        // A null or empty list is ignored; otherwise the requests are appended and writeNext sends
        // the head if nothing is in flight.
        if (writeBeans == null || writeBeans.size() <= 0)
            return;
        writeQueue.addAll(writeBeans);
        writeNext();
    }

    public static void addWrites(WriteBean... writeBeans) {
        // Same as addWriteList, but takes the requests as varargs.
        if (writeBeans == null || writeBeans.length <= 0)
            return;
        for (WriteBean wb : writeBeans) {
            writeQueue.add(wb);
        }
        writeNext();
    }

    public static boolean canScan() {
        // Scanning is allowed only with no MAC set and the link down.
        if (!TextUtils.isEmpty(connectedMac)) {
            return false;
        }
        if(connected) {
            return false;
        }
        return true;
    }
}
