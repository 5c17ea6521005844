/*
 * Shows a paged list of compositions fetched from compositions/list, with the page number as a
 * query parameter, and supports pull to refresh and load-more. refresh resets page to 1 and calls
 * getData; load-more calls getData with the current page. setData either replaces or appends the
 * results and advances page for the next request. The first page's raw response is also stored in
 * SharedPreferences together with the time it was saved. Tapping a row opens RecommendSetActivity
 * with the composition id.
 */
package cc.vart.ui.fragment.home;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.VCompositionListAdpter;
import cc.vart.bean.select.Composition;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv)
public class VCompositionListFragment extends VBasePageFragment {

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    private VCompositionListAdpter mAdapter;

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        refresh();
    }

    @Override
    public void bindViews() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new VCompositionListAdpter();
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
                Intent intent = new Intent(context, RecommendSetActivity.class);
                intent.putExtra("Id", String.valueOf(mAdapter.getData().get(position).getId()));
                context.startActivity(intent);
            }
        });
    }

    public void getData() {
        // page names the page to request: 1 after refresh, then 2, 3 and onward as setData
        // advances it after each success.
        String url = "compositions/list?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url,HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int code) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed first page only stops the spinner; a failed later page marks load-more
                // as failed, and since page did not advance, a retry asks for the same page.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String content) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean publicBean = JsonUtil.convertJsonToObject(content, PublicBean.class);
                List<Composition> list = JsonUtil.convertJsonToList(publicBean.getList(), Composition.class);
                // Only the first page is cached, under composition_list_data, with its save time
                // in milliseconds under composition_list_sava_data_time.
                if (page == 1) {
                    SharedPreferencesUtils.putValue(context, "composition_list_data",content);
                    SharedPreferencesUtils.putLong(context, "composition_list_sava_data_time", System.currentTimeMillis());
                }
                setData(page == 1, list);
            }
        });
    }

    private void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    /**
     * page already points one past the last page loaded, so this fetches the next one.
     */
    public void onLoadMore() {
        getData();
    }

    /**
     * Worked through: a refresh loading 10 items replaces the adapter data, page becomes 2 and
     * load-more is marked complete; a later page with no items appends nothing and ends load-more,
     * while an empty first page calls loadMoreEnd(true).
     */
    private void setData(boolean isRefresh, List list) {
        page++;
        final int size = list == null ? 0 : list.size();
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VExhibitionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VExhibitionFragment");
    }

    @Override
    public void fetchData() {

    }
}
