/*
 * Scans for Bluetooth devices, lists them, and connects either to the device the user taps or to a
 * saved auto-connect device when it first appears. After permissions are granted it binds
 * BleService once and starts a scan. Scan results and connection changes then arrive as event-bus
 * messages that update allBles, the full kept set, and rebuild showBles, the adapter's rows.
 * Pull-to-refresh and the title back button both disconnect, clear the lists and restart the scan
 * with a six-second timeout. The two demo entries pick a device series and then either open
 * DetailAct with CommandSender enabled or pass the choice to IndexAct.
 */
package yep.supervolt.view.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.ixreno.lib_base.bean.BleBean;
import com.ixreno.lib_base.bean.KeyValueBean;
import com.ixreno.lib_base.bean.EventMessageList;
import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.CheckDialog;
import com.ixreno.lib_base.view.widget.PullRefreshView;
import com.ixreno.lib_base.view.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yep.supervolt.R;

import app.util.AutoConnectList;
import app.util.EventBusHelper;
import app.util.Logger;
import app.util.PermissionHelper;
import app.util.RecyclerViewHelper;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ble.BleController;
import app.ble.CommandSender;
import app.ble.DeviceOptions;

import yep.supervolt.utils.BleService;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.activity.DetailAct;
import yep.supervolt.view.activity.IndexAct;
import yep.supervolt.view.adapter.AdapterBle;

public class FmBleConnect extends BaseFm {

    @BindView(R.id.id_connect_refresh)
    PullRefreshView mRefresh;
    @BindView(R.id.id_connect_ble_title)
    TitleView mTitle;
    @BindView(R.id.id_connect_ble_list)
    RecyclerView mRecy;
    @BindView(R.id.id_index_model_demo)
    TextView mTeModelDemo;

    public AdapterBle adapter;
    /**
     * Every device kept so far, with each MAC at most once when devices arrive one by one through
     * the 513 case.
     */
    public List<BleBean> allBles;
    /**
     * The list the adapter renders, rebuilt from allBles by refreshList, so item positions index
     * this list.
     */
    public List<BleBean> showBles;
    /**
     * While non-empty, refreshList adds nothing to showBles, and the list shows no rows.
     */
    public String keyword;

    public static FmBleConnect newInstance() {
        return new FmBleConnect();
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_ble_connect;
    }

