/*
 * Home screen with three pages in a pager that are kept in step with a three-item bottom bar.
 * Moving past page 0 is allowed only while a device is connected or debug mode
 * (CommandSender.enabled) is on. enterDebugMode disconnects, waits 500 ms, turns debug mode on and
 * jumps to page 1. exitDebugMode, or event 517 from any screen, returns to page 0 and clears the
 * shared static caches in DeviceOptions and DeviceCache.
 */
package yep.supervolt.view.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.BottomNavigationBar;
import com.ixreno.lib_base.view.widget.BottomNavigationView;
import com.ixreno.lib_base.view.widget.CustomViewPager;
import com.yep.supervolt.R;

import app.util.EventBusHelper;
import app.util.Logger;
import app.util.ToastUtils;

import app.ble.BleController;
import app.ble.CommandSender;
import app.ble.DeviceCache;
import app.ble.DeviceOptions;

import yep.supervolt.view.BaseAct;
import yep.supervolt.view.adapter.MainPagerAdapter;

/**
 * 首页界面
 */
public class IndexAct extends BaseAct {
    @BindView(R.id.id_index_view_pager)
    CustomViewPager mViewPager;  //页面轮播
    @BindView(R.id.id_index_navigation)
    BottomNavigationBar mNavigation;  //底部导航栏
    @BindView(R.id.id_close_debug)
    ImageView mCloseDebug;

    public MainPagerAdapter pagerAdapter;

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void initData() {
        // With this behavior only the visible fragment is resumed; the other pages stay started.
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mViewPager.setAdapter(pagerAdapter);
        // A limit of 3 is more than the two neighbours needed for three pages, so all pages stay
        // in memory.
        mViewPager.setOffscreenPageLimit(3);
        mNavigation.setColor(R.color.color_navigation_on, R.color.color_text_999);
        mNavigation.setStyle(BottomNavigationBar.Style.normal);
        mNavigation.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_text_fff));
        mNavigation.setItems(new BottomNavigationView(activity, R.mipmap.img_index_1_on, R.mipmap.img_index_1_off, getString(R.string.str_navigator_1)),
                new BottomNavigationView(activity, R.mipmap.img_index_2_on, R.mipmap.img_index_2_off, getString(R.string.str_navigator_2)),
                new BottomNavigationView(activity, R.mipmap.img_index_3_on, R.mipmap.img_index_3_off, getString(R.string.str_navigator_3)));
        // Taps go through switchPage rather than straight to the pager, so the connection check
        // always applies to the bottom bar.
        mNavigation.setListener(this::switchPage);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The status bar uses dark text on page 1 and light text on pages 0 and 2. Any
                // other position leaves it unchanged.
                switch (position) {
                    case 0: {
                        immersionBar.statusBarDarkFont(false).init();
                    }
                    break;
                    case 1: {
                        immersionBar.statusBarDarkFont(true).init();
                    }
                    break;
                    case 2: {
                        immersionBar.statusBarDarkFont(false).init();
                    }
                    break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void switchPage(int position) {
        // Example: with no connected device and debug mode off, tapping item 2 forces both the bar
        // and the pager back to 0 and shows the connect toast.
        if (BleController.getConnectedBle() != null || CommandSender.enabled) {
            mViewPager.setCurrentItem(position);
            mNavigation.setCheckIndex(position);
        } else {
            mNavigation.setCheckIndex(0);
            mViewPager.setCurrentItem(0);
            // The toast is shown when the pager reads back page 0 after the reset.
            if (mViewPager.getCurrentItem() == 0) {
                ToastUtils.show(activity, getString(R.string.str_t_connect));
            }
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.act_index;
    }

    /**
     * 退出调试模式
     */
    public void exitDebugMode() {
        // Posting 517 makes onMessage below reset the pages and caches, and makes the other
        // listening screens finish.
        CommandSender.enabled = false;
        mCloseDebug.setVisibility(View.GONE);
        EventBusHelper.postEvent(new EventMessage<>(517));
    }

    /**
     * Series "1" turns on alternateFormat. Any other value, including null, leaves it off.
     */
    public void enterDebugMode(final String series) {
        //先断开蓝牙
        BleController.disconnect();
        // A Handler built with no arguments uses the calling thread's Looper, so this must be
        // called from a thread that has one, such as the main thread. The body runs 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommandSender.enabled = true;
                // The flag is reset before the check, so a previous "1" does not carry over. For
                // example, a series of "2" leaves it false.
                CommandSender.alternateFormat = false;
                if ("1".equals(series)) {
                    CommandSender.alternateFormat = true;
                }
                // This is called only after enabled and alternateFormat hold their new values.
                CommandSender.sendDetailBean();
                mViewPager.setCurrentItem(1);
                mNavigation.setCheckIndex(1);
                mCloseDebug.setVisibility(View.VISIBLE);
                CommandSender.enabled = true;
            }
        }, 500);
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        switch (message.getCode()) {
            // This returns to page 0 and empties every cached device value, so old readings are
            // not shown for the next device. rawVoltage and cellCount become empty strings rather
            // than null.
            case 517: {
                mViewPager.setCurrentItem(0);
                mNavigation.setCheckIndex(0);
                resetState();
                DeviceOptions.rawVoltage = "";
                DeviceOptions.cellCount = "";
                DeviceCache.daysBean = null;
                DeviceCache.secondDaysBean = null;
                DeviceCache.batteryVListBean = null;
                mCloseDebug.setVisibility(View.GONE);
            }
            break;
            // 515 jumps to page 1 without going through switchPage, so the connection check is
            // skipped.
            case 515: {
                mViewPager.setCurrentItem(1);
                mNavigation.setCheckIndex(1);
            }
            break;
        }

    }

    /**
     * Forgets the device's cached detail and rated values, so the next device or demo reads its own.
     */
    private void resetState() {
        // The cached detail data, rated parameters and maximum current are all set to null here.
        DeviceCache.detailBean = null;
        DeviceCache.ratedParameters = null;
        DeviceCache.maxCurrent = null;
    }

    @OnClick(R.id.id_close_debug)
    public void onViewClicked() {
        exitDebugMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs each time the screen resumes.
        Logger.logError("index-->onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清除设备
        BleController.clearDevices();
    }
}
