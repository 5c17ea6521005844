/*
 * Shows two paged timelines, a friends feed and a square feed, in two XListViews and lets the user
 * reply to a post from either one. Each feed has its own list, adapter, page counter and
 * pre-append size, and the `type` field decides which feed refresh, load-more and replies act on.
 * Fetches go to `users/timelineNew`: page 1 replaces the shared list in place, and later pages
 * append to it and scroll to the first new row. A reply starts from an adapter callback that
 * stores the row position and row layout and opens the input bar. Sending then posts to the server
 * and appends the returned reply to that row.
 */
package cc.vart.v4.v4ui.user.fragment;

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
import cc.vart.R;
import cc.vart.adapter.DynamicAdapter2;
import cc.vart.bean.common.Replies;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 动态列表
 * 
 */
@ContentView(R.layout.act_my_dynamic)
public class MyDynamicFragment extends VBaseFragment implements XListView.IXListViewListener,DynamicAdapter2.CommentCallback{

    /**
     * Tab labels; the selected tab gets the c_36465d color and the other gets color_e4e4e4 in
     * clickEvent.
     */
    @ViewInject(R.id.btn_friend)
    TextView btn_friend;

    @ViewInject(R.id.btn_square_name)
    TextView btn_square_name;

    /**
     * Friends list, kept hidden until the friends tab is picked; the square list is the one shown
     * after init.
     */
    @ViewInject(R.id.xlv_friend)
    XListView xlv_friend;

    @ViewInject(R.id.xlv_square_name)
    XListView xlv_square_name;

    @ViewInject(R.id.btn_send)
    Button btn_send;

    @ViewInject(R.id.iv_back)
    ImageView iv_back;

    @ViewInject(R.id.et_comment)
    EditText et_comment;

    @ViewInject(R.id.ll_input_bottom_layout)
    LinearLayout ll_input_bottom_layout;

    /**
     * Stays null until the first friends response arrives, when the posted runnable builds it;
     * clickEvent reads null as "friends feed never loaded".
     */
    private DynamicAdapter2 friendDynamicdAdapter;

    /**
     * Built in init, so the null branch in clickEvent and the check in onActivityResult normally
     * find it set.
     */
    private DynamicAdapter2 squareDynamicdAdapter;

    /**
     * The adapters hold these same list objects, so fetches clear and refill them in place rather
     * than replacing them.
     */
    private List<DynamicBean> friendDynamicList;

    private List<DynamicBean> squareDynamicList;

    /**
     * Last parsed page response for each feed, overwritten on every successful fetch.
     */
    private DynamicListBean friendDynamicBean;

    private DynamicListBean squareDynamicBean;

    /**
     * Row layout handed in by the adapter's reply callback; the reply success handler passes it to
     * loadReplies so only that row is redrawn.
     */
    private LinearLayout lL;

    /**
     * Index into the current feed's list of the post being replied to, set by onReplyClick and
     * read when sending and again when the reply response arrives.
     */
    private int position;

    private final int FRIEND = 1;

    private final int SQUARE = 2;

    /**
     * Defaults to SQUARE to match the square list that init shows; only the tab clicks change it.
     */
    private int type = SQUARE;

    /**
     * List size just before a page is appended, used as the scroll target; with 20 rows loaded,
     * page 2 ends with setSelection(20).
     */
    private int currentSize = 0; // 好友时间轴数据
    private int squareDSize = 0; // 广场

    /**
     * 1-based page numbers; onRefresh resets them to 1, onLoadMore increments them, and an empty
     * response rolls them back by one.
     */
    private int friendPage = 1;
    private int squarePage = 1;

    // 选中回复的人
    public static int userPosition = -1;

    /**
     * Analytics page start here is paired with the page end in onPause under the same page name.
     */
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

