/*
 * Shows two paged post timelines, a friends feed and a square feed, in two pull-to-refresh lists
 * that two tab buttons switch between, and lets the user reply to a post through a bottom input
 * bar. Refresh and load-more adjust the page counter of the active tab and call its fetch method,
 * whose callback clears or appends rows and scrolls the list. The adapters report reply taps
 * through onReplyClick, which stores the target post and reply. The send button then posts the
 * reply and redraws that post's reply container. The field type selects which list every shared
 * step works on.
 */
package cc.vart.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.DynamicAdapter2;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.user.User;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.photo.activity.CommentCameraActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MyDynamicActivity extends BaseActivity implements
		XListView.IXListViewListener, DynamicAdapter2.CommentCallback {
	@ViewInject(R.id.xlv_friend)
	XListView xlv_friend;
	// 回复对象的位置
	public static int userPosition = -1;
	@ViewInject(R.id.xlv_square_name)
	XListView xlv_square_name;

	@ViewInject(R.id.btn_friend)
	Button btn_friend;
	@ViewInject(R.id.btn_send)
	Button btn_send;
	@ViewInject(R.id.btn_square_name)
	Button btn_square_name;
	@ViewInject(R.id.et_comment)
	EditText et_comment;
	private DynamicListBean squareDynamicBean;
	private DynamicListBean friendDynamicBean;

	/**
	 * FRIEND and SQUARE are the values stored in type, which routes refresh, load-more, send and
	 * reply results to the matching list and adapter.
	 */
	private final int FRIEND = 1;
	private final int SQUARE = 2;

	private int type = FRIEND;
	@ViewInject(R.id.ll_input_bottom_layout)
	LinearLayout ll_input_bottom_layout;// 输入框底部布局

	private DynamicAdapter2 friendDynamicdAdapter;// 朋友圈Listview的适配器
	private DynamicAdapter2 squareDynamicdAdapter;// 发现Listview的适配器
	private List<DynamicBean> friendDynamicList;
	private List<DynamicBean> squareDynamicList;
	/**
	 * Set by onReplyClick and used by sendHandler and replies as an index into the list chosen by
	 * type.
	 */
	private int position;// 当前动态的位置

	/**
	 * Container handed in by the adapter on a reply tap and passed back to loadReplies once the
	 * reply succeeds.
	 */
	private LinearLayout linearLayout;// 回复列表的LinearLayout
	/**
	 * List sizes taken before a page is appended, used as the selection index so the view lands on
	 * the first new row; for example, 20 rows plus a second page gives setSelection(20).
	 */
	private int currentSize = 0;// 好友动态
	private int squareDSize = 0;// 探索动态

	/**
	 * Page counters start at 1, are reset to 1 on refresh, are raised on load-more, and are
	 * lowered again when a request fails or returns no rows, so the next load-more asks for the
	 * same page.
	 */
	private int friendPage = 1;// 朋友圈
	private int squarePage = 1;// 广场

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MyDynamicActivity");

	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MyDynamicActivity");

	}

	@Override
	protected int getLayoutId() {
		return R.layout.act_my_dynamic;
	}

	@Override
	protected void init() {
		// 请求好友动态的数据
		ShowDialog.getInstance().showActivityAnimation(context, "");
		// The request runs asynchronously, and its success handler returns early if
		// friendDynamicList is still null.
		getFriendDynamicList();
		friendDynamicList = new ArrayList<>();
		squareDynamicList = new ArrayList<>();
		friendDynamicdAdapter = new DynamicAdapter2(context, friendDynamicList,
				this, xlv_friend);
		xlv_friend.setAdapter(friendDynamicdAdapter);
		xlv_friend.setPullLoadEnable(true);
		xlv_friend.setPullRefreshEnable(true);
		xlv_friend.setXListViewListener(this);
		// The square list gets its listener here, but its adapter and first request wait until its
		// tab is first chosen.
		xlv_square_name.setPullLoadEnable(true);
		xlv_square_name.setPullRefreshEnable(true);
		xlv_square_name.setXListViewListener(this);
	}

	@Override
	protected void bindViews() {
		// 输入框监听
		et_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// The send button doubles as cancel: an empty field shows the cancel label, and
			// clickEvent then only hides the input.
			@Override
			public void afterTextChanged(Editable s) {
				String text = et_comment.getText().toString();
				if (TextUtils.isEmpty(text)) {
					btn_send.setText(R.string.cancel);
				} else {
					btn_send.setText(R.string.send);
				}
			}
		});
	}

	@OnClick({ R.id.iv_back, R.id.iv_original_release, R.id.btn_friend,
			R.id.btn_square_name, R.id.btn_send })
	@Override
	public void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.iv_back: // 返回键
			finish();
			break;
		case R.id.iv_original_release:
			Intent photoIntent = new Intent(context,
					CommentCameraActivity.class);
			// Request code 1002 is what onActivityResult matches to reload the feeds after a new
			// post.
			photoIntent.putExtra("type", 101);
			startActivityForResult(photoIntent, 1002);

			break;
		case R.id.btn_friend:// 朋友圈
			hideInput();
			type = FRIEND;
			btn_friend.setTextColor(getColor_(R.color.c_36465d));
			btn_friend.setBackgroundColor(Color.WHITE);
			btn_square_name.setTextColor(Color.WHITE);
			btn_square_name.setBackgroundColor(getColor_(R.color.c_36465d));

			xlv_square_name.setVisibility(View.GONE);
			xlv_friend.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_square_name:// 广场
			btn_square_name.setTextColor(getColor_(R.color.c_36465d));
			btn_square_name.setBackgroundColor(Color.WHITE);
			btn_friend.setTextColor(Color.WHITE);
			btn_friend.setBackgroundColor(getColor_(R.color.c_36465d));
			hideInput();
			type = SQUARE;
			// The adapter is created, and page 1 fetched, only on the first switch to the square
			// tab; later switches just toggle visibility and keep loaded rows.
			if (squareDynamicdAdapter == null) {
				squareDynamicdAdapter = new DynamicAdapter2(context,
						squareDynamicList, this, xlv_square_name);
				xlv_square_name.setAdapter(squareDynamicdAdapter);
				ShowDialog.getInstance().showActivityAnimation(context);
				getSquareDynamicList();
			}
			xlv_square_name.setVisibility(View.VISIBLE);
			xlv_friend.setVisibility(View.GONE);
			break;
		case R.id.btn_send:// 发送评论
			String text = et_comment.getText().toString();
			if (TextUtils.isEmpty(text)) {
				hideInput();
				return;
			}
			sendHandler();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads page 1 only when a result Intent came back; the square feed is reloaded only if
		// its tab has been opened, since its adapter is null until then.
		if (requestCode == 1002 && data != null) {
			friendPage = 1;
			getFriendDynamicList();
			if (squareDynamicdAdapter != null) {
				squarePage = 1;
				getSquareDynamicList();
			}
		}
	}

	/**
	 * @ Description sendHandler 发送前的处理
	 */
	private void sendHandler() {
		String text = et_comment.getText().toString();
		if (TextUtils.isEmpty(text))
			return;
		// Uses the position from the most recent onReplyClick, in the list matching the active
		// tab.
		switch (type) {
		case FRIEND:
			replies(friendDynamicList.get(position).getId(), text);
			break;
		case SQUARE:
			replies(squareDynamicList.get(position).getId(), text);
			break;
		}
		hideInput();
	}

	@Override
	public void onRefresh() {
		switch (type) {
		case FRIEND:
			friendPage = 1;
			getFriendDynamicList();
			break;
		case SQUARE:
			squarePage = 1;
			getSquareDynamicList();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		switch (type) {
		case FRIEND:

			friendPage += 1;
			getFriendDynamicList();
			break;
		case SQUARE:
			squarePage += 1;
			getSquareDynamicList();
			break;
		}
	}

	/**
	 * @ Description getSquareDynamicList 探索动态接口
	 */
	private void getSquareDynamicList() {
		// The square request appends only the page number, while the friends request also adds the
		// friends mode parameter.
		String url = FusionCode.GET_TIME_LINE + squarePage;
		BaseRequestHttpClient brhc = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();

		brhc.get(context, url, params, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				super.onFailure(statusCode, error, content, context);
				// Rolling the page back lets a later load-more retry it, and both stop calls are
				// made because either gesture may have started the request.
				squarePage -= 1;
				xlv_square_name.stopLoadMore();
				xlv_square_name.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
				squareDynamicBean = jsonUtils.getJsonObject(content,
						DynamicListBean.class);
				// Page 1 means a refresh, so existing rows are dropped before the new ones are
				// added.
				if (squarePage == 1)
					squareDynamicList.clear();
				// A null or empty page lowers the counter, for example page 3 empty sets it back
				// to 2, so load-more asks for page 3 again.
				if (squareDynamicBean.getList() == null
						|| squareDynamicBean.getList().size() < 1) {
					squarePage -= 1;
				}
				// Captured before appending so it points at the first new row.
				squareDSize = squareDynamicList.size();
				if (squareDynamicBean.getList() != null)
					squareDynamicList.addAll(squareDynamicBean.getList());

				// The runnable checks squarePage after any rollback and picks between scrolling to
				// the top and to the first appended row.
				xlv_square_name.post(new Runnable() {
					@Override
					public void run() {
						if (squarePage == 1) {
							squareDynamicdAdapter.notifyDataSetChanged();
							// 定位到0
							xlv_square_name.setSelection(0);
						} else {
							squareDynamicdAdapter.notifyDataSetChanged();
							// 定位到第一条数据
							xlv_square_name.setSelection(squareDSize);
						}
					}
				});
				xlv_square_name.stopLoadMore();
				xlv_square_name.stopRefresh();
			}
		});
	}

	/**
	 * @ Description onReplyClick 回复按钮
	 */
	@Override
	public void onReplyClick(int postion, LinearLayout mLinearLayout) {
		// This overload leaves userPosition untouched, so the reply targets the post unless an
		// earlier tap set a reply index.
		position = postion;
		linearLayout = mLinearLayout;
		showInput();
	}

	@Override
	public void onReplyClick(int postion, LinearLayout mLinearLayout,
			int userId) {
		position = postion;
		linearLayout = mLinearLayout;
		// The third argument is stored as an index into the post's reply list, which replies reads
		// to find the replyTo id.
		userPosition = userId;
		showInput();
	}

	/**
	 * @ Description showInput 显示输入法
	 */
	public void showInput() {
		// Acts as a toggle: a second tap while the bar is visible hides it and clears
		// userPosition, without closing the soft keyboard.
		if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
			ll_input_bottom_layout.setVisibility(View.GONE);
			userPosition = -1;
		} else {
			et_comment.setText("");
			et_comment.setHint("");
			ll_input_bottom_layout.setVisibility(View.VISIBLE);
			et_comment.setFocusableInTouchMode(true);
			et_comment.requestFocus();
			et_comment.findFocus();
			InputMethodManager inputManager = (InputMethodManager) et_comment
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_comment, 0);
			Config.KeyBoard(et_comment, "open");
			// A User object carries "open" in isFollowed as an EventBus event; hideInput posts the
			// same type with an empty string.
			User us = new User();
			us.setIsFollowed("open");
			EventBus.getDefault().post(us);
		}
	}

	/**
	 * @ Description hideInput 隐藏输入法
	 */
	public void hideInput() {
		// The closing event is posted on every call, even when the bar was already hidden.
		User us = new User();
		us.setIsFollowed("");
		EventBus.getDefault().post(us);
		if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
			ll_input_bottom_layout.setVisibility(View.GONE);
			userPosition = -1;
		}
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(et_comment.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		Config.KeyBoard(et_comment, "");
	}

	/**
	 * 回复
	 */
	protected void replies(int dynamicId, final String text) {
		// Builds the URL from PUT_TIME_LINE_LIKE, the post id and "/replies".
		String url = FusionCode.PUT_TIME_LINE_LIKE + dynamicId + "/replies";
		BaseRequestHttpClient brhc = new BaseRequestHttpClient();
		ShowDialog.getInstance().showActivityAnimation(context, "");
		RequestParams params = new RequestParams();
		params.put("text", text);
		JSONObject json = new JSONObject();
		StringEntity stringEntity = null;
		try {
			json.put("text", text);
			// replyTo is sent as a string holding the id of the reply at userPosition in the
			// active post's reply list, and only when that index is zero or more.
			if (userPosition > -1) {
				int replyId = 0;
				switch (type) {
				case FRIEND:
					replyId = friendDynamicList.get(position).getReplies()
							.get(userPosition).getId();
					break;
				case SQUARE:
					replyId = squareDynamicList.get(position).getReplies()
							.get(userPosition).getId();
					break;
				}
				json.put("replyTo", "" + replyId);
			}
			// The body is sent as UTF-8 JSON; if building it throws, the error is printed and
			// stringEntity stays null when post is called.
			stringEntity = new StringEntity(json.toString(), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		brhc.post(context, url, stringEntity, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				super.onFailure(statusCode, error, content, context);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The reply parsed from the response is appended to the post's reply list, created
				// if absent, then drawn into the stored container and written back to the post and
				// adapter. type and position are read when the response arrives, not when it was
				// sent.
				Replies r = JsonUtil.convertJsonToObject(content,
						Replies.class);
				switch (type) {
				case FRIEND:
					DynamicBean d1 = friendDynamicList.get(position);
					List<Replies> listReplies1 = d1.getReplies();
					if (listReplies1 == null)
						listReplies1 = new ArrayList<>();
					listReplies1.add(r);
					friendDynamicdAdapter.loadReplies(linearLayout,
							listReplies1, position);
					d1.setReplies(listReplies1);
					friendDynamicList.set(position, d1);
					friendDynamicdAdapter.setMlist(friendDynamicList);
					break;
				case SQUARE:
					DynamicBean d = squareDynamicList.get(position);
					List<Replies> listReplies = d.getReplies();
					if (listReplies == null)
						listReplies = new ArrayList<>();
					listReplies.add(r);
					squareDynamicdAdapter.loadReplies(linearLayout,
							listReplies, position);
					d.setReplies(listReplies);
					squareDynamicList.set(position, d);
					squareDynamicdAdapter.setMlist(squareDynamicList);
					break;
				}
			}
		});
	}

	/**
	 * 获取朋友圈动态列表
	 */
	protected void getFriendDynamicList() {
		// Same paging contract as the square feed, with the friends mode parameter added to the
		// URL.
		String url = FusionCode.GET_TIME_LINE + friendPage + "&mode=friends";
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();
		client.get(context, url, params, new ResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				super.onFailure(statusCode, error, content, context);
				friendPage -= 1;
				xlv_friend.stopLoadMore();
				xlv_friend.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
				friendDynamicBean = jsonUtils.getJsonObject(content,
						DynamicListBean.class);
				// Guards against a response arriving before init has created the list.
				if (friendDynamicList == null)
					return;
				if (friendPage == 1)
					friendDynamicList.clear();
				if (friendDynamicBean.getList() == null
						|| friendDynamicBean.getList().size() < 1) {
					friendPage -= 1;
				}
				// Captured before appending so setSelection lands on the first new friend post.
				currentSize = friendDynamicList.size();
				if (friendDynamicBean.getList() != null)
					friendDynamicList.addAll(friendDynamicBean.getList());
				// Runs after the list update and chooses the top for page 1, otherwise the first
				// appended row.
				xlv_friend.post(new Runnable() {
					@Override
					public void run() {
						if (friendPage == 1) {
							friendDynamicdAdapter.notifyDataSetChanged();
							// 定位到0
							xlv_friend.setSelection(0);
						} else {
							friendDynamicdAdapter.notifyDataSetChanged();
							// 定位到第一条数据
							xlv_friend.setSelection(currentSize);
						}
					}
				});
				xlv_friend.stopLoadMore();
				xlv_friend.stopRefresh();

			}
		});
	}
}
