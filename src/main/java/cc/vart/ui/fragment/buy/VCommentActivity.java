/*
 * Shows a paged, pull-to-refresh list of comments for one item, whose kind and id come from the
 * fragment arguments. It lets the user reply to a comment, reply to a reply, or post to a feed
 * through a bottom input bar. getComment builds the list URL from typeStr, id_ and the shared page
 * counter, and setData either replaces or appends the adapter's rows and then advances page. Reply
 * taps from the adapter set postion and userPostion; showInput reads them to build the hint and
 * postComment reads them to pick the reply target, so they must be set before send is pressed.
 * EventBus events and OK results from the camera comment screen trigger reloads.
 */
package cc.vart.ui.fragment.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.buy.VCommentAdapter;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.CommentBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.photo.util.PublicWay;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.willy.ratingbar.BaseRatingBar;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_frgment_comment)
public class VCommentActivity extends VBaseFragment implements AdapterView.OnItemClickListener,CommentAdapter.Callback  {

    @ViewInject(value = R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.input_bottom_layout)
    private LinearLayout editLayout;
    @ViewInject(R.id.edittext)
    private EditText et_comment;
    private LinearLayout rpLayout;

    private int pavilionId;
    private VCommentAdapter mAdapter;
    private int id_;
    /**
     * Resource path segment such as "feeds" or "products"; it also chooses the listing segment,
     * the reply URL shape and which writer screen iv_next opens.
     */
    private String typeStr;//类型
    /**
     * Second path segment for listing, fixed in init: "replies" for feeds and "comments" for every
     * other type.
     */
    private String comment_;//评论type
    private CommentBean bean;
    @ViewInject(value = R.id.submit_btn)
    private Button btn_send;
    /**
     * Index into the adapter's data of the comment being answered; -1 means none, which for feeds
     * makes send post to the feed itself.
     */
    private int postion = -1;//位置

    private int commentId;//id
    private String titleImage;//头像
    private String titleName;

    /**
     * Index of the reply inside that comment's replies when answering a reply; -1 targets the
     * comment itself, and -5 marks a new feed post with an empty hint.
     */
    private int userPostion = -1;
    private String shareText;//分享过来的评论
    private ViewHolder viewHolder;
    private float score;//评分

