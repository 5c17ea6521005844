/*
 * Contract a scrolling tab page uses to report list and header scrolling to its holder and to have
 * its list realigned.
 */
package cc.vart.ui.view.parallax;

import android.widget.AbsListView;

public interface ScrollTabHolder {
	
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagerPosition);
	
	public void adjustScroll(int headerScroll);

	void onHeaderScroll(boolean isShow, int scrollY, int temp);
}
