/*
 * Shows an artist's profile page: a header with the artist's details, follow button, biography,
 * exhibitions and collections, above a two-column staggered grid of the artist's works. init reads
 * the artist Id from the intent and fires three GET requests through one shared
 * RequestDataHttpUtils: the artist detail, the artist's first page of activities, and a paged list
 * of works driven by the base class's refresh and loadData. Each response is stored in a field and
 * then written into the header views held by an ArtistHeadHoled, whose annotated click handler
 * routes header taps to follow, share, expand or navigation actions. Following toggles through PUT
 * or DELETE on the same follow URL and updates the cached bean and the header in place.
 */
package cc.vart.v4.v4ui.v4artist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.work.VWorkAdapter;
import cc.vart.bean.artist.ArtistExBean;
import cc.vart.bean.artist.ArtistWorks;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.common.VListBaseActivity;
import cc.vart.ui.pavilion.ExhibitionListActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4adapter.NearExhibitionAdapter;
import cc.vart.v4.v4adapter.PavilionActivitesAdapter;
import cc.vart.v4.v4ui.VCompositionActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 艺术家详情
 */
@ContentView(R.layout.v_public_rv)
public class VArtistDetailActivity extends VListBaseActivity {

    /**
     * Injected by the base-class content-view setup from the v_public_rv layout; bindViews gives
     * it a two-column vertical staggered grid.
     */
    @ViewInject(R.id.rv) RecyclerView mRecyclerView;

    /**
     * Holder for the most recently inflated header; each headView() call replaces it, so every
     * later UI update targets that latest header.
     */
    ArtistHeadHoled artistHead;
    /**
     * Artist detail from the server; null until getArtistDetail succeeds, which is why
     * setHeadViewData, introductionView and the follow and share clicks check it first.
     */
    private Artists artistsBean;
    private ArtistWorks workbean;
    private ArtistExBean activitybean;
    private String artistId;
    /**
     * Same list instance handed to NearExhibitionAdapter and read by its click listener;
     * getArtistActivity clears and refills it rather than replacing it so those references stay
     * valid.
     */
    private List<ExhibitionDetailBean> listExhibition = new ArrayList<>();

    @Override public void init() {
        // One request helper for every call on this page; each use sets the URL and method right
        // before publicRequestDataHttp, so those two calls must stay adjacent.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        headView();
        // The artist id arrives as the "Id" string extra; without it nothing can be requested, so
        // the activity finishes.
        artistId = getIntent().getStringExtra("Id");
        if (artistId != null) {
            getArtistDetail();
            refresh();
            getArtistActivity();// 艺术家展览
        } else {
            finish();
        }

        // When opened with isHiddenTip true, the stored "read_conunt" is reset to 0 and a
        // ClickEventBean of type 1 is posted on the default EventBus for any subscriber to react
        // to. This runs even if finish() was called above.
        if(getIntent().getBooleanExtra("isHiddenTip",false)){
            SharedPreferencesUtils.putInt(context,"read_conunt",0);
            ClickEventBean eventBean = new ClickEventBean();
            eventBean.setType(1);
            EventBus.getDefault().post(eventBean);
        }
    }

    /**
     * Tile width is the screen width minus 30 dp of margins; for example 1080 px wide at density 3
     * gives 1080 - 90 = 990 px passed to VWorkAdapter.
     */
    @Override public void bindViews() {
        mAdapter = new VWorkAdapter((int) (DeviceUtil.getScreenWidth(context) - 30 *
                DeviceUtil.getDensity(context)));
        // A fresh header is inflated here and added as the adapter's header row before
        // super.bindViews() runs.
        mAdapter.addHeaderView(headView());//头部添加
        super.bindViews();
        //这里第一个参数代表列数 , 第二个代表排列方式
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
    }

    /**
     * The base class calls this for each page; getArtistWork reads the inherited page counter.
     */
    @Override protected void loadData() {
        getArtistWork();
    }

    /**
     * Inflates artist_head_view, injects its views into a new holder and fills it from
     * artistsBean, which is a no-op until the detail has loaded.
     */
    private View headView() {
        View headView = LayoutInflater.from(context).inflate(R.layout.artist_head_view, null);
        artistHead = new ArtistHeadHoled();
        x.view().inject(artistHead, headView);
        setHeadViewData();
        return headView;
    }

