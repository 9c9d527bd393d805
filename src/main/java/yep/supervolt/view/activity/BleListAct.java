package yep.supervolt.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.yep.supervolt.R;

import app.ble.BleController;
import app.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

import yep.supervolt.view.BaseAct;
import yep.supervolt.view.fragment.FmBleConnect;

public class BleListAct extends BaseAct {
    // Flag to track whether exit is pending
    public static Boolean exitPending = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BleListAct.class));
    }

    // Setter to modify exit pending status
    public static Boolean setExitPending(Boolean exitPending) {
        BleListAct.exitPending = exitPending;
        return exitPending;
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.id_ble_list_group, FmBleConnect.newInstance(), null).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ble_list;
    }

    /**
     * A second back press within 2 seconds finishes the activity. The flag is static, so every
     * instance shares it.
     */
    public final void handleBackPress() {  // Method to handle back button press
        if (!exitPending) {
            exitPending = true;
            ToastUtils.show(activity, "Press again to exit the application");

            // Schedule task to reset flag after 2 seconds
            Timer timer = new Timer();
            // The reset runs on the Timer's own thread, not the main thread. Each first press
            // creates a new Timer, which ends its thread once the reset has run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    setExitPending(false);
                    timer.cancel();
                }
            }, 2000);
        } else {
            // If exit is already pending, exit the activity
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Devices are cleared on every destroy, including when Android recreates the activity.
        super.onDestroy();
        // 清除设备
        BleController.clearDevices();
    }

    /**
     * Only the first event of a back press is handled. Repeats from a held key are not consumed
     * here, so holding back cannot confirm the exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the back button press is detected
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            handleBackPress();  // Handle the back button press
            return true;  // Consume the event
        }
        return super.onKeyDown(keyCode, event);  // Handle other key events
    }
}
