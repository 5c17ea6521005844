/*
 * Shows two paged timelines, a friends feed and a public square feed, each with its own list,
 * adapter, page counter and pull-to-refresh list view, plus a bottom panel for replying to an
 * item. The `type` field records which tab is showing and decides which list refresh, load-more
 * and send act on. A reply starts with an adapter callback to onReplyClick, which stores the item
 * index, its reply row and an optional reply index, then opens the panel. The send button then
 * runs sendHandler and replies, and a successful post appends the new reply to that item and
 * redraws its row. The square feed's adapter and first page are created only when its tab is first
 * opened.
 */
package cc.vart.v4.v4ui.v4feed;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import cc.vart.v4.V4BaseFragment;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 朋友动态
 */
@ContentView(R.layout.act_my_dynamic)
public class MyDynamicFragment extends V4BaseFragment implements XListView.IXListViewListener, DynamicAdapter2.CommentCallback{
	@ViewInject(R.id.xlv_friend)
	XListView xlv_friend;
	@ViewInject(R.id.btn_friend)
	TextView btn_friend;
	@ViewInject(R.id.xlv_square_name)
	XListView xlv_square_name;
	@ViewInject(R.id.btn_square_name)
	TextView btn_square_name;
	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	//动态
	private DynamicListBean friendDynamicBean;
	/**
	 * Backing list for friendAdapter. The same list object is filled in place, so the adapter sees
	 * new items after notifyDataSetChanged.
	 */
	private List<DynamicBean> friendDynamicList;
	private DynamicAdapter2 friendDynamicdAdapter;
	/**评论、回复*/
	private int position;
	/**
	 * Reply container of that item's row, handed back to the adapter so it can redraw the replies
	 * after a successful post.
	 */
	private LinearLayout linearLayout;
	
	@ViewInject(R.id.ll_input_bottom_layout)
	LinearLayout ll_input_bottom_layout;
	@ViewInject(R.id.et_comment)
	EditText et_comment;
	@ViewInject(R.id.btn_send)
	Button btn_send;
	private final int FRIEND = 1;
	private final int SQUARE = 2;
	/**
	 * Only FRIEND or SQUARE are assigned; any other value makes the switches below do nothing.
	 */
	private int type = 1; // 类型(好友1/广场2)
	/**
	 * List size before the last friend page was appended, used to scroll to the first new row.
	 */
	private int currentSize = 0;
	
	//广场动态
	private DynamicListBean squareDynamicBean;
	private List<DynamicBean> squareDynamicList;
	private DynamicAdapter2 squareDynamicdAdapter;
	
