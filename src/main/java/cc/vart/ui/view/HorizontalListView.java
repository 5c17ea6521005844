/*
 * A horizontal AdapterView that creates a view for every adapter item, lays the views side by side
 * and scrolls by changing scrollX. Adapter changes set mDataChanged, and the next onMeasure
 * rebuilds all children. onLayout places them left to right and records the content width that
 * bounds scrolling. Touch events go to the children and then always to a GestureDetector. It drags
 * the content, flings it through the Scroller that computeScroll steps, and maps taps to child
 * indexes, which equal adapter positions.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：按适配器从左到右排开全部子项，左右拖动或快速滑动滚动，
 * 点击子项回调 OnItemClickListener，长按回调 OnItemLongClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private boolean mDataChanged = true;
    /**
     * After layout this is the total width, horizontal padding included, and getMaxScrollX depends
     * on it.
     */
    private int mContentWidth;
    private Scroller mScroller;
    private GestureDetector mGesture;
    private final Rect mRect = new Rect();

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            // An invalidated data set also resets the scroll position to the start.
            scrollTo(0, 0);
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, mOnGesture);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaching the old adapter stops its changes from rebuilding this view.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mDataChanged = true;
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * 滚动到第position项
     */
    @Override
    public void setSelection(int position) {
        // The child's left edge is the scroll target; positions out of range are ignored.
        View child = getChildAt(position);
        if (child != null) {
            scrollTo(clampScroll(child.getLeft()), 0);
        }
    }

    /**
     * 按适配器重建子项；旧子项按位置传回作 convertView
     */
    private void fillChildren() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        // Old views are reused only when the adapter has one view type. They are matched by index,
        // so item i gets the view that held item i before.
        boolean reuse = mAdapter.getViewTypeCount() == 1;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View convertView = reuse && i < old.length ? old[i] : null;
            View child = mAdapter.getView(i, convertView, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    private void measureItem(View child, int heightSize, int heightMode) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Fixed widths are exact; wrap and match widths are measured unconstrained, so each item
        // takes its natural width.
        int widthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height >= 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mDataChanged) {
            fillChildren();
            mDataChanged = false;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With a 200px exact spec and 10px top and bottom padding, children get 180px.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int maxHeight = 0;
        mContentWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureItem(child, heightSize, heightMode);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            mContentWidth += child.getMeasuredWidth();
        }
        // An exact height is kept; otherwise the tallest child plus padding is resolved against
        // the spec.
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            child.layout(childLeft, childTop, childLeft + w, childTop + child.getMeasuredHeight());
            childLeft += w;
        }
        mContentWidth = childLeft + getPaddingRight();
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int getMaxScrollX() {
        // Five 100px children with no padding in a 320px-wide view give 500 - 320 = 180. Content
        // narrower than the view gives 0.
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clampScroll(int x) {
        // With that limit of 180, -20 becomes 0 and 250 becomes 180.
        return Math.max(0, Math.min(x, getMaxScrollX()));
    }

    @Override
    public void computeScroll() {
        // Steps an active fling, clamps each position and requests another frame until the
        // Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The detector sees every event even when a child handled it, so dragging works over
        // clickable items.
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    /**
     * 按下点所在的子项序号，不在任何子项上返回-1
     */
    private int childIndexAt(MotionEvent e) {
        // Hit rects are in unscrolled content coordinates, so the scroll offset is added to the
        // touch point.
        int x = (int) e.getX() + getScrollX();
        int y = (int) e.getY() + getScrollY();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(mRect);
            if (mRect.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Stops a running fling; returning true lets the detector receive the rest of the
            // gesture.
            mScroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceX) > Math.abs(distanceY) && getParent() != null) {
                // 横向拖动时不让外层的ScrollView、ListView截走
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // distanceX is positive when the finger moves left, which raises scrollX and shifts
            // the content left.
            scrollTo(clampScroll(getScrollX() + (int) distanceX), 0);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The velocity is negated because a leftward swipe has a negative velocityX but must
            // raise scrollX. The fling is bounded to 0 through the maximum scroll.
            mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, getMaxScrollX(), 0, 0);
            postInvalidate();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int i = childIndexAt(e);
            if (i >= 0) {
                // Taps between or outside children are ignored; a hit goes through
                // performItemClick to any OnItemClickListener.
                performItemClick(getChildAt(i), i, mAdapter.getItemId(i));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            int i = childIndexAt(e);
            if (i >= 0 && getOnItemLongClickListener() != null) {
                View child = getChildAt(i);
                getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, child, i, mAdapter.getItemId(i));
            }
        }
    };
}
