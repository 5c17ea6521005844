/*
 * Shows one artist's page, whose id arrives as the "Id" intent extra, with three tabs: a paged
 * works grid, an HTML introduction and a paged list of activities. init starts three independent
 * requests (detail, first works page, first activities page) and opens the works tab. Each tab is
 * built the first time it is shown, with its own copy of the header inflated from artist_head_view
 * and held in artistHeadW, artistHeadD or artistHeadE. Response callbacks write into the shared
 * lists and artistsBean, so data that arrives before a tab exists is shown once that tab's adapter
 * or WebView is created. The header's follow control toggles the follow state on the server and
 * then patches the count and icon in every header built so far.
 */
package cc.vart.ui.artist;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.adapter.ImageGridAdapter;
import cc.vart.adapter.NearbyListViewAdapter;
import cc.vart.bean.artist.ArtistExBean;
import cc.vart.bean.artist.ArtistWorks;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.work.Works;
import cc.vart.ui.user.BaseActivity;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.LoginViewUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 艺术家
 */
public class ArtistActivity extends BaseActivity {

    /**
     * Works grid list; it carries the works header and is shown while the works tab is active.
     */
    @ViewInject(R.id.xlv_work)
    cc.vart.utils.mylistview.XListView xlvViewWork;

    /**
     * Activities list; its header and adapter are attached only when the activities tab is first
     * opened.
     */
    @ViewInject(R.id.xlv_exhibition)
    XListView xlvExhibition;

    /**
     * Container for the introduction tab, which introductionView fills with a header and a
     * WebView.
     */
    @ViewInject(R.id.ll_introduction)
    LinearLayout ll_introduction;

    /**
     * Most recently parsed works page; only its list is copied into listWork.
     */
    private ArtistWorks workbean;

    /**
     * All loaded works pages in order; a page 1 response clears it first, and later pages append.
     */
    List<Works> listWork;

    /**
     * Activities accumulated across pages, backing the activities adapter and read by the item
     * click handler.
     */
    private List<ExhibitionDetailBean> listExhibition;

    View headView;

    /**
     * Works grid adapter; it stays null until work() first runs, which marks the works tab as set
     * up.
     */
    private ImageGridAdapter adapter_;

    /**
     * Artist id from the "Id" extra, appended to every request URL.
     */
    private String artistId;

    /**
     * Parsed artist detail; it stays null until getArtistDetail succeeds, and setHeadViewData does
     * nothing while it is null.
     */
    private Artists artistsBean;

    LayoutInflater inflater;

    /**
     * Created by introductionView on the first visit; getArtistDetail pushes the description into
     * it only when it already exists.
     */
    private WebView webView;

    /**
     * Header holders for the works (W), introduction (D) and activities (E) tabs. Each tab has its
     * own inflated header, so a holder is null until its tab has been built.
     */
    ArtistHeadHoled artistHeadW;
    ArtistHeadHoled artistHeadD;
    ArtistHeadHoled artistHeadE;
    /**
     * One-based page numbers for the works and activities requests. Refresh resets them to 1, and
     * load-more increments them before requesting.
     */
    int pageW = 1;
    int pageE = 1;
    /**
     * Activities adapter; it stays null until activity_() first runs.
     */
    private NearbyListViewAdapter activityListViewAdapter;
    /**
     * Most recently parsed activities page.
     */
    private ArtistExBean activitybean;

    @Override
    protected int getLayoutId() {
        return R.layout.act_artist;
    }

