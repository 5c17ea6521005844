/*
 * Shows saved exhibitions or activities in three V4CollectExhibitionFragment tabs on
 * BaseTabActivity. setData reads methodName and guestUserId from the launching intent and picks
 * the title and tab labels from methodName. setFragment then builds each tab's fragment once,
 * passing a type along with those two values, and caches it for later calls.
 */
package cc.vart.v4.v4ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cc.vart.R;
import cc.vart.ui.user.V4CollectExhibitionFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 收藏展览/活动列表
 */
@ContentView(R.layout.act_base_tab)
public class WantSeeExhibtionActivity extends BaseTabActivity {

    private String methodName;
    Fragment ft1 = null;
    Fragment ft2 = null;
    Fragment ft3 = null;
    /**
     * Stays -1 when the intent carries no guestUserId; the same value goes to every fragment.
     */
    private int guestUserId =-1;

    @Override
    protected Fragment setFragment(int index) {
        Bundle data = new Bundle();
        // The fields are copied into each new fragment's arguments, so setData must run before the
        // first setFragment call, and later changes do not reach cached fragments. Index 0 gets
        // type 1 and index 1 gets type 2; any other index past 2 returns null.
        switch (index) {
            case 0:
                if (ft1 != null) return ft1;
                ft1 = new V4CollectExhibitionFragment();
                data.clear();
                data.putInt("type", 1);
                data.putInt("guestUserId",guestUserId);
                data.putString("methodName", methodName);
                ft1.setArguments(data);
                return ft1;

            case 1:
                if (ft2 != null) {
                    return ft2;
                }
                ft2 = new V4CollectExhibitionFragment();
                data.clear();
                data.putInt("type", 2);
                data.putInt("guestUserId",guestUserId);
                data.putString("methodName", methodName);
                ft2.setArguments(data);
                return ft2;

            case 2:
                if (ft3 != null) {
                    return ft3;
                }
                ft3 = new V4CollectExhibitionFragment();
                ft3.setArguments(data);
                data.clear();
                data.putInt("type", 3);
                data.putInt("guestUserId",guestUserId);
                data.putString("methodName", methodName);
                return ft3;
            default:
                return null;
        }
    }

    @Override
    protected void setData() {
        methodName = getIntent().getStringExtra("methodName");
        guestUserId =getIntent().getIntExtra("guestUserId",-1);
        iv_next.setVisibility(View.INVISIBLE);
        // equals is called on the literal, so a null methodName falls through to the exhibition
        // labels; "activity" selects the all, about-to-begin and finished labels.
        if ("activity".equals(methodName)) {
            tabTitle = new String[]{getString(R.string.all),
                    getString(R.string.about_begin),
                    getString(R.string.finished)};
            tv_edit.setText(R.string.activity_interest);
        } else {
            tabTitle = new String[]{getString(R.string.all),
                    getString(R.string.int_the_show),
                    getString(R.string.about_begin)};
            tv_edit.setText(R.string.want_exhibtion);
        }
    }

    @Override
    public void init() {
        findViewById();
    }

}
