/*
 * Shows paged ShopOrderBean records fetched from orders/memberProduct in a RecyclerView with
 * swipe-to-refresh and adapter-driven load-more. refresh sets page to 1 and shows the spinner,
 * while onLoadMore requests whatever page the last success left. getData fetches that page, and
 * setData then advances page, replaces or appends the adapter data, and tells the adapter whether
 * more can be loaded.
 */
package cc.vart.ui.pavilion;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VSpaceIntroduceListAdpter;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.newbean.ShopOrderBean;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_space_introducer_list)
public class VSpaceIntroduceListActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    private VSpaceIntroduceListAdpter mAdapter;

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
    }

    @Override
    public void bindViews() {
        tvTitle.setText(R.string.space_introduce);
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Event(R.id.iv_back)
    private void onXClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initAdapter() {
        mAdapter = new VSpaceIntroduceListAdpter();
        // The adapter calls back when the user scrolls to the end of mRecyclerView; that request
        // uses the page already advanced by the previous success.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    public void getData() {
        // The request helper is created once and reused for every page.
        if (requestDataHttpUtils == null) requestDataHttpUtils = new RequestDataHttpUtils(context);
        String url = "orders/memberProduct?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonstr) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean bean = JsonUtil.convertJsonToObject(jsonstr, PublicBean.class);
                List shopOrderList = JsonUtil.convertJsonToList(bean.getList(), ShopOrderBean.class);
                // page == 1 tells setData that this response is a refresh whose data replaces the
                // current rows.
                setData(page == 1, shopOrderList);
            }

            @Override
            public void onError(String message, int errorType) {
                mSwipeRefreshLayout.setRefreshing(false);
                // page is left unchanged on failure, so the next load-more retries the same page.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        getData();
    }

    private void setData(boolean isRefresh, List data) {
        // page advances after every success, refresh included; a refresh that loads page 1 leaves
        // page at 2 for the next load-more.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty response ends load-more; after an empty refresh loadMoreEnd(true) hides the
        // load-more footer, while after an empty later page false keeps it shown as the end of the
        // data.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page events here use the name VTourGuideFragment, and onPause ends that same
        // name.
        MobclickAgent.onPageStart("VTourGuideFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VTourGuideFragment");
    }
}
