/*
 * Keeps a section header drawn over the top of a list. The header view is never added as a child:
 * it is measured and laid out by hand in onMeasure and onLayout and drawn after the rows in
 * dispatchDraw. configureHeaderView asks the adapter for the state at the first visible row and
 * then hides the header, pins it at the top, or slides it up and fades it as the next section
 * arrives; onLayout calls it, and so does the adapter from its scroll callback.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分区标题吸顶的ListView。适配器实现 PinnedHeaderAdapter 说明每行时标题的状态；
 * 适配器同时是 OnScrollListener 时 setAdapter 会把它设为滚动监听，由它在 onScroll 里调 configureHeaderView。
 * 吸顶的标题视图由 setPinnedHeaderView 给出，画在列表最上面
 */
public class PinnedHeaderListView extends ListView {

    /**
     * 适配器说明某行时吸顶标题该怎样显示
     */
    public interface PinnedHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        /**
         * @return 0 隐藏，1 显示，2 被下一分区顶起
         */
        int getPinnedHeaderState(int position);

        /**
         * 把position所在分区的内容填进标题视图
         */
        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    /**
     * Null when the adapter does not implement PinnedHeaderAdapter; configureHeaderView then does
     * nothing.
     */
    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    /**
     * Written by configureHeaderView and read by dispatchDraw to decide whether the header is
     * drawn.
     */
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        // requestLayout makes onMeasure and onLayout size and place the new header.
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        // An adapter that also listens to scrolling becomes the scroll listener, replacing any
        // listener set before.
        if (adapter instanceof AbsListView.OnScrollListener) {
            setOnScrollListener((AbsListView.OnScrollListener) adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs, so it gets the same width
            // constraint as the list.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            // The header starts at the top; configureHeaderView may then move it up.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    /**
     * 按首个可见行更新吸顶标题：显示、隐藏或随下一分区上推
     */
    public void configureHeaderView(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        switch (mAdapter.getPinnedHeaderState(position)) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE:
                mHeaderViewVisible = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
                }
                mHeaderViewVisible = true;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
                View firstView = getChildAt(0);
                // With no children there is no row to measure against, so visibility is left as it
                // was.
                if (firstView != null) {
                    int bottom = firstView.getBottom();
                    int y;
                    int alpha;
                    // Once the bottom of the first visible row rises above the header's height,
                    // the header moves up by the difference and fades in proportion; with header
                    // height 40 and row bottom 30, y is -10 and alpha is 255 * 30 / 40 = 191.
                    if (bottom < mHeaderViewHeight) {
                        y = bottom - mHeaderViewHeight;
                        alpha = MAX_ALPHA * (mHeaderViewHeight + y) / mHeaderViewHeight;
                    } else {
                        y = 0;
                        alpha = MAX_ALPHA;
                    }
                    mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                    // layout is called only when the top actually moved.
                    if (mHeaderView.getTop() != y) {
                        mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
                    }
                    mHeaderViewVisible = true;
                }
                break;
        }
        // Redraw so dispatchDraw picks up the new visibility and position.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the rows so the header covers them.
        if (mHeaderViewVisible && mHeaderView != null) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
