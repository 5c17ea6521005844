/*
 * Pages a fixed list of fragments in a ViewPager by adding each fragment to the FragmentManager
 * without a container on first use, then attaching its view straight to the pager. instantiateItem
 * returns the fragment's view as the page key, so isViewFromObject compares by identity.
 * destroyItem only detaches the view; the fragment stays added and is reused.
 */
package cc.vart.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class VFragmentPagerAdapter extends PagerAdapter {
    private List<Fragment> fragments;
    private FragmentManager fm;

    @Override
    public int getCount() {
        return fragments.size();
    }

    public VFragmentPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        this.fragments = fragments;
        this.fm = fm;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction trans = fm.beginTransaction();
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) { // 如果fragment还没有added
            trans.add(fragment, fragment.getClass().getName());
            trans.commitAllowingStateLoss();
            // Runs the add at once so the fragment's view exists before getView() is used below.
            fm.executePendingTransactions();
        }
        // Skips adding a view that is already attached to a parent.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView()); // 为viewpager增加布局
        }
        return fragment.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
