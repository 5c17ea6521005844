/*
 * Shows the signed-in user's followed list as a paged, pull-to-refresh list fed by a JSON
 * endpoint. initdata wires the adapter and listener and loads page 1. onRefresh resets the page
 * counter and clears the adapter, onLoadMore advances it, and both then call getData. getData
 * appends each page's JSON objects to the adapter, and every response path stops both list
 * indicators. The index field is the shared page cursor and is rolled back when a request fails or
 * returns an empty page.
 */
package cc.vart.ui.user.follow;

import android.app.Activity;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.FollowAdapter;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我关注的
 */
public class FollowActivity extends BaseActivity implements
        XListView.IXListViewListener {

	private XListView mListView;
	private FollowAdapter adapter;
	/**
	 * One-based page number sent as the page query parameter; the rollbacks in getData never let
	 * it drop below 1.
	 */
	private int index = 1;

	@Override
	protected boolean isLogin() {
		return true;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_follow);
	}

	@Override
	protected void setRightContent() {

	}

	@Override
	protected void initview() {
		mListView = (XListView) findViewById(R.id.activity_follow_listview);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initdata() {
		adapter = new FollowAdapter();
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		tvTitle.setText(getResources().getString(R.string.my_concerned));
		 getData();
	}

	private void getData() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		String url = FusionCode.URL + "users/friendship/friends?page=" + index;
		client.get(getActiity(), url, new RequestParams(), new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,String content) {
						super.onFailure(statusCode, error, content, FollowActivity.this.getActiity());
						// Undoes the increment from onLoadMore so the next load-more asks for the
						// same page again, e.g. page 3 fails, index goes back to 2, and the next
						// load-more requests 3 again.
						index--;
						if (index < 1) {
							index = 1;
						}
						mListView.stopLoadMore();
						mListView.stopRefresh();

					}

					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						super.onSuccess(statusCode, response);
						ArrayList<JSONObject> dataList = new ArrayList<JSONObject>();
						JSONArray list = JsonUtil.getJSONArray(response, "list");
						int totalRecords = JsonUtil.getInt(response,
								"pageSize");
						// Treats the response's pageSize as the expected page length, so a shorter
						// list marks the last page, e.g. pageSize 10 with 7 items disables
						// pull-to-load; nothing in this class turns it back on after initdata.
						if (totalRecords > list.length()) {
							mListView.setPullLoadEnable(false);
						}
						if (list.length() <= 0) {
							// An empty page also rolls the cursor back, so a later load-more
							// retries the same page instead of skipping past it.
							index--;
							if (index < 1) {
								index = 1;
							}
						}
						for (int i = 0; i < list.length(); i++) {
							JSONObject jsonObject = JsonUtil.getJSONObject(list, i);
							try {
								// Each item gets a delete flag of false before it reaches the
								// adapter.
								jsonObject.put("delete", false);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dataList.add(jsonObject);
						}

						adapter.addList(dataList);
						mListView.stopLoadMore();
						mListView.stopRefresh();
					}
				});
	}

	@Override
	public void onRefresh() {
		index = 1;
		// Rows are cleared before the request so page 1 is not appended after the old rows.
		adapter.removeAll();
		getData();
	}

	@Override
	public void onLoadMore() {
		index++;
		getData();
	}

}
