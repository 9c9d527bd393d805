/*
 * Hosts the three real-time pages in a ViewPager and keeps the three title switches in step with
 * the page shown. A title tap moves the pager, and every page change, whether from a swipe, a tap
 * or a request, checks one title through checkTitle. Setting up the view also asks CommandSender
 * for days and battery info. Each onResume honours a pending page request left in DeviceOptions.
 */
package yep.supervolt.view.fragment;

import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.yep.supervolt.R;

import app.ble.CommandSender;
import app.ble.DeviceOptions;

import yep.supervolt.view.BaseFm;
import yep.supervolt.view.adapter.RealTimePagerAdapter;
import yep.supervolt.view.widget.RealTimeSwitchView;

/**
 * DetailAct's monitoring tab: the PV, battery and load pages, switched by the three titles over
 * them. A panel tapped on FmDetail asks for its page through DeviceOptions.
 */
public class FmRealTime extends BaseFm {
    @BindView(R.id.id_real_time_indicator_1)
    RealTimeSwitchView mRealTitle1;
    @BindView(R.id.id_real_time_indicator_2)
    RealTimeSwitchView mRealTitle2;
    @BindView(R.id.id_real_time_indicator_3)
    RealTimeSwitchView mRealTitle3;
    @BindView(R.id.id_real_time_pager)
    ViewPager mPager;

    public RealTimePagerAdapter pagerAdapter;

    public static FmRealTime newInstance() {
        return new FmRealTime();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_real_time;
    }

    @Override
    public void initView() {
        pagerAdapter = new RealTimePagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPager.setAdapter(pagerAdapter);
        // With only three pages, a limit of 3 keeps every page attached once it has been created.
        mPager.setOffscreenPageLimit(3);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkTitle(position);
            }
        });
        // The listener is added after the adapter, so it never fired for page 0; page 0's title is
        // checked here by hand.
        checkTitle(0);
        CommandSender.sendDaysAndBatteryInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // compatMode is FmDetail's one-time request for the page in seriesIndex.
        if (DeviceOptions.compatMode) {
            // Cleared before the move so the request is honoured once. ViewPager clamps a
            // seriesIndex outside 0-2 to the nearest page.
            DeviceOptions.compatMode = false;
            // A page change reaches checkTitle through onPageSelected.
            mPager.setCurrentItem(DeviceOptions.seriesIndex);
        }
    }

    public final void checkTitle(int position) {
        // All three are set on every call, so one title is checked for positions 0-2 and none for
        // any other position.
        mRealTitle1.setChecked(position == 0);
        mRealTitle2.setChecked(position == 1);
        mRealTitle3.setChecked(position == 2);
    }

    @OnClick({R.id.id_real_time_indicator_1, R.id.id_real_time_indicator_2, R.id.id_real_time_indicator_3})
    public void onViewClicked(View v) {
        // Each title id maps to its page index, 0 to 2, in layout order.
        switch (v.getId()) {
            case R.id.id_real_time_indicator_1:
                mPager.setCurrentItem(0);
                break;
            case R.id.id_real_time_indicator_2:
                mPager.setCurrentItem(1);
                break;
            case R.id.id_real_time_indicator_3:
                mPager.setCurrentItem(2);
                break;
        }
    }
}
