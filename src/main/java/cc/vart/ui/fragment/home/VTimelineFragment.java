/*
 * Hosts three tabbed child fragments, the square timeline, the friends timeline and the hot
 * topics, and switches among them from a RadioGroup. The two timeline children are the same class,
 * told apart by the "TimelineType" argument. updata records the chosen tab id and passes the
 * matching fragment to switchContent, which hides the current child and adds or shows the new one,
 * so each child keeps its loaded state between tab switches.
 */
package cc.vart.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cc.vart.R;
import cc.vart.ui.fragment.common.VBasePageFragment;

import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_fragment_timeline)
public class VTimelineFragment extends VBasePageFragment {
    @ViewInject(R.id.rg)
    RadioGroup rg;
    private VTimelineChildFragment vTimelineFragmentSquare, vTimelineFragmentFriend;
    private VHotTopicFragment vTopicFragment;
    private FragmentTransaction transaction;
    private Fragment from;
    /**
     * Last selected tab; the square tab is the default, and fetchData shows this tab again.
     */
    private int id = R.id.rbHot;

    @Override
    public void fetchData() {
        updata(id);
    }


    @Override
    public void init() {

        vTimelineFragmentSquare = new VTimelineChildFragment();
        Bundle args = new Bundle();
        args.putInt("TimelineType", VTimelineChildFragment.SQUARE);
        vTimelineFragmentSquare.setArguments(args);

        vTimelineFragmentFriend = new VTimelineChildFragment();
        Bundle args1 = new Bundle();
        args1.putInt("TimelineType", VTimelineChildFragment.FRIEND);
        vTimelineFragmentFriend.setArguments(args1);

        vTopicFragment = new VHotTopicFragment();

    }

    @Override
    public void bindViews() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updata(checkedId);
            }
        });
    }

    /**
     * 更新内容Fragment视图
     *
     * @param checkedId id
     */
    private void updata(int checkedId) {
        id = checkedId;
        switch (checkedId) {
            case R.id.rbHot:
                // Recreates a missing child with the same arguments init uses, so this branch
                // still shows the square feed if init has not set the field.
                if (vTimelineFragmentSquare == null) {
                    vTimelineFragmentSquare = new VTimelineChildFragment();
                    Bundle args = new Bundle();
                    args.putInt("TimelineType", VTimelineChildFragment.SQUARE);
                    vTimelineFragmentSquare.setArguments(args);
                }
                switchContent(vTimelineFragmentSquare);
                break;
            case R.id.rbNearby:
                if (vTimelineFragmentFriend == null) {
                    vTimelineFragmentFriend = new VTimelineChildFragment();
                    Bundle args = new Bundle();
                    args.putInt("TimelineType", VTimelineChildFragment.FRIEND);
                    vTimelineFragmentFriend.setArguments(args);
                }

                switchContent(vTimelineFragmentFriend);
                break;
            case R.id.rbTopic:
                if (vTopicFragment == null) {
                    vTopicFragment = new VHotTopicFragment();
                }
                switchContent(vTopicFragment);

                break;

        }
    }



    /**
     * Left empty without calling super, so nothing is written to outState from this fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VTimelineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VTimelineFragment");
    }

    /**
     * 更改Fragment
     *
     * @param to 要跳转的Fragment
     */
    private void switchContent(Fragment to) {

        // Selecting the tab that is already shown does nothing, which avoids adding the same
        // fragment twice.
        if (this.from != to) {
            transaction = getChildFragmentManager().beginTransaction();
            if (from == null) {
                // First call: nothing is shown yet, so there is nothing to hide.
                transaction.add(R.id.ll_dynamic, to).commitAllowingStateLoss();
            } else {
                // Fragments are added only once and afterwards just hidden or shown, so their
                // views and data are not rebuilt on each switch.
                if (!to.isAdded()) { // 先判断是否被add过
                    // commitAllowingStateLoss lets the transaction go through even when it runs
                    // after the host's state has been saved.
                    transaction.hide(from).add(R.id.ll_dynamic, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
                } else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();// 隐藏当前的fragment，显示下一个
                }
            }

            from = to;
        }
    }

}
