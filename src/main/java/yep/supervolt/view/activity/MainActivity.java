/*
 * Splash screen: it loads the auto-connect list, sets DeviceOptions.defaultFlag, and after 2.5
 * seconds opens either the device list or the guide. Which one depends on whether PrefsStore holds
 * a key equal to GuidePageAct's class name. It then finishes itself.
 */
package yep.supervolt.view.activity;

import android.content.Intent;
import android.os.Handler;

import com.yep.supervolt.R;

import app.util.AutoConnectList;

import app.ble.DeviceOptions;
import app.ble.PrefsStore;

import yep.supervolt.view.BaseAct;

public class MainActivity extends BaseAct {

    @Override
    public void initData() {
        AutoConnectList.loadList();
        DeviceOptions.defaultFlag = true;
        // The choice of next screen is made 2500 ms after initData, on the thread that called it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The guide is shown until its last page has stored the seen flag.
                if (PrefsStore.getInstance().contains(GuidePageAct.class.getName())) {
                    BleListAct.start(MainActivity.this.activity);
                } else {
                    startActivity(new Intent(activity, GuidePageAct.class));
                }
                // Finishing after either start takes the splash out of the back stack.
                finish();
            }
        }, 2500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