    /**
     * The lists and inflater must exist before any request is made, because the callbacks append
     * to the lists. Without an id the activity finishes. Otherwise the three requests run
     * concurrently and may complete in any order.
     */
    @Override
    protected void init() {
        listWork = new ArrayList<Works>();
        listExhibition = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Builds a works header holder before any data arrives. work() below calls headView(1)
        // again and reassigns artistHeadW to the header that is actually added to the list.
        headView(1);
        artistId = getIntent().getStringExtra("Id");
        if (artistId != null) {
            getArtistDetail();
            getArtistWork();
            getArtistActivity();
        } else {
            finish();
        }

        // Opens the works tab by default and creates its adapter over listWork, so works that
        // arrive later are shown through notifyDataSetChanged.
        work();
        // When launched with isHiddenTip, the stored "read_conunt" counter is reset to 0 and a
        // ClickEventBean of type 1 is posted on the default EventBus for other subscribers.
        if (getIntent().getBooleanExtra("isHiddenTip", false)) {
            SharedPreferencesUtils.putInt(context, "read_conunt", 0);
            ClickEventBean ceb = new ClickEventBean();
            ceb.setType(1);
            EventBus.getDefault().post(ceb);
        }
    }

    @Override
    protected void bindViews() {
    }

    /**
     * Inflates a fresh header and binds it to a new holder for the given tab: 1 for works, 2 for
     * introduction, 3 for activities. The holder is filled from artistsBean if it has loaded, and
     * its radio buttons are set to mark that tab. Any other type returns the inflated view without
     * creating a holder.
     */
    private View headView(int type) {
        View v = inflater.inflate(R.layout.artist_head_view, null);
        switch (type) {
            case 1:
                artistHeadW = new ArtistHeadHoled();
                // Injection binds the holder's annotated fields and its onclik handler to the
                // views inside v.
                ViewUtils.inject(artistHeadW, v);
                setHeadViewData(artistHeadW);
                break;
            case 2:
                artistHeadD = new ArtistHeadHoled();
                ViewUtils.inject(artistHeadD, v);
                setHeadViewData(artistHeadD);
                break;
            case 3:
                artistHeadE = new ArtistHeadHoled();
                ViewUtils.inject(artistHeadE, v);
                setHeadViewData(artistHeadE);
                break;
        }
        // Each header has its own RadioGroup copy, so the checked state must be set on the header
        // just built.
        switch (type) {
            case 1:
                artistHeadW.work.setChecked(true);
                artistHeadW.introduce.setChecked(false);
                artistHeadW.activity.setChecked(false);
                break;
            case 2:
                artistHeadD.introduce.setChecked(false);
                artistHeadD.introduce.setChecked(true);
                artistHeadD.work.setChecked(false);
                break;
            case 3:
                artistHeadE.activity.setChecked(true);
                artistHeadE.introduce.setChecked(false);
                artistHeadE.work.setChecked(false);
                break;
        }
        return v;
    }

    /**
     * Holder for one inflated header; its field and click bindings come from xUtils injection in
     * headView. A click on any header copy acts on the whole activity, so the same buttons work
     * from every tab.
     */
    class ArtistHeadHoled {
        @ViewInject(R.id.rg_layout)
        LinearLayout rg_layout;

        @ViewInject(R.id.rg_all_layout)
        LinearLayout rg_all_layout;

        @ViewInject(R.id.rlayout2)
        RelativeLayout rlayout2;

        @ViewInject(R.id.image_user)
        CustomShapeImageView image_user;

        @ViewInject(R.id.back_btn)
        ImageButton back_btn;

        @ViewInject(R.id.birth_tv)
        TextView birth_tv;

        @ViewInject(R.id.iv_share)
        ImageButton iv_share;

        @ViewInject(R.id.attention_btn)
        ImageButton attention_btn;

        @ViewInject(R.id.rg)
        RadioGroup rg;

        @ViewInject(R.id.work)
        RadioButton work;

        @ViewInject(R.id.introduce)
        RadioButton introduce;

        @ViewInject(R.id.activity)
        RadioButton activity;

        @ViewInject(R.id.image_back)
        ImageView image_back;

        @ViewInject(R.id.image_id)
        CustomShapeImageView image_id;

        @ViewInject(R.id.tv_login)
        TextView tv_login;

        @ViewInject(R.id.tv_name)
        TextView tv_name;

        @ViewInject(R.id.birth_tv_2)
        TextView birth_tv_2;

