/*
 * Lets pull-to-refresh code set an empty view either through the public method or through an
 * internal one.
 */
package cc.vart.ui.view.parallax.refreash;

import android.view.View;

/**
 * 此接口定义了PullToRefreshBase.setEmptyView()实现的方法，这些方法应该只是在必要时PullToRefreshAdapterViewBase子类使用。
 * 
 */
public interface EmptyViewMethodAccessor {
	
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
	
}
