/*
 * Builds the ListView that PullToRefreshBase wraps, with the refresh header and the load footer
 * placed inside the list, and answers the base class's readiness checks from the list's scroll
 * position. Pulled heights come back through onPullScroll: header pulls go to
 * OnHeaderScrollListener, and footer pulls keep the list on its last row.
 */
package cc.vart.ui.view.parallax.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的ListView。头部加载布局是列表第 0 行，底部加载布局是最后一个脚，
 * 所以页面自己加的头从第 1 行起。头部拉开的高度变化时回调 OnHeaderScrollListener，
 * 供共用视差头部的页面跟着移动。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    /**
     * 头部拉开高度的变化
     */
    public interface OnHeaderScrollListener {
        /**
         * @param isShow    头部已拉开（高度大于 0）
         * @param isOnTouch 手指还在拖动；松手、刷新结束后的收起或停靠为 false
         * @param scrollY   头部拉开的高度，px
         */
        void onHeaderScroll(boolean isShow, boolean isOnTouch, int scrollY);
    }

    private OnHeaderScrollListener mOnHeaderScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // 布局里的 id 留给外层
        listView.setId(android.R.id.list);
        // Added here, before any adapter or page header exists, so the refresh layout becomes row
        // 0; the false flag makes the row unselectable.
        listView.addHeaderView(getHeaderLayout(), null, false);
        listView.addFooterView(getFooterLayout(), null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getFirstVisiblePosition() != 0) {
            return false;
        }
        View first = listView.getChildAt(0);
        // Ready only when row 0 is visible and its top has not moved above the top padding. A list
        // with no laid-out child also counts as ready.
        return first == null || first.getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
            return false;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        // This mirrors the start check at the bottom: the last row, at index getCount() - 1, must
        // be visible and must end inside the bottom padding. For example, with 12 rows the last
        // visible position must be 11.
        return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    @Override
    protected void onPullScroll(boolean fromStart, boolean onTouch, int height) {
        if (fromStart) {
            if (mOnHeaderScrollListener != null) {
                mOnHeaderScrollListener.onHeaderScroll(height > 0, onTouch, height);
            }
        } else if (height > 0) {
            // 底部拉开时让列表停在最底下，露出加载布局
            ListView listView = getRefreshableView();
            // Row getCount() - 1 is the footer, so selecting it keeps the loading layout in view
            // while the pull grows.
            listView.setSelection(listView.getCount() - 1);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setOnHeaderScrollListener(OnHeaderScrollListener listener) {
        mOnHeaderScrollListener = listener;
    }
}
