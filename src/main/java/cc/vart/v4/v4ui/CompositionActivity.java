/*
 * Shows compositions in a pull-to-refresh list, fetched page by page from "compositions/list" and
 * filtered by the search box text when it is not empty. init attaches the adapter to the shared
 * list and listens for the keyboard send or Enter action, and bindViews turns on refresh and
 * load-more and starts the first fetch. A search or a refresh sets page to 1 and load-more raises
 * it. getArticle reads page and the box text to build the URL, and its callback fills the list or,
 * on failure, moves page back one.
 */
package cc.vart.v4.v4ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.select.Composition;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.V4BaseAcivity;
import cc.vart.v4.v4adapter.CompositionAdater;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v4_act_composition)
public class CompositionActivity extends V4BaseAcivity implements
		XListView.IXListViewListener {

	@ViewInject(R.id.xlv)
	XListView xlvNew;
	/**
	 * The adapter holds this same list object, so responses change it in place and then call
	 * notifyDataSetChanged instead of replacing it.
	 */
	private List<Composition> list = new ArrayList<>();
	private CompositionAdater compositionAdater;
	@ViewInject(R.id.et_search)
	EditText etSearch;
	private String from;

	@Override
	public void init() {
		// The request helper must exist before bindViews calls getArticle.
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		ShowDialog.getInstance().showActivityAnimation(this.context);
		compositionAdater = new CompositionAdater(context, list,
				R.layout.v4_item_composition);
		xlvNew.setAdapter(compositionAdater);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// The IME send action and a hardware Enter key both start a search; event is null
				// for IME actions, hence the null check before reading the key code.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// Resetting page makes the response replace the current rows instead of adding
					// to them.
					page = 1;
					hideInput();
					ShowDialog.getInstance().showActivityAnimation(context);
					if (!TextUtils.isEmpty(etSearch.getText().toString())) {
						getArticle();
						hideInput();
					} else {
						getArticle();
					}
					// Returning true marks the action as handled; any other action returns false
					// and keeps its default behaviour.
					flag = true;
				}
				return flag;
			}
		});
	}

	/**
	 * 获取文章数据
	 */
	private void getArticle() {
		String str = "";
		// An empty box omits the keyword parameter entirely. The keyword is percent-encoded.
		if (TextUtils.isEmpty(etSearch.getText())) {
			str = "compositions/list?page=" + page;
		} else {
			str = "compositions/list?page=" + page + "&keyword="
					+ Uri.encode(etSearch.getText().toString());
		}
		requestDataHttpUtils.setUrlHttpMethod(str,HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String result) {
				PublicBean publicBean = JsonUtil.convertJsonToObject(result,
						PublicBean.class);
				List<Composition> listGroupMine = JsonUtil
						.convertJsonToList(publicBean.getList(),
								Composition.class);
				// Page 1 replaces the list, so a search with no hits shows none; a later empty
				// page leaves it untouched.
				if (page == 1) {
					list.clear();
				}
				// listIsNotEmpyt keeps addAll from receiving an empty or missing page.
				if (listIsNotEmpyt(listGroupMine)) {
					list.addAll(listGroupMine);
				}
				compositionAdater.notifyDataSetChanged();
				// Ends the refresh or load-more indicator whichever one started the request.
				xlvNew.stopAll();
			}

			@Override
			public void onError(String result, int code) {
				xlvNew.stopAll();
				// Undoes onLoadMore's increment: if loading page 3 fails, page goes back to 2, so
				// the next pull asks for 3 again. Page 1 is never lowered.
				if (page > 1) {
					page--;
				}
			}
		});
	}

	@Override
	public void bindViews() {
		etSearch.setHint(R.string.search_article);
		xlvNew.setPullRefreshEnable(true);
		xlvNew.setPullLoadEnable(true);
		xlvNew.setXListViewListener(this);
		from = getIntent().getStringExtra("from");
		getArticle();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("CompositionActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("CompositionActivity");
	}

	@Event(R.id.btn_cancel)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		getArticle();
		hideInput();
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request so the URL asks for the next one; onError lowers
		// it again on failure.
		page++;
		getArticle();
		hideInput();
	}

	private void hideInput() {
		InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
		im.hideSoftInputFromWindow(etSearch.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

	}
}
