/*
 * Base fragment that inflates a subclass layout, injects its views and tracks page time.
 * onCreateView inflates getLayoutId, runs both view injectors, then init followed by bindViews,
 * and starts TalkingData page tracking, which onDestroy ends. Visibility changes from
 * setUserVisibleHint go to onVisible, which calls lazyLoad, or to onInvisible. The intentActivity_
 * overloads all end in one method that copies string parameters into extras.
 */
package cc.vart.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.x;

public abstract class BaseFragment extends Fragment {

	protected int pageCount = 10;
	protected int page = 1;
	protected Activity context;
	protected boolean isVisible;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// Inflated with a null parent, so the root's layout params from XML are not applied
		// against a container.
		View view = inflater.inflate(getLayoutId(), null);
		x.view().inject(this, view);
		ViewUtils.inject(this, view);
		init();
		bindViews();
		TCAgent.onPageStart(context, getClass().getName());


		return view;
	}

	protected abstract void bindViews();

	protected abstract int getLayoutId();

	protected abstract void init();

	@Override
	public void onDestroy() {
		super.onDestroy();

		TCAgent.onPageEnd(context, getClass().getName());
	}

	public void clickEvent(View v) {
	}

	protected int getColor_(int colorID) {
		return context.getResources().getColor(colorID);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads the hint back after setting it and records it in isVisible before calling the
		// hooks, so subclasses can check the flag inside them.
		if (this.getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onInvisible() {

	}

	protected void onVisible() {
		lazyLoad();
	}

	/**
	 * 页面可见时调用
	 */
	protected void lazyLoad() {
	}

	/**
	 * Each shorter overload passes an empty map and -1, meaning no extras and a plain start
	 * without a result.
	 */
	protected void intentActivity_(Class<?> cls) {
		intentActivity_(new HashMap<String, String>(), cls, -1);
	}

	protected void intentActivity_(Class<?> cls, int requestCode) {
		intentActivity_(new HashMap<String, String>(), cls, requestCode);
	}

	protected void intentActivity_(Class<?> cls, Map<String, String> parameter) {
		intentActivity_(parameter, cls, -1);
	}
	protected void intentActivity_(Map<String, String> parameter, Class<?> cls,
			int requestCode) {
		Intent intent = new Intent(context, cls);
		Set<Map.Entry<String, String>> set = parameter.entrySet();
		for (Map.Entry<String, String> entry : set) {
			System.out.println("Key = " + entry.getKey() + ", " + "Value = "
					+ entry.getValue());
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		// Any requestCode of 0 or more starts for a result; -1 starts normally. For example,
		// intentActivity_(cls, 0) gets a result, while intentActivity_(cls) does not.
		if (requestCode > -1) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

}
