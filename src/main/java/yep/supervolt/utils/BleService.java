/*
 * Drives the BLE work from a one-second tick. It starts a scan on the first tick and again every
 * 40 ticks, checks the current write on every tick and queues a battery query every fifth tick.
 * The tick counter is shared with onMessage, which can reset it or restart a stalled timer on
 * EventBus codes. The timer is created and started in onCreate and cancelled in onDestroy.
 */
package yep.supervolt.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

import app.ble.BleController;
import org.greenrobot.eventbus.Subscribe;
import app.util.EventBusHelper;
import app.util.Logger;

import com.ixreno.lib_base.bean.EventMessage;

import org.greenrobot.eventbus.ThreadMode;

public class BleService extends Service {
    /**
     * -1 marks that no tick has run yet, so the first tick scans at once. In Java -1 % 5 is -1, so
     * that first tick does not also request the battery.
     */
    public int tickCount = -1;
    public  Context appContext;

    public final int resetThreshold = 40;
    public final int pollInterval = 5;
    /**
     * Time of the latest tick in ms. onMessage reads it to tell a stalled timer from a running
     * one.
     */
    public long lastTickTime = 0;

    public CountDownTimer timer;

    public class LocalBinder extends Binder {
        public void doTask() {
            Logger.logError("doTask");
        }
    }

    public LocalBinder binder = new LocalBinder();

    /**
     * Returns the LocalBinder, whose doTask only logs.
     */
    @Override
    public IBinder onBind(Intent intent) {

        Logger.logError("绑定");

        if (binder != null) {
            return binder;
        }

        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        appContext = this;

        EventBusHelper.registerSubscriber(this);

        // A 24-hour countdown with one-second ticks. onFinish restarts it, so it keeps running
        // until onDestroy cancels it.
        timer = new CountDownTimer(1000 * 60 * 60 * 24,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickCount == -1) {
                    BleController.startScan();
                }

                BleController.checkCurrentWrite();

                // This fires at counts 1, 6, 11 and so on up to 36. Count 40 is reset before it
                // could reach 41, so after a rescan the next query comes at count 1.
                if (tickCount % pollInterval == 1) {
                    // 添加刷新电池电量查询命令
                    BleController.addBatteryRequest();
                }

                // Trace: the first tick (-1) scans and leaves 0, and counts 0 to 39 pass. Count 40
                // rescans and sets 0, then the increment makes it 1, so later rescans come every
                // 40 ticks.
                if (tickCount >= resetThreshold) {
                    BleController.startScan();
                    tickCount = 0;
                }

                tickCount++;
                lastTickTime = System.currentTimeMillis();

            }

            @Override
            public void onFinish() {
                Logger.logError("service-->onFinish");
                timer.start();
            }
        };
        timer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logError("service-->onDestroy");
        timer.cancel();
        timer = null;
        EventBusHelper.unregisterSubscriber(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EventMessage message) {
        int code = message.getCode();
        if (code == 520) {
            // Resets the count to 0 without scanning, which pushes the next rescan a full cycle
            // away.
            tickCount = 0;
        } else if (code == 521) {
            Logger.logError("service-->CODE_SERVICE_START");
            // A running timer keeps lastTickTime within about a second, so start is only called
            // after more than 5 s without a tick.
            if (System.currentTimeMillis() - lastTickTime > 5000) {
                timer.start();
            }
        }
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        Logger.logError("解绑");
    }

}
