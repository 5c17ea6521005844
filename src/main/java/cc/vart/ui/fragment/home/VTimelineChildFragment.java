/*
 * Shows one scrollable feed of timeline posts, either the public square or the friends feed
 * depending on the "TimelineType" argument, with pull-to-refresh, paging and inline replies. init
 * wires the adapter and EventBus, and bindViews triggers the first refresh. refresh resets the
 * inherited page counter and calls getData, whose response goes through setData to replace or
 * extend the adapter list. Reply taps from the adapter store the target post, its reply container
 * and an optional reply index in fields, which later feed sendHandler and replies, so showInput
 * must precede sending.
 */
package cc.vart.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VTimelineAdpter;
import cc.vart.bean.common.Replies;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.bean.user.User;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_fragment_timeline_child)
public class VTimelineChildFragment extends VBaseFragment implements VTimelineAdpter.CommentCallback {

    /**
     * Values read from the "TimelineType" argument in init; getData picks the request URL from
     * them.
     */
    public static final int FRIEND = 1, SQUARE = 2;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @ViewInject(R.id.btn_send)
    Button btn_send;
    @ViewInject(R.id.et_comment)
    EditText et_comment;
    @ViewInject(R.id.fab)
    ImageView fab;
    @ViewInject(R.id.ll_input_bottom_layout)
    LinearLayout ll_input_bottom_layout;


    private int timelineType;
    private VTimelineAdpter mAdapter;

    private LinearLayout linearLayout;
    /**
     * Adapter index of the post being replied to, set by the onReplyClick callbacks and read by
     * sendHandler and the reply success callback.
     */
    private int position;
    /**
     * Index of the existing reply being answered within that post, or -1 for a reply to the post
     * itself. Because it is static, every instance of this fragment reads and writes the same
     * value.
     */
    public static int userPosition =-1;

