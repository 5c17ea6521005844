/*
 * Shows a paged list of comments, or feed replies, for one target named by the "type" and "Id"
 * intent extras, and lets the user reply inline or open a screen to write a comment. init reads
 * the extras and loads page 1. getComment builds the request path, fills commentList and binds
 * CommentAdapter to it. The adapter calls back into onReplyClick, which records which comment and
 * which nested reply is targeted and opens the bottom input bar. Submitting posts through one of
 * the two postComment overloads. EventBus events, activity results and pull-to-refresh all reset
 * page to 1 and reload.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Context;
import android.content.Intent;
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
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.CommentBean;
import cc.vart.bean.common.Replies;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.special.VSpecialWriteCommentActivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.photo.activity.CommentCameraActivity;
import cc.vart.photo.util.PublicWay;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;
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

@ContentView(R.layout.activity_comment)
public class CommentActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener, CommentAdapter.Callback {

    @ViewInject(R.id.listview_commnet)
    private XListView mListView;
    @ViewInject(R.id.submit_btn)
    private Button btn_send;
    @ViewInject(R.id.iv_next)
    private ImageView ivNext;
    @ViewInject(R.id.edittext)
    private EditText et_comment;
    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    private CommentAdapter mAdapter;
    /**
     * Holds the most recent page response; only its list and totalRecords are read.
     */
    private CommentBean bean;
    /**
     * This same list instance is handed to CommentAdapter, so it is changed in place and the
     * adapter is then notified instead of being rebuilt.
     */
    private List<Comment> commentList = new ArrayList<>();
    @ViewInject(R.id.tv_edit)
    private TextView tvEdit;
    @ViewInject(R.id.tv_next)
    private TextView tvNext;
    /**
     * The path segment of every request, such as "feeds", "works" or "pavilions"; it also selects
     * the header, the writer screen and the reply mode.
     */
    private String typeStr;
    private int targetId;
    /**
     * Set to "replies" for feeds and "comments" otherwise, and used only in the list URL.
     */
    private String commentType;

    @ViewInject(R.id.input_bottom_layout)
    private LinearLayout editLayout;
    /**
     * Index into commentList of the comment being replied to, set by onReplyClick; it keeps its
     * default of 0 until a reply button is tapped.
     */
    private int postion;
    /**
     * Reply container of the tapped row, passed back to the adapter so that only that row is
     * redrawn after a reply is posted.
     */
    private LinearLayout rpLayout;
    private float score;

    private int pavilionId;

    private String shareText;
    private int commentId;

    private String titleImage;
    private String titleName;

    /**
     * Reply target mode: -1 replies to the comment itself, 0 or more is an index into that
     * comment's replies, and -5 means a top-level feed reply opened from the top bar.
     */
    private int userPostion = -1;

    /**
     * Created only for "activities" and "pavilions", so the score handlers null-check it before
     * updating the header.
     */
    private ViewHolder viewHolder;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("CommentActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("CommentActivity");
    }

    @Override
    public void init() {
        // Registration is needed for the onEvent handlers below; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Config.isFastDoubleClick(btn_send);
        PublicWay.num = 9;
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        typeStr = getIntent().getStringExtra("type");
        if ("feeds".equals(typeStr)) {
            commentType = "replies";
        } else {
            commentType = "comments";
        }
        // getComment runs right after this, so typeStr, commentType and targetId must already be
        // set at that point.
        targetId = getIntent().getIntExtra("Id", 0);
        ShowDialog.getInstance().showActivityAnimation(this, "");
        getComment();
        score = getIntent().getFloatExtra("SCORE", 0);
        shareText = getIntent().getStringExtra("ShareText");
        commentId = getIntent().getIntExtra("CommentId", 0);
        titleImage = getIntent().getStringExtra("TITLE_IMAGE");
        titleName = getIntent().getStringExtra("NAME");
        // The share sheet opens only when the caller passed ShareText; its link is built from
        // CommentId.
        if (!TextUtils.isEmpty(shareText)) {
            String shareTitle = getString(R.string.publish_comment) + titleName;
            String shareUrl = "http://www.app.example/m/comment/" + commentId;
            Config.share22(context,titleImage,shareText,shareUrl,null,shareTitle);
        }
        // For special topics opened with isLookAll, the writer screen opens on top straight away.
        if ("specialTopics".equals(typeStr) && getIntent().getBooleanExtra("isLookAll", false)) {
            //点击弹框的查看评论
            startActivity(new Intent(this, VSpecialWriteCommentActivity.class).putExtra("id", targetId));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(EventBusType eventBusType) {
        if (eventBusType == null) {
            return;
        }

        // Event type 506 is the signal to reload the list from page 1.
        if (eventBusType.getType() == EventBusType.COMMENT_ACTIVITY_PAVILION) {
            page = 1;
            getComment();
        }
    }

    /**
     * Posted after a comment is published, so the header score and the list both refresh.
     * viewHolder only exists for "activities" and "pavilions", so other types skip the header
     * update.
     */
    public void onEvent(SpaceHallBean bean) {
        //发布评论之后通知评论列表刷新
        if (bean == null) {
            return;
        }
        score = bean.getScore();
        if (viewHolder != null) {
            // The score is rounded to one decimal with HALF_UP, so 4.25 shows as "4.3". new
            // BigDecimal(float) uses the exact binary value, so 3.45f shows as "3.5".
            viewHolder.tv_grade.setText(new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "");
            viewHolder.rb_grade.setRating(score);
        }
        page = 1;
        getComment();
    }

    /**
     * Same as the SpaceHallBean handler, for a score posted back by an exhibition.
     */
    public void onEvent(ExhibitionDetailBean bean) {
        if (bean == null) {
            return;
        }
        score = bean.getScore();
        if (viewHolder != null) {
            viewHolder.tv_grade.setText(new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "");
            viewHolder.rb_grade.setRating(score);
        }
        page = 1;
        getComment();
    }

    @Override
    public void bindViews() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);

        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box turns the button into "cancel"; onClick then treats submitting
                // empty text as closing the input.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });

        ivNext.setImageResource(R.drawable.btn_comment_);
        ivNext.setImageResource(R.drawable.v4_ic_write_comment);
        mListView.setOnItemClickListener(this);
        // Refresh restarts at page 1 and load-more moves to the next page; getComment's error path
        // undoes the increment.
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getComment();
            }

            @Override
            public void onLoadMore() {
                page++;
                getComment();
            }
        });
        // Both header variants read SCORE again and round it as the event handlers do. Activities
        // show PAVILION_NAME under the title; pavilions show ADDRESS.
        if ("activities".equals(typeStr)) {
            View view = getView(R.layout.v4_head_comment);
            viewHolder = new ViewHolder(view);
            ImageUtils.setImage(context, titleImage, viewHolder.iv_image);
            viewHolder.tv_space_title.setText(titleName);
            viewHolder.tv_location.setText(getIntent().getStringExtra("PAVILION_NAME"));
            float score = getIntent().getFloatExtra("SCORE", 0);
            float scoreF = new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            viewHolder.tv_grade.setText(scoreF + "");
            viewHolder.rb_grade.setRating(scoreF);

            mListView.addHeaderView(view);
        } else if ("pavilions".equals(typeStr)) {
            View view = getView(R.layout.v4_head_comment);
            viewHolder = new ViewHolder(view);
            ImageUtils.setImage(context, titleImage, viewHolder.iv_image);
            viewHolder.tv_space_title.setText(titleName);
            viewHolder.tv_location.setText(getIntent().getStringExtra("ADDRESS"));
            float score = getIntent().getFloatExtra("SCORE", 0);
            float scoreF = new BigDecimal(score).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            viewHolder.tv_grade.setText(scoreF + "");
            viewHolder.rb_grade.setRating(scoreF);

            mListView.addHeaderView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any successful result that carries data reloads the list from
        // page 1.
        if (resultCode == -1 && data != null) {
            page = 1;
            getComment();
        }
    }

    private void getComment() {
        // For example, typeStr "pavilions", targetId 12 and page 2 give
        // "pavilions/12/comments?page=2"; feeds use "replies" in place of "comments".
        String url = typeStr + "/" + targetId + "/" + commentType + "?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String resultString, int DATA_STATE) {
                // Rolls back a failed load-more so that the next attempt asks for the same page
                // again; page never drops below 1 here.
                if (page >1)
                    page--;
                mListView.stopAll();
            }

            @Override
            public void onSuccess(String resultString) {
                mListView.stopAll();
                bean = JsonUtil.convertJsonToObject(resultString, CommentBean.class);
                // Page 1 replaces the list (refresh or reload); later pages are appended.
                if (page ==1)
                    commentList.clear();
                commentList.addAll(bean.getList());
                // The adapter is created once on the first success; after that only a change
                // notification is posted on the list view.
                if (mAdapter == null) {
                    mAdapter = new CommentAdapter(commentList, CommentActivity.this,targetId+"",CommentActivity.this,mListView,typeStr);
                    mListView.setAdapter(mAdapter);
                } else {
                    mListView.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // totalRecords arrives as a string and is parsed here; a value that is not numeric
                // makes parseInt throw.
                int ss = Integer.parseInt(bean.getTotalRecords());
                // A feed with no replies opens the input bar at once, so the first reply can be
                // typed without tapping a row.
                if ("feeds".equals(typeStr) && ss==0)
                    editLayout.setVisibility(View.VISIBLE);
                tvEdit.setText(getString(R.string.all_comment) + "(" + bean.getTotalRecords() + getString(R.string.item) + ")");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping any row only closes an open input bar; the row position is not used.
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.submit_btn, R.id.iv_back, R.id.iv_next})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Only "works" reports back. The caller gets the adapter's row count as
                // commentCount; with no page loaded yet nothing is reported.
                if ("works".equals(typeStr) && mAdapter != null) {
                    Intent intent = new Intent();
                    intent.putExtra("commentCount", mAdapter.getCount());
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_next:
                // Continues only when UserUtils.isShowLoginView returns true.
                if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                    // Maps typeStr to a local code. An unmatched type keeps 9000, matches no case
                    // below, and the tap does nothing.
                    int type = 9000;
                    switch (typeStr) {
                        case "feeds"://动态
                            type = 0;
                            break;
                        case "specialTopics"://专题
                            type = 2;
                            break;
                        case "compositions"://作品
                            type = 1;
                            break;
                        case "works"://作品
                            type = 3;
                            break;
                        case "products"://商品
                            type = 4;
                            break;
                        case "activities":
                            type = 5;
                            break;
                        case "pavilions":
                            type = 6;
                            break;

                    }

                    // Feeds open the inline input in top-level mode (userPostion -5).
                    // Compositions, works and products open CommentCameraActivity with request
                    // 2002, and its RESULT_OK reloads the list in onActivityResult. Activities and
                    // pavilions open VWriteCommentActivity, whose result comes back through the
                    // EventBus handlers.
                    switch (type) {
                        // 发表动态
                        case 0:
                            userPostion = -5;
                            showInput();
                            break;
                        case 2://专题
                            Intent intent1 = new Intent(this, VSpecialWriteCommentActivity.class).putExtra("id", targetId);
                            startActivity(intent1);
                            break;
                        case 1://作品
                            Intent intent2 = new Intent(context, CommentCameraActivity.class);
                            intent2.putExtra("Id", targetId);
                            intent2.putExtra("type", 383);
                            startActivityForResult(intent2, 2002);
                            break;
                        case 3://作品
                            Intent intent3 = new Intent(context, CommentCameraActivity.class);
                            intent3.putExtra("Id", targetId);
                            intent3.putExtra("type", 381);
                            startActivityForResult(intent3, 2002);
                            break;
                        case 4://商品
                            startActivityForResult(new Intent(context, CommentCameraActivity.class).putExtra("Id", targetId).putExtra("type", 384), 2002);
                            break;
                        case 5:
                            intentActivityWriteCommentActivity();
                            break;
                        case 6:
                            intentPavilionCommentActivity();
                            break;
                    }
                }
                break;
            case R.id.submit_btn:
                // Empty text in either branch closes the input instead of posting.
                String content = et_comment.getText().toString();
                if ("feeds".equals(typeStr)) {
                    if (TextUtils.isEmpty(content)) {
                        hideInput();
                        return;
                    }
                    // In feeds, the top bar's write (userPostion -5) or an empty list posts a
                    // top-level reply; a tapped comment, the first included, is replied to.
                    if (userPostion != -5 && !commentList.isEmpty())
                        postComment(commentList.get(postion).getId());
                    else postComment();
                } else {
                    if (TextUtils.isEmpty(content)) {
                        hideInput();
                        return;
                    }
                    // Outside feeds every submit is a reply under commentList.get(postion), so
                    // postion must have been set by onReplyClick.
                    postComment(commentList.get(postion).getId());
                }
                break;
        }
    }

    /**
     * Passes the current score and the caller's PAVILION_ID, which defaults to -1 when absent,
     * along with the exhibition id and display extras.
     */
    private void intentActivityWriteCommentActivity() {
        if (UserUtils.isShowLoginView(context, "iv_back")) {
            Intent intent = new Intent(context, VWriteCommentActivity.class);
            intent.putExtra("ExhibitionId", targetId);
            // "from" carries the simple class name "CommentActivity".
            intent.putExtra("from", getClass().getSimpleName());
            intent.putExtra("PavilionId", getIntent().getIntExtra("PAVILION_ID", -1));
            intent.putExtra("TITLE_IMAGE", getIntent().getStringExtra("TITLE_IMAGE"));
            intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
            intent.putExtra("SCORE", score);
            intent.putExtra("type", "activities");
            intent.putExtra("PAVILION_NAME", getIntent().getStringExtra("PAVILION_NAME"));
            startActivity(intent);
        }
    }

    /**
     * Unlike the activities path, this has no login check of its own; the iv_next branch has
     * already checked.
     */
    private void intentPavilionCommentActivity() {
        Intent intent = new Intent(context, VWriteCommentActivity.class);
        intent.putExtra("PavilionId", targetId);
        intent.putExtra("TITLE_IMAGE", getIntent().getStringExtra("TITLE_IMAGE"));
        intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
        intent.putExtra("SCORE", score);
        intent.putExtra("type", "pavilions");
        intent.putExtra("ADDRESS", getIntent().getStringExtra("ADDRESS"));
        intent.putExtra("from", getClass().getSimpleName());
        startActivity(intent);
    }

    public void showInput() {
        showInput("");
    }

    public void showInput(String nickName) {
        // Acts as a toggle: a second call while the bar is shown closes it and clears the reply
        // target.
        if (editLayout.getVisibility() == View.VISIBLE){
            editLayout.setVisibility(View.GONE);
            userPostion = -1;
            return;
        }
        et_comment.setText("");
        // The hint names who is being answered: no hint for a top-level feed reply, the nested
        // reply's author when userPostion is 0 or more, and the comment's author otherwise.
        if (userPostion == -5){
            et_comment.setHint("");
        }else if (userPostion > -1) {
            String tip = Config.resStr(context,R.string.replied) + " " +commentList.get(postion).getReplies().get(userPostion).getUser().getAlias();
            et_comment.setHint(tip);
        } else {
            String positionStr = Config.resStr(context,R.string.replied) + " " +commentList.get(postion).getUser().getAlias();
            et_comment.setHint(positionStr);
        }
        editLayout.setVisibility(View.VISIBLE);
        // Focus must be on the field before showSoftInput, or the keyboard has no target.
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();
        InputMethodManager imm = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_comment, 0);
        Config.KeyBoard(et_comment, "open");
    }

    public void hideInput() {
        // Clearing the reply target here means the next input opened starts fresh, whichever path
        // closed the bar.
        userPostion = -1;
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Config.KeyBoard(et_comment, "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the bar is shown, an ACTION_DOWN above its top edge closes it and consumes the
        // touch, so the tap does not also reach the list. For example, with the bar's top at
        // window y 1500, a touch at y 900 hides the input.
        if (editLayout.getVisibility() == View.VISIBLE) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 把操作放在用户点击的时候
                int[] location = {0, 0};
                editLayout.getLocationInWindow(location);
                if (ev.getY() < location[1]) {
                    hideInput();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onReplyClick(View view) {
        // The adapter tags each reply button with the comment index (tag_first) and its reply
        // layout (tag_second); -1 makes the reply go to the comment itself.
        postion = (int) (view.getTag(R.id.tag_first));
        userPostion = -1;
        rpLayout = (LinearLayout) view.getTag(R.id.tag_second);
        showInput();
    }

    @Override
    public void onReplyClick(View view, int positionS) {
        postion = (int) (view.getTag(R.id.tag_first));
        // tag_thread holds the index of the nested reply being answered, which postComment(int)
        // turns into replyTo.
        userPostion = (int) (view.getTag(R.id.tag_thread));
        rpLayout = (LinearLayout) view.getTag(R.id.tag_second);
        showInput();
    }

    /**
     * Posts a top-level feed reply with body {"text": ...}. On success it closes the input,
     * reloads from page 1 and shows a toast.
     */
    private void postComment() {
        JSONObject object = new JSONObject();
        try {
            object.put("text", et_comment.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (typeStr) {
            case "feeds":
                requestDataHttpUtils.setUrlHttpMethod("feeds/" + targetId + "/replies", HttpMethod.POST);
                break;
        }
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String resultString, int DATA_STATE) {
                if (!TextUtils.isEmpty(resultString)) {
                    ToastUtil.showShortText(context, resultString);
                }
            }

            @Override
            public void onSuccess(String resultString) {
                hideInput();
                page = 1;
                getComment();
                ToastUtil.showShortText(context, R.string.publish_success);
            }
        });
    }

    /**
     * Builds the body with "text", plus "replyTo" set to parentId for feeds. When a nested reply
     * is targeted (userPostion 0 or more), "replyTo" is replaced by that reply's id, because
     * JSONObject.put overwrites the key.
     */
    private void postComment(int parentId) {
        JSONObject object = new JSONObject();
        try {
            object.put("text", et_comment.getText().toString());
            if ("feeds".equals(typeStr))
                object.put("replyTo", parentId + "");
            if (userPostion >= 0)
                object.put("replyTo", commentList.get(postion).getReplies().get(userPostion).getId() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShowDialog.getInstance().showActivityAnimation(this, "");
        String url = null;
        if ("feeds".equals(typeStr))
            url = "feeds/" + targetId + "/replies";
        else
            url = typeStr + "/" + targetId + "/comments/" + parentId + "/replies";

        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onError(String resultString, int DATA_STATE) {
                if (!TextUtils.isEmpty(resultString)) {
                    ToastUtil.showShortText(context, resultString);
                }
            }

            @Override
            public void onSuccess(String resultString) {
                // Feeds reload the whole list after posting. Other types append the returned reply
                // to the comment in memory and redraw only that row through replyHandler and
                // rpLayout, with no new request.
                if ("feeds".equals(typeStr)) {
                    page = 1;
                    getComment();
                    hideInput();
                } else {
                    Replies repliesS = JsonUtil.convertJsonToObject(resultString, Replies.class);
                    Comment comment = commentList.get(postion);
                    List<Replies> r = comment.getReplies();
                    // A comment with no replies yet may return null here, so a new list is started
                    // before the add.
                    if (r == null)
                        r = new ArrayList<Replies>();
                    r.add(repliesS);

                    comment.setReplies(r);

                    commentList.set(postion, comment);
                    mAdapter.replyHandler(r, rpLayout, postion);
                    hideInput();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the iv_back branch, so the hardware back key reports commentCount in the same
        // way.
        if ("works".equals(typeStr) && mAdapter != null) {
            Intent intent = new Intent();
            intent.putExtra("commentCount", mAdapter.getCount());
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    /**
     * Header views for the "activities" and "pavilions" layouts; the score handlers write to
     * rb_grade and tv_grade.
     */
    static class ViewHolder extends BaseViewHolder {
        @ViewInject(R.id.rb_grade)
        BaseRatingBar rb_grade;
        @ViewInject(R.id.tv_grade)
        TextView tv_grade;
        @ViewInject(R.id.tvAddress)
        TextView tv_location;
        @ViewInject(R.id.tvSpaceTitle)
        TextView tv_space_title;
        @ViewInject(R.id.iv_image)
        ImageView iv_image;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