    /**
     * Starts the fetch for the current type, which is square unless type was changed beforehand.
     * Only the square adapter is built here; the friends adapter is created by the first friends
     * response.
     */
    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context, "");

        if (type == FRIEND) {
            getFriendDynamicList();
        } else {
            getSquareDynamicList();
        }

        xlv_square_name.setVisibility(View.VISIBLE);
        xlv_friend.setVisibility(View.GONE);

        friendDynamicList = new ArrayList<>();
        squareDynamicList = new ArrayList<>();

        squareDynamicdAdapter = new DynamicAdapter2(context, squareDynamicList, this, xlv_square_name);
        xlv_square_name.setAdapter(squareDynamicdAdapter);

        // Both lists register this fragment as listener, so onRefresh and onLoadMore choose the
        // feed by `type`, not by which list fired.
        xlv_friend.setPullLoadEnable(true);
        xlv_friend.setPullRefreshEnable(true);
        xlv_friend.setXListViewListener(this);

        xlv_square_name.setPullLoadEnable(true);
        xlv_square_name.setPullRefreshEnable(true);
        xlv_square_name.setXListViewListener(this);
    }

    @Override
    public void bindViews() {
        // Keeps the button label in step with clickEvent's btn_send branch: empty text shows
        // "cancel" and closes the bar, non-empty shows "send".
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });
    }

    @Event({R.id.iv_back, R.id.btn_friend, R.id.btn_square_name, R.id.btn_send, R.id.iv_original_release})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                context.finish();
                break;
            case R.id.btn_friend: // 朋友
                type = FRIEND;
                btn_friend.setTextColor(getColor_(R.color.c_36465d));
                btn_square_name.setTextColor(getColor_(R.color.color_e4e4e4));
                xlv_square_name.setVisibility(View.GONE);
                xlv_friend.setVisibility(View.VISIBLE);

                // Only the first visit to the friends tab fetches; later visits just show the list
                // already loaded.
                if (null == friendDynamicdAdapter) {
                    ShowDialog.getInstance().showActivityAnimation(context);
                    getFriendDynamicList();
                }

                break;
            case R.id.btn_square_name: // 广场
                btn_square_name.setTextColor(getColor_(R.color.c_36465d));
                btn_friend.setTextColor(getColor_(R.color.color_e4e4e4));
                type = SQUARE;

                // Normally skipped because init already built the square adapter; if it is null,
                // the adapter is built before the fetch so the success handler has one to notify.
                if (null == squareDynamicdAdapter) {
                    squareDynamicdAdapter = new DynamicAdapter2(context, squareDynamicList, this, xlv_square_name);
                    xlv_square_name.setAdapter(squareDynamicdAdapter);

                    ShowDialog.getInstance().showActivityAnimation(context);
                    getSquareDynamicList();
                }

                xlv_square_name.setVisibility(View.VISIBLE);
                xlv_friend.setVisibility(View.GONE);

                break;
            case R.id.btn_send:
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    hideInput();
                } else {
                    sendHandler();
                }
                break;

            // Opens the camera screen with type 101; request code 1002 ties its result to the
            // reload in onActivityResult.
            case R.id.iv_original_release:
                Intent intent3 = new Intent(context, CommentCameraActivity.class);
                intent3.putExtra("type", 101);
                startActivityForResult(intent3, 1002);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-null result from the camera screen reloads friends page 1, and reloads square page
        // 1 only once that adapter exists.
        if (requestCode == 1002 && data != null) {
            friendPage = 1;
            getFriendDynamicList();
            if(squareDynamicdAdapter != null){
                squarePage = 1;
                getSquareDynamicList();
            }
        }
    }

    /**
     * Uses the position stored by the last onReplyClick; the bar is hidden right after the request
     * starts, without waiting for the response.
     */
    private void sendHandler() {
        String text = et_comment.getText().toString();
        if (TextUtils.isEmpty(text))
            return;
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
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        switch (type) {
            case FRIEND:
                friendPage++;
                getFriendDynamicList();
                break;
            case SQUARE:
                squarePage++;
                getSquareDynamicList();
                break;
            default:
                break;
        }
    }


    /**
     * 获取广场动态
     */

    private void getSquareDynamicList() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Without a mode parameter this returns the square feed; the friends call adds
        // `mode=friends` to the same endpoint.
        requestDataHttpUtils.setUrlHttpMethod("users/timelineNew?page=" + squarePage, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                JsonUtils jsonUtils = new JsonUtils();
                squareDynamicBean = (DynamicListBean) jsonUtils.getJsonObject(result, DynamicListBean.class);
                if (squarePage == 1) {
                    squareDynamicList.clear();
                }

                // An empty or missing page steps the counter back, so the next load-more asks for
                // the same page again; e.g. page 3 empty → squarePage 2 → next load-more asks for
                // 3. An empty page 1 leaves 0, so the next load-more asks for page 1.
                if (null == squareDynamicBean.getList() || squareDynamicBean.getList().size() < 1) {
                    squarePage--;
                }
                // Taken after any page-1 clear and before the append, so it is 0 on a refresh and
                // the old row count otherwise.
                squareDSize = squareDynamicList.size();
                if (null != squareDynamicBean.getList()) {
                    squareDynamicList.addAll(squareDynamicBean.getList());
                }

                // Notifying and scrolling are posted to the list view's queue, so they run on its
                // UI thread after the list contents have changed.
                xlv_square_name.post(new Runnable() {
                    @Override
                    public void run() {
                        if (squarePage == 1) {
                            squareDynamicdAdapter.notifyDataSetChanged();
                            xlv_square_name.setSelection(0);
                        } else {
                            squareDynamicdAdapter.notifyDataSetChanged();
                            xlv_square_name.setSelection(squareDSize);
                        }
                    }
                });
                // Called on both success and error so the list's pull state ends either way.
                xlv_square_name.stopAll();
            }

            @Override
            public void onError(String err, int type) {
                xlv_square_name.stopAll();
            }

        });
    }

    /**
     * Overload for replying to the post itself: userPosition -1 makes replies() send no replyTo.
     */
    @Override
    public void onReplyClick(int position, LinearLayout lL) {
        this.position = position;
        this.lL = lL;
        userPosition = -1;
        showInput();
    }

    /**
     * Overload for replying to an existing reply; userPosition is that reply's index in the post's
     * reply list and is kept in a static field.
     */
    @Override
    public void onReplyClick(int p, LinearLayout lL, int userPosition) {
        this.position = p;
        this.lL = lL;
        MyDynamicFragment.userPosition = userPosition;
        showInput();
    }

    /**
     * Works as a toggle: if the bar is already visible it is only hidden. Here the keyboard is not
     * dismissed, no event is posted and userPosition stays as it was.
     */
    public void showInput() {
        if ((ll_input_bottom_layout).getVisibility() == View.VISIBLE) {
            (ll_input_bottom_layout).setVisibility(View.GONE);
        } else {
            et_comment.setText("");
            et_comment.setHint("");
            (ll_input_bottom_layout).setVisibility(View.VISIBLE);
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            et_comment.findFocus();
            InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService
                    (Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_comment, 0);
            // Posts a User whose isFollowed is "open" on the default EventBus so subscribers can
            // tell the input bar is up; hideInput posts "" for the closed state.
            Config.KeyBoard(et_comment, "open");

            //交互
            User user = new User();
            user.setIsFollowed("open");
            EventBus.getDefault().post(user);
        }
    }

    /**
     * Always posts the closed event and hides the keyboard, but userPosition is reset only when
     * the bar was visible.
     */
    public void hideInput() {

        //交互
        User user = new User();
        user.setIsFollowed("");
        EventBus.getDefault().post(user);

        if ((ll_input_bottom_layout).getVisibility() == View.VISIBLE) {
            (ll_input_bottom_layout).setVisibility(View.GONE);
            userPosition = -1;
        }
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        Config.KeyBoard(et_comment, "");
    }


    /**
     * 回复
     */

    protected void replies(final int dynamic_id, String text) {
        ShowDialog.getInstance().showActivityAnimation(context, "");

        final JSONObject obj = new JSONObject();
        try {
            obj.put("text", text);
            if (userPosition > -1) {
                int user_id = 0;
                switch (type) {
                    case FRIEND:
                        user_id = friendDynamicList.get(position).getReplies().get(userPosition).getId();
                        break;
                    case SQUARE:
                        user_id = squareDynamicList.get(position).getReplies().get(userPosition).getId();
                        break;
                }
                obj.put("replyTo", "" + user_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("users/timeline/" + dynamic_id + "/replies", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(obj.toString(),
                new RequestDataHttpUtils.SuccessErrorResult() {
                    @Override
                    public void onSuccess(String result) {
                        // `type`, `position` and `lL` are read when the response arrives, so they
                        // must still point at the post that was replied to.
                        Replies replie = JsonUtil.convertJsonToObject(result, Replies.class);

                        switch (type) {
                            case FRIEND:
                                DynamicBean friendbean = friendDynamicList.get(position);
                                List<Replies> friendlist = friendbean.getReplies();
                                // A post with no replies yet gets a new list, so the first reply
                                // can be added and saved back through setReplies.
                                if (null == friendlist) {
                                    friendlist = new ArrayList<Replies>();
                                }
                                friendlist.add(replie);
                                // Redraws the stored row layout straight away, then saves the list
                                // back to the post and hands the feed list to the adapter.
                                friendDynamicdAdapter.loadReplies(lL, friendlist, position);
                                friendbean.setReplies(friendlist);
                                friendDynamicList.set(position, friendbean);// 重新赋值给adapter
                                friendDynamicdAdapter.setMlist(friendDynamicList);
                                break;
                            case SQUARE:
                                DynamicBean squarebean = squareDynamicList.get(position);
                                List<Replies> squarelist = squarebean.getReplies();
                                if (null == squarelist) {
                                    squarelist = new ArrayList<Replies>();
                                }
                                squarelist.add(replie);
                                squareDynamicdAdapter.loadReplies(lL, squarelist, position);
                                squarebean.setReplies(squarelist);
                                squareDynamicList.set(position, squarebean);
                                squareDynamicdAdapter.setMlist(squareDynamicList);
                                break;
                        }

                    }

                    // Errors are ignored here: no message is shown, and the input was already
                    // cleared by sendHandler.
                    @Override
                    public void onError(String err, int errorState) {
                    }
                });
    }

    /**
     * 获得好友动态
     */
    protected void getFriendDynamicList() {

        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Same endpoint and paging rules as the square fetch, with `mode=friends` added and its
        // own counter and list.
        requestDataHttpUtils.setUrlHttpMethod("users/timelineNew?page=" + friendPage + "&mode=friends", HttpMethod
                .GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {

                JsonUtils jsonUtils = new JsonUtils();
                friendDynamicBean = (DynamicListBean) jsonUtils.getJsonObject(result, DynamicListBean.class);

                // Returns before touching paging if the list has not been created yet, which
                // leaves the pull state of xlv_friend unchanged.
                if (null == friendDynamicList)
                    return;

                if (friendPage == 1) {
                    friendDynamicList.clear();
                }
                if (null == friendDynamicBean.getList() || friendDynamicBean.getList().size() < 1) {
                    friendPage--;
                }
                currentSize = friendDynamicList.size();
                if (null != friendDynamicBean.getList()) {
                    friendDynamicList.addAll(friendDynamicBean.getList());
                }

                xlv_friend.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first response creates the adapter on the UI thread, bound to
                        // friendDynamicList, and attaches it to xlv_friend.
                        if (null == friendDynamicdAdapter) {
                            friendDynamicdAdapter = new DynamicAdapter2(context,
                                    friendDynamicList, MyDynamicFragment.this, xlv_friend);
                            xlv_friend.setAdapter(friendDynamicdAdapter);
                        }

                        if (friendPage == 1) {
                            friendDynamicdAdapter.notifyDataSetChanged();
                            xlv_friend.setSelection(0);
                        } else {
                            friendDynamicdAdapter.notifyDataSetChanged();
                            xlv_friend.setSelection(currentSize);
                        }
                    }
                });

                // Called on success and error alike, so the pull state of xlv_friend ends however
                // the request finishes.
                xlv_friend.stopAll();
            }

            @Override
            public void onError(String err, int errorState) {
                xlv_friend.stopAll();
            }

        });


    }

}
