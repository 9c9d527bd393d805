/*
 * Real-time monitoring screen with three tabs (PV, battery, load) in a pager, which is linked to a
 * tab indicator. startPage passes the tab to open as "pageIndex". initData builds the pages,
 * selects that tab, and asks CommandSender for daily and battery data. When event 517 arrives, the
 * screen clears the two cached day beans and finishes; its own close-debug icon posts that event
 * after turning debug mode off.
 */
package yep.supervolt.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.CustomViewPager;
import com.ixreno.lib_base.view.widget.MagicIndicatorView;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

import app.util.EventBusHelper;

import java.util.Arrays;

import app.ble.CommandSender;
import app.ble.DeviceCache;

import yep.supervolt.view.BaseAct;
import yep.supervolt.view.adapter.RealTimePagerAdapter;

/**
 * 实时监测
 */
public class RealTimeMonitoringAct extends BaseAct {

    /**
     * 启动界面
     *
     * @param context
     * @param index
     */
    public static void startPage(Context context, int index) {
        Intent intent = new Intent(context, RealTimeMonitoringAct.class);
        // Read back in initData, where a missing extra means tab 0.
        intent.putExtra("pageIndex", index);
        context.startActivity(intent);
    }

    @BindView(R.id.id_real_time_title)
    TitleView mTitle;  //标题
    @BindView(R.id.id_real_time_indicator)
    MagicIndicatorView mIndicator;  //指示
    @BindView(R.id.id_real_time_pager)
    CustomViewPager mPager;  //轮播
    @BindView(R.id.id_close_debug)
    ImageView mCloseDebug;

    /**
     * Must be set on the pager before the indicator is linked to it and before a tab is selected.
     */
    public RealTimePagerAdapter pagerAdapter;
    public int pageIndex;

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void initData() {
        // An index outside 0 to 2 is passed straight to setCurrentItem.
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        pagerAdapter = new RealTimePagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three tabs in memory.
        mPager.setOffscreenPageLimit(3);
        mIndicator.setTextBold(true);
        mIndicator.setColorId(R.color.color_text_333, R.color.color_green);
        mIndicator.setData(mPager, Arrays.asList(getString(R.string.str_pv), getString(R.string.str_battery), getString(R.string.str_load)));
        // The tab is selected after the indicator is linked, so the indicator is on the pager when
        // the change happens.
        mPager.setCurrentItem(pageIndex);
        // This request is sent on every creation of the screen.
        CommandSender.sendDaysAndBatteryInfo();
        // The icon is visible only in debug mode.
        if (CommandSender.enabled) {
            mCloseDebug.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_real_time_monitoring;
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        if (message.getCode() == 517) {
            // Clearing the day caches before finishing means the next visit does not show day data
            // left from debug mode.
            DeviceCache.daysBean = null;
            DeviceCache.secondDaysBean = null;
            finish();
        }
    }

    @OnClick(R.id.id_close_debug)
    public void onViewClicked() {
        // The flag is cleared before the event is posted, so every screen that handles 517 sees
        // debug mode as off.
        CommandSender.enabled = false;
        mCloseDebug.setVisibility(View.GONE);
        EventBusHelper.postEvent(new EventMessage<>(517));
    }
}
