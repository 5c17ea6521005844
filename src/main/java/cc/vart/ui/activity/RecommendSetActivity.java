/*
 * Shows one composition's detail screen. init reads the intent extras and calls getData, which
 * fetches "compositions/{id}" and replaces bean with the result. The success callback then fills
 * the header, renders the HTML description in a WebView and shows the exhibition, pavilion, work,
 * artist and hot-comment sections only when each list has entries. Like and collect requests flip
 * the local flags only after the server succeeds. The comment bar is shared between new comments
 * and replies: the adapter's reply callbacks set postion, userPostion and rpLayout, showInput
 * reads them to choose the hint and the EditText tag, and submit reads the tag to pick which
 * postComment runs. Most handlers dereference bean, so they assume a value came from the extra or
 * from a finished fetch.
 */
package cc.vart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.ArtistListViewAdapter;
import cc.vart.adapter.SpaceWorkGridViewAdapter;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.bean.work.Works;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.artist.ArtistListActivity;
import cc.vart.ui.fragment.VCalendarCommonDailogFragment;
import cc.vart.ui.view.GridViewVart;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.View.MyScrollView;
import cc.vart.v4.View.webview.MJavascriptInterface;
import cc.vart.v4.View.webview.MyWebViewClient;
import cc.vart.v4.v4adapter.ArtistAdapter;
import cc.vart.v4.v4adapter.CommentAdapter;
import cc.vart.v4.v4adapter.NearExhibitionAdapter;
import cc.vart.v4.v4ui.VCompositionActivity;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.CommentActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.NearPavilionAdapter;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.bumptech.glide.Glide;
import com.meg7.widget.CustomShapeImageView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 推荐集详情
 */
@ContentView(R.layout.activity_recommend_set)
public class RecommendSetActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener, CommentAdapter.Callback {
    /**
     * Shows the composition name; it is hidden when the "type" extra is non-empty.
     */
    @ViewInject(R.id.tv_title)
    TextView tv_tile;
    @ViewInject(R.id.tvAllread)
    TextView tvAllread;
    @ViewInject(R.id.tv_title_2)
    TextView tv_title_2;
    @ViewInject(R.id.tvName)
    TextView tvName;

