/*
 * Shows a list of users that starts as the hot-user list and becomes paged search results once a
 * name is submitted in the search box. init reads the intent extras and fills userList from the
 * hot-user endpoint; bindViews adds the hot-user header and keeps pull refresh off. A submitted or
 * refreshed search sets page to 1, and the first successful page clears userList, removes the
 * header and turns on pull refresh and load more, which then drive further usersSearch calls. The
 * adapter and the item-click handler both read userList, and each change to it is followed by
 * notifyDataSetChanged.
 */
package cc.vart.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.SearchFriendAdapter;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserListBean;
import cc.vart.ui.user.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchFriendActivity extends BaseActivity {

	private List<User> userList;
	private SearchFriendAdapter userAdapter;
	@ViewInject(R.id.btn_cancel)
	Button btn_cancel;
	@ViewInject(R.id.xlv_new)
	XListView xlv;
	@ViewInject(R.id.et_search)
	EditText et_search;
	private int type;
	/**
	 * When non-null, bindViews installs no item-click handler; it is also handed to the adapter.
	 */
	private DynamicBean db;
	private String publicId;
	private View headView;
	private String publicType;
	private String code;
	/**
	 * Offset subtracted from a clicked row position to get the userList index; setListen(true)
	 * lowers it from 2 to 1 when it removes the hot-user header.
	 */
	private int ii = 2;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SearchFriendActivity"); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SearchFriendActivity");
	}

	@Override
	protected void init() {
		type = getIntent().getIntExtra("type", 0);
		db = (DynamicBean) getIntent().getSerializableExtra("DynamicBean");
		code = getIntent().getStringExtra("code");
		publicId = getIntent().getStringExtra("publicId");
		publicType = getIntent().getStringExtra("publicType");
		userList = new ArrayList<User>();
		userAdapter = new SearchFriendAdapter(context,userList, publicId,db);
		userAdapter.setPublicType(publicType);
		xlv.setAdapter(userAdapter);
		// Hot users are appended to the still-empty userList; the first search page later clears
		// them out.
		getUserHot();
		
		
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean flag = false;
				// Only action id 4 or an Enter key event starts a search; returning true marks the
				// action as handled.
				if(actionId == 4 || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))  {
					//隐藏键盘
					InputMethodManager imm = (InputMethodManager)et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					
					ShowDialog.getInstance().showActivityAnimation(context, "");
					// A new query always starts at page 1, so the success handler replaces the
					// list rather than appending to it.
					page = 1;
					usersSearch(et_search.getText().toString());
					
					flag = true;
				}
				return flag;  
			}

		});
	}

	public void btnClick(View v) {
		finish();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_search_friend;
	}

	@Override
	protected void bindViews() {
		
		
		// db is read from the intent in init, so this check relies on init having run first; when
		// db is set, tapping a row does nothing here.
		if (db == null) {
			
			
			xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Example: while ii is 2, row position 2 maps to userList index 0; rows above
					// it give a negative index and are ignored.
					int tempPosition = position - ii ;

					if(tempPosition > -1){
						Config.intentDynamicActivity(context,	userList.get(tempPosition).getId());
					}
				}
			});
		
			
		}
		headView = LayoutInflater.from(context).inflate(R.layout.item_hot_user_head, null);
		xlv.addHeaderView(headView);

		// Pull refresh and load more stay off until a search returns its first page.
		setListen(false);
	}

	private void setListen(boolean temp) {
		xlv.setPullLoadEnable(temp);
		xlv.setPullRefreshEnable(temp);
		// Each first-page success calls this again with true, so the header removal and listener
		// setup repeat; only this branch changes ii.
		if (temp) {
			ii=1;
			xlv.removeHeaderView(headView);
			xlv.setXListViewListener(new XListView.IXListViewListener() {

				@Override
				public void onRefresh() {
					// Refresh sets page to 1, so the success handler clears and replaces the
					// list.
					page = 1;
					usersSearch(et_search.getText().toString());
				}

				@Override
				public void onLoadMore() {
					// page is raised before the request, so the success handler appends and
					// scrolls to the new rows.
					page += 1;
					usersSearch(et_search.getText().toString());
				}
			});
		}
	}

	/**
	 * 热门用户
	 */
	private void getUserHot() {
		
		ShowDialog.getInstance().showActivityAnimation(context,"");
		AsyncHttpClient client = new AsyncHttpClient();
		// Authorization is sent only when a non-empty token is stored.
		if (SharedPreferencesUtils.getValue(context,SharedPreferencesUtils.NAME_TOKEN) != null && !SharedPreferencesUtils.getValue(context,SharedPreferencesUtils.NAME_TOKEN).equals("")) {
			client.addHeader("Authorization", SharedPreferencesUtils.getValue(context,SharedPreferencesUtils.NAME_TOKEN));
		}
		
		
		// Locale 0 and 1 both send zh-CN, 2 sends en-US, and any other value sends no
		// Accept-Language header.
		switch (SharedPreferencesUtils.getInt(context,"locale")) {
		case 0:
			client.addHeader("Accept-Language", "zh-CN");
			break;
		case 1:
			client.addHeader("Accept-Language", "zh-CN");
			break;
		case 2:
			client.addHeader("Accept-Language", "en-US");
			break;
		default:
			break;
		}
		client.setUserAgent("VartApp Android/3.0.0");
		client.addHeader("User-Agent", "VartApp Android/3.0.0");
		client.get(FusionCode.GET_User_HOT,new  AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				// The body is decoded with the platform default charset.
				String content = new String(responseBody).toString();
						ShowDialog.getInstance().dismiss();
						List<User> userList1 = JsonUtil.convertJsonToList(content, User.class);
							// Appends rather than replaces; the list is expected to be empty at
							// this point.
							userList.addAll(userList1);
								userAdapter.notifyDataSetChanged();
						
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure only the dialog is closed; the list is left as it was.
				ShowDialog.getInstance().dismiss();
			}
		});
		
		
	}

	/**
	 * 关注列表
	 */
	private void getFollowes() {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		// Requests GET_FANS with 1 appended and only logs the response; userList is not touched.
		client.get(context,FusionCode.GET_FANS + 1, null,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,String content) {
						super.onFailure(statusCode, error, content, context);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						LogUtil.i(content);
					}
				});
	}

	/**
	 * 搜索用户
	 */
	private void usersSearch(String key) {
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		// An empty key sends no request, so the loading dialog shown by the editor action and
		// pull spinners are stopped in the else branch.
		if(!TextUtils.isEmpty(key)){
		try {
			key = URLEncoder.encode(key, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The query string is sent exactly as written.
		client.get(context, FusionCode.SEARCH_USERS + "?alias=" + key+ "&page="+ page, null,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error,String content) {
						super.onFailure(statusCode, error, content, context);
						// Failure only stops the pull spinners; the list is left unchanged.
						xlv.stopLoadMore();
						xlv.stopRefresh();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						LogUtil.i("content>>>"+ content);
						JsonUtils<UserListBean> jsonUtils = new JsonUtils<UserListBean>();
						final UserListBean followersHot = jsonUtils.getJsonObject(content, UserListBean.class);
						// Page 1 switches to search mode through setListen(true) and replaces the
						// list, whether it held hot users or earlier results.
						if (page == 1) {
							setListen(true);
							userList.clear();
							userList.addAll(followersHot.getList());
						}else{
							userList.addAll(followersHot.getList());
						}
						userAdapter.notifyDataSetChanged();
						// Posting defers the scroll and spinner stop until the list view has
						// handled the data change.
						xlv.post(new Runnable() {
							@Override
							public void run() {
								userAdapter.notifyDataSetChanged();
								if (page == 1) {
									xlv.setSelection(0);
								}else{
									// Example: pageNum 2 and pageSize 10 give 2 * 10 - 2 = 18 as
									// the row to select.
									xlv.setSelection(followersHot.getPageNum() * followersHot.getPageSize()-followersHot.getPageNum());
								}
								xlv.stopLoadMore();
								xlv.stopRefresh();
							}
						});
						
						
					}
				});
		}else{
			ShowDialog.getInstance().dismiss();
			xlv.stopLoadMore();
			xlv.stopRefresh();
		}
		
		
	}

}
