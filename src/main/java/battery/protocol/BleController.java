/*
 * Keeps one static Bluetooth LE session on the FastBle library. A scan collects filtered devices
 * into a found list, and connect() records the chosen bean and MAC. After a connection, the GATT
 * callback picks the UUID set, asks for a 512-byte MTU and, 300 ms later, turns on notifications.
 * Once notifications succeed, the link counts as connected and the bound protocol's write beans
 * are queued. By default one bean is in flight at a time: a notification the protocol accepts
 * clears nowWriting and posts writeRunnable to send the next, while "user new" mode steps the
 * queue from write completions instead. Failures and disconnects clear the shared static state and
 * post status codes on the event bus.
 */
package battery.protocol;

import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import app.util.DateFormats;
import app.util.EventBusHelper;
import app.util.HexUtils;
import app.util.Logger;
import app.util.NumberParser;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import base.AppContext;
import debug.DebugLog;
import logging.AppLog;
import store.DeviceStore;

import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.bean.EventMessageList;
import yep.supervolt.bean.UUIDBean;
import com.ixreno.lib_base.bean.WriteBean;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.List;

public class BleController {
    /**
     * MAC recorded from connect() onward. An empty string means no device is recorded, which
     * isDisconnected and sendWrite both test.
     */
    private static String mac = "";
    private static UUIDBean uuidBean = null;
    private static BluetoothGatt gatt = null;
    /**
     * Set through bindProtocol and set to null in onDisConnected. It supplies the first write
     * beans in addWrite and parses every notification.
     */
    private static ProtocolHandler protocol = null;
    /**
     * Bean chosen in connect(). isConnect treats null as not connected, and the scan callback
     * treats non-null as a session in progress.
     */
    private static BleBean currentBean = null;
    /**
     * Devices accepted in the current scan, unique by MAC. It is cleared when a scan starts and
     * copied into copyList when the scan finishes.
     */
    private static List<BleBean> searchList = new ArrayList<>();
    /**
     * Snapshot of the last finished scan. onScanning posts 513 only for devices not already in it.
     */
    private static List<BleBean> copyList = new ArrayList<>();
    /**
     * Connected flag. It is set true only in onNotifySuccess, and cleared on disconnect, on notify
     * failure and on the timeout in isConnect.
     */
    private static boolean isBleOn = false;
    /**
     * Wall-clock milliseconds of the last handled notification. Zero means none since the last
     * disconnect, which turns off both timeout checks in isConnect.
     */
    private static long notifyEndTime = 0;
    /**
     * Pending writes in FIFO order. Senders take index 0 and remove it right after handing it to
     * sendWrite.
     */
    private static List<WriteBean> writeBeans = new ArrayList<>();
    /**
     * Write whose reply is awaited. Its notify code goes to protocol.receive, and while it is
     * non-null writeNext sends nothing else.
     */
    private static WriteBean nowWriting = null;
    /**
     * Set when a scan starts. stopBroadcast cancels the scan only once this is true.
     */
    private static boolean isOpenBroadcast = false;
    private static boolean isScanning = false;
    private static BleDevice bleDevice = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that first loads this class. All
     * queue steps and split chunks post to it.
     */
    private static Handler handler = new Handler();
    /**
     * Default-mode step, posted by the notify callback after a reply has cleared nowWriting.
     */
    private static Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {
            writeNext();
        }
    };
    /**
     * User-new-mode step. It sends the queue head without checking nowWriting, and
     * addWriteInThread is the usual way it gets posted.
     */
    private static Runnable userNewRunnable = new Runnable() {
        @Override
        public void run() {
            writeQueueOfNow();
        }
    };
    private static final BleScanCallback scanCallback = new BleScanCallback() {

        @Override
        public void onScanning(BleDevice bleDevice) {

            DebugLog.log("onDeviceFounded---> " + bleDevice.getName() + "    " + bleDevice.getMac() + "    " + bleDevice.getRssi() + "  " + HexUtils.toHexString(bleDevice.getScanRecord()));
            // While a bean is connected and isScanning is true, named devices found are only
            // stored in DeviceStore with their hex scan record and never reach the found list.
            if (BleController.getConnectedBean() != null && BleController.isScanning()) {
                if (!TextUtils.isEmpty(bleDevice.getName())) {
                    DeviceStore.addDevice(bleDevice.getName(), HexUtils.toHexString(bleDevice.getScanRecord()));
                }
                return;
            }
            // filterDevice already rejects MACs present in the found list, so a non-null result is
            // new to this scan.
            BleBean b = filterDevice(bleDevice);
            Logger.logError("onDeviceFounded---> filterBle --> " + (b == null));
            if (b == null) return;

            boolean isNew = true;

            // Event 513 fires only for devices absent from the previous scan's snapshot. Example:
            // the last scan found A; this one sees A and B, so only B posts 513, yet both are
            // added to the found list below. With an empty snapshot, every accepted device posts
            // 513.
            if (BleController.getCopyList().size() > 0) {
                for (BleBean bean : BleController.getCopyList()) {
                    if (bean.getMac().equals(b.getMac())) {
                        isNew = false;
                        break;
                    }
                }
                if (isNew) {
                    EventBusHelper.postEvent(new EventMessage(513, b));                                      //添加新设备之后发送刷新
                }
            } else {
                EventBusHelper.postEvent(new EventMessage(513, b));                                      //添加新设备之后发送刷新
            }
            // Second MAC check against the found list before adding, so the list never holds two
            // beans with the same MAC.
            isNew = true;
            for (BleBean bean : BleController.getFoundBeans()) {
                if (bean.getMac().equals(b.getMac())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) BleController.getFoundBeans().add(b);

        }

        @Override
        public void onScanStarted(boolean success) {
            // Starts each scan with an empty found list, so the 514 event at the end carries only
            // this scan's devices.
            getFoundBeans().clear();
            DebugLog.log("FastBle--->扫描--->开始");
            setOpenBroadcast(true);
        }

        @Override
        public void onScanFinished(List<BleDevice> scanResultList) {
            DebugLog.log("--->扫描-->结束-->设备数--> " + getFoundBeans().size());
            // The snapshot is refreshed before 514 is posted, so the next scan's 513 events
            // compare against these results.
            getCopyList().clear();
            getCopyList().addAll(getFoundBeans());
            EventBusHelper.postEvent(new EventMessageList(514, getFoundBeans()));
        }
    };

    private static final BleGattCallback connectCallback = new BleGattCallback() {
        @Override
        public void onConnectFail(BleDevice device, BleException exception) {
            AppLog.log(AppContext.getBrand() + " ->开始连接-->连接失败");
            BleController.setMac("");
            BleController.setCurrentBean(null);
            BleController.setGatt(null);
            BleController.setNowWriting(null);

            EventBusHelper.postEvent(new EventMessage(516));
            try {
                DebugLog.log("FastBle--->连接蓝牙-->失败--> " + exception.toString());
            } catch (Exception error) {}
        }

        @Override
        public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
            AppLog.log(AppContext.getBrand() + " ->开始连接-->-->code--> " + status);
            // The device and GATT are stored before the UUID lookup. The Elivate brand looks UUIDs
            // up by device-name suffix, and every other brand by GATT services and name.
            setBleDevice(device);
            BleController.setGatt(gatt);
            BleController.setUuidBean("Elivate".equals(AppContext.getBrand()) ? BleUuidSelector.findUuidBeanBySuffix(device.getName(), gatt) : BleUuidSelector.findUuidBean(gatt, device.getName()));
            // No matching UUID set means nothing can be written, so the link is dropped and 517 is
            // posted.
            if (BleController.getUuidBean() == null) {
                Logger.logError("uuid--> null");
                resetConnection();
                //连接失败
            } else {
                Logger.logError("uuid--> " + BleController.getUuidBean().toString());
                // The MTU result is only logged; the flow goes on whether it succeeds or not. 515
                // is posted, and startBroadcast runs 300 ms later on a new Handler.
                BleManager.getInstance().setMtu(device, 512, getMtuCallback());
                EventBusHelper.postEvent(new EventMessage(515));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startBroadcast(device);
                    }
                }, 300);
            }
        }

        @Override
        public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
            AppLog.log(AppContext.getBrand() + " ->开始连接-->-->连接断开-->" + isActiveDisConnected);
            // Clears every piece of session state, including the protocol binding, the queue, the
            // timeout stamp and BatteryStore, then posts 517. Because the protocol is unbound
            // here, a new session needs bindProtocol before addWrite runs, or addWrite resets the
            // link.
            setUuidBean(null);
            bindProtocol(null);
            BleController.setMac("");
            BleController.setCurrentBean(null);
            setBleDevice(null);
            BleController.setGatt(null);
            BleController.setConnected(false);
            notifyEndTime = 0;
            BleController.setNowWriting(null);
            getWriteBeans().clear();

            BatteryStore.reset();
            EventBusHelper.postEvent(new EventMessage(517));                                 //发送断开连接 状态
        }

        @Override
        public void onStartConnect() {
            DebugLog.log("FastBle--->连接蓝牙-->开始连接");
            // Drops any bean left in flight from an earlier link, so writeNext is not blocked on
            // the new connection.
            BleController.setNowWriting(null);
            AppLog.log(AppContext.getBrand() + "->连接蓝牙-->开始连接");
        }
    };
    /**
     * Only logs the MTU outcome; no state depends on it.
     */
    private static BleMtuChangedCallback mtuCallback = new BleMtuChangedCallback() {
        @Override
        public void onMtuChanged(int mtu) {
            DebugLog.log("--->设置MTU成功-->" + mtu);
        }

        @Override
        public void onSetMTUFailure(BleException exception) {
            DebugLog.log("--->设置MTU失败-->" + exception.toString());
        }
    };
    private static final BleNotifyCallback notifyCallback = new BleNotifyCallback() {
        @Override
        public void onNotifySuccess() {
            AppLog.log(AppContext.getBrand() + "--->开始打开广播--> 成功 ");
            DebugLog.log("FastBle ---> 开始打开广播--> 成功");
            // From here isConnect can return true. After BleUuidSelector.scanIntervalMs, 518 is
            // posted and addWrite queues the protocol's first beans.
            setConnected(true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBusHelper.postEvent(new EventMessage(518));
                    addWrite();                                       //开启广播成功  后进行写入
                }
            }, BleUuidSelector.scanIntervalMs);
        }

        @Override
        public void onCharacteristicChanged(byte[] dataByte) {
            // Notifications take one of three routes. The TB protocol gets every packet with code
            // 0, parses it itself and never advances the queue. User-new mode passes the in-flight
            // notify code, or 0, and returns; its next step comes from the write callback. Every
            // other protocol takes the default path below.
            if (getProtocol() == null || !getProtocol().getTag().equals("TB")) {  //特殊的TB协议
                if (BleUuidSelector.getUserNewState())  //用户新增的个性化协议模板
                {
                    if (getProtocol() != null) {
                        getProtocol().receive(getNowWriting() != null ? getNowWriting().getNotifyCode() : 0, dataByte);
                        notifyEndTime();
                    }
                    return;
                }

                try {
                    // receive returns false while a reply is still incomplete. The method then
                    // returns, keeping nowWriting so the next packet goes to the same bean. With
                    // nothing in flight, receive is not called and the queue advances.
                    boolean receive = true;           //只有特殊情况下  不需要推进写入
                    if (getNowWriting() != null) {
                        receive = getProtocol().receive(getNowWriting().getNotifyCode(), dataByte);
                    }
                    if (receive) {
                        notifyEndTime();
                        Logger.logError("notify-->write-->" + getWriteBeans().size());
                        // Clearing the in-flight bean is what lets the posted writeRunnable send
                        // the next one.
                        BleController.setNowWriting(null);
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // An exception from receive is only printed. Control still reaches the
                    // queue-advance step below.
                    e.printStackTrace();
                }

                // A null protocol here means the session lost its binding, so the link is dropped
                // rather than the queue advanced.
                if (getProtocol() == null) {
                    BleController.resetConnection();
                } else if ("Smtk".equals(getProtocol().getTag())) //特殊协议
                {
                    // Under Smtk, a queue head with notify code 0x4002 is never written. The
                    // protocol receives that code with null data, the bean is removed, and the
                    // next write is posted with no delay. Other protocols wait
                    // BleUuidSelector.delayMs between writes.
                    if (BleController.getWriteBeans().size() == 0) return;

                    if (BleController.getWriteBeans().get(0).getNotifyCode() == 0x4002) {
                        getProtocol().receive(0x4002, null);                             //在此协议下 特殊时间码
                        BleController.getWriteBeans().remove(0);
                    }
                    getHandler().postDelayed(getWriteRunnable(), 0);
                } else {
                    getHandler().postDelayed(getWriteRunnable(), BleUuidSelector.delayMs);
                }
            } else {
                getProtocol().receive(0, dataByte);                //TB协议需要自己解析 自己解出来
                notifyEndTime();
            }

        }

        @Override
        public void onNotifyFailure(BleException exception) {
            AppLog.log(AppContext.getBrand() + "--->开始打开广播-->失败-->" + exception.toString());
            // Without notifications no reply can arrive, so the connected flag is cleared and the
            // link dropped.
            setConnected(false);
            resetConnection();
        }
    };

    private static final BleWriteCallback writeCallback = new BleWriteCallback() {
        @Override
        public void onWriteFailure(BleException exception) {
            DebugLog.log("writeBase--->写入数据-->失败-service-> " + getUuidBean().serviceUUID);
            DebugLog.log("writeBase--->写入数据-->失败-write-> " + getUuidBean().writeCharaUUID);
            DebugLog.log("writeBase--->写入数据-->失败--> " + exception.toString());
            // A failed write still advances the queue, but only in user-new mode, since
            // addWriteInThread returns at once otherwise.
            addWriteInThread();
        }

        @Override
        public void onWriteSuccess(int current, int total, byte[] justWrite) {
            String HexString = HexUtils.toHexString(justWrite);
            DebugLog.log("writeBase--->写入数据-->成功--> " + current + "   " + total + "   " + HexString.length());

            if ("GoldMate".equals(AppContext.getBrand())) {
                if (HexString.toUpperCase().startsWith("55AA")) {
                    AppLog.log("OTA-->云端升级-->写入成功===> " + HexString);
                }
            }

            // current equals total once the last packet of this write has gone out. That is the
            // point where user-new mode schedules its next step.
            if (current == total) {                                                 //发送完毕
                addWriteInThread();
            }
            Logger.logError("Acme 数据发送成功-->" + HexUtils.toHexString(justWrite));
            // When the exact frame EB0100048055D9F5 is written, one more user-new step is posted
            // after delayMs. Two seconds later delayMs is set to 0, so later user-new steps post
            // with no delay.
            if ("EB0100048055D9F5".equals(HexUtils.toHexString(justWrite).toUpperCase())) {
                BleController.getHandler().postDelayed(getUserNewRunnable(), BleUuidSelector.delayMs);
                BleController.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleUuidSelector.delayMs = 0;
                    }
                }, 2000);
            }
        }
    };

    /**
     * Needs isConnect to be true; it returns quietly otherwise. The protocol's beans are appended
     * to the queue tail, then sending starts in whichever mode is active. A null protocol resets
     * the link instead.
     */
    public static void addWrite() {
        if (!isConnect()) return;
        Logger.logError("addWrite()-->开始写入电池数据-->mBle-->" + (protocol == null));
        if (protocol == null) {
            BleController.resetConnection();
        } else {
            getWriteBeans().addAll(protocol.getWriteBeans());
            if (BleUuidSelector.getUserNewState())   //特殊添加写入
            {
                addWriteInThread();  //开始步进写入
            } else {
                writeNext();
            }
        }
    }

    /**
     * Null or empty input is ignored. The beans are appended, but writeNext sends only when
     * nothing is in flight, so they may wait behind a pending reply.
     */
    public static void enqueueWriteList(List<WriteBean> writeBeans) {
        if (writeBeans != null && writeBeans.size() > 0) {
            getWriteBeans().addAll(writeBeans);
            writeNext();
        }
    }

    public static void enqueueWriteArray(WriteBean... writeBeans) {
        if (writeBeans != null && writeBeans.length > 0) {
            for (WriteBean bean : writeBeans) {
                getWriteBeans().add(bean);
            }
            writeNext();
        }
    }

    /**
     * Does nothing outside user-new mode. On API 29 and up, hasCallbacks keeps at most one step
     * pending. Below that, each call posts another step: two quick calls send two queue heads,
     * each delayMs later.
     */
    public static void addWriteInThread() {
        if (!BleUuidSelector.getUserNewState()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (getHandler().hasCallbacks(getUserNewRunnable())) return;
            Logger.logError("-====>  addWriteInThread");
        }
        getHandler().postDelayed(getUserNewRunnable(), BleUuidSelector.delayMs);
    }

    /**
     * 前置 插入写入流程
     */
    public static void prependWriteList(List<WriteBean> writeBeans) {
        // The given beans go ahead of the existing queue in their own order. A bean already in
        // flight is not interrupted.
        if (writeBeans != null && writeBeans.size() > 0) {
            getWriteBeans().addAll(0, writeBeans);
            writeNext();
        }
    }

    /**
     * Same as prependWriteList, for varargs; null or an empty array is ignored.
     */
    public static void prependWriteArray(WriteBean... writeBeans) {
        if (writeBeans != null && writeBeans.length > 0) {
            List<WriteBean> writeBeanList = new ArrayList<>();
            for (WriteBean bean : writeBeans) {
                writeBeanList.add(bean);
            }
            getWriteBeans().addAll(0, writeBeanList);
            writeNext();
        }
    }

    // 没有记录的mac且未连接
    public static boolean isDisconnected() {
        // True only when no MAC is recorded and the connected flag is off. A connection still in
        // progress, with its MAC set, counts as not disconnected.
        if (!TextUtils.isEmpty(mac)) {
            return false;
        }
        return !isBleOn;
    }

    /**
     * Apart from its result, this check can change state. Say maxRetryCount were 3 and
     * connectTimeoutSeconds 10. Four seconds after the last notification, nowWriting is cleared so
     * a stalled write stops blocking the queue. Eleven seconds after it, the link is reset and
     * false is returned. Both checks are skipped until the first notification sets the stamp.
     */
    public static boolean isConnect() {
        boolean isConnect = false;

        //自定义连接成功 标志位
        if (BleController.getConnectedBean() == null) {
            return false;
        }
        if (BleController.getConnectedBean() != null && notifyEndTime != 0) {
            if (System.currentTimeMillis() - notifyEndTime > BleUuidSelector.maxRetryCount * 1000L &&
                    System.currentTimeMillis() - notifyEndTime < BleUuidSelector.connectTimeoutSeconds * 1000L) {
                BleController.setNowWriting(null);
            }
            if (System.currentTimeMillis() - notifyEndTime > BleUuidSelector.connectTimeoutSeconds * 1000L) {        //连接超时
                Logger.logError("notifyEndTime-->已断开蓝牙连接");
                resetConnection();
                BleController.setConnected(false);
                return false;
            }
        }
        if (isBleOn) {
            isConnect = true;
        }
        return isConnect;
    }

    public static boolean isMacConnected(String mac) {
        // Asks the library directly, independent of this class's own flags.
        return BleManager.getInstance().isConnected(mac);
    }

    public static void clearCurrentWrite() {
        setNowWriting(null);
    }

    public static void writeTimeout() {
        if (getNowWriting() != null) {
            System.currentTimeMillis();
        }
    }

    public static void clearWriteQueue() {
        // Also removes a pending user-new step. nowWriting and any posted writeRunnable or split
        // chunks are left as they are.
        getWriteBeans().clear();
        try {
            getHandler().removeCallbacks(getUserNewRunnable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetConnection() {
        // Disconnects every library device and clears the MAC, bean and GATT here. The UUIDs,
        // protocol, queue and connected flag are cleared in onDisConnected.
        BleManager.getInstance().disconnectAllDevice();
        setMac("");
        setCurrentBean(null);
        setGatt(null);
        //发送未连接状态
        EventBusHelper.postEvent(new EventMessage(517));
    }

    public static BleBean filterDevice(BleDevice bleDevice) {
        // Empty or "NULL" names, macs already found and names starting with "SPEN" are always
        // rejected. When featureFlag is off, everything else passes.
        if (TextUtils.isEmpty(bleDevice.getName()) || "NULL".equals(bleDevice.getName())) {
            return null;
        } else {
            BleBean bleBean = new BleBean(bleDevice.getName(), bleDevice.getMac(), bleDevice.getRssi());

            String name = bleDevice.getName();
            if (TextUtils.isEmpty(name)) return null;
            boolean isNew = true;
            for (BleBean bean : getFoundBeans()) {
                if (bean.getMac().equals(bleBean.getMac())) {
                    isNew = false;
                }
            }
            if (!isNew) return null;
            //过滤SPEN开头的设备
            try {
                if (name.startsWith("SPEN")) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With featureFlag on, a device passes only if its name matches the current brand's
            // pattern, compared without regard to case. Unknown brands accept nothing.
            if (BleUuidSelector.featureFlag) {
                // Olalitio accepts names containing "ola", or names whose first five characters
                // NumberParser reads as over 10000; for example "12345A" passes because 12345 >
                // 10000. A name shorter than five characters throws in substring, the exception is
                // caught, and only the "ola" test decides.
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "Olalitio".equals(AppContext.getBrand())) {
                    boolean contains = name.toLowerCase().contains("ola");
                    boolean numberedName = false;
                    try {
                        if (NumberParser.parseInt(bleBean.getName().substring(0, 5)) > 10000) {
                            numberedName = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (contains || numberedName) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "enough electric".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().startsWith("ee")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "GS_POWER".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().startsWith("gs")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "SUNLUX".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().startsWith("su")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "REMCO Lithium".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().startsWith("rm")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "lucamper".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().contains("luca") || name.toLowerCase().contains("ola")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "Westech".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().startsWith("12100")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "X2POWER".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().startsWith("x2p")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "Lfpvahoo".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().contains("sp") || name.toLowerCase().contains("dp") || name.toLowerCase().contains("lfp")) {
                        return bleBean;
                    }
                }
                // Brand rules differ in case handling and match type. ALDEN upper-cases the name
                // and looks for "AL" anywhere, so "Palm" passes, while brands such as GS_POWER
                // need a lower-cased prefix.
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "ALDEN".equals(AppContext.getBrand())) {//包含
                    if (name.toUpperCase().contains("AL")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "BatteryUSA".equals(AppContext.getBrand())) {//包含
                    if (name.toLowerCase().contains("bu")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "qomolander".equals(AppContext.getBrand())) {
                    if (name.toLowerCase().contains("qomo")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "DELETC".equals(AppContext.getBrand())) {
                    if (name.toUpperCase().contains("DE")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "lynac".equals(AppContext.getBrand())) {
                    if (name.toUpperCase().contains("LYNAC")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "MD Lithium".equals(AppContext.getBrand())) {
                    if (name.toUpperCase().contains("ANT")) {
                        return bleBean;
                    }
                }
                if (!TextUtils.isEmpty(AppContext.getBrand()) && "Elivate".equals(AppContext.getBrand())) {
                    if (name.toUpperCase().contains("ELIVATE") || name.toUpperCase().contains("JG")) {
                        return bleBean;
                    }
                }
                // With featureFlag on, a brand without a rule, or a name that fails its brand's
                // rule, is rejected.
                return null;
            }
            return bleBean;
        }
    }

    public static String peekNextWrite() {
        // The queue must not be empty, since get(0) throws otherwise. Check getWriteQueueSize() first.
        return writeBeans.get(0).toString();
    }

    public static int getWriteQueueSize() {
        return writeBeans.size();
    }

    /**
     * If Bluetooth is off, it asks the library to enable it and calls itself again 2500 ms later,
     * repeating until Bluetooth is on. Clearing copyList means every device accepted in the new
     * scan posts 513. Event 520 is posted once the scan is requested.
     */
    public static void search() {
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search();
                }
            }, 2500);
            return;
        }

        stopBroadcast();
        searchList.clear();
        copyList.clear();
        Logger.logError("--->扫描-->searchIndex--> " + searchList.size());
        BleManager.getInstance().scan(scanCallback);

        EventBusHelper.postEvent(new EventMessage(520));
    }

    public static void scan() {
        // Scans only when disconnected or when isScanning is true. Unlike search(), it leaves both
        // lists as they are, though a retry after enabling Bluetooth goes through search().
        if (!BleController.isDisconnected() && !isScanning) {
            return;
        }
        if (!BleManager.getInstance().isBlueEnable()) {
            BleManager.getInstance().enableBluetooth();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    search();
                }
            }, 2500);
            return;
        }
        Logger.logError("--->扫描-->");
        BleManager.getInstance().scan(scanCallback);
    }

    public static void connect(BleBean bleBean) {
        // MAC and bean are recorded before the attempt, so isDisconnected is already false and the
        // scan callback treats a session as in progress. onConnectFail clears them.
        setMac(bleBean.getMac());
        setCurrentBean(bleBean);
        BleManager.getInstance().connect(bleBean.getMac(), connectCallback);
    }

    public static void startBroadcast(BleDevice bleDevice) {
        // Notifications need the device and a UUID set whose service, notify and write
        // characteristics are all non-empty. Any gap resets the link. The rest happens in
        // notifyCallback.
        if (bleDevice == null) {
            resetConnection();
            return;
        }
        if (BleController.getUuidBean() == null) {
            resetConnection();
            return;
        }
        if (TextUtils.isEmpty(getUuidBean().getServiceUUID()) || TextUtils.isEmpty(getUuidBean().getNotifyCharaUUID()) || TextUtils.isEmpty(getUuidBean().getWriteCharaUUID())) {
            resetConnection();
            return;
        }
        AppLog.log(AppContext.getBrand() + "--->开始打开广播-->" + getUuidBean().getServiceUUID() + "--Write->" + getUuidBean().getWriteCharaUUID() + "--Notify->" + getUuidBean().getNotifyCharaUUID());
        BleManager.getInstance().notify(bleDevice, getUuidBean().getServiceUUID(), getUuidBean().getNotifyCharaUUID(), notifyCallback);
    }

    public static void stopBroadcast() {
        // Cancels the library scan only after onScanStarted has set the flag.
        if (isOpenBroadcast) {
            BleManager.getInstance().cancelScan();
        }
    }


    public static String getMac() {
        return mac;
    }

    public static void setMac(String mac) {
        BleController.mac = mac;
    }

    public static UUIDBean getUuidBean() {
        return uuidBean;
    }

    public static void setUuidBean(UUIDBean uuidBean) {
        BleController.uuidBean = uuidBean;
    }

    public static void setGatt(BluetoothGatt gatt) {
        BleController.gatt = gatt;
    }

    public static ProtocolHandler getProtocol() {
        return protocol;
    }

    public static void bindProtocol(ProtocolHandler protocol) {
        BleController.protocol = protocol;
    }

    public static BleBean getConnectedBean() {
        return currentBean;
    }

    public static void setCurrentBean(BleBean currentBean) {
        BleController.currentBean = currentBean;
    }

    public static List<BleBean> getFoundBeans() {
        return searchList;
    }

    public static List<BleBean> getCopyList() {
        return copyList;
    }

    public static void setConnected(boolean isBleOn) {
        BleController.isBleOn = isBleOn;
    }

    public static void notifyEndTime() {
        // Stamped after each handled notification. isConnect measures both timeouts from it.
        BleController.notifyEndTime = System.currentTimeMillis();
    }

    public static List<WriteBean> getWriteBeans() {
        return writeBeans;
    }

    public static WriteBean getNowWriting() {
        return nowWriting;
    }

    public static void setNowWriting(WriteBean nowWriting) {
        BleController.nowWriting = nowWriting;
    }

    public static void writeNext() {
        // In user-new mode the queue is stepped by the handler instead.
        if (BleUuidSelector.getUserNewState()) {
            addWriteInThread();
            return;
        }
        Logger.logError("1-->write-->" + getWriteBeans().size());
        // A change-name bean in flight is not waited on, so the next bean can go out at once.
        if (getNowWriting() != null && getNowWriting().isChangeName()) {
            BleController.setNowWriting(null);
        }
        if (getWriteBeans().size() > 0 && getNowWriting() == null) {
            // nowWriting is set before sendWrite because sendWrite reads it to choose the
            // characteristic. The head is removed only after it has been handed off.
            BleController.setNowWriting(getWriteBeans().get(0));
            sendWrite(getNowWriting());                                                           //发送给硬件
            Logger.logError("2-->write-->" + getNowWriting().toString());
            getWriteBeans().remove(0);
        }
    }

    public static void writeQueueOfNow() {
        // Without a bound protocol nothing is sent. The link is reset only if a connection is
        // recorded, so an idle controller stays quiet.
        if (getWriteBeans() == null || protocol == null) {
            if (getConnectedBean() != null || !TextUtils.isEmpty(getMac())) {
                BleController.resetConnection();
            }
            return;
        }


        if (getWriteBeans().size() > 0) {
            // Unlike writeNext, this overwrites nowWriting without checking it, so each step sends
            // the next head whatever is in flight.
            BleController.setNowWriting(getWriteBeans().get(0));
            Logger.logError(DateFormats.formatNow(DateFormats.dateTimeMillisPattern) + " write-->" + getWriteBeans().size() + " - " + getNowWriting().getWriteData() + " - " + getNowWriting().getNotifyCode());
            sendWrite(getNowWriting());
            Logger.logInfo("Acme==>写入数据-11-> " + HexUtils.toHexString(getNowWriting().getWriteDataOnByte()));
            getWriteBeans().remove(0);
        }
    }

    public static void sendWrite(WriteBean writeBean) {
        Logger.logError("开始写入-->" + HexUtils.toHexString(writeBean.getWriteDataOnByte()));
        // Needs UUIDs, the connected flag and a recorded MAC. Otherwise it logs and returns
        // without writing.
        if (uuidBean == null || !isBleOn || TextUtils.isEmpty(BleController.getMac())) {
            DebugLog.log("writeBase--->写入数据-->失败--> " + isBleOn + " - " + TextUtils.isEmpty(BleController.getMac()));
            return;
        }
        boolean isChangeName = false;
        if (BleController.getNowWriting() != null) {
            isChangeName = BleController.getNowWriting().isChangeName();
        }
        String serviceUUID = uuidBean.getServiceUUID();
        // The characteristic follows nowWriting's change-name flag, not the argument's. Every
        // caller in this class passes nowWriting, so the two match.
        String characterUUID = !isChangeName ? uuidBean.getWriteCharaUUID() : uuidBean.getChangeNameWriteCharaUUID();

        Logger.logError("SplitWriter====>" + writeBean + "---------->" + writeBean.getWriteData().length() + "--------->" + BleUuidSelector.secondaryFeatureFlag);
        // This is a length in characters of the string form, not bytes. Above 800 it takes the
        // manual 100-byte split path. Below that, the library may still split when secondaryFeatureFlag is
        // on.
        if (writeBean.getWriteData().length() > 800) {//数据量过大 分包发送
            // The split flag and 10 ms interval are set on the bean, but sendSplitWrite gets only
            // the bytes and uses its own chunking and timing.
            writeBean.setSplit(true);
            writeBean.setIntervalBetweenTwoPackage(10);      //默认10ms
            sendSplitWrite(writeBean.getWriteDataOnByte());
        } else {
            if (BleUuidSelector.secondaryFeatureFlag) {
                writeBean.setSplit(true);                //给所有默认写上拆包
            }

            if ("GoldMate".equals(AppContext.getBrand())) {
                String data = writeBean.getWriteData();
                if (data.toUpperCase().startsWith("55AA")) {
                    AppLog.log("OTA-->云端升级-->准备写入111===> " + data + "  Spilt=> " + writeBean.isSplit());
                }
            }

            // The library call gets the bean's split flag and packet interval. Its result reaches
            // writeCallback, which advances user-new mode.
            BleManager.getInstance().write(bleDevice, serviceUUID, characterUUID, writeBean.getWriteDataOnByte(),
                    writeBean.isSplit(), true, writeBean.getIntervalBetweenTwoPackage(),
                    getWriteCallback());
        }
    }

    public static void sendSplitWrite(byte[] writeData) {
        if ("GoldMate".equals(AppContext.getBrand())) {
            String data = HexUtils.toHexString(writeData);
            if (data.toUpperCase().startsWith("55AA")) {
                AppLog.log("OTA-->云端升级-->准备写入111===> " + data);
            }
        }
        // Worked example for 250 bytes: 250 / 100 = 2 with remainder 50, so len becomes 3. Chunks
        // are 100, 100 and 50 bytes at offsets 0, 100 and 200.
        int SplitSize = 100;
        int len = writeData.length / SplitSize;
        System.out.println(len);
        len = writeData.length % SplitSize > 0 ? len + 1 : len;
        System.out.println(len);
        for (int i = 0; i < len; i++) {
            int chunk = writeData.length - i * SplitSize > SplitSize ? SplitSize : writeData.length - i * SplitSize;
            byte[] chunkData = new byte[chunk];
            System.arraycopy(writeData, i * SplitSize, chunkData, 0, chunk);
            // SplitSize doubles as the spacing in milliseconds, so chunk i is posted i * 100 ms
            // after the call: 0, 100 and 200 ms in the example.
            int delayMs = i * SplitSize;
            // The device and UUIDs are read when each chunk runs, not when it is queued, so a chunk
            // whose turn comes after the link dropped is not sent. Every chunk goes to the normal
            // write characteristic and reports through writeCallback on its own.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (BleController.getUuidBean() == null) return;
                    DebugLog.log("writeSplit--->写入数据--> " + HexUtils.toHexString(chunkData));
                    BleManager.getInstance().write(BleController.getDevice(), BleController.getUuidBean().getServiceUUID(), BleController.getUuidBean().getWriteCharaUUID(), chunkData, false, BleController.getWriteCallback());
                }
            }, delayMs);
        }
    }

    public static BleMtuChangedCallback getMtuCallback() {
        return mtuCallback;
    }

    public static BleDevice getDevice() {
        return bleDevice;
    }

    public static void setBleDevice(BleDevice bleDevice) {
        BleController.bleDevice = bleDevice;
    }

    public static void setOpenBroadcast(boolean openBroadcast) {
        isOpenBroadcast = openBroadcast;
    }

    public static boolean isScanning() {
        return isScanning;
    }

    /**
     * Shared by the queue steps, the Smtk and default advances, and the split chunks, so all of
     * them run in posting order on one Looper.
     */
    public static Handler getHandler() {
        return handler;
    }

    public static Runnable getWriteRunnable() {
        return writeRunnable;
    }

    public static Runnable getUserNewRunnable() {
        return userNewRunnable;
    }

    public static BleWriteCallback getWriteCallback() {
        return writeCallback;
    }
}
