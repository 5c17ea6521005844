/*
 * Builds a paged list of paid items under a banner header: on each refresh it loads the banner,
 * then member products, then current seckill items, then page 1 of city activities, each request
 * started only from the previous request's callback. Member products replace the adapter data, and
 * seckill and activity rows are appended after them. Later activity pages are appended on
 * load-more. All four requests reuse one shared requestDataHttpUtils instance, which is pointed at
 * a new URL just before each call. Banner clicks and page changes are logged, gated by the
 * position set from outside and by how far the header has scrolled.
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

import cc.vart.R;
import cc.vart.adapter.VTicketListAdpter;
import cc.vart.bean.buy.VSecKill;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.bean.user.MemberProduct;
import cc.vart.helper.StatisticHelp;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.mall.NewActivityDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 付费活动
 */
@ContentView(R.layout.v_public_rv)
public class VTicketListFragment extends VBasePageFragment {
    /**
     * Filled in by xUtils injection from the v_public_rv layout, so it is only usable from init()
     * onward.
     */
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private VTicketListAdpter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The header is added to the adapter, so findViewByPosition(0) in the scroll listener returns
     * this header's view.
     */
    private HomeHeadView homeHeadView;

    /**
     * Holds the banner items in the same order as the URLs given to the gallery, so gallery index
     * i maps to meiliDatas.get(i).
     */
    private List<VTopImageBean> meiliDatas = new ArrayList<>();/*头部轮播图数据*/

    private List<MainDtailBean> newActivityBeanList = new ArrayList<>();
    /**
     * Read from preferences on the first loadData and then kept, so later location changes are not
     * picked up.
     */
    private Coordinate coordinate;
    /**
     * Starts true and is only updated by onScrolled while the header view is laid out. It gates
     * the banner click statistic.
     */
    private boolean staistic=true;


