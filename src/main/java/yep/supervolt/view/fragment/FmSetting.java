/*
 * Settings screen holding a three-page pager with a text indicator. On every resume it sends
 * status commands at once and, half a second later, queues three fixed commands to the BLE
 * controller.
 */
package yep.supervolt.view.fragment;

import android.os.Handler;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.ble.BleController;
import app.ble.CommandSender;

import com.ixreno.lib_base.view.widget.MagicIndicatorView;
import com.yep.supervolt.R;

import java.util.Arrays;

import yep.supervolt.bean.WriteBean;
import yep.supervolt.view.BaseFm;
import yep.supervolt.view.adapter.SettingPagerAdapter;

public class FmSetting extends BaseFm {
  @BindView(R.id.id_setting_pager)
  ViewPager mPager;
  @BindView(R.id.id_setting_indicator)
  MagicIndicatorView mIndicator;

  public SettingPagerAdapter pagerAdapter;

  public static FmSetting newInstance() {
    return new FmSetting();
  }

  @Override
  public int getLayoutId() {
    return R.layout.fm_setting;
  }

  @Override
  public void initView() {
    // With this behavior only the visible page's fragment is resumed, while its neighbours stay
    // merely started.
    pagerAdapter = new SettingPagerAdapter(getChildFragmentManager(),
            FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    mPager.setAdapter(pagerAdapter);
    // A limit of 3 with three pages keeps every page fragment alive while switching tabs.
    mPager.setOffscreenPageLimit(3);
    mIndicator.setTextBold(true);
    mIndicator.setColorId(R.color.color_text_666,R.color.color_navigation_on);
    // Titles map to pages by list position, so their order must match the adapter's page order.
    mIndicator.setData(mPager, Arrays.asList(getString(R.string.str_devices_param),
            getString(R.string.str_battery_param),
            getString(R.string.str_load_param)));
    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // new Handler() binds to the calling thread's looper, here the main thread. The runnable is
    // only posted at this point, so these writes are queued after sendStatusCommands below has
    // already run.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        BleController.addWrites(new WriteBean("FE039021001AB90B", 32785),
                new WriteBean("FE038FF0001DAF24", 32787),
                new WriteBean("FE03902B003C18D3", 32800));
      }
    }, 500);
    CommandSender.sendStatusCommands();
  }
}
