/*
 * Supplies tab fragments and their titles to a FragmentPagerAdapter. The page count comes from the
 * titles array, so the fragment list must hold at least as many entries, matched by position.
 */
package cc.vart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class VFragmentTabViewPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private List<Fragment> fragments;

    public VFragmentTabViewPagerAdapter(List<Fragment> fragments, FragmentManager fm, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Gives the tab label for the page at this index, read from the same position as its
        // fragment.
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
