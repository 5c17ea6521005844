/*
 * Computes a GridView's full content height and writes it into its layout params, so a grid inside
 * a scrolling parent shows every item rather than scrolling itself. Every item is built through
 * the adapter with no recycled view and measured on its own.
 */
package cc.vart.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 列表嵌在可滚动的父布局里时，按全部子项算出并固定其高度
 */
public class Utility {

    /**
     * 按列数把子项分成行，每行取最高的一项，加上行间距，设为GridView的高度
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int numColumns = gridView.getNumColumns();
        if (numColumns < 1) {
            // 还没测量过时列数未定，先按屏幕宽度测一次
            int screenWidth = gridView.getResources().getDisplayMetrics().widthPixels;
            gridView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            numColumns = gridView.getNumColumns();
        }
        // Fallback keeps the loop step positive so the row loop always ends.
        if (numColumns < 1) {
            numColumns = 1;
        }
        int columnWidth = gridView.getColumnWidth();
        // Items are measured against the column width when it is known, otherwise with unbounded
        // width.
        int widthSpec = columnWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int count = adapter.getCount();
        int rows = 0;
        int totalHeight = 0;
        // Seven items in three columns make rows of items 0 to 2, 3 to 5 and 6; each row counts as
        // its tallest item.
        for (int i = 0; i < count; i += numColumns) {
            int rowHeight = 0;
            for (int j = i; j < i + numColumns && j < count; j++) {
                View item = adapter.getView(j, null, gridView);
                item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
            rows++;
        }
        if (rows > 1) {
            // Spacing goes only between rows, so three rows add two gaps.
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            // Without existing params the grid gets full width and the computed height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
        } else {
            params.height = totalHeight;
        }
        gridView.setLayoutParams(params);
    }
}
