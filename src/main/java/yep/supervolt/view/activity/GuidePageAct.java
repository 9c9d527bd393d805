/*
 * Guide screen with a pager of four GuideFm pages and four indicator views that highlight the
 * current page. The last page gets the openIndex flag read from the launching intent. Like
 * DetailAct, it shows a debug close button while CommandSender.enabled is set. Pressing that
 * button turns debug off, posts 517 and closes this screen.
 */
package yep.supervolt.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixreno.lib_base.bean.EventMessage;
import com.yep.supervolt.R;

import app.ble.CommandSender;
import app.util.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

import yep.supervolt.view.BaseAct;
import yep.supervolt.view.adapter.GuidePageAdapter;
import yep.supervolt.view.fragment.GuideFm;

public class GuidePageAct extends BaseAct {

    @BindView(R.id.id_guide_page)
    ViewPager mPage;
    @BindView(R.id.id_fm_ble_view_pager_1)
    View mPager1;
    @BindView(R.id.id_fm_ble_view_pager_2)
    View mPager2;
    @BindView(R.id.id_fm_ble_view_pager_3)
    View mPager3;
    @BindView(R.id.id_fm_ble_view_pager_4)
    View mPager4;
    @BindView(R.id.id_close_debug)
    ImageView mCloseDebug;

    public GuidePageAdapter pageAdapter;

    public List<Fragment> fragments;
    /**
     * Defaults to true, and the intent extra is read with the same default, so a launch without
     * the extra behaves as if it were true.
     */
    public boolean openIndex = true;

    @Override
    public void initData() {
        Intent intent = getIntent();
        openIndex = intent.getBooleanExtra("openIndex", true);
        fragments = new ArrayList<>();
        fragments.add(GuideFm.newInstance(0));
        fragments.add(GuideFm.newInstance(1));
        fragments.add(GuideFm.newInstance(2));
        // Only the last page gets openIndex; pages 0 to 2 are built without it.
        fragments.add(GuideFm.newInstanceWithOpen(3, openIndex));

        pageAdapter = new GuidePageAdapter(getSupportFragmentManager(), fragments);
        mPage.setAdapter(pageAdapter);
        // The listener is added after setAdapter, so the first indicator keeps its look from the
        // layout until the page changes.
        mPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // All four indicators are reset first, so only the selected one stays highlighted.
                // A position outside 0 to 3 leaves none highlighted.
                mPager1.setBackgroundResource(R.drawable.draw_bg38f_radius2);
                mPager2.setBackgroundResource(R.drawable.draw_bg38f_radius2);
                mPager3.setBackgroundResource(R.drawable.draw_bg38f_radius2);
                mPager4.setBackgroundResource(R.drawable.draw_bg38f_radius2);
                switch (position) {
                    case 0:
                        mPager1.setBackgroundResource(R.drawable.draw_bgff_radius2);
                        break;
                    case 1:
                        mPager2.setBackgroundResource(R.drawable.draw_bgff_radius2);
                        break;
                    case 2:
                        mPager3.setBackgroundResource(R.drawable.draw_bgff_radius2);
                        break;
                    case 3:
                        mPager4.setBackgroundResource(R.drawable.draw_bgff_radius2);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The button is only ever made visible here. When debug is off it keeps its visibility
        // from the layout.
        if (CommandSender.enabled) {
            mCloseDebug.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_guide_page;
    }

    @OnClick(R.id.id_close_debug)
    public void onViewClicked() {
        // The flag is static, so turning debug off also applies to DetailAct.
        CommandSender.enabled = false;
        mCloseDebug.setVisibility(View.GONE);

        // DetailAct's onMessage closes that screen on 517.
        EventBusHelper.postEvent(new EventMessage<>(517));

        // Closes this screen directly rather than waiting for an event.
        finish();
    }
}
