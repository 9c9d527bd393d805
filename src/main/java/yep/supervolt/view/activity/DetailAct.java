/*
 * Main device screen, where a four-tab bottom bar drives a pager of pages. Opening it queues one
 * BLE command. A debug close button is shown while CommandSender.enabled is true. EventBus codes
 * 516 and 517 close the screen, and pressing the debug button turns debug off and posts 517
 * itself.
 */
package yep.supervolt.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.CustomViewPager;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomInfo;
import com.ixreno.lib_base.view.widget.tab.bottom.TabBottomLayout;
import com.yep.supervolt.R;

import app.ble.BleController;
import app.ble.CommandSender;
import app.util.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseAct;
import yep.supervolt.view.adapter.DetailPagerAdapter;

public class DetailAct extends BaseAct {

    @BindView(R.id.id_detail_pager)
    CustomViewPager mPager;
    @BindView(R.id.id_detail_bottom_bar)
    TabBottomLayout mBottomBar;
    @BindView(R.id.id_close_debug)
    ImageView mCloseDebug;

    public DetailPagerAdapter pagerAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, DetailAct.class);
        context.startActivity(intent);
    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void initData() {
        initTabs();
        // Queued once each time the screen is created, paired with notify code 519.
        BleController.addWrites(new WriteBean("FE043030002bbf1a", 519));

        pagerAdapter = new DetailPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 4 keeps every other page alive, so switching tabs does not
        // rebuild them.
        mPager.setOffscreenPageLimit(4);

        // The button is only ever made visible here. When debug is off it keeps the visibility the
        // layout gives it.
        if (CommandSender.enabled) {
            mCloseDebug.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_detail;
    }

    public final void initTabs() {
        // The order of this list sets the tab positions 0 to 3 that onChange passes to the pager.
        List<TabBottomInfo> tabBottomInfos = new ArrayList<>();
        TabBottomInfo dashboardInfo = new TabBottomInfo(
                R.mipmap.img_tab_1_off,
                R.mipmap.img_tab_1_on,
                getString(R.string.str_dashboard),
                R.color.color_bottom_on,
                R.color.color_text_fff);
        TabBottomInfo monitorInfo = new TabBottomInfo(
                R.mipmap.img_tab_2_off,
                R.mipmap.img_tab_2_on,
                getString(R.string.str_now_monitoring),
                R.color.color_bottom_on,
                R.color.color_text_fff);
        TabBottomInfo parametersInfo = new TabBottomInfo(
                R.mipmap.img_tab_3_off,
                R.mipmap.img_tab_3_on,
                getString(R.string.str_param_set),
                R.color.color_bottom_on,
                R.color.color_text_fff);
        TabBottomInfo settingsInfo = new TabBottomInfo(
                R.mipmap.img_tab_4_off,
                R.mipmap.img_tab_4_on,
                getString(R.string.str_navigator_3),
                R.color.color_bottom_on,
                R.color.color_text_fff);

        tabBottomInfos.add(dashboardInfo);
        tabBottomInfos.add(monitorInfo);
        tabBottomInfos.add(parametersInfo);
        tabBottomInfos.add(settingsInfo);
        mBottomBar.setTabInfos(tabBottomInfos);
        mBottomBar.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_bottom_bg));
        // Tab taps move only the pager. setCurrentTab is how code moves both the pager and the bar
        // together.
        mBottomBar.setOnChangeListener(new TabBottomLayout.OnChangeListener() {
            @Override
            public void onChange(int position) {
                mPager.setCurrentItem(position);
            }
        });
    }


    /**
     * 设置页面
     * @param page
     */
    public void setCurrentTab(int page) {
        // Moves both the pager and the bottom bar, so the selected tab matches the page shown.
        mPager.setCurrentItem(page);
        mBottomBar.selectTab(page);
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        int code = message.getCode();
        // Both 516 and 517 close this screen, and 517 is also the code the debug button posts.
        if (code == 516 || code == 517) {
            finish();
        }
    }

    @OnClick({R.id.id_close_debug})
    public void onViewClicked() {
        // The flag is static, so turning debug off applies to every screen that reads it, e.g.
        // GuidePageAct.
        CommandSender.enabled = false;
        mCloseDebug.setVisibility(View.GONE);

        // Tells other screens listening for 517 to close as well.
        EventBusHelper.postEvent(new EventMessage<>(517));
    }
}
