/*
 * Lets a list sit inside a scrolling parent by measuring it tall enough for every row, so the
 * parent does the scrolling instead of the list.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView：不自己滚动，高度撑开显示全部行
 */
public class ListViewVart extends ListView {

    public ListViewVart(Context context) {
        super(context);
    }

    public ListViewVart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewVart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large limit makes ListView add up all row heights; the value
        // is shifted right by two because the top two bits of a measure spec hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