    /**
     * 获取艺术家详情数据
     */
    private void getArtistDetail() {
        // Builds the relative path artists/{id}; the response is parsed into Artists and the
        // header redrawn. Failures are ignored, leaving the header with its unfilled layout.
        requestDataHttpUtils.setUrlHttpMethod("artists/" + artistId, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                JsonUtils<Artists> jsonUtils = new JsonUtils<>();
                artistsBean = jsonUtils.getJsonObject(result, Artists.class);
                setHeadViewData();
            }

            @Override
            public void onError(String msg, int errorNo) {

            }
        });
    }

    /**
     * 设置头部数据
     */
    private void setHeadViewData() {
        // Both the header inflation and the detail response call this, so it returns early when
        // the detail has not arrived yet.
        if (artistsBean == null) return;
        ImageUtils.setImage(context, Config.cutFigure(artistsBean
                .getAvatarImage()), artistHead.image_user);
        // Arguments 3 and 1 are passed to the custom shape image view as given by its own API.
        artistHead.image_user.setUserType(3, 1);

        artistHead.tv_name.setText(artistsBean.getName());
        final String followCount = artistsBean.getFollowCount();
        String resStr = Config.resStr(context, R.string.person_follow);
        // Despite its name, birth_tv shows the follow count followed by the person_follow string.
        artistHead.birth_tv.setText(followCount + resStr);
        // Four cases for the birth line: both date and place give "date | place", only place or
        // only date show that one value, and neither hides the view.
        if (!TextUtils.isEmpty(artistsBean.getBirthDate()) && !TextUtils.isEmpty(artistsBean
                .getBirthPlace())) {
            artistHead.birth_tv_2.setText(artistsBean.getBirthDate() + " | " + artistsBean
                    .getBirthPlace());
        } else if (!TextUtils.isEmpty(artistsBean.getBirthPlace()) && TextUtils.isEmpty
                (artistsBean.getBirthDate())) {
            artistHead.birth_tv_2.setText(artistsBean.getBirthPlace());
        } else if (TextUtils.isEmpty(artistsBean.getBirthPlace()) && !TextUtils.isEmpty
                (artistsBean.getBirthDate())) {
            artistHead.birth_tv_2.setText(artistsBean.getBirthDate());
        } else {
            artistHead.birth_tv_2.setVisibility(View.GONE);
        }
        // Button background is fixed; only the label reflects state, and only the exact string
        // "true" counts as followed.
        artistHead.btnFollow.setBackgroundResource(R.drawable.shape_c_4a4a4a);
        if ("true".equals(artistsBean.getIsFollowed())) {
            artistHead.btnFollow.setText(R.string.yes_follow);

        } else {
            artistHead.btnFollow.setText(R.string.follow);
        }
        // A linked user account shows its alias, avatar and an add or added icon depending on
        // whether that user is followed; without one the whole row is hidden.
        if (artistsBean.getUser() != null) {
            artistHead.tv_id.setText(artistsBean.getUser().getAlias());
            artistHead.rlayout2.setVisibility(View.VISIBLE);
            ImageUtils.setImage(context, Config.cutFigure(artistsBean
                    .getUser().getAvatarImage()), artistHead
                    .image_id);
            if ("true".equals(artistsBean.getUser().getIsFollowed())) {
                artistHead.attention_btn.setImageResource(R.drawable.ic_add_comp);
            } else artistHead.attention_btn.setImageResource(R.drawable.ic_add);
        } else artistHead.rlayout2.setVisibility(View.GONE);
        // A non-empty description is rendered collapsed in a WebView and the expand toggle is
        // shown; otherwise both the toggle and the description container are hidden.
        if (!TextUtils.isEmpty(artistsBean.getDescription())) {
            introductionView(false);
            artistHead.llNnfold.setVisibility(View.VISIBLE);
            artistHead.llDes.setVisibility(View.VISIBLE);
        } else {
            artistHead.llNnfold.setVisibility(View.GONE);
            artistHead.llDes.setVisibility(View.GONE);
        }

        // Activity rows are shown only when the list is non-empty; a tap opens
        // ExhibitionDetailActivity with the tapped activity's id as "Id".
        if (artistsBean.getActivities() != null && artistsBean.getActivities().size() > 0) {
            artistHead.vSleepExhibition.setVisibility(View.VISIBLE);
            artistHead.lvvSleepExhibition.setVisibility(View.VISIBLE);
            artistHead.llSleepExhibition.setVisibility(View.VISIBLE);
            artistHead.lvvSleepExhibition.setAdapter(new PavilionActivitesAdapter
                    (context, artistsBean.getActivities(), R.layout
                            .v4_item_pavilion_activites));
            artistHead.lvvSleepExhibition.setOnItemClickListener(new AdapterView
                    .OnItemClickListener
                    () {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    startActivity(new Intent(context,ExhibitionDetailActivity.class).putExtra("Id", artistsBean
                            .getActivities().get(i).getId()));
                }
            });
        }
        // Collections are shown in the horizontal list hll_near_pavilions, and a tap passes the
        // collection id converted to a String to RecommendSetActivity.
        if (artistsBean.getCompositions() != null && artistsBean.getCompositions().size() > 0) {
            artistHead.vComposition.setVisibility(View.VISIBLE);
            artistHead.llComposition.setVisibility(View.VISIBLE);
            artistHead.hll_near_pavilions.setVisibility(View.VISIBLE);

            artistHead.hll_near_pavilions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // 跳转艺术家组合详情
                    Intent intent = new Intent(VArtistDetailActivity.this, RecommendSetActivity.class);
                    intent.putExtra("Id", artistsBean.getCompositions().get(i).getId() + "");
                    startActivity(intent);
                }
            });
            artistHead.hll_near_pavilions.setAdapter(new CommonAdapter<RecommendSet>(context,artistsBean.getCompositions(), R.layout.v4_item_near_view) {
                @Override
                public void convert(ViewHolder helper, RecommendSet item, int position) {
                    // Each tile loads the title image through Config.cutFigure with 600 and 300
                    // and shows the collection name.
                    helper.setImageByUrl(R.id.iv_1,Config.cutFigure(item.getTitleImage(),600,300));
                    helper.setText(R.id.tv_name,item.getName());
                }
            });
        }
    }

    /**
     * @param isEdit 是否展开
     */
    private void introductionView(boolean isEdit) {
        // Builds a new WebView each call and swaps it into llDes; isEdit true means expanded.
        if (artistsBean == null) return;
        WebView webView = new WebView(this);
        if (isEdit) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webView.setLayoutParams(params);
        } else {
            // Collapsed height is 152 dp converted to pixels, e.g. 304 px at density 2, so longer
            // text is clipped.
            int height = (int) (152 * DeviceUtil.getDensity(this));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, height);
            webView.setLayoutParams(params);
        }
        // Focus is disabled on the WebView, and zoom is turned off.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);// 禁止获取焦点
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        // The description is loaded as UTF-8 HTML with a null base URL, after passing through
        // Utils.toString.
        webView.loadDataWithBaseURL(null, Utils.toString(artistsBean.getDescription()), "text/html", "UTF-8", null);// 利用
        // web 显示HTML文本数据
        artistHead.llDes.removeAllViews();
        artistHead.llDes.addView(webView);
    }

    /**
     * 获取艺术家作品
     */
    private void getArtistWork() {
        // Page number comes from the base class, giving artists/{id}/works?page=N.
        requestDataHttpUtils.setUrlHttpMethod("artists/" + artistId + "/works?page=" + page,
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                JsonUtils<ArtistWorks> jsonUtils = new JsonUtils<>();
                workbean = jsonUtils.getJsonObject(result, ArtistWorks.class);
                // Header shows the production label with the total record count in full-width
                // parentheses, e.g. total 25 gives "（25）" after the label.
                artistHead.tvWorkNumber.setText(getString(R.string.production) + "（" +
                        workbean.getTotalRecords() + "）");
                // The first argument is true only for page 1, which tells setData whether this is
                // the first page or a later one.
                setData(page == 1, workbean.getList());
                // Refresh is stopped on both success and error so the pull indicator never stays
                // spinning.
                stopRefresh();
            }

            @Override
            public void onError(String msg, int errorNo) {
                stopRefresh();
            }
        });
    }

    class ArtistHeadHoled {
        @ViewInject(R.id.image_user) CustomShapeImageView image_user;
        @ViewInject(R.id.tv_name) TextView tv_name;
        /**
         * Bound to the tvFollow view and used for the follow count, not a birth date.
         */
        @ViewInject(R.id.tvFollow) TextView birth_tv;
        @ViewInject(R.id.birth_tv_2) TextView birth_tv_2;
        @ViewInject(R.id.tvArtistMessageReminder) TextView tvArtistMessageReminder;
        @ViewInject(R.id.btnFollow) TextView btnFollow;

        @ViewInject(R.id.tv_id) TextView tv_id;
        @ViewInject(R.id.image_id) CustomShapeImageView image_id;
        @ViewInject(R.id.attention_btn) ImageButton attention_btn;

        @ViewInject(R.id.tvWorkNumber) TextView tvWorkNumber;

        @ViewInject(R.id.lvvSleepExhibition) ListViewVart lvvSleepExhibition;
        @ViewInject(R.id.lvvComposition) ListViewVart lvvComposition;

        @ViewInject(R.id.tv_unfold) TextView tv_unfold;
        @ViewInject(R.id.llDes) LinearLayout llDes;
        @ViewInject(R.id.llNnfold) LinearLayout llNnfold;
        @ViewInject(R.id.rlayout2) RelativeLayout rlayout2;

        @ViewInject(R.id.hll_near_pavilions) HorizontalListView hll_near_pavilions;

        @ViewInject(R.id.hll_nearby) HorizontalListView hll_nearby;
        @ViewInject(R.id.near_ex) TextView near_ex;
        @ViewInject(R.id.vSleepExhibition) View vSleepExhibition;
        @ViewInject(R.id.llSleepExhibition) View llSleepExhibition;
        @ViewInject(R.id.vComposition) View vComposition;
        @ViewInject(R.id.llComposition) View llComposition;
        @ViewInject(R.id.v_near_ex) View v_near_ex;
        @ViewInject(R.id.ll_near_activity) LinearLayout ll_near_activity;

        /**
         * One handler serves all seven listed header ids; ids not listed here never reach it.
         */
        @Event(value = {R.id.btnFollow, R.id.back_btn, R.id.tv_how_many_activities, R.id
                .tvCompositionCount, R.id.tvSleepExhibitionCount, R.id.iv_share, R.id.tv_unfold })
        private void onclik(View v) {
            switch (v.getId()) {
                case R.id.btnFollow:
                    // Follow is attempted only once the artist detail is loaded and
                    // isShowLoginView returns true. That call receives context and a "birth_tv"
                    // string.
                    if (artistsBean != null && UserUtils.isShowLoginView(context, "birth_tv")) {
                        getFollow();
                    }
                    break;
                case R.id.back_btn:
                    finish();
                    break;

                case R.id.tvCompositionCount:
                    Intent intent_3 = new Intent(context, VCompositionActivity.class);
                    startActivity(intent_3);
                    break;


                case R.id.tvSleepExhibitionCount:
                    // Opens the general exhibition list with activityType -1 and the
                    // sleep_exhibition_2 title, not a list filtered by this artist.
                    Intent intent_2 = new Intent(context, ExhibitionListActivity.class);
                    intent_2.putExtra("activityType", -1);
                    intent_2.putExtra("TITLE", getString(R.string.sleep_exhibition_2));
                    startActivity(intent_2);
                    break;

                case R.id.iv_share:// 分享艺术家详情
                    // Sharing needs the loaded detail for the avatar, share URL and name; the text
                    // joins vart_found_artist, artist_content and the artist's name.
                    if (artistsBean != null) {
                        String str = Config.resStr(context, R.string.artist_content) + "" +
                                artistsBean.getName();
                        Config.share(context, artistsBean.getAvatarImage(),
                                artistsBean.getShareUrl(), "", getString(R.string.vart_found_artist) +
                                        str);
                    }
                    break;
                case R.id.tv_how_many_activities:
                    // Full activity list for this artist is opened with the id under the
                    // "artistId" key.
                    startActivity(new Intent(context, ArtistExhibitionActivity
                            .class)
                            .putExtra("artistId", artistId));
                    break;

                case R.id.tv_unfold:
                    // Current state is read from the toggle's own label: if it shows the unfold
                    // text, the description is expanded, otherwise collapsed.
                    if (getString(R.string.unfold).equals(tv_unfold.getText().toString())) {
                        tv_unfold.setText(R.string.pack_up);
                        tvArtistMessageReminder.setVisibility(View.VISIBLE);
                        tv_unfold.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                                .v4_ic_close_unfold, 0, 0, 0);
                        // The existing layout params of llDes are changed in place: 10 dp side
                        // margins and a 60 dp bottom margin while expanded.
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)
                                llDes.getLayoutParams();
                        params1.leftMargin = (int) (10 * DeviceUtil.getDensity(context));
                        params1.rightMargin = (int) (10 * DeviceUtil.getDensity(context));
                        params1.bottomMargin = (int) (60 * DeviceUtil.getDensity(context));
                        introductionView(true);
                    } else {
                        tv_unfold.setText(R.string.unfold);
                        tvArtistMessageReminder.setVisibility(View.GONE);
                        tv_unfold.setCompoundDrawablesWithIntrinsicBounds(R.drawable.v4_ic_unfold,
                                0, 0, 0);
                        // Collapsing rebuilds the WebView at the fixed 152 dp height, then clears
                        // the bottom margin while keeping 10 dp sides.
                        introductionView(false);
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)
                                llDes.getLayoutParams();
                        params2.leftMargin = (int) (10 * DeviceUtil.getDensity(context));
                        params2.rightMargin = (int) (10 * DeviceUtil.getDensity(context));
                        params2.bottomMargin = 0;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Page tracking start and end are paired across onResume and onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ArtistDetailActivity"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ArtistDetailActivity");
    }

    /**
     * Only the exact string "false" sends PUT to follow; any other value, including "true" or
     * null, sends DELETE to unfollow on the same follow/artists/{id} path.
     */
    private void getFollow() {
        ShowDialog.getInstance().showActivityAnimation(context);
        String url = "follow/artists/" + artistId;
        if ("false".equals(artistsBean.getIsFollowed())) {
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.PUT);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils
                    .SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    // Count is parsed from the cached string, so it must hold a decimal integer or
                    // parseInt throws; "12" becomes "13" here.
                    int count = Integer.parseInt(artistsBean.getFollowCount());
                    String resStr = Config.resStr(context, R.string.person_follow);
                    artistsBean.setFollowCount((count + 1) + "");
                    // Cached bean, follow count text and button label are updated locally rather
                    // than reloading the detail.
                    if (artistHead != null) {
                        artistHead.btnFollow.setText(R.string.yes_follow);
                        artistHead.birth_tv.setText(artistsBean.getFollowCount() + resStr);
                    }
                    // Flag is flipped only after the server succeeds, so the next tap chooses
                    // DELETE.
                    artistsBean.setIsFollowed("true");
                    ToastUtil.showShortText(context, R.string.follow_success);
                }

                @Override
                public void onError(String msg, int errorNo) {
                }
            });
        } else {
            requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.DELETE);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils
                    .SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    String resStr = Config.resStr(context, R.string.person_follow);
                    // Mirror of the follow branch: "13" becomes "12" and the flag flips back to
                    // "false" so the next tap sends PUT.
                    int count = Integer.parseInt(artistsBean.getFollowCount());
                    artistsBean.setFollowCount((count - 1) + "");
                    if (artistHead != null) {
                        artistHead.birth_tv.setText(artistsBean.getFollowCount() + resStr);
                        artistHead.btnFollow.setText(R.string.follow);
                    }
                    ToastUtil.showShortText(context, R.string.cancel_success);
                    artistsBean.setIsFollowed("false");
                }

                @Override
                public void onError(String msg, int errorNo) {
                }
            });
        }
    }

    /**
     * 获取艺术家展览
     */
    private void getArtistActivity() {
        // Only page 1 of the artist's activities is fetched; the header shows that page but labels
        // it with the full total.
        requestDataHttpUtils.setUrlHttpMethod("artists/" + artistId + "/activities?page=1",
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                JsonUtils<ArtistExBean> jsonUtils = new JsonUtils<>();
                activitybean = jsonUtils.getJsonObject(result, ArtistExBean.class);
                // The shared list is refilled in place, then the section is revealed only when it
                // has entries.
                listExhibition.clear();
                listExhibition.addAll(activitybean.getList());
                if (listExhibition != null && listExhibition.size() > 0) {
                    artistHead.near_ex.setVisibility(View.VISIBLE);
                    artistHead.hll_nearby.setVisibility(View.VISIBLE);
                    artistHead.ll_near_activity.setVisibility(View.VISIBLE);
                    artistHead.v_near_ex.setVisibility(View.VISIBLE);
                    artistHead.hll_nearby.setAdapter(new NearExhibitionAdapter(context, listExhibition, R.layout.v4_item_near_exhibition));
                    // Label is the exhibition string with the total in ASCII parentheses, e.g.
                    // "(8)" for 8 records.
                    String str = getString(R.string.exhibition) + "(" + activitybean
                            .getTotalRecords() + ")";
                    artistHead.near_ex.setText(str);
                    // 点击展览跳转详情
                    artistHead.hll_nearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                            // Tapped item's id is converted to a String, matching the "Id" extra
                            // read by the detail screen.
                            intent.putExtra("Id", listExhibition.get(i).getId() + "");
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onError(String msg, int errorNo) {

            }
        });
    }
}
