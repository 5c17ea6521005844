/*
 * ScrollView that reports every vertical offset change to one listener and only changes of scroll
 * direction to another.
 */
package cc.vart.v4.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置和滚动方向的ScrollView
 */
public class MyScrollView extends ScrollView {

    /**
     * 滚动到了scrollY
     */
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * 滚动方向变了：1 向下滚（内容上移），16 向上滚
     */
    public interface ScrollListener {
        void scrollOritention(int oritention);
    }

    private static final int ORITENTION_DOWN = 1;
    private static final int ORITENTION_UP = 16;

    private OnScrollListener onScrollListener;
    private ScrollListener scrollListener;
    /**
     * Starts at 0, which matches neither direction, so the first movement is always reported.
     */
    private int lastOritention;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t);
        }
        // Equal offsets, as in a change that is only horizontal, carry no direction and are
        // skipped.
        if (scrollListener != null && t != oldt) {
            // A growing offset means the content moves up and is reported as 1. For example, 100
            // to 140 reports 1, then 140 to 120 reports 16, and a further 120 to 90 reports
            // nothing.
            int oritention = t > oldt ? ORITENTION_DOWN : ORITENTION_UP;
            if (oritention != lastOritention) {
                lastOritention = oritention;
                scrollListener.scrollOritention(oritention);
            }
        }
    }
}
