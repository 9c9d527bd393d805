/*
 * Serves ViewPager pages straight from a caller-supplied fragment list. The count is the list's
 * size, and each position returns the fragment at that index, so positions must stay within the
 * list.
 */
package yep.supervolt.view.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GuidePageAdapter extends FragmentPagerAdapter {

   public List<Fragment> fragments;

    public GuidePageAdapter(FragmentManager fm,List<Fragment> fs) {
        super(fm);
        this.fragments=fs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
