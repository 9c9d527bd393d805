/*
 * Runs a one-second CountDownTimer for the life of the service to drive BleController. It scans on
 * the first tick and every maxTicks ticks, checks write timeouts on every tick, and calls addWrite
 * when tickCount is a multiple of BleUuidSelector.maxRetryCount. EventBus codes either reset the
 * counter or restart a stalled timer, and lastTickTime lets onMessage tell whether the timer is
 * still ticking.
 */
package com.ixreno.lib_base.utils.ble;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.ixreno.lib_base.bean.EventMessage;

import app.util.EventBusHelper;
import app.util.Logger;

import battery.protocol.BleController;
import battery.protocol.BleUuidSelector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 蓝牙消息分发Service
public class BleService extends Service {

    public CountDownTimer timer;
    public Context context;
    /**
     * -1 marks the first tick after onCreate, which scans before the periodic cycle starts.
     */
    public int tickCount = -1;
    public final int maxTicks = 40;
    public long lastTickTime = 0;
    public static void stop(Context context) {
        Logger.logError("BleService stop");
        context.stopService(new Intent(context,BleService.class));
    }
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        Logger.logError("BleService 解绑");
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logError("BleService 绑定");
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        Logger.logError("BleService onCreate");
        EventBusHelper.registerSubscriber(this);
        tickCount = -1;
        timer = new CountDownTimer(1000 * 60 * 60 * 24, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tickCount == -1) {
                    BleController.scan();
                }
                BleController.writeTimeout();
                if (tickCount%BleUuidSelector.maxRetryCount == 0) {
                    BleController.addWrite();
                }
                // Periodic rescan: after the reset, tickCount++ makes it 1, so counting from 1 to
                // 40 takes 40 ticks, about 40 seconds, before the next scan.
                if (tickCount>=maxTicks) {
                    BleController.scan();
                    tickCount = 0;
                }

                tickCount++;
                lastTickTime = System.currentTimeMillis();
            }

            @Override
            public void onFinish() {
                Logger.logError("service-->onFinish");

                // The countdown lasts 24 hours, so restarting here keeps the ticks going without
                // end.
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
    public void onMessage(EventMessage event) {
        int msgCode = event.getCode();
        if (msgCode == 520) {
            // Resetting the count postpones the next periodic scan by a full maxTicks cycle.
            tickCount = 0;
        } else if (msgCode == 521){
            Logger.logError("service-->CODE_SERVICE_START");
            // Ticks come every second, so more than 5 seconds without one means the timer is not
            // running. start() then restarts it from a full 24 hours.
            if (System.currentTimeMillis() - lastTickTime>5000) {
                timer.start();
            }
        }
    }

}
