/*
 * Hosts the artist tabs: a RadioGroup picks which child fragment is shown in the ll_dynamic
 * container. The checked id is read from SharedPreferences under ARISTS_POSITION when views are
 * bound and written back in onDestroy. Each change goes through updata, which builds that tab's
 * fragment on first use and hands it to switchContent. Child fragments are hidden rather than
 * removed, so each one keeps its state while another tab is visible.
 */
package cc.vart.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.vart.R;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.SharedPreferencesUtils;

import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_fragment_arists)
public class VAristsFragment extends VBasePageFragment {

    @ViewInject(R.id.rg)
    RadioGroup rg;
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;
    @ViewInject(R.id.rbChina)
    RadioButton rbChina;

    private int id;
    /**
     * The child fragment now on screen; switchContent compares against it to skip a repeated
     * selection.
     */
    private Fragment from;
    private FragmentTransaction transaction;

    @Override
    public void init() {

    }

    @Override
    public void bindViews() {
        id = SharedPreferencesUtils.getInt(context, ARISTS_POSITION);
        // A stored 0, meaning nothing saved, falls back to the China tab, and so does the All tab,
        // so All is never restored on reopening.
        if (id == 0 || id == R.id.rbAll) {
            id = R.id.rbChina;
        }
        // Any stored id that is not one of the four tab buttons also falls back to the China tab.
        if (id != R.id.rbChina && id != R.id.rbHot && id != R.id.rbFollow && id != R.id.rbAll) {
            id = R.id.rbChina;
        }
        rg.check(id);
        updata(id);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Kept in the field so that onDestroy saves the latest tab.
                VAristsFragment.this.id = checkedId;
                updata(checkedId);
            }


        });
    }

    /**
     * Created lazily in updata and reused afterwards; all three are VWesternAristsFragment
     * instances told apart by their type argument, which the Hot tab does not set.
     */
    private VWesternAristsFragment vFollowFragment, vChinaFragment, vTimelineFragment;
    private VAllArtistFragment vAllArtistFragment;

    private void updata(int id) {
        switch (id) {
            case R.id.rbChina:
                if (vChinaFragment == null) {
                    vChinaFragment = new VWesternAristsFragment();
                    Bundle b = new Bundle();
                    b.putString("type", VWesternAristsFragment.CHINESE_ARTIST);
                    vChinaFragment.setArguments(b);
                }
                switchContent(vChinaFragment);
                break;
            case R.id.rbHot:
                if (vTimelineFragment == null) {
                    vTimelineFragment = new VWesternAristsFragment();
                }
                switchContent(vTimelineFragment);
                break;
            case R.id.rbFollow:
                if (vFollowFragment == null) {
                    vFollowFragment = new VWesternAristsFragment();
                    Bundle b = new Bundle();
                    b.putString("type", VWesternAristsFragment.TYPE_FOLLOW);
                    vFollowFragment.setArguments(b);
                }
                switchContent(vFollowFragment);
                break;
            case R.id.rbAll:
                if (vAllArtistFragment == null) {
                    vAllArtistFragment = new VAllArtistFragment();
                }
                switchContent(vAllArtistFragment);
                break;
        }
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VAristsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VAristsFragment");
    }

    private void switchContent(Fragment to) {
        // The first call only adds the target; later calls hide the current fragment and then add
        // the target if it was never added, or show it if it was.
        if (from != to) {
            transaction = getChildFragmentManager().beginTransaction();
            if (from == null) {
                // commitAllowingStateLoss lets the commit run even after state is saved, but a
                // change made then may not survive a restore.
                transaction.add(R.id.ll_dynamic, to).commitAllowingStateLoss();
            } else {
                if (!to.isAdded()) {
                    transaction.hide(from).add(R.id.ll_dynamic, to).commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                }
            }
            from = to;
        }
    }

    public static final String ARISTS_POSITION = "aristsPosition";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the last checked tab so bindViews can select it next time.
        SharedPreferencesUtils.putInt(getActivity(), ARISTS_POSITION, id);
    }
}
