/*
 * Supplies three pages, building each through its fragment's newInstance the first time it is
 * needed. The behavior flag comes from the caller, so the caller decides whether hidden pages are
 * resumed.
 */
package yep.supervolt.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yep.supervolt.view.fragment.FmBleConnect;
import yep.supervolt.view.fragment.FmBleDetail;
import yep.supervolt.view.fragment.FmSetting;

/**
 * IndexAct's pages, in the order of its tabs: devices, home, settings.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FmBleConnect.newInstance();
            case 1:
                return FmBleDetail.newInstance();
            // Position 2, and any position beyond it, gives the settings page.
            default:
                return FmSetting.newInstance();
        }
    }
}
