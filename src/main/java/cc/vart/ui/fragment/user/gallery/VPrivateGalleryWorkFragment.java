/*
 * Shows the logged-in user's collected works in a two-column staggered grid, loading them one page
 * at a time from the collection/works endpoint. init reads the user, builds the adapter with the
 * screen width, wires item taps to the work detail screen and starts a refresh. loadData is the
 * per-page request, and its parsed list goes to setData. A tap sends the tapped work, its position
 * and the whole current list to the detail activity.
 */
package cc.vart.ui.fragment.user.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.gallery.VPrivateGalleryWorkAdapter;
import cc.vart.bean.user.User;
import cc.vart.bean.work.MainWorksBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * 收藏页面子页面着->作品
 */
@ContentView(R.layout.v_public_rv_2)
public class VPrivateGalleryWorkFragment extends VListBaseFragment {

    private User user;

    @Override
    public void init() {
        user = UserUtils.getUserInfo(context);
        // The adapter gets the screen width from DeviceUtil at creation, so a later width change
        // is not seen until init runs again.
        mAdapter = new VPrivateGalleryWorkAdapter(DeviceUtil.getScreenWidth(context));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent=new Intent(context, WorkDetailFragmentActivity.class);
                // The item is cast to Works, so every entry in the adapter data must be a Works.
                intent.putExtra("works", (Works) mAdapter.getData().get(position));
                intent.putExtra("position", position);
                Bundle bundle=new Bundle();
                // This cast works only if the adapter's list object implements Serializable;
                // otherwise the tap throws ClassCastException.
                bundle.putSerializable("workList", (Serializable) mAdapter.getData());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        refresh();
    }

    @Override
    public void bindViews() {
        // Two columns that stack vertically.
        setDefaultInitData(true, new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    protected void loadData() {
        // page comes from the base class; for example, page 3 gives "collection/works?page=3".
        String url = "collection/works?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int code) {
                // On error the refresh only stops; the shown list is kept and nothing retries.
                stopRefresh();
            }

            @Override
            public void onSuccess(String json) {
                MainWorksBean bean = JsonUtil.convertJsonToObject(json, MainWorksBean.class);
                if (bean != null) {
                    // Only page 1 passes true; for example, page 2 passes false together with the
                    // parsed list.
                    setData(page == 1, bean.getList());
                }else {
                    // A body that does not parse ends the refresh and leaves the data unchanged.
                    stopRefresh();
                }
            }
        });
    }

}