        @ViewInject(R.id.tv_id)
        TextView tv_id;

        @OnClick({R.id.iv_share, R.id.back_btn, R.id.birth_tv, R.id.work, R.id.introduce, R.id.activity})
        public void onclik(View v) {
            // The tab buttons switch the visible content. The share button needs artistsBean for
            // the avatar, share URL and name, so it does nothing until the detail has loaded.
            switch (v.getId()) {
                case R.id.iv_share:
                    if (artistsBean != null) {
                        String description = Config.resStr(context, R.string.artist_content) + artistsBean.getName();
                        Config.share(context, artistsBean.getAvatarImage(), artistsBean.getShareUrl(), "", description);
                    }
                    break;
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.birth_tv:
                    // Follow or unfollow runs only once the artist detail is loaded and
                    // isShowLoginView returns true for this trigger.
                    if (artistsBean != null && LoginViewUtil.isShowLoginView(context, "birth_tv"))
                        getFollow();
                    break;
                case R.id.work:
                    work();
                    break;
                case R.id.introduce:
                    introduce();
                    break;
                case R.id.activity:
                    activity_();
                default:
                    break;
            }
        }
    }

    /**
     * Shows the activities list and hides the others. The first call attaches header 3, the
     * adapter over listExhibition and the pull listeners; later calls only switch visibility and
     * the radio state.
     */
    private void activity_() {
        xlvViewWork.setVisibility(View.GONE);
        xlvExhibition.setVisibility(View.VISIBLE);
        ll_introduction.setVisibility(View.GONE);
        if (activityListViewAdapter == null) {
            xlvExhibition.addHeaderView(headView(3));
            activityListViewAdapter = new NearbyListViewAdapter(listExhibition, context);
            xlvExhibition.setAdapter(activityListViewAdapter);
            xlvExhibition.setPullRefreshEnable(true);
            xlvExhibition.setPullLoadEnable(true);
            // Refresh reloads page 1, whose response clears listExhibition; load-more requests the
            // next page, whose response is appended.
            xlvExhibition.setXListViewListener(new XListView.IXListViewListener() {
                @Override
                public void onRefresh() {
                    pageE = 1;
                    getArtistActivity();
                }

                @Override
                public void onLoadMore() {
                    pageE = pageE + 1;
                    getArtistActivity();
                }
            });
            xlvExhibition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Intent intent2 = new Intent(ArtistActivity.this, ExhibitionDetailActivity.class);
                    // The clicked position is offset by two rows ahead of the data, so position 3
                    // maps to listExhibition index 1. The size check drops clicks past the loaded
                    // items.
                    if (listExhibition.size() > (position - 2)) {
                        // This reads from listExhibition, which accumulates every page.
                        intent2.putExtra("Id", listExhibition.get(position - 2).getId());
                        startActivity(intent2);
                    }

                }
            });
        }
        // Resets this header's radio buttons to the activities tab, because pressing another tab
        // in this same header checked that tab's button.
        artistHeadE.activity.setChecked(true);
        artistHeadE.introduce.setChecked(false);
        artistHeadE.work.setChecked(false);
    }

    /**
     * Shows the introduction container; the WebView and header 2 are created only on the first
     * visit.
     */
    private void introduce() {
        xlvViewWork.setVisibility(View.GONE);
        xlvExhibition.setVisibility(View.GONE);
        ll_introduction.setVisibility(View.VISIBLE);
        if (webView == null) {
            introductionView();
        }
        artistHeadD.introduce.setChecked(true);
        artistHeadD.activity.setChecked(false);
        artistHeadD.work.setChecked(false);
    }

    /**
     * Shows the works list. The first call adds header 1, creates the grid adapter over listWork
     * and wires pull-to-refresh and load-more; later calls only switch visibility and the radio
     * state.
     */
    private void work() {
        xlvViewWork.setVisibility(View.VISIBLE);
        xlvExhibition.setVisibility(View.GONE);
        ll_introduction.setVisibility(View.GONE);
        if (adapter_ == null) {
            xlvViewWork.addHeaderView(headView(1));
            adapter_ = new ImageGridAdapter(context, listWork, null);
            xlvViewWork.setAdapter(adapter_);
            xlvViewWork.setPullRefreshEnable(true);
            xlvViewWork.setPullLoadEnable(true);
            // Same paging rule as the activities list: refresh resets pageW to 1 so the response
            // replaces listWork, and load-more advances it so the response is appended.
            xlvViewWork.setXListViewListener(new cc.vart.utils.mylistview.XListView.OnIXListViewListener() {
                @Override
                public void onRefresh() {
                    pageW = 1;
                    getArtistWork();
                }

                @Override
                public void onLoadMore() {
                    pageW = pageW + 1;
                    getArtistWork();
                }
            });
        }

        // Restores this header's radio state for the same reason as in activity_().
        artistHeadW.work.setChecked(true);
        artistHeadW.introduce.setChecked(false);
        artistHeadW.activity.setChecked(false);
    }

    /**
     * Loads the artist detail and fills only the works header, plus the introduction text if its
     * WebView already exists. The introduction and activities headers read artistsBean when they
     * are first built.
     */
    private void getArtistDetail() {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, FusionCode.GET_ARTIST_DETAIL + artistId, null, new ResponseHandler() {

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                super.onFailure(statusCode, error, content, context);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JsonUtils<Artists> jsonUtils = new JsonUtils<Artists>();
                // If artistsBean ends up null, every header stays unfilled, because
                // setHeadViewData skips a null bean.
                artistsBean = jsonUtils.getJsonObject(content, Artists.class);
                setHeadViewData(artistHeadW);
                if (webView != null && artistsBean != null) {
                    webView.loadDataWithBaseURL(null, artistsBean.getDescription(), "text/html", "UTF-8", null);
                }
            }
        });
    }

    /**
     * Copies the artist detail into one header: avatar, cropped title image, name, follow count
     * with its icon, birth line and the linked user row. It returns without touching the views
     * while artistsBean is null.
     */
    private void setHeadViewData(ArtistHeadHoled artistHead) {
        if (artistsBean != null) {
            new ImageLoaderUtil(context).display(artistHead.image_user, Config.cutFigure(artistsBean.getAvatarImage()));
            artistHead.image_user.setUserType(3, 1);

            // The title image is requested through Config.cutFigure with 360 and 120.
            new ImageLoaderUtil(context).display(artistHead.image_back,
                    Config.cutFigure(artistsBean.getTitleImage(), 360, 120));

            artistHead.tv_name.setText(artistsBean.getName());
            String follow = Config.resStr(context, R.string.person_follow);
            // The follow count is a string from the bean, concatenated with the person_follow
            // resource text, for example "12" followed by that text.
            artistHead.birth_tv.setText(artistsBean.getFollowCount() + follow);

            // Birth line: both values give "date | place", only one gives that value alone, and
            // neither hides the view.
            if (!TextUtils.isEmpty(artistsBean.getBirthDate()) && !TextUtils.isEmpty(artistsBean.getBirthPlace())) {
                artistHead.birth_tv_2.setText(artistsBean.getBirthDate() + " | " + artistsBean.getBirthPlace());
            } else if (!TextUtils.isEmpty(artistsBean.getBirthPlace()) && TextUtils.isEmpty(artistsBean.getBirthDate())) {
                artistHead.birth_tv_2.setText(artistsBean.getBirthPlace());
            } else if (TextUtils.isEmpty(artistsBean.getBirthPlace()) && !TextUtils.isEmpty(artistsBean.getBirthDate())) {
                artistHead.birth_tv_2.setText(artistsBean.getBirthDate());
            } else {
                artistHead.birth_tv_2.setVisibility(View.GONE);
            }

            // Only the exact string "true" shows the followed icon; any other value, null
            // included, shows the add icon.
            if ("true".equals(artistsBean.getIsFollowed())) {
                artistHead.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_ok, 0);
            } else {
                artistHead.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_add, 0);
            }

            // The row with a linked user's alias, avatar and follow icon appears only when the
            // artist has a user; otherwise it is hidden.
            if (artistsBean.getUser() != null) {
                artistHead.tv_id.setText(artistsBean.getUser().getAlias());
                artistHead.rlayout2.setVisibility(View.VISIBLE);
                new ImageLoaderUtil(context).display(artistHead.image_id,
                        Config.cutFigure(artistsBean.getUser().getAvatarImage()));
                if ("true".equals(artistsBean.getUser().getIsFollowed())) {
                    artistHead.attention_btn.setImageResource(R.drawable.ic_add_comp);
                } else {
                    artistHead.attention_btn.setImageResource(R.drawable.ic_add);
                }
            } else {
                artistHead.rlayout2.setVisibility(View.GONE);
            }

        }
    }

    @SuppressWarnings("deprecation")
    private void introductionView() {
        // Clears the container so the header and WebView are added once, header first.
        ll_introduction.removeAllViews();
        ll_introduction.addView(headView(2));
        webView = new WebView(context);
        // The WebView is made non-focusable and non-zoomable. The description HTML is loaded here
        // only if the detail has already arrived; otherwise getArtistDetail loads it later.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);
        webView.getSettings().setSupportZoom(false); // 关闭缩放
        webView.getSettings().setBuiltInZoomControls(false);// 不显示内置缩放控件
        if (artistsBean != null) {
            webView.loadDataWithBaseURL(null, artistsBean.getDescription(), "text/html", "UTF-8",
                    null);
        }
        ll_introduction.addView(webView);

    }

    /**
     * Requests page pageW of the artist's works. pageW is read again in onSuccess, so a refresh or
     * load-more started before the response changes how that response is merged.
     */
    private void getArtistWork() {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, FusionCode.GET_ARTIST_DETAIL + artistId + "/works?page=" + pageW, null,
                new ResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        // Both loading indicators are stopped on failure and on success alike,
                        // whichever gesture started the request.
                        super.onFailure(statusCode, error, content, context);
                        xlvViewWork.stopLoadMore();
                        xlvViewWork.stopRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        JsonUtils<ArtistWorks> jsonUtils = new JsonUtils<ArtistWorks>();
                        workbean = jsonUtils.getJsonObject(content, ArtistWorks.class);
                        // Page 1 replaces the list and any other page appends. After pages 1 and 2
                        // of ten items each, listWork holds 20; a refresh brings it back to 10.
                        if (pageW == 1) {
                            listWork.clear();
                        }

                        listWork.addAll(workbean.getList());
                        // The null check covers a response that arrives before work() creates the
                        // adapter. The adapter wraps this same list, so the data still shows once
                        // the adapter exists.
                        if (adapter_ != null)
                            adapter_.notifyDataSetChanged();
                        xlvViewWork.stopLoadMore();
                        xlvViewWork.stopRefresh();
                    }
                });
    }

    /**
     * Activities counterpart of getArtistWork: it is driven by pageE and merges into
     * listExhibition with the same page-1 rule.
     */
    private void getArtistActivity() {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, FusionCode.GET_ARTIST_DETAIL + artistId + "/activities?page=" + pageE, null,
                new ResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Throwable error, String content) {
                        super.onFailure(statusCode, error, content, context);
                        xlvExhibition.stopLoadMore();
                        xlvExhibition.stopRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        JsonUtils<ArtistExBean> jsonUtils = new JsonUtils<>();
                        activitybean = jsonUtils.getJsonObject(content, ArtistExBean.class);
                        if (pageE == 1) {
                            listExhibition.clear();
                        }

                        // activityListViewAdapter stays null until the activities tab is first
                        // opened; the data waits in listExhibition until then.
                        listExhibition.addAll(activitybean.getList());
                        if (activityListViewAdapter != null)
                            activityListViewAdapter.notifyDataSetChanged();
                        xlvExhibition.stopLoadMore();
                        xlvExhibition.stopRefresh();
                    }
                });
    }

    /**
     * Starts Umeng page tracking under the name ArtistActivity. onPause ends it with the same
     * name, so the two calls must stay paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ArtistActivity"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ArtistActivity"); // （仅有手动调用页面时必须调用）
    }

    /**
     * Follows or unfollows the artist depending on artistsBean's isFollowed, with a progress
     * dialog shown until the response. Callers must make sure artistsBean has loaded, as the
     * onclik handler does.
     */
    private void getFollow() {
        ShowDialog.getInstance().showActivityAnimation(context);
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        RequestParams params = new RequestParams();
        // Follow and unfollow use the same URL: PUT to follow and DELETE to unfollow.
        String url = FusionCode.URL + "follow/artists/" + artistId;
        ShowDialog.getInstance().showActivityAnimation(context);
        // Only the exact string "false" sends the follow PUT; any other value, null included,
        // sends the DELETE.
        if ("false".equals(artistsBean.getIsFollowed())) {
            client.put(url, context, params, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content, context);
                    ShowDialog.getInstance().dismiss();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    ShowDialog.getInstance().dismiss();
                    // The follow count is kept as a string, so it is parsed, incremented and
                    // stored back: "12" becomes "13", shown as "13" followed by the person_follow
                    // text.
                    int followCount = Integer.parseInt(artistsBean.getFollowCount());
                    String follow = Config.resStr(context, R.string.person_follow);
                    artistsBean.setFollowCount("" + (followCount + 1));
                    // Each header built so far shows its own copy of the count and icon, so every
                    // non-null holder is updated. Headers built later read the updated bean in
                    // setHeadViewData.
                    if (artistHeadW != null) {
                        artistHeadW.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_ok, 0);
                        artistHeadW.birth_tv.setText(artistsBean.getFollowCount() + follow);
                    }
                    if (artistHeadD != null) {
                        artistHeadD.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_ok, 0);
                        artistHeadD.birth_tv.setText(artistsBean.getFollowCount() + follow);
                    }
                    if (artistHeadE != null) {
                        artistHeadE.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_ok, 0);
                        artistHeadE.birth_tv.setText(artistsBean.getFollowCount() + follow);
                    }
                    // Marks the bean as followed so the next click sends the DELETE.
                    artistsBean.setIsFollowed("true");
                    ToastUtil.showShortText(context, R.string.follow_success);

                }
            });
        } else {
            client.delete(url, context, new ResponseHandler() {
                @Override
                public void onFailure(int statusCode, Throwable error, String content) {
                    super.onFailure(statusCode, error, content);
                    ShowDialog.getInstance().dismiss();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    super.onSuccess(statusCode, content);
                    ShowDialog.getInstance().dismiss();
                    String follow = Config.resStr(context, R.string.person_follow);
                    // Decrements the stored count the same way, so "13" goes back to "12".
                    int followCount = Integer.parseInt(artistsBean.getFollowCount());
                    artistsBean.setFollowCount("" + (followCount - 1));
                    if (artistHeadW != null) {
                        artistHeadW.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_add, 0);
                        artistHeadW.birth_tv.setText(artistsBean.getFollowCount() + follow);
                    }
                    if (artistHeadD != null) {
                        artistHeadD.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_add, 0);
                        artistHeadD.birth_tv.setText(artistsBean.getFollowCount() + follow);
                    }
                    if (artistHeadE != null) {
                        artistHeadE.birth_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_user_add, 0);
                        artistHeadE.birth_tv.setText(artistsBean.getFollowCount() + follow);
                    }
                    ToastUtil.showShortText(context, R.string.cancel_success);
                    // Marks the bean as unfollowed so the next click sends the PUT again.
                    artistsBean.setIsFollowed("false");
                }
            });
        }

    }

}
