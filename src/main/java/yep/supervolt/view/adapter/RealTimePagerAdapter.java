/*
 * Supplies the three real-time pages, built through each fragment's newInstance the first time the
 * pager needs them. FmRealTime creates this adapter with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT.
 */
package yep.supervolt.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import yep.supervolt.view.fragment.FmRealTimeCenter;
import yep.supervolt.view.fragment.FmRealTimeLeft;
import yep.supervolt.view.fragment.FmRealTimeRight;

/**
 * The real-time pages: PV, battery, load.
 */
public class RealTimePagerAdapter extends FragmentPagerAdapter {

    public RealTimePagerAdapter(FragmentManager fm, int behavior) {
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
                return FmRealTimeLeft.newInstance();
            case 1:
                return FmRealTimeCenter.newInstance();
            // getCount limits positions to 0-2, so the default branch serves the third page.
            default:
                return FmRealTimeRight.newInstance();
        }
    }
}
