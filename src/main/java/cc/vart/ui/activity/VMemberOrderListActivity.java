/*
 * Shows member-product orders in a paged list with pull-to-refresh and load-more. bindViews starts
 * a refresh, which resets the page counter to 1 and calls getData. Each response goes through
 * setData, which replaces or appends rows and advances the counter, so the next load-more call
 * requests the following page. Tapping a row opens the order detail screen with that order's id.
 * setData uses the adapter built in init, so init must have run before any response arrives.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VMemberOrderListAdpter;
import cc.vart.bean.VMemberOrderDetailBean;
import cc.vart.ui.activity.buy.VMemberOrdersDetailActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 会员订单列表
 */
@ContentView(R.layout.v_activity_member_order_list)
public class VMemberOrderListActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    private VMemberOrderListAdpter mAdapter;

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
    }

    @Override
    public void bindViews() {
        tv_edit.setText(R.string.member_order);
        iv_next.setVisibility(View.GONE);
        // Page 1 loads as soon as the views are bound and again on every pull-down gesture; both
        // paths go through refresh, so the page counter is reset each time.
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Event({R.id.iv_back})
    private void onXClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initAdapter() {
        mAdapter = new VMemberOrderListAdpter();
        // The listener is bound to mRecyclerView, so the adapter fires onLoadMoreRequested when
        // the list nears its end. That path calls getData without resetting the page, so it
        // fetches whatever page setData last advanced to.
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
                // The row's id is sent as a string under the key "orderNo"; position indexes the
                // adapter's current data list, which setData keeps in display order.
                startActivity(new Intent(context, VMemberOrdersDetailActivity.class).putExtra("orderNo", mAdapter.getData().get(position).getId() + ""));
            }
        });
    }

    public void getData() {
        // The request helper is created on first use and reused for every later page.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        }
        // The page number is read when the request is built; e.g. after a successful first load
        // the counter is 2, so this asks for page=2.
        String url = "orders/memberProduct?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The response is parsed twice: the outer object carries the list as a JSON
                // string, which is then parsed into order beans.
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                String json = publicBean.getList();
                List<VMemberOrderDetailBean> list = JsonUtil.convertJsonToList(json, VMemberOrderDetailBean.class);
                // page == 1 is checked before setData increments the counter, so only a refresh
                // response replaces the rows.
                setData(page == 1, list);
            }

            @Override
            public void onError(String result, int code) {
                mSwipeRefreshLayout.setRefreshing(false);
                // On failure the counter is not advanced, so a retry asks for the same page. A
                // failed refresh leaves the existing rows in place.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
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
        // The counter advances even when a page comes back empty; e.g. a refresh with 10 rows
        // leaves page at 2, and an empty page 2 then leaves it at 3.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // A null or empty page ends paging, and passing isRefresh separates an empty first page
        // from running out mid-list. A non-empty page re-enables load-more.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported to Umeng analytics between onResume and onPause under a
        // fixed page name.
        MobclickAgent.onPageStart("VTourGuideFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VTourGuideFragment");
    }
}
