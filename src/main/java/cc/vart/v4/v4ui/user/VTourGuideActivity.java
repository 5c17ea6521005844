/*
 * Builds the tour-guide screen as two VTourGuideFragment tabs on BaseTabActivity. setData supplies
 * the title and labels, and setFragment creates each tab's fragment once with a type argument and
 * caches it for reuse.
 */
package cc.vart.v4.v4ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cc.vart.R;
import cc.vart.v4.v4ui.user.fragment.VTourGuideFragment;

import org.xutils.view.annotation.ContentView;

/**
 * 导览列表
 */
@ContentView(R.layout.act_base_tab)
public class VTourGuideActivity extends BaseTabActivity {

    Fragment ft1 = null;
    Fragment ft2 = null;
    Fragment ft3 = null;

    @Override
    protected void setData() {
        tv_edit.setText(R.string.my_tour_guide);
        iv_next.setVisibility(View.INVISIBLE);
        // Two labels for the two indices that setFragment handles.
        tabTitle = new String[]{getString(R.string.tour_guide_order),
                getString(R.string.downloaded)};
    }

    @Override
    protected Fragment setFragment(int index) {
        Bundle data = new Bundle();
        // Index 0 gets type 0 and index 1 gets type 1; any other index returns null.
        switch (index) {
            case 0:
                if (ft1 != null) return ft1;
                ft1 = new VTourGuideFragment();
                data.clear();
                data.putInt("type", 0);
                ft1.setArguments(data);
                return ft1;

            case 1:
                // The fragment for tab 1 is cached in ft3, not ft2.
                if (ft3 != null) {
                    return ft3;
                }
                ft3 = new VTourGuideFragment();
                data.clear();
                data.putInt("type", 1);
                ft3.setArguments(data);
                return ft3;
            default:
                return null;
        }
    }

    @Override
    public void init() {
        findViewById();
    }

}
