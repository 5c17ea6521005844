/*
 * Base for paged list screens. The RecyclerView and SwipeRefreshLayout are injected by xutils
 * annotations, and bindViews wires a layout manager, load-more and pull-to-refresh onto mAdapter,
 * which the subclass must create in init(). refresh resets page to 1 and calls loadData. Load-more
 * calls loadData with the current page. The subclass passes each result to setData, which stops
 * the spinner, advances page and tells the adapter whether more may follow.
 */
package cc.vart.ui.activity.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cc.vart.R;
import cc.vart.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public abstract class VListBaseActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    public BaseQuickAdapter mAdapter;

    protected abstract void loadData();

    protected void setDefaultInitData(){

        // Without an adapter nothing is wired, so neither refresh nor load-more will ever fire.
        if (mAdapter == null){
            ToastUtil.showShortText(context, "请在init方法中初始化adapter！！");
            return;
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        },mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }
    @Override
    public void bindViews() {
        setDefaultInitData();
    }

    protected void refresh() {
        // Resetting to 1 makes the next loadData start from the first page.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    protected void onLoadMore() {
        loadData();
    }

    public void stopRefresh(){
        setRefreshing(false);
    }

    protected void setRefreshing(boolean status){
        mSwipeRefreshLayout.setRefreshing(status);
    }

    /**
     * 返回给列表赋值数据
     * @param isRefresh
     * @param data
     */
    protected void setData(boolean isRefresh, List data){
        stopRefresh();
        // Advances on every result, including an empty one. Example: a refresh at page 1 that
        // returns 10 items leaves page at 2 for the next load.
        page ++;
        int size = data == null ? 0 : data.size();
        if(isRefresh){
            // A refresh replaces the whole list, even when data is null.
            mAdapter.setNewData(data);
        }else{
            if(size > 0) {
                // 成功获取更多数据
                mAdapter.addData(data);
            }
        }
        // An empty result ends paging; otherwise the adapter may request another page.
        if(size < 1) {
            // 没有更多数据
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }
}
