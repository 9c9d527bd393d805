package yep.supervolt.view.activity;

import android.os.Handler;

import com.yep.supervolt.R;

import app.util.AutoConnectList;

import app.ble.DeviceOptions;

import yep.supervolt.view.BaseAct;

public class MainActivity extends BaseAct {

    @Override
    public void initData() {
        // Entries are loaded before the device list opens 2.5 s later. This screen then finishes,
        // so back does not return to it.
        AutoConnectList.loadList();
        DeviceOptions.defaultFlag = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BleListAct.start(MainActivity.this.activity);
                finish();
            }
        }, 2500);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
