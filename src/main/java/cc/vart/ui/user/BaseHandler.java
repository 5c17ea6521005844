/*
 * Base for a page helper that places its own view, mView, inside a host LinearLayout and tracks a
 * 1-based page index. Subclasses fill in load() and loadMessage(). refresh() resets the index to 1
 * and loadMore() advances it, and each then calls loadMessage().
 */
package cc.vart.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cc.vart.ui.view.ListViewVart;

public class BaseHandler {
	protected Context mContext;
	protected LinearLayout mLayout;
	protected View mView;
	protected int index = 1;
	protected ListViewVart mListViewVart;

	public BaseHandler(Context context, LinearLayout view) {
		mContext = context;
		mLayout = view;
		// load() runs from this constructor, so a subclass override executes before that
		// subclass's own field initializers.
		load();
	}

	public void load() {
	}

	protected View findViewById(int resid) {
		return mView.findViewById(resid);
	}

	protected View findViewById(View view, int resid) {
		return view.findViewById(resid);
	}

	protected String getString(int strId) {
		return mContext.getResources().getString(strId);
	}

	protected View findLayoutById(int resid) {
		return LayoutInflater.from(mContext).inflate(resid, null);
	}

	public void refresh() {
		index = 1;
		loadMessage();
	}

	public void loadMore() {
		index++;
		loadMessage();
	}

	protected void loadMessage() {
	}

	protected String url;

	public void Show() {
		// Content is swapped only when the host is empty or its first child is another view, so
		// repeated Show() calls keep the same child. mView must be set by a subclass first.
		if (mLayout.getChildCount()<=0 || mLayout.getChildAt(0)!=mView) {
			mLayout.removeAllViews();
			mView.setVisibility(View.VISIBLE);
			mLayout.addView(mView);
		}
	}

	protected void Dismiss() {
		mLayout.removeAllViews();
		mView.setVisibility(View.GONE);
	}

}
