/*
 * Settings screen with three tabs (device, battery and load parameters) in a pager, linked to a
 * tab indicator. On creation it sends the status commands at once and queues three read commands
 * on BleController 500 ms later. When event 517 arrives, the screen finishes; its own close-debug
 * icon posts that event after turning debug mode off.
 */
package yep.supervolt.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreno.lib_base.bean.EventMessage;
import com.ixreno.lib_base.view.widget.MagicIndicatorView;
import com.ixreno.lib_base.view.widget.TitleView;
import com.yep.supervolt.R;

import app.util.EventBusHelper;

import java.util.Arrays;

import app.ble.BleController;
import app.ble.CommandSender;

import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseAct;
import yep.supervolt.view.adapter.SettingPagerAdapter;

/**
 * 设置
 */
public class SettingAct extends BaseAct {

    /**
     * 启动界面
     *
     * @param context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingAct.class));
    }

    @BindView(R.id.id_setting_title)
    TitleView mTitle;  //标题
    @BindView(R.id.id_setting_indicator)
    MagicIndicatorView mIndicator;  //指示
    @BindView(R.id.id_setting_pager)
    ViewPager mPager;  //轮播
    @BindView(R.id.id_close_debug)
    ImageView mCloseDebug;

    public SettingPagerAdapter pagerAdapter;

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void initData() {
        pagerAdapter = new SettingPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three tabs in memory.
        mPager.setOffscreenPageLimit(3);
        mIndicator.setTextBold(true);
        mIndicator.setColorId(R.color.color_text_333, R.color.color_green);
        mIndicator.setData(mPager, Arrays.asList(getString(R.string.str_devices_param), getString(R.string.str_battery_param), getString(R.string.str_load_param)));
        // A Handler built with no arguments needs a Looper on the calling thread, and initData
        // runs on the main thread. The writes are queued 500 ms after the status commands below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each WriteBean pairs a hex command string with a code, and all three are handed
                // to BleController in one call.
                BleController.addWrites(
                        new WriteBean("FE039021001AB90B", 0x8011),
                        new WriteBean("FE038FF0001DAF24", 0x8013),
                        new WriteBean("FE03902B003C18D3", 0x8020)
                );
            }
        }, 500);
        // This runs right away, so these commands go out before the delayed writes are queued.
        CommandSender.sendStatusCommands();
        if (CommandSender.enabled) {
            mCloseDebug.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_setting;
    }

    @Override
    public void onMessage(EventMessage message) {
        super.onMessage(message);
        // 517 is the code every close-debug icon shown here posts, so this screen closes whenever
        // debug mode is left.
        if (message.getCode() == 517) {
            finish();
        }
    }

    @OnClick(R.id.id_close_debug)
    public void onViewClicked() {
        // The flag is cleared first, so all receivers of 517 see debug mode as off.
        CommandSender.enabled = false;
        mCloseDebug.setVisibility(View.GONE);
        EventBusHelper.postEvent(new EventMessage<>(517));
    }
}
