/*
 * Shows a paged list of before-sleep activities fetched from /activities/beforeSleep, with
 * pull-to-refresh, load-more and a tap that opens the activity's detail screen. init sets the
 * layout manager, builds the adapter and calls refresh. refresh resets page to 1 and calls
 * getData, and each load-more calls getData with the current page. After every successful response
 * setData advances page, so the next load-more asks for the following page. The raw first-page
 * response is also saved in shared preferences together with the time it was saved.
 */
package cc.vart.ui.fragment.home;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.VListenExhibitionAdpter;
import cc.vart.bean.MainListDetailBean;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 睡前艺术列表
 */

@ContentView(R.layout.v_public_rv)
public class VListenExhibitionFragment extends VBasePageFragment {

    /**
     * Left empty; the list is loaded from init and from the refresh listener instead.
     */
    @Override
    public void fetchData() {

    }

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private VListenExhibitionAdpter mAdapter;



    @Override
    public void  init(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        refresh();
    }


    @Override
    public void bindViews() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture always restarts from page 1 through refresh.
                refresh();
            }
        });
    }

    private void initAdapter(){
        mAdapter = new VListenExhibitionAdpter();
        // The listener is bound to mRecyclerView, and onLoadMore requests whatever page setData
        // has already advanced to.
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
                Bundle b = new Bundle();
                // The adapter position indexes the adapter's data list directly, and the item id
                // goes to the detail screen under the key "Id".
                b.putString("Id", mAdapter.getData().get(position).getId());
                intentAcitivity(ExhibitionDetailActivity.class,b);
            }
        });
    }

    public void getData() {
        String url = "/activities/beforeSleep?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String data) {
                // The spinner is stopped on both the success path and the error path, so a failed
                // refresh does not leave it spinning.
                mSwipeRefreshLayout.setRefreshing(false);
                MainListDetailBean bean = JsonUtil.convertJsonToObject(data, MainListDetailBean.class);
                // Only first-page responses are cached, so the stored copy and its timestamp
                // always describe the top of the list.
                if(page==1){
                    SharedPreferencesUtils.putValue(context,"before_sleep_list_data",data);
                    SharedPreferencesUtils.putLong(context,"before_sleep_list_sava_data_time",System.currentTimeMillis());
                }
                // A body that doesn't parse passes null, which setData counts as an empty page.
                setData(page == 1 ? true : false, bean == null ? null : bean.getList());
            }

            @Override
            public void onError(String ex,int titleResId) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed first page leaves the current list as it is; only a failed load-more is
                // reported to the adapter.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }

        });
    }

    private void refresh(){
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        getData();
    }

    private void setData(boolean isRefresh, List data){
        // page advances on every success, even an empty one; for example, refresh fetches page 1,
        // this makes it 2, and the next load-more fetches page 2.
        page++;
        final int size = data == null ? 0 : data.size();
        if(isRefresh) {
            // A refresh replaces the whole list, even with null or an empty page.
            mAdapter.setNewData(data);
        }else{
            if(size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty page ends load-more, passing isRefresh as the flag so an empty first page is
        // handled differently from running out on a later page.
        if(size < 1){
            mAdapter.loadMoreEnd(isRefresh);
        }else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here and the page end in onPause bracket the time the fragment is
        // visible.
        MobclickAgent.onPageStart("VExhibitionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VExhibitionFragment");
    }

}
