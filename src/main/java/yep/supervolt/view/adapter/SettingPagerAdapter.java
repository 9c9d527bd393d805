/*
 * Supplies the three parameter pages, built through each fragment's newInstance the first time
 * they are needed. The resume behavior is passed through from the caller.
 */
package yep.supervolt.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yep.supervolt.view.fragment.FmSettingCenter;
import yep.supervolt.view.fragment.FmSettingLeft;
import yep.supervolt.view.fragment.FmSettingRight;

/**
 * The parameter pages: device, battery, load.
 */
public class SettingPagerAdapter extends FragmentPagerAdapter {

    public SettingPagerAdapter(FragmentManager fm, int behavior) {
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
                return FmSettingLeft.newInstance();
            case 1:
                return FmSettingCenter.newInstance();
            // getCount limits positions to 0-2, so the default branch is the third page.
            default:
                return FmSettingRight.newInstance();
        }
    }
}
