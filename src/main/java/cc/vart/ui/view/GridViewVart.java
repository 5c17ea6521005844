/*
 * Makes a GridView report the full height of all its rows, so an enclosing scroll container does
 * the scrolling.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView：不自己滚动，高度撑开显示全部行
 */
public class GridViewVart extends GridView {

    public GridViewVart(Context context) {
        super(context);
    }

    public GridViewVart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewVart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so the largest usable size is shifted
        // right by two. AT_MOST with that size lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
