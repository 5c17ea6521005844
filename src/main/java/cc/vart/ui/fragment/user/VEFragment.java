/*
 * Shows a list of activities passed in under the "onlineActivities" argument, with no request of
 * its own. init builds the adapter and its click handler, bindViews sets up the list and hands it
 * the argument list, and loadData does nothing. Tapping a row opens ExhibitionDetailActivity with
 * the activity id as a string under "Id".
 */
package cc.vart.ui.fragment.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.VCitssAdapter;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_public_rv_2)
public class VEFragment extends VListBaseFragment {

    private List<Activitie> onlineActivities;
    private User user;

    @Override
    public void init() {
        user = UserUtils.getUserInfo(context);
        mAdapter = new VCitssAdapter(getActivity());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row's item is cast to Activitie, because the adapter comes from the base
                // class untyped.
                context.startActivity(new Intent(context, ExhibitionDetailActivity.class).putExtra("Id", "" + ((Activitie) mAdapter.getData().get(position)).getId()));
            }
        });
    }

    @Override
    public void bindViews() {
        setDefaultInitData(false, false, new LinearLayoutManager(context));
        // The argument must hold a serializable List of Activitie; the cast is unchecked, so a
        // different element type only fails when a row is read.
        onlineActivities = (List<Activitie>) getArguments().getSerializable("onlineActivities");
        mAdapter.setNewData(onlineActivities);

    }

    @Override
    protected void loadData() {
    }
}
