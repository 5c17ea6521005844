/*
 * Shows the user's coin records one page at a time on top of VListBaseActivity. init creates the
 * row adapter and request helper and calls refresh. loadData sends a GET to coinLog for the
 * current page and passes the parsed rows to setData. Tapping a row opens VVartCoinDetailActivity
 * with that CoinOrder.
 */
package cc.vart.ui.user;

import android.content.Intent;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.user.VVartCoinDetailActivity;
import cc.vart.adapter.user.VVartCoinRecordAdapter;
import cc.vart.bean.user.CoinOrder;
import cc.vart.ui.activity.common.VListBaseActivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * vart币记录
 */
@ContentView(R.layout.v_act_vart_coin_record)
public class VVartCoinRecordActivity extends VListBaseActivity{

    @Override
    public void init() {
        // bindViews attaches the click listener to mAdapter, so init must create it before
        // bindViews runs.
        mAdapter = new VVartCoinRecordAdapter();
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        refresh();
    }

    @Override
    public void bindViews() {
        super.bindViews();
        new HeadViewUtils(context).setTitle(R.string.vart_coin_record);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is cast to CoinOrder and passed under the "CoinOrder" extra.
                startActivity(new Intent(context,VVartCoinDetailActivity.class).putExtra("CoinOrder",(CoinOrder) adapter.getData().get(position)));
            }
        });
    }

    @Override
    protected void loadData() {
        // For page 3 the request path is "coinLog?page=3".
        String url = "coinLog?page="+page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String result, int code) {
                // stopRefresh is called on both outcomes, so the refresh indicator ends even when
                // the request fails.
                stopRefresh();
            }

            @Override
            public void onSuccess(String result) {
                stopRefresh();
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                if (publicBean != null) {
                    List list = JsonUtil.convertJsonToList(publicBean.getList(), CoinOrder.class);
                    // setData gets page == 1 as its first argument, which sets the first page
                    // apart from later ones. A body that does not parse skips setData.
                    setData(page == 1, list);
                }
            }
        });
    }

}
