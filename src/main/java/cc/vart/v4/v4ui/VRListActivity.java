/*
 * Shows a paged list of VR entries and sends the saved location when one exists. init starts the
 * first request, and bindViews sets up the title, the back button and the adapter. The success
 * callback uses that adapter, so it relies on bindViews having run before the reply arrives.
 * Refresh and load-more share the page counter.
 */
package cc.vart.v4.v4ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.common.Coordinate;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4adapter.VRAdater;
import cc.vart.v4.v4bean.VRBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * vr列表
 */
@ContentView(R.layout.v4_act_vr_list)
public class VRListActivity extends V4AppCompatBaseAcivity implements XListView.IXListViewListener{
    @ViewInject(R.id.xlv)
    XListView xlvNew;
    @ViewInject(R.id.tv_edit)
    TextView tvTitle;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    /**
     * Backing list for vrAdater; only a non-empty page 1 clears it.
     */
    private List<VRBean> vrList = new ArrayList<VRBean>();
    private VRAdater vrAdater;

    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        getVRList();
    }

    @Override
    public void bindViews() {
        iv_next.setVisibility(View.INVISIBLE);
        tvTitle.setText(R.string.vr_list);
        xlvNew.setPullRefreshEnable(true);
        xlvNew.setPullLoadEnable(true);
        xlvNew.setXListViewListener(this);
        vrAdater = new VRAdater(context, vrList, R.layout.v4_item_vr);
        xlvNew.setAdapter(vrAdater);

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void getVRList() {
        // With a saved coordinate the URL becomes, for example,
        // vrlistV3?page=2&lng=<longitude>&lat=<latitude>; without one, only the page is sent.
        String url = "vrlistV3?page="+page ;
        Coordinate coordinate = SharedPreferencesUtils.getCoordinate(context);
        if(coordinate != null){
            url += ("&lng="+coordinate.getLongitude()+"&lat="+coordinate.getLatitude());
        }
        requestDataHttpUtils.setUrlHttpMethod(url,
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                cc.vart.v4.v4bean.PublicBean PublicBean = JsonUtil
                        .convertJsonToObject(result,
                                cc.vart.v4.v4bean.PublicBean.class);
                List<VRBean> vrLists = JsonUtil.convertJsonToList(
                        PublicBean.getList(), VRBean.class);
                // An empty page changes nothing, even on page 1, so a refresh that returns nothing
                // keeps the entries already shown.
                if (listIsNotEmpyt(vrLists)) {
                    if (page == 1) {
                        vrList.clear();
                    }
                    vrList.addAll(vrLists);
                }
                vrAdater.notifyDataSetChanged();
                xlvNew.stopAll();
            }

            @Override
            public void onError(String error, int errorCode) {
                xlvNew.stopAll();
                // A failed load-more steps page back, so the same page is asked for again; page 1
                // is not lowered.
                if (page > 1) {
                    page--;
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        page = 1;
        getVRList();
    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request, and onError undoes this if the request fails.
        page++;
        getVRList();
    }
}