    @Override
    public void init() {

        // The check avoids registering twice when init runs again for the same instance; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Without arguments timelineType stays 0, which matches neither SQUARE nor FRIEND in
        // getData.
        if (getArguments() != null) {
            timelineType = getArguments().getInt("TimelineType");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        initAdapter();

        initEmptyview(mRecyclerView);
    }



    public void onEvent(EventBusType eventBusType) {
        if (eventBusType!=null ){
            // Reloads only when the list is empty, so a feed that already holds posts keeps its
            // content and scroll position.
            if (eventBusType.getType() == EventBusType.IS_INTENT_MAIN){
                if (mAdapter == null || mAdapter.getData() == null || mAdapter.getData().size() <= 0) {
                    refresh();
                }
            }
        }
    }

    @Override
    public void bindViews() {
        //刷新
        refresh();

        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();

            }
        });

        et_comment.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same button cancels when the box is empty and sends otherwise; clickEvent
                // applies the same emptiness test to decide which action to take.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentCameraActivity.class);
                intent.putExtra("type", 101);
                // Request code 1002 is matched in onActivityResult, which refreshes the feed when
                // the camera screen returns any data.
                startActivityForResult(intent, 1002);
            }
        });
    }

    private void sendHandler() {  //发送回复
        String content = et_comment.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        // Relies on position having been set by an onReplyClick call for the post currently shown
        // in the adapter.
        replies(mAdapter.getData().get(position).getId(), content);
        hideInput();
    }

    private void initAdapter() {//设置适配器
        mAdapter = new VTimelineAdpter(context, this, mRecyclerView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && (data != null)) {
            refresh();
        }
    }

    /**
     * xUtils binds this method to clicks on both listed view ids, so the switch handles each one.
     */
    @Event(value = {R.id.btn_send, R.id.iv_original_release})
    private void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_original_release:
                Intent intent = new Intent(context, CommentCameraActivity.class);
                intent.putExtra("type", 101);
                startActivityForResult(intent, 1002);
                break;
            case R.id.btn_send:
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    hideInput();
                } else {
                    sendHandler();
                }
                break;
        }
    }

    /**
     * 点评输入框隐藏
     */
    public void hideInput() {
        // Posts a User event whose isFollowed value is an empty string; showInput posts "open"
        // instead, so EventBus subscribers can track whether the input bar is open.
        User userBean = new User();
        userBean.setIsFollowed("");
        EventBus.getDefault().post(userBean);
        if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
            ll_input_bottom_layout.setVisibility(View.GONE);
            // Clears the shared reply target so the next send, without a new tap on a reply, goes
            // to the post itself.
            userPosition = -1;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Config.KeyBoard(et_comment, "");
    }


    protected void replies(int id, String text) {
        ShowDialog.getInstance().showActivityAnimation(context, "");
        JSONObject params = new JSONObject();
        try {
            params.put("text", text);
            // replyTo is added only when a specific reply was tapped; for example userPosition 2
            // sends the id of the third reply in the selected post.
            if (userPosition>-1){
                params.put("replyTo", "" + mAdapter.getData().get(position).getReplies().get(userPosition).getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);

        // The post id is part of the path, so this sends a POST to users/timeline/{id}/replies
        // with the JSON body {"text": ..., "replyTo": ...}.
        requestDataHttpUtils.setUrlHttpMethod("users/timeline/" + id + "/replies", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(params.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
                    @Override
                    public void onSuccess(String result) {
                        Replies replies = JsonUtil.convertJsonToObject(result, Replies.class);
                        DynamicBean dynamicBean = mAdapter.getData().get(position);
                        List<Replies> repliesList = dynamicBean.getReplies();
                        // A post with no replies yet gets a new list, so the first reply can still
                        // be appended and written back.
                        if (repliesList == null) {
                            repliesList = new ArrayList<>();
                        }
                        repliesList.add(replies);
                        // Redraws the replies into the container captured at tap time, then stores
                        // the updated list on the bean so a later rebind shows the new reply too.
                        mAdapter.loadReplies(linearLayout, repliesList, position);
                        dynamicBean.setReplies(repliesList);
                        mAdapter.getData().set(position, dynamicBean);
                    }

                    @Override
                    public void onError(String message, int i) {
                    }
                }
        );
    }

    /**
     * 请求数据
     */
    public void getData() {
        String url = "";
        switch (timelineType) {
            case SQUARE:
                // The page number comes from the inherited page field, which setData advances
                // after each successful response.
                url = "users/timelineNew?page=" + page;
                break;
            case FRIEND:
                url = "users/timelineNew?page=" + page + "&mode=friends";
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String message, int i) {

                mSwipeRefreshLayout.setRefreshing(false);
                noDateSetView();
            }

            @Override
            public void onSuccess(final String result) {
                // View.post runs the parsing and adapter update on the UI thread's message queue,
                // where adapter and SwipeRefreshLayout changes belong.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        DynamicListBean dynamicList = new JsonUtils<DynamicListBean>()
                                .getJsonObject(result, DynamicListBean.class);
                        // page == 1 means this response belongs to a refresh, so setData replaces
                        // the list instead of appending to it.
                        setData(page == 1, dynamicList.getList());
                        mSwipeRefreshLayout.setRefreshing(false);

                    }
                });
            }
        });
    }

    /**
     * 设置空白数据页
     */
    private void noDateSetView() {

        // Only the first page shows the empty view; an empty later page only ends load-more. Its
        // tip text depends on whether a cached user exists, and the login link is shown only when
        // none does.
        if (page == 1) {
            mAdapter.setEmptyView(notDataView);
            if (UserUtils.getCacheUserInfo(context) != null) {
                tvEmptyTips.setText(R.string.no_data);
                tvGoLogin.setVisibility(View.GONE);
            } else {
                tvEmptyTips.setText(R.string.please_login_in_first);
                tvGoLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void refreshData() {
        refresh();
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Resetting to 1 makes the next response replace the list rather than append, since
        // setData tests page == 1.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        getData();
    }

    /**
     * 设置适配器数据
     *
     * @param refresh 是否为刷新
     * @param data    数据
     */
    private void setData(boolean refresh, List data) {
        // A null list counts as empty. Example: refresh gets 10 posts, so page goes from 1 to 2,
        // the list is replaced and load-more completes. A later load returning 0 posts leaves the
        // list unchanged, raises page to 3 and calls loadMoreEnd(false).
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            noDateSetView();
        }
        // Incremented even for an empty page, so another load-more asks for the following page
        // number.
        page++;
        if (refresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < 1) {
            // Passes refresh as loadMoreEnd's argument, so the flag given is true only when the
            // first page came back empty.
            mAdapter.loadMoreEnd(refresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VTimelineChildFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VTimelineChildFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reply to the post itself: resetting userPosition to -1 keeps replyTo out of the request.
     */
    @Override
    public void onReplyClick(int position, LinearLayout linearLayout) {
        this.position = position;
        userPosition = -1;
        this.linearLayout = linearLayout;
        showInput();
    }

    @Override
    public void onReplyClick(int commentPosition, LinearLayout linearLayout, int replyPositition) {
        this.position = commentPosition;
        this.linearLayout = linearLayout;
        userPosition = replyPositition;
        showInput();

    }

    /**
     * Acts as a toggle: a tap while the bar is visible only hides it, without clearing the shared
     * userPosition.
     */
    public void showInput() {
        if (ll_input_bottom_layout.getVisibility() == View.VISIBLE) {
            ll_input_bottom_layout.setVisibility(View.GONE);
            return;
        }
        // Clears any draft left from an earlier target, which also switches the send button back
        // to cancel through the text watcher.
        et_comment.setText("");
        et_comment.setHint("");
        ll_input_bottom_layout.setVisibility(View.VISIBLE);

        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();

        InputMethodManager inputManager = (InputMethodManager) et_comment.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_comment, 0);
        Config.KeyBoard(et_comment, "open");

        User userBean = new User();
        userBean.setIsFollowed("open");
        EventBus.getDefault().post(userBean);

    }




}