    @ViewInject(R.id.tvTime)
    TextView tvTime;
    @ViewInject(R.id.tvDate)
    TextView tvDate;
    /**
     * Bar whose visibility is switched by the scroll listener, the touch listener, showInput
     * (hides it) and hideInput (shows it).
     */
    @ViewInject(R.id.ll1)
    LinearLayout ll1;
    /**
     * Hidden together with the title and title image when the "type" extra is non-empty.
     */
    @ViewInject(R.id.ll2)
    LinearLayout ll2;
    @ViewInject(R.id.sv)
    MyScrollView sv;
    @ViewInject(R.id.webview_layout)
    private LinearLayout webViewLayout;
    @ViewInject(R.id.ll_work)
    LinearLayout ll_work;
    @ViewInject(R.id.ll_comment)
    LinearLayout ll_comment;
    @ViewInject(R.id.lv_vart)
    ListViewVart lv_vart;
    @ViewInject(R.id.ll_exhibition)
    LinearLayout ll_exhibition;
    @ViewInject(R.id.hll_nearby)
    HorizontalListView hll_nearby;
    //附近美术馆
    @ViewInject(R.id.tv_near_pavilions)
    TextView tv_near_pavilions;
    @ViewInject(R.id.hll_near_pavilions)
    HorizontalListView hll_near_pavilions;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_like)
    TextView tv_like;
    @ViewInject(R.id.ivLike)
    ImageView ivLike;
    @ViewInject(R.id.tv_comment_count)
    TextView tv_comment_count;
    @ViewInject(R.id.ivCollection)
    ImageView ivCollection;
    @ViewInject(R.id.iv_exhibition_split)
    ImageView iv_exhibition_split;
    @ViewInject(R.id.iv_work_split)
    ImageView iv_work_split;
    @ViewInject(R.id.iv_artist_split)
    ImageView iv_artist_split;
    @ViewInject(R.id.ll_artist)
    LinearLayout ll_artist;
    @ViewInject(R.id.tv_write_comment)
    TextView tv_write_comment;
    @ViewInject(R.id.v_near_ex)
    View v_near_ex;
    @ViewInject(R.id.v_near_pavilions)
    View v_near_pavilions;
    @ViewInject(R.id.llArtist)
    LinearLayout llArtist;
    @ViewInject(R.id.ivTitle)
    ImageView ivTitleImage;
    @ViewInject(R.id.tvArtistCount)
    TextView tvArtistCount;
    @ViewInject(R.id.lvvArtist)
    HorizontalListView lvvArtist;
    @ViewInject(R.id.ivHead)
    CustomShapeImageView ivHead;
    @ViewInject(R.id.csiv_artist_single)
    CustomShapeImageView csiv_artist_single;

    /**
     * Found with findViewById inside the fetch callback instead of being injected like the other
     * views.
     */
    private GridViewVart workGridView;
    private ArtistListViewAdapter artistAdapter;
    /**
     * Starts as the "set" extra and is replaced by the parsed server result in getData; until then
     * it may be whatever the extra held.
     */
    private RecommendSet bean;
    /**
     * Intent "Id"; used in the fetch, like and reply paths, while collect and new comments use
     * bean.getId() instead.
     */
    private String id;
    /**
     * Created only when the fetched comment count is above zero; the reply success path calls
     * replyHandler on it.
     */
    private CommentAdapter mAdapter;

    private SpaceWorkGridViewAdapter workGridViewAdapter;

    @ViewInject(R.id.edittext)
    EditText et_comment;

    @ViewInject(R.id.input_bottom_layout)
    LinearLayout editLayout;

    @ViewInject(R.id.submit_btn)
    private Button btn_send;

    /**
     * Index into bean.getHotComments() of the comment being answered, set from the clicked view's
     * tag_first.
     */
    private int postion;

    /**
     * -1 means reply to the comment itself, 0 or more indexes that comment's replies, and -5 gives
     * an empty hint; hideInput and closing the bar reset it to -1.
     */
    private int userPostion =-1;

    /**
     * Reply container taken from the clicked view's tag_second and handed back to the adapter so
     * it can redraw the replies in place.
     */
    private LinearLayout rpLayout;

    /**
     * Rebuilt by initWebView and set to null in onDestroy so the lifecycle null checks skip it
     * afterwards.
     */
    private WebView webView;

    /**
     * Intent "type"; a non-empty value switches the header layout and makes tvAllread open a
     * calendar dialog instead of the composition list.
     */
    private String type;

    /**
     * Defaults to true when the extra is absent, so tvAllread stays visible.
     */
    private boolean isShow = true;

    private ListViewVart artistListView ;

    /**
     * Resumes the WebView's timers and page together, mirroring onPause; the null check covers the
     * time before the first fetch succeeds.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RecommendSetActivity");
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RecommendSetActivity");
        if (webView != null){
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Shows the loading animation before the request starts. Click listeners for the other lists
     * are attached later, in the fetch callback.
     */
    @Override
    public void init() {
        immersive();
        isShow=getIntent().getBooleanExtra("isShow",true);
        if (isShow){
            tvAllread.setVisibility(View.VISIBLE);
        }else{
            tvAllread.setVisibility(View.GONE);
        }
        // This value only matters until getData's success overwrites it.
        bean = (RecommendSet) getIntent().getSerializableExtra("set");
        id = getIntent().getStringExtra("Id");
        ShowDialog.getInstance().showActivityAnimation(context,"");
        getData(id);
        // When "isHiddenTip" is set, stores 0 under "read_conunt" and posts a ClickEventBean of
        // type 1 on the EventBus for any subscribers.
        if (getIntent().getBooleanExtra("isHiddenTip",false)){
            SharedPreferencesUtils.putInt(context, "read_conunt", 0);
            ClickEventBean bean = new ClickEventBean();
            bean.setType(1);
            EventBus.getDefault().post(bean);
        }
        type = getIntent().getStringExtra("type");
        lv_vart.setOnItemClickListener(this);
        hll_near_pavilions.setOnItemClickListener(this);
    }

    /**
     * Destroys the WebView before the superclass teardown and clears the field so later null
     * checks see nothing.
     */
    @Override
    protected void onDestroy() {
        if (webView != null){
            webView.destroy();
        }
        webView = null;
        super.onDestroy();
    }

    /**
     * Links the comment field to the send button label and attaches the scroll and touch listeners
     * that toggle ll1.
     */
    @Override
    public void bindViews() {
        et_comment.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Empty text shows "cancel", and the submit case treats empty text as "close the
                // bar", so label and behavior agree.
                if (TextUtils.isEmpty(et_comment.getText().toString())) {
                    btn_send.setText(R.string.cancel);
                } else {
                    btn_send.setText(R.string.send);
                }
            }
        });
        sv.setScrollListener(new MyScrollView.ScrollListener() {
            @Override
            public void scrollOritention(int l) {
                // Only the values 1 and 16 from MyScrollView change ll1; any other value leaves it
                // as it is.
                if (l == 1) {
                    ll1.setVisibility(View.GONE);
                } else if (l == 16) {
                    ll1.setVisibility(View.VISIBLE);
                }
            }
        });

        sv.setOnTouchListener(new TouchListenerImpl());
    }

    /**
     * 艺术家
     */
    private void artists() {
        // An empty or absent artist list hides both the container and the list.
        if (listIsNotEmpyt(bean.getArtists())) {
            lvvArtist.setOnItemClickListener(this);
            if(bean.getArtists().size()==1){
                llArtist.setVisibility(View.VISIBLE);
                csiv_artist_single.setVisibility(View.VISIBLE);
                ImageUtils.setImage(this, bean.getArtists().get(0).getImage(),csiv_artist_single);
                tvArtistCount.setText(bean.getArtists().get(0).getName()+" ");
                tvArtistCount.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.in_3x,0);
                lvvArtist.setVisibility(View.GONE);
            } else {
                csiv_artist_single.setVisibility(View.GONE);
                lvvArtist.setVisibility(View.VISIBLE);
                llArtist.setVisibility(View.VISIBLE);
                tvArtistCount.setText(getString(R.string.more)+"("+bean.getArtists().size()+")");
                tvArtistCount.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                lvvArtist.setAdapter((new ArtistAdapter(context, bean.getArtists())));
            }
        } else {
            llArtist.setVisibility(View.GONE);
            lvvArtist.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化webView
     */
    private void initWebView() {
        webViewLayout.removeAllViews();
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadDataWithBaseURL(null, bean.getDescription(), "text/html", "UTF-8", null);
        webView.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");
        webView.setWebViewClient(new MyWebViewClient());
        webViewLayout.addView(webView);
    }

    /**
     * Stores the helper in the inherited requestDataHttpUtils field, which postComment(int) reuses
     * when it is not null.
     */
    private void getData(String id) {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("compositions/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                JsonUtils jsonUtils = new JsonUtils();
                // The parsed result replaces any bean from the intent extra; every view below
                // reads this new object.
                bean = (RecommendSet) jsonUtils.getJsonObject(result, RecommendSet.class);
                tv_tile.setText(bean.getName());
                // Always set here, then hidden further down when type is empty.
                tv_title_2.setText(R.string.path_watch);
                Glide.with(context).load(bean.getTitleImage())
                        .into(ivTitleImage);
                Glide.with(context).load(bean.getAuthor().getAvatarImage())
                        .into(ivHead);
                tvTime.setText(bean.getElapseTimeText());
                // The name is split on the full-width bar; "Title｜Autumn" puts "Autumn" in tvDate,
                // and a name without the bar leaves tvDate unchanged.
                if (bean.getName().split("｜").length > 1) {
                    tvDate.setText(bean.getName().split("｜")[1]);
                }
                tvName.setText(bean.getAuthor().getName());
                // Must run after bean is replaced, because it loads bean.getDescription().
                initWebView();

                tv_number.setText(getString(R.string.more) + "(" + bean.getCommentCount() + ")");
                tv_like.setText(bean.getLikes() + "");
                likeHandle();
                tv_comment_count.setText(bean.getCommentCount() + "");
                // Each section below is only made visible when its list has entries; otherwise it
                // keeps its layout-default visibility.
                if (bean.getActivities() != null && bean.getActivities().size() > 0) {
                    hll_nearby.setAdapter(new NearExhibitionAdapter(context, bean.getActivities(), R.layout.v4_item_near_exhibition));
                    hll_nearby.setOnItemClickListener(RecommendSetActivity.this);
                    ll_exhibition.setVisibility(View.VISIBLE);
                    iv_exhibition_split.setVisibility(View.VISIBLE);
                    hll_nearby.setVisibility(View.VISIBLE);
                }

                if(bean.getPavilions() != null && bean.getPavilions().size() > 0) {
                    v_near_pavilions.setVisibility(View.VISIBLE);
                    tv_near_pavilions.setVisibility(View.VISIBLE);
                    hll_near_pavilions.setVisibility(View.VISIBLE);
                    hll_near_pavilions.setAdapter(new NearPavilionAdapter(context, bean.getPavilions(), R.layout.v4_item_near_exhibition));
                }

                workGridView = (GridViewVart) findViewById(R.id.work_gv);
                if (bean.getWorks() != null && bean.getWorks().size() > 0) {
                    workGridViewAdapter = new SpaceWorkGridViewAdapter(RecommendSetActivity.this, bean.getWorks());
                    workGridView.setAdapter(workGridViewAdapter);
                    workGridView.setOnItemClickListener(RecommendSetActivity.this);
                    ll_work.setVisibility(View.VISIBLE);
                    iv_work_split.setVisibility(View.VISIBLE);
                }
                artists();
                // With no comments, the write-comment link and its divider are hidden, and
                // mAdapter stays null.
                if(bean.getCommentCount() > 0) {
                    ll_comment.setVisibility(View.VISIBLE);
                    v_near_ex.setVisibility(View.VISIBLE);
                    mAdapter = new CommentAdapter(bean.getHotComments(),
                            context, "" + bean.getId(), RecommendSetActivity.this, lv_vart, "compositions");
                    lv_vart.setAdapter(mAdapter);
                } else {
                    tv_write_comment.setVisibility(View.GONE);//没有评论时隐藏
                    v_near_ex.setVisibility(View.GONE);
                }
                // Sets the collect icon from the freshly loaded isCollect flag.
                refreshCollection();
                // A non-empty type hides the title, ll2 and title image and labels tvAllread as
                // "all" plus the path-watch text; otherwise the secondary title and date are
                // hidden instead.
                if (!TextUtils.isEmpty(type)) {
                    tv_tile.setVisibility(View.GONE);
                    ll2.setVisibility(View.GONE);
                    ivTitleImage.setVisibility(View.GONE);
                    tvAllread.setText(getString(R.string.all)+getString(R.string.path_watch));
                } else {
                    tv_title_2.setVisibility(View.GONE);
                    tvDate.setVisibility(View.GONE);
                    ivTitleImage.setVisibility(View.VISIBLE);
                    tvAllread.setText(getString(R.string.all_read));
                }

                // Posted so the scroll to the top runs after the newly added WebView and lists are
                // laid out; an immediate scrollTo would act on the old content height.
                sv.post(new Runnable() {
                    @Override
                    public void run() {
                        //更改scroll的位置
                        sv.scrollTo(0, 0);
                    }
                });
            }

            @Override
            public void onError(String errorMessage, int code) {

            }
        });
    }

    /**
     * Only the exact string "true" counts as liked; null or any other value shows the unliked
     * icon.
     */
    private void likeHandle() {
        //"isLiked":"true"
        if (bean != null && "true".equals(bean.getIsLiked())){
            ivLike.setImageResource(R.mipmap.ic_read_yes_dianzhan);
        }else{
            ivLike.setImageResource(R.mipmap.ic_read_dianzhan);
        }
        tv_like.setText(bean.getLikes() + "");
    }

    /**
     * 点赞
     */
    private void liked (){
        RequestDataHttpUtils requestHttp = new RequestDataHttpUtils(context);
        if ("true".equals(bean.getIsLiked())){
            requestHttp.setUrlHttpMethod("businessLike/"+id+"/unLike?bizType=4", HttpMethod.DELETE);
        }else{
            requestHttp.setUrlHttpMethod("businessLike/"+id+"/like?bizType=4", HttpMethod.PUT);
        }

        requestHttp.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(bean.getIsLiked())){
                    bean.setIsLiked("false");
                    bean.setLikes(bean.getLikes()-1);
                }else{
                    bean.setIsLiked("true");
                    bean.setLikes(bean.getLikes()+1);
                }

                likeHandle();
            }

            @Override
            public void onError(String errorMessage, int code) {

            }
        });
    }

    /**
     * 收藏
     */
    private void collection (){
        RequestDataHttpUtils requestHttp = new RequestDataHttpUtils(context);
        if ("true".equals(bean.getIsCollect())){
            requestHttp.setUrlHttpMethod("collection/compositions/"+bean.getId(), HttpMethod.DELETE);
        }else{
            requestHttp.setUrlHttpMethod("collection/compositions/"+bean.getId(), HttpMethod.PUT);
        }
        requestHttp.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                if ("true".equals(bean.getIsCollect())){
                    bean.setIsCollect("false");
                }else{
                    bean.setIsCollect("true");
                }

                refreshCollection();
            }

            @Override

            public void onError(String errorMessage, int code) {

            }
        });
    }

    /**
     * xUtils binds every listed view id to this one click handler; ids without a case fall through
     * to default.
     */
    @Event({
            R.id.ivBack, R.id.tvAllread, R.id.tv_write_comment,
            R.id.ivShare, R.id.ivCollection, R.id.ivComment,
            R.id.tvArtistCount,R.id.tvEdit, R.id.ivLike, R.id.tv_comment_count,
            R.id.submit_btn,R.id.tv_number, 2131298177
    })
    private void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvAllread:
                // With no type it opens the composition list; with a type it shows the calendar
                // dialog.
                if(TextUtils.isEmpty(type)){
                    startActivity(new Intent(RecommendSetActivity.this, VCompositionActivity.class));
                }else {
                    VCalendarCommonDailogFragment vCalendarCommonDailogFragment = new VCalendarCommonDailogFragment();
                    vCalendarCommonDailogFragment.show(getSupportFragmentManager(), "test-simple-calendar");
                }
                break;
            case R.id.ivLike:
                liked();
                break;
            case R.id.ivShare:
                if(bean!=null){
                    Config.showShare(6, context, bean.getTitleImage(), "  ", bean.getShareUrl(), bean.getName());
                }
                break;
            case R.id.ivCollection:
                collection();
                break;
            // Exactly one artist opens that artist's detail; otherwise the whole artist list is
            // passed as a Serializable extra to the list screen.
            case R.id.tvArtistCount:
                if(bean.getArtists() != null && bean.getArtists().size()==1){
                    Intent intent = new Intent(RecommendSetActivity.this, VArtistDetailActivity.class);
                    intent.putExtra("Id", ""+bean.getArtists().get(0).getId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(RecommendSetActivity.this, ArtistListActivity.class);
                    intent.putExtra("list", (Serializable) bean.getArtists());
                    startActivity(intent);
                }
                break;
            case R.id.ivComment:
            case R.id.tv_comment_count:
            case R.id.tv_number:
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("Id", bean.getId());
                intent.putExtra("type", "compositions");
                startActivity(intent);
                break;
            case R.id.tv_write_comment:
                Intent intent2 = new Intent(context, CommentActivity.class);
                intent2.putExtra("Id", bean.getId());
                intent2.putExtra("type", "compositions");
                startActivity(intent2);
                break;
            case R.id.tvEdit:
                showInput(getString(R.string.say_something));
                break;
            // Relies on showInput having set the EditText tag: "commentaries" posts a new comment,
            // and any other tag posts a reply to the hot comment at postion.
            case R.id.submit_btn:
                String sendText = et_comment.getText().toString();
                if (TextUtils.isEmpty(sendText)) {
                    hideInput();
                    return;
                }
                if ("commentaries".equals(et_comment.getTag().toString())){
                    postComment(sendText);
                }else {
                    postComment(bean.getHotComments().get(postion).getId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any value other than "false", including null, shows the btn_uncollect icon.
     */
    private void refreshCollection() {
        if ("false".equals(bean.getIsCollect())){
            ivCollection.setImageResource(R.mipmap.btn_collect);
        }else{
            ivCollection.setImageResource(R.mipmap.btn_uncollect);
        }
    }

    /**
     * Dispatches on the id of the AdapterView that was clicked, and position indexes the matching
     * list in bean.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
        switch (parent.getId()) {
            case R.id.artist_lv:
            case R.id.lvvArtist:
                Intent intent = new Intent(RecommendSetActivity.this, VArtistDetailActivity.class);
                intent.putExtra("Id", ""+bean.getArtists().get(position).getId());
                startActivity(intent);
                break;
            case R.id.exhibition_lv:
                intent = new Intent(RecommendSetActivity.this, ExhibitionDetailActivity.class);
                intent.putExtra("Id", "" + bean.getActivities().get(position).getId());
                startActivity(intent);
                break;
            case R.id.hll_near_pavilions:
                intent = new Intent(RecommendSetActivity.this, SpaceDetailActivity.class);
                intent.putExtra("Id", bean.getPavilions().get(position).getId());
                startActivity(intent);
                break;
            case R.id.hll_nearby:
                intent = new Intent(RecommendSetActivity.this, ExhibitionDetailActivity.class);
                intent.putExtra("Id", "" + bean.getActivities().get(position).getId());
                startActivity(intent);
                break;
            // The tapped work is sent both as "works" and as a one-element "workList", so the
            // detail screen receives only that work.
            case R.id.work_gv:
                intent = new Intent(RecommendSetActivity.this, cc.vart.ui.activity.WorkDetailFragmentActivity.class);
                List<Works> list = new ArrayList<Works>();
                list.add(bean.getWorks().get(position));
                intent.putExtra("works", (Serializable) bean.getWorks().get(position));
                Bundle b = new Bundle();
                b.putSerializable("workList", (ArrayList<Works>) list);
                intent.putExtras(b);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * On each move event, if scrollY plus the view height equals the child's measured height, the
     * view is at the bottom and ll1 is shown. For example, a 2000px child, an 800px view and
     * scrollY 1200 give 1200 + 800 = 2000. Returning false lets the scroll view still handle the
     * touch.
     */
    private class TouchListenerImpl implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int scrollY = v.getScrollY();            // 滚动距离
                int height = v.getHeight();            // mScrollView的高度

                //得到整个View的高度,包含内容布局与补白等
                int scrollViewMeasuredHeight = sv.getChildAt(0).getMeasuredHeight();
                //           滑到顶端
                if (scrollY == 0) {
                    System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                }
                //           滑到底部
                if ((scrollY + height) == scrollViewMeasuredHeight) {
                    ll1.setVisibility(View.VISIBLE);
                    System.out.println("滑动到了底部 scrollY=" + scrollY);
                    System.out.println("滑动到了底部 height=" + height);
                    System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                }
            }
            return false;
        }
    }

    /**
     * 打开输入法
     */
    public void showInput() {
        showInput("");
    }

    /**
     * 打开输入法
     * 评论的时候tag 是commentaries ,回复的时候tag 不是 commentaries
     */
    public void showInput(String text) {
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
            userPostion = -1;
            return;
        }
        ll1.setVisibility(View.GONE);
        et_comment.setText("");
        if (TextUtils.isEmpty(text)) {
            et_comment.setTag("reply");
            if (userPostion == -5){
                et_comment.setHint("");//编辑回复状态
            }else if (userPostion >-1){
                et_comment.setHint(Config.resStr(context,R.string.replied)+ " " +bean.getHotComments().get(postion).getReplies().get(userPostion).getUser().getAlias());
            }else {
                et_comment.setHint(Config.resStr(context,R.string.replied)+ " " +bean.getHotComments().get(postion).getUser().getAlias());
            }

        } else {
            et_comment.setTag("commentaries");
            et_comment.setHint(text);
        }
        editLayout.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput, because the keyboard attaches to the focused
        // field.
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        et_comment.findFocus();
        InputMethodManager imm = (InputMethodManager) et_comment
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_comment, 0);
        Config.KeyBoard(et_comment, "open");
    }

    /**
     * 收起输入法
     */
    public void hideInput() {
        userPostion = -1;
        if (editLayout.getVisibility() == View.VISIBLE) {
            editLayout.setVisibility(View.GONE);
        }
        ll1.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        Config.KeyBoard(et_comment, "");
    }

    /**
     * Keeps the current userPostion, which is -1 after any hideInput, so the reply goes to the
     * comment itself.
     */
    @Override
    public void onReplyClick(View v) {
        //commentPosition
        postion = (int) v.getTag(R.id.tag_first);
        //firstItem
        rpLayout = (LinearLayout) v.getTag(R.id.tag_second);
        showInput();
    }

    /**
     * tag_thread supplies the index of the nested reply being answered; the int argument is not
     * read.
     */
    @Override
    public void onReplyClick(View v ,int r) {
        //commentPosition
        postion = (int) v.getTag(R.id.tag_first);
        userPostion = (int) v.getTag(R.id.tag_thread);
        //firstItem
        rpLayout = (LinearLayout) v.getTag(R.id.tag_second);

        showInput();
    }

    //回复
    private void postComment(int id) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("text", et_comment.getText().toString());
            if (userPostion >= 0){
                jb.put("replyTo",bean.getHotComments().get(postion).getReplies().get(userPostion).getId()+"");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowDialog.getInstance().showActivityAnimation(this,"");
        // Builds "compositions/{compositionId}/comments/{commentId}/replies".
        String requestType = "compositions/"+ this.id +"/comments/"+ id +"/replies";
        if (requestDataHttpUtils==null){
            requestDataHttpUtils=new RequestDataHttpUtils(context);
        }
        requestDataHttpUtils.setUrlHttpMethod(requestType, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jb.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                Replies replies = JsonUtil.convertJsonToObject(result, Replies.class);
                Comment newComment = bean.getHotComments().get(postion);
                List<Replies> rps = newComment.getReplies();
                if (rps == null){
                    rps = new ArrayList<>();
                }
                rps.add(replies);
                newComment.setReplies(rps);
                bean.getHotComments().set(postion,newComment);

                mAdapter.replyHandler(rps,rpLayout,postion);
                hideInput();
            }

            @Override
            public void onError(String errorMessage, int code) {
                // Shows the server message only when it is non-empty.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showShortText(context, errorMessage);
                }
            }
        });
    }

    //评论
    private void postComment(String cmtText) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("text", cmtText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String type = "compositions/" + bean.getId() + "/comments";
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod(type, HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jb.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                hideInput();
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("Id", bean.getId());
                intent.putExtra("type", "compositions");
                startActivity(intent);
            }

            @Override
            public void onError(String errorMessage, int code) {
            }
        });
    }

    /**
     * Rebuilds the WebView only on a return to portrait and only if one already exists, that is,
     * after a fetch has succeeded.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && webView != null) {
            initWebView();
        }
    }

}
