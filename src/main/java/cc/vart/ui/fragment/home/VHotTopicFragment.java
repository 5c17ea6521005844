/*
 * Shows a paged feed of group topic posts, in either a hot mode or a latest mode, below a header
 * that holds a banner carousel and two mode tabs. Header clicks and swipe-to-refresh go through
 * refresh, which bumps requestSeq, resets page to 1 and calls getData. Paging calls getData
 * without resetting. Each response carries the sequence number and page it was issued with, and is
 * dropped if either has changed, so a late answer cannot overwrite a newer list. Banner clicks and
 * page changes feed statistics, gated by the scroll-driven staistic flag and the externally set
 * position.
 */
package cc.vart.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.vart.R;
import cc.vart.adapter.VTopicAdpter;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.bean.timeline.DynamicListBean;
import cc.vart.helper.StatisticHelp;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4ui.v4feed.EditPublishTopActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv)
public class VHotTopicFragment extends VBaseFragment implements View.OnClickListener {

    public static final int HOT_TOPIC = 0;
    public static final int LATEST_TOPIC = 1;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.fab)
    View fab;
    private LinearLayoutManager linearLayoutManager;
    private VTopicAdpter mAdapter;
    /**
     * Chooses the feed endpoint. It is read from the "GroupTpye" argument and changed by the tabs;
     * any value other than HOT_TOPIC or LATEST_TOPIC is treated as hot.
     */
    private int groupTpye;
    /**
     * Holds the latest banner response. The carousel callbacks index into it, so their indexes
     * follow the order of the URLs given to the gallery.
     */
    private List<VTopImageBean> listGroupBanners;
    private HomeHeadView homeHeadView;
    /**
     * Gates banner-click statistics. It starts true and is updated only while the header view is
     * still attached.
     */
    private boolean staistic = true;
    /**
     * Set only through setPosition. Banner statistics are recorded only while it equals 3.
     */
    private int position = 0;
    /**
     * Bumped by each refresh. getData captures it, so responses belonging to an earlier refresh
     * can be recognised and ignored.
     */
    private int requestSeq = 0;


    @Override
    public void init() {
        linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        if (getArguments() != null) {
            groupTpye = getArguments().getInt("GroupTpye");
        } else {
            groupTpye = HOT_TOPIC;
        }
        initAdapter();
        headView();
        homeHeadView.rbHot.setOnClickListener(this);
        homeHeadView.rbNew.setOnClickListener(this);
        fab.setOnClickListener(this);
        fab.setVisibility(View.VISIBLE);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header, because headView adds it to the adapter.
                // findViewByPosition returns null once the header is recycled off-screen, leaving
                // the flag as it was.
                View firstView = linearLayoutManager.findViewByPosition(0);
                if (null != firstView) {
                    // dis is how far the header has scrolled above the list's top. If flTop is 600
                    // px tall, dis is 0 at rest (flag false) and 650 after scrolling 650 px (flag
                    // true).
                    int dis = -(firstView.getTop());
                    if (dis >= homeHeadView.flTop.getHeight()) {
                        staistic = true;
                    } else {
                        staistic = false;
                    }

                }
            }
        });

    }

    @Override
    public void bindViews() {
        // Bind always starts in hot tab styling, even if groupTpye came in as LATEST_TOPIC.
        homeHeadView.rbNew.setChecked(false);
        homeHeadView.rbHot.setChecked(true);
        homeHeadView.llNew.setBackgroundResource(R.drawable.shape_c_bg_topic_ll_uncheck);
        homeHeadView.llHot.setBackgroundResource(R.drawable.shape_c_bg_topic_ll);
        getGroupsBanner();
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGroupsBanner();
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new VTopicAdpter(context);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        // The show type is set once from the initial groupTpye; a tab switch changes the endpoint
        // only.
        mAdapter.setShowType(groupTpye);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, RecommendSetActivity.class);
                // The id is converted to a string because the recommendation screen reads "Id" as
                // a string extra.
                intent.putExtra("Id", String.valueOf(mAdapter.getData().get(position).getId()));
                context.startActivity(intent);
            }
        });
    }


    public void getData() {
        String url = "";
        // Paging is 1-based. setData moves page forward after each accepted response, so the next
        // call asks for the following page.
        if (groupTpye == HOT_TOPIC) {
            url = "group/feedsOfHotAndMyGroup?page=" + page;
        } else if (groupTpye == LATEST_TOPIC) {
            url = "group/feedsOfLatest?page=" + page;
        } else {
            url = "group/feedsOfHotAndMyGroup?page=" + page;
        }
        // Both values are captured by the callbacks. Suppose two load-more calls are issued for
        // page 2. The first one accepted moves page to 3. The second then sees requestPage 2 != 3
        // and is dropped, so that page is not appended twice.
        final int seq = requestSeq;
        final int requestPage = page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(final String result) {
                // Posting to the RecyclerView runs the update on the UI thread. The stale check
                // happens inside the posted run, so it reflects state at the moment the update
                // would apply.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq || requestPage != page) {
                            return;
                        }
                        DynamicListBean dynamicListBean = JsonUtil
                                .convertJsonToObject(result, DynamicListBean.class);
                        // page == 1 marks a refresh: the adapter's list is replaced instead of
                        // appended.
                        setData(page == 1, dynamicListBean.getList());
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });

            }

            @Override
            public void onError(String ex, int code) {
                if (seq != requestSeq || requestPage != page) {
                    return;
                }
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed first page only stops the spinner. A failed later page also puts the
                // load-more footer into its failed state.
                if (requestPage > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    private void refresh() {
        // Bumping the sequence before resetting page invalidates every request still in flight,
        // including load-more requests for any page.
        requestSeq++;
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        getData();
    }

    /**
     * page advances on every accepted response, even an empty one.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // An empty page ends paging. On a refresh, loadMoreEnd(true) hides the end view; on a
        // load-more, the end view is shown. A non-empty page re-arms load-more.
        if(size < 1){
            mAdapter.loadMoreEnd(isRefresh);
        }else{
            mAdapter.loadMoreComplete();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VHotTopicFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VHotTopicFragment");
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void headView() {
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        /* 轮播图控件 */
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        // The carousel keeps a 1280:780 ratio across the screen width minus 30 dp. On a 1080 px
        // screen at density 3: (1080 - 90) * 780 / 1280 = 772200 / 1280 = 603 px with int
        // division. Multiplying before dividing avoids losing precision early.
        layoutParams.height = (DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) * (780) / 1280;
        homeHeadView.adgallery.setLayoutParams(layoutParams);
        //轮播图
        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // These values go only to the TalkingData event. The event is sent only when
                // VBannerHelp.jumpPage, which also performs the navigation, returns a non-empty
                // label.
                Map values = new HashMap<>();
                values.put("type", listGroupBanners.get(index).getType());
                values.put("target", listGroupBanners.get(index).getId());
                values.put("url", listGroupBanners.get(index).getUrl());
                String banner = VBannerHelp.jumpPage(context, listGroupBanners.get(index));
                if (!TextUtils.isEmpty(banner)) {
                    TCAgent.onEvent(context, "点击首页轮播位", banner, values);
                }
                // The click statistic needs an enabled banner, position 3 and the staistic flag.
                // It identifies banners of type 1 by URL and all other types by id.
                if (listGroupBanners.get(index).getIsEnable() && position == 3 && staistic) {
                    StatisticHelp.getInstance()
                            .save(context,
                                    listGroupBanners.get(index).getType() != 1 ? String
                                            .valueOf(listGroupBanners.get(index)
                                                    .getId()) : String.valueOf(listGroupBanners.get(index)
                                            .getUrl())
                                    , listGroupBanners.get(index).getType(),
                                    "topic_rotation_click_v1");
                }
            }
        });

        homeHeadView.adgallery.setMyOnChangeListener(new MyPagerGalleryView.MyOnChangeListener() {
            @Override
            public void onChange(int index) {
                // The null and size checks make exposure tracking do nothing until a non-empty
                // banner list has arrived. It uses the same id-or-URL key as clicks, but is not
                // gated by staistic.
                if (listGroupBanners != null && listGroupBanners.size() > 0 && listGroupBanners.get(index).getIsEnable() && position == 3) {
                    StatisticHelp.getInstance()
                            .save(context,
                                    listGroupBanners.get(index).getType() != 1 ? String
                                            .valueOf(listGroupBanners.get(index)
                                                    .getId()) : String.valueOf(listGroupBanners.get(index)
                                            .getUrl())
                                    , listGroupBanners.get(index).getType(),
                                    "topic_rotation_expose_v1");
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbHot:
                homeHeadView.rbNew.setChecked(false);
                homeHeadView.rbHot.setChecked(true);
                homeHeadView.llNew.setBackgroundResource(R.drawable.shape_c_bg_topic_ll_uncheck);
                homeHeadView.llHot.setBackgroundResource(R.drawable.shape_c_bg_topic_ll);
                groupTpye = HOT_TOPIC;
                break;
            case R.id.rbNew:
                homeHeadView.rbNew.setChecked(true);
                homeHeadView.rbHot.setChecked(false);
                homeHeadView.llHot.setBackgroundResource(R.drawable.shape_c_bg_topic_ll_uncheck);
                homeHeadView.llNew.setBackgroundResource(R.drawable.shape_c_bg_topic_ll);
                groupTpye = LATEST_TOPIC;
                break;
            case R.id.fab:
                Intent intent = new Intent(context, EditPublishTopActivity.class);
                intent.putExtra("type", 3012);
                this.startActivity(intent);
                break;
            default:

                break;
        }
        // refresh() runs after every case, including the publish button and unknown ids. The feed
        // therefore reloads at page 1 with the current groupTpye and discards any request still
        // pending.
        refresh();

    }

    /**
     * Static, so it holds no reference to the fragment. Its fields are injected from the
     * v_head_fragmnet_topic layout inflated by the BaseViewHolder constructor.
     */
    static class HomeHeadView extends BaseViewHolder {
        @ViewInject(R.id.llHot)
        LinearLayout llHot;
        @ViewInject(R.id.llNew)
        LinearLayout llNew;
        @ViewInject(R.id.rbNew)
        RadioButton rbNew;
        @ViewInject(R.id.rbHot)
        RadioButton rbHot;
        @ViewInject(R.id.rg)
        RadioGroup rg;

        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;

        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;

        @ViewInject(R.id.flTop)
        FrameLayout flTop;

        public HomeHeadView(Context context) {
            super(R.layout.v_head_fragmnet_topic, context);
        }
    }


    private void getGroupsBanner() {
        // This request shares requestDataHttpUtils with getData; the URL and method are set
        // immediately before each call.
        requestDataHttpUtils.setUrlHttpMethod("/adsNewBanner?type=6", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The list is replaced even when empty. flTop is only ever made visible here, so
                // an empty result or an error leaves it as it was.
                listGroupBanners = JsonUtil.convertJsonToList(result, VTopImageBean.class);
                if (listIsNotEmpyt(listGroupBanners)) {
                    homeHeadView.flTop.setVisibility(View.VISIBLE);
                    String[] urls = new String[listGroupBanners.size()];
                    for (int i = 0; i < listGroupBanners.size(); i++) {
                        urls[i] = listGroupBanners.get(i).getImage();
                    }
                    // Image URLs keep the list's order, so the index the gallery reports maps
                    // straight back to listGroupBanners. The gallery also receives the dot
                    // container and the focused and normal dot drawables.
                    homeHeadView.adgallery.start(context, urls, null, 2000, homeHeadView.llPoint, R.drawable.dot_focused, R.drawable.dot_normal, 5);
                }
            }

            @Override
            public void onError(String ex, int code) {

            }
        });
    }
}
