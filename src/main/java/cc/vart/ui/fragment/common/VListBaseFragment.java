/*
 * Wires mAdapter into the RecyclerView with load-more and pull-to-refresh in bindViews, which runs
 * after init. refresh resets page to 1 and calls loadData, and onLoadMore calls loadData for the
 * current page. Subclasses pass each result to setData, which stops the spinner, advances page,
 * replaces or appends the rows, and tells the adapter whether more remain. fetchData is empty, so
 * subclasses start the first load themselves.
 */
package cc.vart.ui.fragment.common;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cc.vart.R;
import cc.vart.utils.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * List pages built on RecyclerView and SwipeRefreshLayout (ids rv and sr), as VListBaseActivity;
 * subclasses set mAdapter in init and load one page per loadData call using page.
 */
public abstract class VListBaseFragment extends VBasePageFragment {

    @ViewInject(R.id.rv)
    protected RecyclerView mRecyclerView;

    @ViewInject(R.id.sr)
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    public BaseQuickAdapter mAdapter;

    protected LinearLayoutManager linearLayoutManager;

    protected abstract void loadData();

    /**
     * 列表在init里通过refresh()加载
     */
    @Override
    public void fetchData() {

    }

    @Override
    public void bindViews() {
        // Defaults to load-more and pull-to-refresh on, with a vertical LinearLayoutManager.
        setDefaultInitData();
    }

    protected void setDefaultInitData() {
        setDefaultInitData(true);
    }

    /**
     * @param isLoadMore 是否分页加载更多
     */
    protected void setDefaultInitData(boolean isLoadMore) {
        // Kept in a field so subclasses can read scroll positions from it.
        linearLayoutManager = new LinearLayoutManager(context);
        setDefaultInitData(isLoadMore, linearLayoutManager);
    }

    protected void setDefaultInitData(boolean isLoadMore, RecyclerView.LayoutManager layoutManager) {
        setDefaultInitData(isLoadMore, true, layoutManager);
    }

    /**
     * @param isLoadMore 是否分页加载更多
     * @param isRefresh  是否下拉刷新
     */
    protected void setDefaultInitData(boolean isLoadMore, boolean isRefresh, RecyclerView.LayoutManager layoutManager) {
        // mAdapter must be set in init, which runs before bindViews.
        if (mAdapter == null) {
            // When it returns here, the list is left with no layout manager or adapter.
            ToastUtil.showShortText(context, "请在init方法中初始化adapter！！");
            return;
        }
        mRecyclerView.setLayoutManager(layoutManager);
        if (isLoadMore) {
            // BaseQuickAdapter calls this when the list scrolls to the end of mRecyclerView.
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore();
                }
            }, mRecyclerView);
        }
        mRecyclerView.setAdapter(mAdapter);
        if (isRefresh) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });
        } else {
            // Only the gesture is disabled; refresh() can still be called directly.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    public void refresh() {
        // A refresh starts again from page 1; setData advances page after each load.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    protected void onLoadMore() {
        // Uses page as setData left it, i.e. the next page.
        loadData();
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    protected void setRefreshing(boolean status) {
        mSwipeRefreshLayout.setRefreshing(status);
    }

    /**
     * 返回给列表赋值数据
     *
     * @param isRefresh 第一页
     * @param data
     */
    protected void setData(boolean isRefresh, List data) {
        // Null or empty data counts as the last page, e.g. an empty second page ends load-more.
        setData(isRefresh, data, data == null || data.size() < 1);
    }

    /**
     * @param isEnd 已是最后一页
     */
    protected void setData(boolean isRefresh, List data, boolean isEnd) {
        stopRefresh();
        // Advanced even on an empty or last page. Example: refresh sets page 1, setData makes it
        // 2, and the next onLoadMore requests page 2.
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On refresh the rows are replaced, even with null or empty data.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                // 成功获取更多数据
                mAdapter.addData(data);
            }
        }
        // The flag passed to loadMoreEnd is isRefresh, so it differs when the first page is
        // already the last.
        if (isEnd) {
            // 没有更多数据
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