	/**
	 * Same role as currentSize, for the square list.
	 */
	private int squareDSize = 0;
	private int friendPage = 1;
	private int squarePage = 1;
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyDynamicFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyDynamicFragment");
	}
	
	@Override
	public void init() {
		
		// 加载朋友动态数据
		ShowDialog.getInstance().showActivityAnimation(context, "");
		// The request is asynchronous, and its success handler skips all work while
		// friendDynamicList is still null.
		getFriendDynamicList();
		
		//朋友动态
		friendDynamicList = new ArrayList<DynamicBean>();
		squareDynamicList = new ArrayList<DynamicBean>();
		friendDynamicdAdapter = new DynamicAdapter2(context, friendDynamicList, this,xlv_friend);
		xlv_friend.setAdapter(friendDynamicdAdapter);
		xlv_friend.setPullLoadEnable(true);
		xlv_friend.setPullRefreshEnable(true);
		xlv_friend.setXListViewListener(this);
		//广场动态
		xlv_square_name.setPullLoadEnable(true);
		xlv_square_name.setPullRefreshEnable(true);
		xlv_square_name.setXListViewListener(this);
	}

	@Override
	public void bindViews() {
		// An empty box turns the send button into a cancel button; clickEvent then hides the panel
		// instead of sending.
		et_comment.addTextChangedListener(new TextWatcher() { // 编辑状态切换

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						String str = et_comment.getText().toString();
						if (TextUtils.isEmpty(str)) {
							btn_send.setText(R.string.cancel);
						} else {
							btn_send.setText(R.string.send);
						}
					}

				});
	}
	
	@Event({R.id.iv_back,R.id.iv_original_release,R.id.btn_friend,R.id.btn_square_name,R.id.btn_send})
	private void clickEvent(View view)
	{
		switch (view.getId()) {
		case R.id.iv_back:
			context.finish();
			break;
		case R.id.iv_original_release:// 发布原创
			Intent photoIntent = new Intent(context,CommentCameraActivity.class);
			photoIntent.putExtra("type", 101);
			// Request code 1002 is what onActivityResult checks before reloading the feeds.
			startActivityForResult(photoIntent, 1002);
			break;
		case R.id.btn_friend: // 朋友动态(click)
			type = FRIEND;
			btn_friend.setTextColor(getColor_(R.color.c_36465d));
			btn_square_name.setTextColor(getColor_(R.color.color_e4e4e4));
			xlv_square_name.setVisibility(View.GONE);
			xlv_friend.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_square_name: // 广场动态
			btn_square_name.setTextColor(getColor_(R.color.c_36465d));
			btn_friend.setTextColor(getColor_(R.color.color_e4e4e4));
			type = SQUARE;
			// The square adapter is created, and page 1 is fetched, only the first time this tab
			// is opened; later clicks just switch visibility.
			if (squareDynamicdAdapter == null) {
				squareDynamicdAdapter = new DynamicAdapter2(context,squareDynamicList, this,xlv_square_name);
				xlv_square_name.setAdapter(squareDynamicdAdapter);
				// 加载广场动态数据
				ShowDialog.getInstance().showActivityAnimation(context);
				getSquareDynamicList();
			}
			xlv_square_name.setVisibility(View.VISIBLE);
			xlv_friend.setVisibility(View.GONE);
			break;
		case R.id.btn_send:
			String str = et_comment.getText().toString();
			//评论内容为空
			if (TextUtils.isEmpty(str)) {
				hideInput();
			}else {
				sendHandler();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The friend list is always reloaded from page 1 after a post; the square list only once its
		// adapter exists, that is, once that tab has been opened.
		if(requestCode == 1002 && data != null){
			friendPage = 1;
			getFriendDynamicList();
			if(squareDynamicdAdapter != null){
				squarePage = 1;
				getSquareDynamicList();
			}
		}
	}
	
	/**
	 * Uses position from the last onReplyClick, so a reply can be sent only after the adapter has
	 * reported which item was tapped.
	 */
	private void sendHandler() {
		String text = et_comment.getText().toString();
		if (!TextUtils.isEmpty(text)) {
			switch (type) {
			case FRIEND:
				replies(friendDynamicList.get(position).getId(), text);
				break;
			case SQUARE:
				replies(squareDynamicList.get(position).getId(), text);
				break;
			default:
				break;
			}
			hideInput();
		}
	}
	
	/**
	 * Refresh always restarts the tab that is showing at page 1; the success handler then clears
	 * the list before adding.
	 */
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

		default:
			break;
		}
	}
	
	/**
	 * The page is advanced before the request; on failure or an empty result the handlers step it
	 * back.
	 */
	@Override
	public void onLoadMore() {
		switch (type) {
		case FRIEND:
			++friendPage;
			getFriendDynamicList();
			break;

		case SQUARE:
			++squarePage;
			getSquareDynamicList();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 广场动态
	 */
	private void getSquareDynamicList(){
		String url = FusionCode.GET_TIME_LINE + squarePage;
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(context, url, new RequestParams(), new ResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, error, responseBody, context);
				// Undoes the increment from onLoadMore, so the next attempt asks for the same
				// page.
				squarePage--;
				xlv_square_name.stopLoadMore();
				xlv_square_name.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
				squareDynamicBean = jsonUtils.getJsonObject(content,DynamicListBean.class);
				if(squarePage == 1){ // 刷新数据
					squareDynamicList.clear();
				}
				// An empty page steps squarePage back, so the next load-more asks for the same
				// page again instead of skipping past it. A null list adds nothing.
				if(squareDynamicBean.getList() == null || squareDynamicBean.getList().size() <1){		//如果没有新数据，那就把page的值减一
					squarePage--;
				}
				// Example: with 20 items already shown and page 2 returning 20 more, squareDSize
				// is 20, and the post below scrolls to row 20, the first new item.
				squareDSize = squareDynamicList.size();
				if (null != squareDynamicBean.getList()) {
					squareDynamicList.addAll(squareDynamicBean.getList());
				}
				// The list update runs on the list view's message queue, so notifyDataSetChanged
				// and setSelection happen on the UI thread after this handler returns.
				xlv_square_name.post(new Runnable() {
					
					@Override
					public void run() {
						if(squarePage == 1){ // 刷新数据
							squareDynamicdAdapter.notifyDataSetChanged();
							xlv_square_name.setSelection(0);
						}else{
							squareDynamicdAdapter.notifyDataSetChanged();
							xlv_square_name.setSelection(squareDSize); // 从记录处继续显示
						}
					}
				});
				xlv_square_name.stopLoadMore();
				xlv_square_name.stopRefresh();
			}
		});
	}

	@Override
	public void onReplyClick(int postion, LinearLayout linearLayout) {
		position = postion;
		this.linearLayout = linearLayout;
		userPosition = -1;
		showInput();
	}
	
	/**选择回复人头像*/
	public static int userPosition = -1;
	
	/**
	 * 回复选中某人
	 */
	@Override
	public void onReplyClick(int postion, LinearLayout linearLayout, int userId) {
		position = postion;
		this.linearLayout = linearLayout;
		userPosition = userId;
		showInput();
	}

	/**
	 * Acts as a toggle. A second call while the panel is showing only hides the panel, without
	 * hiding the keyboard or posting the event.
	 */
	public void showInput() {
		if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
			ll_input_bottom_layout.setVisibility(View.GONE);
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

			//增加 虚拟键盘状态
			Config.KeyBoard(et_comment, "open");
			// A User with isFollowed set to "open" is posted on the default EventBus as the panel
			// opens; hideInput posts one with an empty string.
			User us = new User();
			us.setIsFollowed("open");
			EventBus.getDefault().post(us);
		}
	}
	
	public void hideInput() {
		User us = new User();
		us.setIsFollowed("");
		EventBus.getDefault().post(us);
		if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
			ll_input_bottom_layout.setVisibility(View.GONE);
			// Clears the reply target so a later plain comment is not sent as a reply to the old
			// target.
			userPosition = -1;
		}
		InputMethodManager im = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(et_comment.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		//增加 虚拟键盘状态
		Config.KeyBoard(et_comment, "");
	}

	/**
	 * 回复
	 */
	protected void replies(int dynamicId,String text){
		// The reply is posted to the item's id plus "/replies". The JSON body built below is what
		// gets sent; the RequestParams object is filled but not passed to post.
		String url = FusionCode.PUT_TIME_LINE_LIKE + dynamicId +"/replies";
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		ShowDialog.getInstance().showActivityAnimation(context, "");
		final RequestParams params = new RequestParams();
		params.put("text", text);

		JSONObject json = new JSONObject();
		StringEntity entity = null;
		try {
			json.put("text", text);
			// Example: userPosition 2 takes the third reply of the item at position, and its id is
			// sent as the string replyTo.
			if(userPosition > -1){
				int replyId = 0;
				switch (type) {
					case FRIEND:
						 replyId = friendDynamicList.get(position).getReplies().get(userPosition).getId();
						break;
					case SQUARE:
						 replyId =  squareDynamicList.get(position).getReplies().get(userPosition).getId();
						break;
					default:
						break;
				}
				json.put("replyTo",replyId +"");
			}
			// If JSON building throws, entity stays null and the request is still posted.
			entity = new StringEntity(json.toString(),"utf-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		client.post(context, url, entity, new ResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, error, responseBody, context);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// The response is parsed as a single Replies object and appended locally, so the
				// feed is not reloaded after replying.
				Replies r = JsonUtil.convertJsonToObject(content,Replies.class);
				switch (type) {
				case FRIEND:
					DynamicBean d1 = friendDynamicList.get(position);
					List<Replies> listReplies1 = d1.getReplies();
					// An item with no replies yet gets a new list, which is then stored on the
					// item with setReplies.
					if(listReplies1 == null)
						listReplies1 = new ArrayList<Replies>();
					listReplies1.add(r);
					// Redraws only this row's reply container; setMlist then gives the adapter the
					// updated list.
					friendDynamicdAdapter.loadReplies(linearLayout, listReplies1,position);
					d1.setReplies(listReplies1);
					
					friendDynamicList.set(position,d1);
					friendDynamicdAdapter.setMlist(friendDynamicList);
					break;
				case SQUARE:
					DynamicBean d = squareDynamicList.get(position);
					List<Replies> listReplies = d.getReplies();
					if(listReplies == null)
						listReplies = new ArrayList<Replies>();
					listReplies.add(r);
					squareDynamicdAdapter.loadReplies(linearLayout, listReplies,position);
					d.setReplies(listReplies);
					
					squareDynamicList.set(position,d);
					squareDynamicdAdapter.setMlist(squareDynamicList);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * 朋友动态
	 */
	protected void getFriendDynamicList(){
		// Same endpoint as the square feed with the page number appended, plus mode=friends.
		String url = FusionCode.GET_TIME_LINE + friendPage +"&mode=friends";
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		client.get(context, url, new RequestParams(), new ResponseHandler() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable error) {
				super.onFailure(statusCode, error, responseBody, context);
				friendPage--;
				xlv_friend.stopLoadMore();
				xlv_friend.stopRefresh();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JsonUtils<DynamicListBean> jsonUtils = new JsonUtils<DynamicListBean>();
				friendDynamicBean = jsonUtils.getJsonObject(content,DynamicListBean.class);
				
				if(friendDynamicList != null){
					
					// Page 1 means a refresh or a reload after posting, so old items are dropped
					// before the new page is added.
					if(friendPage == 1){ // 刷新数据
						friendDynamicList.clear();
					}
					if(friendDynamicBean.getList() == null || friendDynamicBean.getList().size() <1){		//如果没有新数据，那就把page的值减一
						friendPage--;
					}
					// Recorded before addAll so the scroll below lands on the first newly loaded
					// row.
					currentSize = friendDynamicList.size();
					if (null != friendDynamicBean.getList()) {
						friendDynamicList.addAll(friendDynamicBean.getList());
					}
					xlv_friend.post(new Runnable() {
						
						@Override
						public void run() {
							if(friendPage == 1){ // 刷新数据
								friendDynamicdAdapter.notifyDataSetChanged();
								xlv_friend.setSelection(0);
							}else{
								friendDynamicdAdapter.notifyDataSetChanged();
								xlv_friend.setSelection(currentSize); // 从记录处继续显示
							}
						}
					});
					xlv_friend.stopLoadMore();
					xlv_friend.stopRefresh();
				}
			}
		});
	}
	
}
