/*
 * Pages through a product's consult comments. init creates the adapter and calls refresh, and each
 * loadData request fetches products/{id}/comments with commentType 6 and the current page. The
 * response's list field is converted to Comment objects and handed to setData, which replaces the
 * rows when page is 1 and appends them otherwise.
 */
package cc.vart.ui.fragment.buy;

import cc.vart.R;
import cc.vart.adapter.buy.VConsultingRecordAdapter;
import cc.vart.bean.common.Comment;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

@ContentView(value = R.layout.v_public_rv)
public class VSecKillConsultFragment extends VListBaseFragment {

    private int id;

    @Override
    public void init() {
        id = getArguments().getInt("id");
        mAdapter = new VConsultingRecordAdapter();
        refresh();
    }

    @Override
    protected void loadData() {
        load();
    }

    private void load(){
        String httpUrl="";
        httpUrl="products/"+ id +"/comments?commentType=6&page="+page;
        // The request helper is created on first use, since init does not build one.
        if (requestDataHttpUtils==null){
            requestDataHttpUtils=new RequestDataHttpUtils(context);
        }
        requestDataHttpUtils.setUrlHttpMethod(httpUrl, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorResult, int errorNo) {
                // A failed request only stops the refresh spinner and leaves the current rows in
                // place.
                stopRefresh();
            }
            @Override
            public void onSuccess(String successResult) {
                PublicBean bean = JsonUtil.convertJsonToObject(successResult, PublicBean.class);
                List<Comment> list= JsonUtil.convertJsonToList(bean.getList(), Comment.class);
                setData(1 == page, list);
            }
        });
    }
}
