/*
 * Supplies four tab pages, building each fragment fresh through its newInstance the first time the
 * pager asks for that position.
 */
package yep.supervolt.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yep.supervolt.view.fragment.FmDetail;
import yep.supervolt.view.fragment.FmRealTime;
import yep.supervolt.view.fragment.FmSetting;

/**
 * DetailAct's pages, in the order of its tabs: dashboard, monitoring, parameters, and settings, which
 * is the parameters page again. Only the shown page is resumed, so a page's onResume runs each time
 * its tab is chosen.
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {

    public DetailPagerAdapter(FragmentManager fm) {
        // Pages other than the one shown stay at STARTED and never reach RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return FmDetail.newInstance();
            case 1:
                return FmRealTime.newInstance();
            // Positions 2 and 3 both land here, so the last two tabs each get their own FmSetting
            // instance.
            default:
                return FmSetting.newInstance();
        }
    }
}