    /**
     * Set only through setPosition. Banner clicks are recorded only when it is 2, and banner
     * exposures only when it is 1.
     */
    private int position=0;

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(linearLayoutManager = new LinearLayoutManager(context));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns null once the header has been recycled off screen, and the flag then
                // keeps its last value.
                View firstView = linearLayoutManager.findViewByPosition(0);
                if (firstView != null){
                    // Negating getTop gives how far the header has scrolled above the list top.
                    // For example, a top of -300 with a 250 px banner frame gives 300 >= 250, so
                    // the flag becomes true.
                    int firstViewTop = -firstView.getTop();
                    int  firstViewVisibility = homeHeadView.flTop.getHeight();
                    if (firstViewTop>= firstViewVisibility) staistic = true;else staistic=false;
                }

            }
        });
        initAdapter();
        // Must run after initAdapter, because it adds the header to mAdapter.
        headView();
        // The guard avoids registering twice if init runs again. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void fetchData() {
        refresh();
    }

    @Override
    public void bindViews() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Called by greenrobot EventBus for posted EventBusType objects. It redraws every row only for
     * the S_SECONDS_REFRESH type, and the list data is unchanged.
     */
    public void onEvent(EventBusType eventBusType) {
        if (eventBusType != null && eventBusType.getType() == EventBusType.S_SECONDS_REFRESH) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void headView() {
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        // Keeps a 1280:780 aspect on the screen width minus 30dp. For example, 1080 px at density
        // 3 gives (1080 - 90) * 780 / 1280 = 772200 / 1280, which is 603 after integer division.
        // Multiplying first avoids losing precision.
        layoutParams.height = (DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30f)) * 780 / 1280;
        homeHeadView.adgallery.setLayoutParams(layoutParams);
        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                if (meiliDatas != null && meiliDatas.size() > 0) {
                    Map<String,Object> params=new HashMap<>();
                    params.put("type",meiliDatas.get(i).getType());
                    params.put("target",meiliDatas.get(i).getId());
                    params.put("url",meiliDatas.get(i).getUrl());
                    // jumpPage performs the navigation for the banner and returns a label. The
                    // TalkingData event is sent only when that label is non-empty.
                    String jumpType =VBannerHelp.jumpPage(context,meiliDatas.get(i));
                    if (!TextUtils.isEmpty(jumpType)){
                        TCAgent.onEvent(context, "点击展览轮播位",jumpType,params);
                    }
                    if (meiliDatas.get(i).getIsEnable()) {
                        if (position==2) {
                            if(staistic){
                                // Type 1 banners are identified by their URL, and all others by
                                // their id as a string. The same key rule is used for the exposure
                                // log below.
                                StatisticHelp.getInstance().save(context, meiliDatas.get(i).getType() != 1 ? meiliDatas.get(i).getId() + "" : String.valueOf(meiliDatas.get(i).getUrl()), meiliDatas.get(i).getType(), "ticket_rotation_click_v1");

                            }
                        }
                    }
                }
            }
        });

        homeHeadView.adgallery.setMyOnChangeListener(new MyPagerGalleryView.MyOnChangeListener() {
            @Override
            public void onChange(int i) {
                if (meiliDatas != null && meiliDatas.size() > 0) {
                    if (meiliDatas.get(i).getIsEnable()) {
                        if (position==1) {
                            // Fires on every gallery page change, so a banner is logged each time
                            // it comes into view while position is 1.
                            StatisticHelp.getInstance().save(context,  meiliDatas.get(i).getType() != 1 ? meiliDatas.get(i).getId() + "" : String.valueOf(meiliDatas.get(i).getUrl()), meiliDatas.get(i).getType(), "ticket_rotation_expose_v1");
                        }
                    }
                }
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void initAdapter() {
        mAdapter = new VTicketListAdpter(newActivityBeanList);
        // The library calls this when the list nears its end, but onLoadMore ignores it until the
        // first activity page has succeeded.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(context, NewActivityDetailActivity.class);
                // The cast relies on MainDtailBean being Serializable. The whole row bean is
                // passed under the key "TIKET".
                intent.putExtra("TIKET", (Serializable) mAdapter.getData().get(i));
                context.startActivity(intent);
            }
        });
    }

    /**
     * 获得会员产品的列表
     */
    private void getMemberProduct() {
        // The shared request helper is reconfigured here, so this must not overlap another request
        // on the same helper. The refresh chain ensures this by starting each call from the
        // previous callback.
        requestDataHttpUtils.setUrlHttpMethod("products/memberProduct", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int code) {
                setData(false, true, new ArrayList<MainDtailBean>());
                // Calling getSecKill on error as well keeps the chain going, so a failed member
                // request still leads to seckill and activity loading.
                getSecKill();
            }

            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                if (publicBean != null) {
                    List<MemberProduct> memberProduct = JsonUtil.convertJsonToList(publicBean.getList(), MemberProduct.class);
                    List<MainDtailBean> list = new ArrayList<>();
                    if (listIsNotEmpyt(memberProduct)) {
                        for (int i = 0; i < memberProduct.size(); i++) {
                            MainDtailBean mainDtailBean = new MainDtailBean();
                            MemberProduct product = memberProduct.get(i);
                            mainDtailBean.setCoverImage2(product.getCoverImage1());
                            mainDtailBean.setName(product.getName());
                            mainDtailBean.setId(product.getId() + "");
                            mainDtailBean.setType(MainDtailBean.T_MEMBER);
                            // A non-zero price is narrowed to float, so 29.9 becomes 29.9f. A zero
                            // price becomes -1.
                            if (product.getMemberPrice() != 0) {
                                mainDtailBean.setMemberPrice((float) product.getMemberPrice());
                            } else {
                                //展示会员原价
                                mainDtailBean.setMemberPrice(-1);
                            }
                            list.add(mainDtailBean);
                        }
                    }
                    // Member products are the only result passed with isRefresh true, so they
                    // replace the whole list, even when there are none, and seckill and activity
                    // results are appended after them. A failed request also clears the old list.
                    setData(false, true, list);
                } else {
                    setData(false, true, new ArrayList<MainDtailBean>());
                }
                getSecKill();
            }
        });
    }

    /**
     * 获取当期的秒杀数据
     */
    private void getSecKill() {
        // Always asks for page 1, because only the current seckill set is shown.
        requestDataHttpUtils.setUrlHttpMethod("secKill?page=" + 1, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int code) {
                loadData();
            }

            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                if (publicBean != null && !TextUtils.isEmpty(publicBean.getList())) {
                    List<VSecKill> vSecKills = JsonUtil.convertJsonToList(publicBean.getList(), VSecKill.class);
                    List<MainDtailBean> list = new ArrayList<>();
                    if (listIsNotEmpyt(vSecKills)) {
                        for (int i = 0; i < vSecKills.size(); i++) {
                            MainDtailBean mainDtailBean = new MainDtailBean();
                            VSecKill vSecKill = vSecKills.get(i);
                            mainDtailBean.setCoverImage2(vSecKill.getTitleImage());
                            mainDtailBean.setName(vSecKill.getName());
                            mainDtailBean.setId(vSecKill.getId() + "");
                            mainDtailBean.setType(MainDtailBean.T_SECKILL);
                            mainDtailBean.setSecKill(vSecKill);
                            list.add(mainDtailBean);
                        }
                        // Appends without touching the page counter, and only when at least one
                        // seckill item was parsed. An empty or unparsable result adds nothing.
                        setData(false, false, list);
                    }
                }
                // Reached after both appended and skipped seckill results, so activities always
                // load next.
                loadData();
            }
        });
    }

    public void loadData() {
        if (coordinate == null) {
            coordinate = SharedPreferencesUtils.getCoordinate(context);
        }
        // With page 1 and no stored city (cityId 0 or less), this produces
        // activities?criteria=9&page=1&cityId=1, followed by &lng=..&lat=.. when a coordinate is
        // known.
        String url = "activities?criteria=" + 9 + "&page=" + page;
        int cityId = SharedPreferencesUtils.getInt(context, "cityId");
        if (cityId > 0) {
            url += "&cityId=" + cityId;
        } else {
            url += "&cityId=1";
        }
        if (coordinate != null) {
            url += "&lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int code) {
                // Every path that ends the refresh chain clears the spinner started by refresh().
                mSwipeRefreshLayout.setRefreshing(false);
                // On page 1 there is no load-more footer waiting, so only later pages report a
                // failure to the adapter.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                // As in the other callbacks, nothing is added when publicBean is null.
                if (publicBean != null) {
                    List<MainDtailBean> list = JsonUtil.convertJsonToList(publicBean.getList(), MainDtailBean.class);
                    // Passing isLoadMore true advances page after each successful page, even an
                    // empty one. An empty page ends load-more through setData.
                    setData(true, false, list);
                } else if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 首页详情头部
     */
    private void getHeadImageUrl() {
        requestDataHttpUtils.setUrlHttpMethod("adsNewBanner?type=4", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int code) {
                getMemberProduct();
            }

            @Override
            public void onSuccess(String result) {
                // The member request starts before the banner is parsed, so list loading proceeds
                // whatever the banner result.
                getMemberProduct();
                // Stores the raw banner JSON in preferences under ticket_list_head_data.
                SharedPreferencesUtils.putValue(context, "ticket_list_head_data", result);
                headDataHandle(result);
            }
        });
    }

    private void headDataHandle(String result) {
        List<VTopImageBean> imageUrlBeanList = JsonUtil.convertJsonToList(result, VTopImageBean.class);
        // An empty or unparsable banner list hides the banner frame and leaves the previous
        // meiliDatas in place.
        if (imageUrlBeanList == null || imageUrlBeanList.size() == 0) {
            homeHeadView.flTop.setVisibility(View.GONE);
            return;
        };
        homeHeadView.flTop.setVisibility(View.VISIBLE);
        // Clears and refills the list in place, so the gallery listeners keep reading the same
        // list object.
        meiliDatas.clear();
        meiliDatas.addAll(imageUrlBeanList);
        String[] headUrls = new String[meiliDatas.size()];
        for (int i = 0; i < meiliDatas.size(); i++) {
            headUrls[i] = meiliDatas.get(i).getImage();
        }

        homeHeadView.adgallery.start(context, headUrls, null, 2000, homeHeadView.llPoint, R.drawable.dot_normal, R.drawable.dot_focused, 5);
    }

    private void refresh() {
        // Resetting to 1 means loadData requests the first activity page and onLoadMore stays
        // inactive until that page succeeds.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getHeadImageUrl();
    }

    /**
     * page is greater than 1 only after at least one activity page has loaded, which blocks
     * load-more while a refresh chain is still running.
     */
    public void onLoadMore() {
        if (page > 1) {
            loadData();
        }
    }

    /**
     * isLoadMore advances the page counter. isRefresh replaces all adapter data, even with an
     * empty or null list. Otherwise, only a non-empty list is appended.
     */
    private void setData(boolean isLoadMore, boolean isRefresh, List<MainDtailBean> list) {
        if (isLoadMore) {
            page += 1;
        }
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            mAdapter.setNewData(list);
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // An empty batch ends load-more. Passing isRefresh as the library's gone flag hides the
        // end footer for an empty refresh and shows it for an empty appended page.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking pairs this start with the onPageEnd in onPause, so both must use the
        // same page name.
        MobclickAgent.onPageStart("VExhibitionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VExhibitionFragment");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in init, so events stop reaching a destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Inflates the banner header layout through the base holder. Its three fields are injected
     * from that layout and used directly by the fragment.
     */
    static class HomeHeadView extends BaseViewHolder {
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;
        @ViewInject(R.id.flTop)
        View flTop;
        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;

        public HomeHeadView(Context context) {
            super(R.layout.v_head_fragmnet_ticket_list, context);
        }
    }

}
