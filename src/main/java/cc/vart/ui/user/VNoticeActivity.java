/*
 * Shows a notice screen with three tabs. init builds three VUserNoticeFragment instances that
 * differ only in their "type" argument (2, 0, 1 in tab order), and bindViews places them in a
 * ViewPager whose tabs are tied to the TabLayout. bindViews depends on the fragmentList and
 * tabName that init fills, so init has to run first. The header's right-hand text sends a PUT that
 * marks every notification read, and a successful reply refreshes all three fragments.
 */
package cc.vart.ui.user;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.VFragmentTabViewPagerAdapter;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.user.VUserNoticeFragment;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_notice)
public class VNoticeActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewInject(R.id.vp)
    ViewPager vp;

    private String[] tabName;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * These are kept as fields, not only in fragmentList, so that readAll can call refresh() on
     * each one.
     */
    private VUserNoticeFragment commonNoticeFragment, vUserNoticeFragment,systemFragment;

    @Override
    public void init() {
        // These titles go to the adapter together with fragmentList, so the array's order has to
        // follow the order in which fragments are added below.
        tabName = getResources().getStringArray(R.array.notice_type);

        new HeadViewUtils(context).setTitle(R.string.notice).setRightText(R.string.all_marked_as_read).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog.getInstance().showActivityAnimation(context);
                readAll();
            }
        });

        // The first tab gets type 2. The "type" argument is the only thing that sets the three
        // fragments apart.
        systemFragment = new VUserNoticeFragment();
        Bundle systemBundle = new Bundle();
        systemBundle.putInt("type", 2);
        systemFragment.setArguments(systemBundle);
        fragmentList.add(systemFragment);


        commonNoticeFragment = new VUserNoticeFragment();
        Bundle bundlel = new Bundle();
        bundlel.putInt("type", 0);
        commonNoticeFragment.setArguments(bundlel);
        fragmentList.add(commonNoticeFragment);


        vUserNoticeFragment = new VUserNoticeFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        vUserNoticeFragment.setArguments(bundle2);
        fragmentList.add(vUserNoticeFragment);
    }

    @Override
    public void bindViews() {
        // The adapter takes the fragment list, the support FragmentManager and the titles in one
        // call, so all three fragments exist before the pager is set up.
        vp.setAdapter(new VFragmentTabViewPagerAdapter(fragmentList, getSupportFragmentManager(), tabName));
        // readAll() refreshes all three tabs, so every tab's view is kept
        vp.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(vp);
    }

    private void readAll() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("users/notifications/readAll", HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Success is a substring test on the raw reply text, not a parsed status. A body
                // containing "200" anywhere passes, and a null body is skipped.
                if (result != null && result.contains("200")) {
                    vUserNoticeFragment.refresh();
                    commonNoticeFragment.refresh();
                    systemFragment.refresh();
                }
            }

            // On failure nothing happens, and the tabs keep what they already show.
            @Override
            public void onError(String result, int code) {

            }
        });
    }

}