    @Override
    public void init() {
        // Registration is guarded so a second init does not register the same subscriber twice,
        // which EventBus treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Config.isFastDoubleClick(btn_send);//防止快速点击
        PublicWay.num=9;
        requestDataHttpUtils=new RequestDataHttpUtils(context);
        typeStr=getArguments().getString("type");
        if ("feeds".equals(typeStr)){
            comment_="replies";
        }else{
            comment_="comments";
        }
        id_=getArguments().getInt("Id");
        score=getArguments().getFloat("SCORE",0f);//评分
        shareText=getArguments().getString("ShareText");//分享出去的文案
        commentId=getArguments().getInt("CommentId",0);
        titleImage=getArguments().getString("TITLE_IMAGE");
        titleName=getArguments().getString("NAME");
        // Only when share text arrives in the arguments is a share opened, built from the item's
        // image, the share text, the comment id and the item name.
        if (!TextUtils.isEmpty(shareText)){
            Config.share22(context,titleImage,shareText,"http://www.gallery.example/m/comment/"+commentId,null,getString(R.string.publish_comment)+titleName);
        }
        // The adapter has to exist before refresh, because setData writes into it as soon as the
        // first page returns.
        initAdapter();
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted EventBusType; types other than the comment-published one
     * are ignored.
     */
    public void onEvent(EventBusType type) {
        if (type!=null){
            // Type 506 means a comment was published elsewhere; the list reloads from the first
            // page.
            if (type.getType()==EventBusType.COMMENT_ACTIVITY_PAVILION){//发表评论（整个评论的更新）
                refresh();
            }
        }
    }

    public void onEvent(SpaceHallBean type) {//展馆评论
        if (type!=null){
            score=type.getScore();//当前评分
            // Rounds half-up to one decimal for display, e.g. 4.25 shows "4.3", while the rating
            // bar gets the raw score. This screen has no score header, so viewHolder stays null.
            if (viewHolder != null) {
                viewHolder.tv_grade.setText(""+new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());//用户打分
                viewHolder.rb_grade.setRating(score);//用户打分
            }
            // Requests whatever page the counter holds, without resetting it to 1 first.
            getComment();
        }
    }

    public void onEvent(ExhibitionDetailBean type) {//展览的详情内容
        if (type!=null){
            score=type.getScore();//当前评分
            if (viewHolder != null) {
                viewHolder.tv_grade.setText(""+new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());//用户打分
                viewHolder.rb_grade.setRating(score);//用户打分
            }
            getComment();
        }
    }

    @Override
    public void bindViews() {
        //监听edittext 改变按钮内容
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The fragment is passed as the adapter's callback, so reply taps inside rows reach the
        // two onReplyClick methods below.
        mAdapter = new VCommentAdapter(context,""+id_,this, mRecyclerView,typeStr);
        // When the list scrolls to its end the adapter asks for more, and getComment then uses the
        // page value that setData already incremented.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void refresh() {
        // Resetting page before the request makes setData replace the list instead of appending to
        // it.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getComment();
    }

    public void onLoadMore(){
        getComment();
    }
    /**
     * page advances after every response, even an empty one. For example, a refresh sets page to
     * 1, a reply with 10 rows replaces the data and page becomes 2. A later empty page calls
     * loadMoreEnd(false), which keeps the end footer visible, while an empty refresh calls
     * loadMoreEnd(true), which hides it.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        final int size = null == data ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();//请求完毕
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result that carries an intent reloads from page 1, including returns from the
        // camera screen started with request code 2002; the request code itself is not checked.
        if (resultCode == Activity.RESULT_OK && data != null) {
            refresh();
        }
    }

    private void getComment(){
        String httpUrl="";
        // Only products adds a commentType filter; for example, products with id 12 on page 2
        // requests products/12/comments?page=2&commentType=7.
        switch (typeStr){
            case "products"://拍卖
                httpUrl=typeStr+"/"+id_+"/"+comment_+"?page="+page+"&commentType=7";
                break;
            default:
                httpUrl=typeStr+"/"+id_+"/"+comment_+"?page="+page;
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(httpUrl, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorResult, int errorNo) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String successResult) {
                mSwipeRefreshLayout.setRefreshing(false);
                bean = JsonUtil.convertJsonToObject(successResult, CommentBean.class);
                // page still holds the requested value here, so a page-1 response replaces the
                // list; setData then increments the counter.
                setData(page == 1, bean.getList());
                // totalRecords arrives as a string and is parsed; a non-numeric value throws
                // NumberFormatException inside the success callback.
                int totalRecords = Integer.parseInt(bean.getTotalRecords());
                // An empty feed opens the input bar straight away so the first post can be
                // written.
                if ("feeds".equals(typeStr)){
                    if (totalRecords == 0) {
                        editLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping an item closes an open input bar and leaves the keyboard state alone.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }
    }

    @Event(value={R.id.submit_btn, R.id.iv_next, R.id.tv_add_group},
            type=View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                String message = et_comment.getText().toString();
                // An empty message turns the button into cancel (see bindViews) and just closes
                // the input. A feed post with no chosen comment goes to the feed itself, not as
                // a reply.
                if ("feeds".equals(typeStr)){
                    if (TextUtils.isEmpty(message))
                        hideInput();
                    else{
                        // postion is set by onReplyClick; when it is 0 or more, the selected
                        // comment's id becomes the reply target.
                        if (postion >= 0) {
                            postComment(mAdapter.getData().get(postion).getId());
                        } else {
                            postComment();
                        }
                    }
                }else{
                    if (TextUtils.isEmpty(message))
                        hideInput();
                    else{
                        // postion has to point to a comment chosen through onReplyClick here,
                        // because that comment's id forms the reply URL.
                        postComment(mAdapter.getData().get(postion).getId());
                    }
                }
                break;
            case R.id.iv_next:
                // Carries on only when UserUtils.isShowLoginView returns true.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    // Maps typeStr to a case number for the switch below; an unknown type keeps
                    // -1, so no case runs.
                    int type = -1;
                    switch (typeStr){
                        case "feeds":
                            type = 0;
                            break;
                        case "compositions":
                            type = 1;
                            break;
                        case "works":
                            type = 2;
                            break;
                        case "products":
                            type = 3;
                            break;
                        case "activities":
                            type = 4;
                            break;
                        case "pavilions":
                            type = 5;
                            break;
                    }
                    switch (type) {
                        //动态
                        case 0:
                            // -5 tells showInput to clear the hint, and postion -1 makes send post
                            // to the feed instead of replying.
                            userPostion = -5;
                            postion = -1;
                            showInput();
                            break;
                        //设计
                        case 1:
                            Intent composition = new Intent(context, CommentCameraActivity.class);
                            composition.putExtra("Id", id_);
                            composition.putExtra("type", 383);
                            // Request code 2002; onActivityResult reloads the list when this
                            // screen returns OK with data.
                            startActivityForResult(composition, 2002);
                            break;
                        //作品
                        case 2:
                            Intent works = new Intent(context, CommentCameraActivity.class);
                            works.putExtra("Id", id_);
                            works.putExtra("type", 381);
                            startActivityForResult(works,  2002);
                            break;
                        //产品/商城
                        case 3:
                            startActivityForResult(new Intent(context, CommentCameraActivity.class).putExtra("Id",id_).putExtra("type",384),2002);
                            break;
                        //活动
                        case 4:
                            intentActivityWriteCommentActivity();
                            break;
                        //展览
                        case 5:
                            intentPavilionCommentActivity();
                            break;
                    }
                }
                break;
        }
    }

    public void showInput() {
        showInput("");
    }

    public void showInput(String reviewer) {
        // Works as a toggle: if the bar is already visible it is simply hidden, and the text and
        // keyboard are left untouched.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        } else {
            et_comment.setText("");
            if (userPostion==-5){
                et_comment.setHint("");
            }else if (userPostion > -1) {
                String userHint = Config.resStr(context, R.string.replied) + " " + mAdapter.getData().get(postion).getReplies().get(userPostion).getUser().getAlias();
                et_comment.setHint(userHint);
            } else {
                // userPostion -1 addresses the comment's own author.
                String hintMessage = Config.resStr(context, R.string.replied) + " " + mAdapter.getData().get(postion).getUser().getAlias();
                et_comment.setHint(hintMessage);
            }
            editLayout.setVisibility(View.VISIBLE);
            // Focus is taken before showSoftInput is called, because the keyboard opens only for a
            // focused view.
            et_comment.setFocusableInTouchMode(true);
            et_comment.requestFocus();
            et_comment.findFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(et_comment, 0);
            Config.KeyBoard(et_comment, "open");
        }
    }

    public void hideInput() {
        // Clearing userPostion stops a later send from targeting a stale reply; postion is left
        // unchanged.
        userPostion = -1;
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        Config.KeyBoard(et_comment, "");
    }

    /**
     * The framework does not deliver dispatchTouchEvent to fragments, so this runs only when
     * something calls it with a touch event.
     */
    public void dispatchTouchEvent(MotionEvent mv) {
        if (editLayout.getVisibility() == View.VISIBLE) {
            if (mv.getAction() == MotionEvent.ACTION_DOWN) {
                int location[] = new int[]{0, 0};
                editLayout.getLocationInWindow(location);
                // Compares the touch y with the bar's top in window coordinates; for example, with
                // the bar at 1500, a press at 900 hides the input and a press at 1600 keeps it.
                if (mv.getY() < location[1]) {
                    hideInput();
                }
            }
        }
    }

    /**评论*/
    @Override
    public void onReplyClick(View v) {
        // Tags set by the adapter carry the comment index and the row's reply layout; postComment
        // later redraws that layout.
        postion= (int) v.getTag(R.id.tag_first);
        userPostion = -1;
        rpLayout= (LinearLayout) v.getTag(R.id.tag_second);
        showInput();
    }

    /**回复*/
    @Override
    public void onReplyClick(View view, int replyPer) {
        postion= (int) view.getTag(R.id.tag_first);
        // tag_thread holds the reply's index within the comment; replyPer is not read.
        userPostion= (int) view.getTag(R.id.tag_thread);
        rpLayout= (LinearLayout) view.getTag(R.id.tag_second);
        showInput();
    }

    /**
     * Holder for the score header views bound by xUtils injection; the score handlers write to it
     * only when an instance exists.
     */
    static class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.tvSpaceTitle)
        TextView tv_space_title;
        @ViewInject(R.id.iv_image)
        ImageView iv_image;
        @ViewInject(R.id.tvAddress)
        TextView tv_location;
        @ViewInject(R.id.rb_grade)
        BaseRatingBar rb_grade;
        @ViewInject(R.id.tv_grade)
        TextView tv_grade;
        public ViewHolder(View view) {
            super(view);
        }
    }

    //发送评论主体
    private void postComment(){
        // Sends a new feed entry carrying only the text; the URL is set only for feeds, and the
        // only caller is the feeds branch of onClick.
        JSONObject object=null;
        object=new JSONObject();
        try {
            object.put("text",et_comment.getText().toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        switch (typeStr){
            case "feeds":
                requestDataHttpUtils.setUrlHttpMethod("feeds/"+id_+"/replies", HttpMethod.POST);
                break;
        }
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorResult, int errorNo) {
                if (!TextUtils.isEmpty(errorResult)){
                    ToastUtil.showShortText(context,errorResult);
                }
            }

            @Override
            public void onSuccess(String successResult) {
                hideInput();
                // Reloads from page 1 so the new post shows at the top of the fresh list.
                page = 1;
                getComment();
                ToastUtil.showShortText(context, R.string.publish_success);
            }
        });
    }


    //发送评论主体
    private void postComment(int id){
        JSONObject object=null;
        object=new JSONObject();
        try {
            object.put("text",et_comment.getText().toString());
            // For feeds the chosen comment's id is sent as replyTo, since the feed URL names no
            // comment.
            if ("feeds".equals(typeStr)){
                object.put("replyTo", id+"");
            }
            // A chosen reply overwrites that value, so replyTo becomes the reply's own id. Other
            // types also send it, while their URL still carries the comment id.
            if(userPostion >= 0){
                object.put("replyTo", mAdapter.getData().get(postion).getReplies().get(userPostion).getId()+"");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        ShowDialog.getInstance().showActivityAnimation(context,"");
        String httpUrl="";
        switch (typeStr){
            case "feeds":
                httpUrl="feeds/"+id_+"/replies";
                break;
            case "products"://产品类型
                // For example, products 12 replying to comment 40 posts to
                // products/12/comments/40/replies?commentType=7.
                httpUrl=typeStr+"/"+id_+"/comments/"+id+"/replies?commentType=7";
                break;
            default:
                httpUrl=typeStr+"/"+id_+"/comments/"+id+"/replies";
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(httpUrl, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorResult, int errorNo) {
                if (!TextUtils.isEmpty(errorResult)){
                    ToastUtil.showShortText(context,errorResult);
                }
            }

            @Override
            public void onSuccess(String successResult) {
                // Feeds reload the whole list, while other types add the returned reply locally
                // without a request.
                if ("feeds".equals(typeStr)){
                    page = 1;
                    getComment();
                    hideInput();
                }else{
                    Replies replys = JsonUtil.convertJsonToObject(successResult, Replies.class);
                    Comment comments = mAdapter.getData().get(postion);

                    List<Replies> replies=comments.getReplies();
                    // A comment with no replies gets a new list so the first reply can be added.
                    if(replies==null){
                        replies=new ArrayList<>();
                    }
                    replies.add(replys);
                    comments.setReplies(replies);
                    mAdapter.getData().set(postion, comments);
                    // rpLayout, taken from the tapped row's tag, is redrawn with the updated list,
                    // so the row refreshes without reloading.
                    mAdapter.replyHandler(replies, rpLayout,postion);
                    hideInput();
                }
            }
        });
    }



    //长图文评论
    private void intentActivityWriteCommentActivity() {
    }


    //展览评论
    private void intentPavilionCommentActivity() {

    }

}