    @Override
    public void initView() {
        initRefresh();
        initAdapter();
        // onGranted may run more than once, and serviceBound makes sure the service is bound and
        // the scan started only on the first grant.
        PermissionHelper.requestPermissions(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.logError("PermissionUtils-->onResume");
                if (!serviceBound){
                    //开启搜索服务
                    Intent bleService = new Intent(context, BleService.class);
                    context.bindService(bleService,
                            serviceConnection, context.BIND_AUTO_CREATE);
                    BleController.startScan();
                }
                // Setting this also tells onDestroy that it has a binding to release.
                serviceBound=true;
            }

            @Override
            public void onDenied(List<String> permissions) {

            }
        });
        mTitle.getImgBack().setOnClickListener(this::onBackClick);
        // The bottom demo entry belongs to IndexAct (it enters IndexAct's demo mode).
        mTeModelDemo.setVisibility(getActivity() instanceof IndexAct ? View.VISIBLE : View.GONE);
        mTitle.setTitleRight(getString(R.string.str_model_demo),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a series is picked, this disconnects and waits 500 ms. It then enables
                // CommandSender, picks the alternate format only for value "1", sends the detail
                // bean and opens DetailAct.
                CheckDialog.showWithListener(context, DeviceOptions.getSeriesOptions(),new CheckDialog.SelectListener() {
                    @Override
                    public void onBeanSelected(KeyValueBean bean) {
                        String value = bean.getValue();
                        BleController.disconnect();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CommandSender.enabled =true;
                                CommandSender.alternateFormat =false;
                                // Any value other than "1" keeps the default format set just
                                // above.
                                if ("1".equals(value)) {
                                    CommandSender.alternateFormat =true;
                                }
                                CommandSender.sendDetailBean();
                                CommandSender.enabled =true;
                                DetailAct.start(context);
                            }
                        },500);
                    }
                });

            }
        });
    }

    /**
     * Does the same reset as pull-to-refresh but without the five-second throttle.
     */
    private void onBackClick(View view) {
        // Turned off so the rescan does not connect to a saved device by itself.
        autoConnectEnabled = false;
        waitingForScan = true;
        BleController.disconnect();
        //刷新列表
        showLoading("");
        allBles.clear();
        showBles.clear();
        adapter.notifyDataSetChanged();
        BleController.restartScan();
        // If no device arrives within 6000 ms, scanTimeoutTask ends the spinner. The 513 case
        // cancels it on the first result.
        handler.postDelayed(scanTimeoutTask, 6000);
    }

    public final void initAdapter() {
        allBles = new ArrayList<>();
        showBles = new ArrayList<>();
        adapter = new AdapterBle(showBles);
        mRecy.setLayoutManager(RecyclerViewHelper.createLinearLayoutManager(context));
        mRecy.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // position indexes showBles, the same list the adapter was built on.
                BleBean item = showBles.get(position);
                Logger.logError("connect-->"+item.toString());
                // Tapping the connected device disconnects it. Tapping another device while one is
                // connected only shows a toast. Otherwise the tap connects, and loading stays
                // shown until event 515 or 516.
                if (BleController.isDeviceConnected(item.getMac())){
                    BleController.disconnect();
                }else {
                    if (BleController.getConnectedBle()!=null){
                        ToastUtils.show(context, getString(R.string.str_t_connect_ble_now));
                        dismissLoading();
                    }else {
                        showLoading();
                        BleController.connect(item,false);
                    }
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.id_ble_item_auto_connect:
                        // The switch's state comes from AutoConnectList, so the toggle is followed
                        // by a redraw to show the new value.
                        AutoConnectList.toggleAutoConnect(showBles.get(position).getMac());
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * True while a user-started rescan waits for its first result, and that first 513 result
     * dismisses the loading dialog.
     */
    public boolean waitingForScan=false;
    /**
     * Allows one auto-connect. A scheduled auto-connect, a manual refresh or back tap, and event
     * 515 each turn it off.
     */
    public boolean autoConnectEnabled=true;
    public final void initRefresh() {
        mRefresh.setPullLoad(false);
        mRefresh.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Accepts a refresh only when more than 5000 ms have passed since the last
                // accepted one. With lastRefreshTime 10000 and now 14000 the gap is 4000, so only
                // the spinner stops.
                if (System.currentTimeMillis()-lastRefreshTime>5000){
                    lastRefreshTime=System.currentTimeMillis();
                    autoConnectEnabled = false;
                    waitingForScan=true;
                    BleController.disconnect();
                    //刷新列表
                    showLoading("");
                    allBles.clear();
                    showBles.clear();
                    adapter.notifyDataSetChanged();
                    BleController.restartScan();
                    handler.postDelayed(scanTimeoutTask, 6000);
                }else{
                    mRefresh.stopRefresh();
                }
            }
        });
    }

    public Handler handler=new Handler();
    /**
     * Runs when a rescan gets no result in time. It ends the spinner and loading, and scans again
     * only if the list is still empty.
     */
    public Runnable scanTimeoutTask=new Runnable() {
        @Override
        public void run() {
            mRefresh.stopRefresh();
            dismissLoading();
            if (showBles.size()==0){
                BleController.restartScan();
            }
        }
    };

    @Override
    public void onMessage(EventMessage msg) {
        super.onMessage(msg);
        switch (msg.getCode()) {
            // Logged as a successful connect. It stops auto-connect, opens DetailAct and shows the
            // back image only while a device is connected.
            case 515:
                Logger.logError("FastBle-->connect--<success");
                autoConnectEnabled = false;
                DetailAct.start(context);
                refreshList();
                adapter.notifyDataSetChanged();
                dismissLoading();
                mTitle.setShowBackImg(BleController.getConnectedBle()!=null);
                break;
            // Only hides the loading dialog.
            case 516:
                dismissLoading();
                break;
            // Logged as a disconnect. It redraws the connect labels and puts back the demo entry's
            // default text.
            case 517:
                Logger.logError("FastBle-->connect-->断开连接");
                refreshList();
                adapter.notifyDataSetChanged();
                mTeModelDemo.setText(R.string.str_model_demo);
                mTitle.setShowBackImg(BleController.getConnectedBle()!=null);
                break;
            // One scanned device: the pending timeout is cancelled and the device is added only if
            // its MAC is new.
            case 513:
                Logger.logError("FastBle-->CODE_BLE");
                handler.removeCallbacks(scanTimeoutTask);
                mRefresh.stopRefresh();
                if (waitingForScan){
                    waitingForScan=false;
                    dismissLoading();
                }
                BleBean bean = (BleBean) msg.getData();
                boolean has = false;
                // Compares MACs with every kept device, so a device already seen is dropped and is
                // not checked again for auto-connect.
                for (BleBean temp : allBles) {
                    if (temp.getMac().equals(bean.getMac())) {
                        has = true;
                    }
                }
                if (!has) {
                    allBles.add(bean);
                    autoConnectIfSaved(bean);
                    refreshList();
                    adapter.notifyDataSetChanged();
                }
                break;
            // Marks the fragment as waiting for a scan again and clears the spinner and loading.
            case 36901:
                waitingForScan=true;
                mRefresh.stopRefresh();
                dismissLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Connects only when auto-connect is on, the device is not connected, and its MAC is in
     * AutoConnectList (index 0 or more). The flag is cleared before the connect is scheduled, so
     * only one saved device is scheduled until something turns it back on.
     */
    public final void autoConnectIfSaved(BleBean bean) {
        if (!autoConnectEnabled) {
            return;
        }
        if (!BleController.isDeviceConnected(bean.getMac())) {
            int index= AutoConnectList.indexOfDevice(bean.getMac());
            Logger.logError("auto_connect "+bean.getName()+"  "+index);
            if (index >= 0) {
                Logger.logError("auto_connect connect");
                autoConnectEnabled = false;
                // The connect runs 2000 ms after the device is seen.
                handler.postDelayed(() -> connectBle(bean), 2000);
            }
        }
    }

    private void connectBle(BleBean bean) {
        showLoading();
        BleController.connect(bean,false);
    }

    /**
     * Connected devices are put at the front. Each is inserted at index 0, so with sorted
     * connected devices A then B the list starts B, A.
     */
    public final void addBle(BleBean bean) {
        if (bean.isConnect()) {
            showBles.add(0, bean);
        } else {
            showBles.add(bean);
        }
    }


    public final void refreshList() {
        showBles.clear();
        // Order comes from BleBean.compareTo, and connected devices are then moved ahead of it by
        // addBle.
        Collections.sort(allBles, (o1, o2) -> o1.compareTo(o2));
        if (TextUtils.isEmpty(keyword)) {
            for (BleBean bean : allBles) {
                addBle(bean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public long lastRefreshTime=0;

    @Override
    public void onListMessage(EventMessageList msg) {
        super.onListMessage(msg);
        switch (msg.getCode()) {
            case 514:
                // A full list replaces allBles with only the devices whose lower-cased device name
                // contains one of the two fragments. Unlike 513, this path does no MAC check and
                // no auto-connect.
                List list = msg.getData();
                if (list != null) {
                    allBles.clear();
                    for (BleBean bleBean : (List<BleBean>) list) {
                        if (bleBean.getDeviceName().toLowerCase().contains("supervolt") ||
                                bleBean.getDeviceName().toLowerCase().contains("solarlife")  ){
                            allBles.add(bleBean);
                        }
                    }
                    refreshList();
                }
                break;
        }
    }
    public boolean serviceBound=false;

    @Override
    public void onResume() {
        super.onResume();
        // When coming back with CommandSender still enabled, this turns it off and posts 517.
        // Listeners for 517, this fragment included, then handle it as a disconnect.
        if (CommandSender.enabled){
            CommandSender.enabled =false;
            EventBusHelper.postEvent(new EventMessage<Object>(517));
        }

    }

    @Override
    public void onDestroy() {
        // The service bound on the first grant is released with the fragment.
        if (serviceBound) context.unbindService(serviceConnection);
        super.onDestroy();
    }

    /**
     * Hands the chosen series to the host's enterDebugMode. The cast needs an IndexAct host, which
     * is the only host that shows this view.
     */
    @OnClick(R.id.id_index_model_demo)
    public void onViewClicked() {
        CheckDialog.showWithListener(context, DeviceOptions.getSeriesOptions(),new CheckDialog.SelectListener() {
            @Override
            public void onBeanSelected(KeyValueBean bean) {
                ((IndexAct)getActivity()).enterDebugMode(bean.getValue());
                // Switches to the exit label, and the 517 case sets the default text back.
                mTeModelDemo.setText(R.string.str_model_demo_out);
            }
        });
    }

    /**
     * Set when the service connects, and used only to start its task.
     */
    public BleService.LocalBinder binder;
    /**
     * 与服务通信的监听
     */
    public ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.logError("onServiceConnected-->"+name.toString());
            binder=(BleService.LocalBinder)service;
            // Starts the service's task as soon as the binding is made.
            binder.doTask();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.logError("onServiceDisconnected-->"+name.toString());
        }
    };
}
