/*
 * Shows a pull-to-refresh, paged list of exhibitions for the stored city. A header holds an image
 * carousel and sort buttons, and a sticky copy of the city label and sort bar appears once the
 * header scrolls away. A refresh re-reads the city, fetches the inline banner list, and only then
 * requests page 1 of the list; the carousel images load in a separate request. Each list response
 * gets banner entries (activityType 100) spliced in after every three exhibitions, and index
 * remembers which banner comes next across pages. The sort buttons set criteriaType, page drives
 * the query, and banner clicks and exposures are recorded through StatisticHelp.
 */
package cc.vart.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VExhibitionAdpter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListDetailBean;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.helper.StatisticHelp;
import cc.vart.ui.activity.VCitysActivity;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.V4Banner;
import cc.vart.v4.v4bean.V4BannerBean;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 展览fragment
 */
@ContentView(R.layout.v_public_rv)
public class VExhibitionFragment extends VBasePageFragment {

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Sticky bar holding the second city label, sort group and venue entry; onScrolled shows it
     * only while the header's flTop is scrolled out of view.
     */
    @ViewInject(R.id.llTop)
    LinearLayout llTop;
    @ViewInject(R.id.rg)
    RadioGroup rg;
    @ViewInject(R.id.rbHot)
    RadioButton rbHot;
    @ViewInject(R.id.rbNearby)
    RadioButton rbNearby;
    @ViewInject(R.id.rbEndingSoon)
    RadioButton rbEndingSoon;
    @ViewInject(R.id.rbOpeningSoon)
    RadioButton rbOpeningSoon;
    @ViewInject(R.id.tvAddress)
    TextView tvAddress;
    @ViewInject(R.id.tvSpace)
    TextView tvSpace;

    private VExhibitionAdpter mAdapter;
    private HomeHeadView homeHeadView;
    private String cityName;
    private int cityId;
    /**
     * Carousel entries from the head-image request; the click and page-change handlers index into
     * it by carousel position.
     */
    private List<VTopImageBean> meiliDatas = new ArrayList<>();
    /**
     * Sort key sent as the criteria query parameter: 0 for rbHot, 2 for rbNearby, 4 for
     * rbEndingSoon and 5 for rbOpeningSoon, set from either radio group.
     */
    private int criteriaType = 0;
    /**
     * Loaded from SharedPreferences on the first getData call that finds it null, then reused;
     * while it stays null the lng and lat parameters are left out of the URL.
     */
    private Coordinate coordinate;

    /**
     * The order matters. The layout manager must exist before headView installs the scroll
     * listener that reads it, and initAdapter must create mAdapter before headView adds the header
     * to it. The isRegistered check keeps a repeated init from registering twice.
     */
    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        initAdapter();
        headView();
    }

    /**
     * First load goes through refresh, so it follows the same banner-then-list sequence as
     * pull-to-refresh.
     */
    @Override
    public void fetchData() {
        refresh();
    }

    /**
     * 收到刷新事件时清空并重新加载列表
     * @param eventBusType
     */
    public void onEvent(EventBusType eventBusType) {
        // Only location-upload events reload. The null check returns early before views are
        // injected, since refresh calls setRefreshing on the layout.
        if (eventBusType != null && eventBusType.getType() == EventBusType.S_UPLOAD_LOCATION) {
            if (mSwipeRefreshLayout == null){return;}
            // Clearing the data first empties the visible list until page 1 replaces it through
            // setNewData.
            if (mAdapter != null) {
                mAdapter.getData().clear();
            }
            refresh();
        }
    }

    /**
     * Both city labels, header and sticky, open VCitysActivity with request code 1004; the chosen
     * city comes back through onActivityResult.
     */
    @Override
    public void bindViews() {
        homeHeadView.tvAddress.setText(cityName);
        tvAddress.setText(cityName);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        homeHeadView.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VCitysActivity.class);
                startActivityForResult(intent, 1004);
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VCitysActivity.class);
                startActivityForResult(intent, 1004);
            }
        });
    }

    /**
     * When the saved id is 0 or the name is missing, both fall back to id 1 and the shanghai
     * string resource, so a refresh always has a city to query.
     */
    private void getCityDufult() {
        cityId = SharedPreferencesUtils.getInt(context, "cityId");
        cityName = SharedPreferencesUtils.getValue(context, "cityName");
        if (cityId == 0 || cityName == null) {
            cityId = 1;
            cityName = Config.resStr(context, R.string.shanghai);
        }

        // With locale 2 the stored name 上海 is replaced by "Shanghai"; other names stay as stored.
        int locale = SharedPreferencesUtils.getInt(context, "locale");
        if (locale != 0 && locale == 2) {
            if ("上海".equals(cityName)) {
                cityName = "Shanghai";
            }
        }
    }

    /**
     * Writes content to a text file in folder 00 of external storage and creates the folder and
     * file when absent. FileWriter without append truncates, so each call replaces the earlier
     * text, and any exception is only printed.
     */
    public static void stringTxt(String content) {
        try {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            File list = new File(path + "/00");
            if (!list.exists()) {
                list.mkdirs();
            }
            File name = new File("/sdcard/00/统计.txt");
            if (!name.exists()) {
                name.createNewFile();
            }
            FileWriter fw = new FileWriter(name);
            fw.flush();
            fw.write(content);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    // 列表头布局
    static class HomeHeadView extends BaseViewHolder {
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;//轮播
        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;
        @ViewInject(R.id.tvAddress)
        TextView tvAddress;
        @ViewInject(R.id.rg)
        RadioGroup rg;
        @ViewInject(R.id.rbHot)
        RadioButton rbHot;
        @ViewInject(R.id.rbNearby)
        RadioButton rbNearby;
        @ViewInject(R.id.rbEndingSoon)
        RadioButton rbEndingSoon;
        @ViewInject(R.id.rbOpeningSoon)
        RadioButton rbOpeningSoon;
        /**
         * Wraps the carousel. headDataHandle hides it when there are no carousel images, and its
         * height is the scroll threshold for showing llTop.
         */
        @ViewInject(R.id.flTop)
        View flTop;
        @ViewInject(R.id.tvSpace)
        TextView tvSpace;

        /**
         * Inflates v_head_fragmnet_exhibition through BaseViewHolder. Its rg, sort buttons,
         * tvAddress and tvSpace mirror the same ids in the sticky llTop bar, and onChanageClick
         * keeps the two sets in step.
         */
        public HomeHeadView(Context context) {
            super(R.layout.v_head_fragmnet_exhibition, context);
        }
    }

    private void headView() {

        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        // Keeps a 1280:780 ratio on the screen width less 30dp. For example, a 1080px screen at
        // density 3 gives (1080 - 90) * 780 / 1280 = 603px, because integer division drops the
        // .28.
        layoutParams.height = (DeviceUtil.getScreenWidth(context) - (DisplayUtils.dip2px(context, 30.0F))) * 780 / 1280;
        homeHeadView.adgallery.setLayoutParams(layoutParams);
        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Sends the tapped entry to VBannerHelp.jumpPage. The click statistic uses the id,
                // or the url when type is 1, and is saved only for enabled entries; the TCAgent
                // event goes out only when jumpPage returns a page name.
                if (meiliDatas != null && meiliDatas.size() > 0) {
                    if (meiliDatas != null && meiliDatas.size() > 0) {
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("type", meiliDatas.get(position).getType());
                        stringObjectMap.put("target", meiliDatas.get(position).getId());
                        stringObjectMap.put("url", meiliDatas.get(position).getUrl());
                        if (meiliDatas.get(position).getIsEnable()) {
                            StatisticHelp.getInstance().save(context, meiliDatas.get(position).getType() != 1 ? String.valueOf(meiliDatas.get(position).getId()) : String.valueOf(meiliDatas.get(position).getUrl()), meiliDatas.get(position).getType(), "exhibition_rotation_click_v1");
                        }
                        String pageName = VBannerHelp.jumpPage(context, meiliDatas.get(position));
                        if (!TextUtils.isEmpty(pageName)) {
                            TCAgent.onEvent(context, "点击展览轮播位", pageName, stringObjectMap);
                        }
                    }
                }
            }
        });
        homeHeadView.adgallery.setMyOnChangeListener(new MyPagerGalleryView.MyOnChangeListener() {
            @Override
            public void onChange(int position) {
                // Exposure is saved only for enabled entries, and only while positionShow is 0 and
                // staistic is true; onScrolled sets staistic from the header's scroll offset.
                if (meiliDatas.get(position).getIsEnable()) {
                    if (positionShow == 0 && staistic) {
                        StatisticHelp.getInstance().save(context, meiliDatas.get(position).getType() != 1 ? String.valueOf(meiliDatas.get(position).getId()) : String.valueOf(meiliDatas.get(position).getUrl()), meiliDatas.get(position).getType(), "exhibition_rotation_expose_v1");
                    }
                }
            }
        });
        onChanageClick();
        homeHeadView.adgallery.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // newState 0 is the idle state. Comparing against pastVisiblesItems records one
                // exposure per new top item once scrolling stops, not one on every idle event.
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                if (newState == 0 && pastVisiblesItems != firstVisibleItem) {
                    pastVisiblesItems = firstVisibleItem;
                    // Header views come first in adapter positions, so the header count is
                    // subtracted to reach the data list; a negative result means the header is on
                    // top.
                    int dataPosition = firstVisibleItem - mAdapter.getHeaderLayoutCount();
                    if (dataPosition >= 0 && dataPosition < mAdapter.getData().size() && mAdapter.getData().get(dataPosition).getActivityType() == 100) {
                        // For banner entries, guidePackageId holds an index into v4BannerList1.
                        // The size check skips entries whose banner list was since replaced by a
                        // shorter one.
                        if (v4BannerList1.size() > mAdapter.getData().get(dataPosition).getGuidePackageId()) {
                            V4Banner mV4Banner = v4BannerList1.get(mAdapter.getData().get(dataPosition).getGuidePackageId());
                            if (mV4Banner.getIsEnable()) {
                                StatisticHelp.getInstance().save(context, mV4Banner.getType() != 1 ? String.valueOf(mV4Banner.getId()) : String.valueOf(mV4Banner.getUrl()), mV4Banner.getType(), "exhibition_banner_expose_v1");
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header, and the sticky bar shows once its top has moved up by
                // at least flTop's height. When the header is off screen, findViewByPosition
                // returns null and the previous state is kept.
                View topView = linearLayoutManager.findViewByPosition(0);
                if (topView != null) {
                    if (-topView.getTop() >= homeHeadView.flTop.getHeight()) {
                        llTop.setVisibility(View.VISIBLE);
                        staistic = true;
                    } else {
                        llTop.setVisibility(View.GONE);
                        staistic = false;
                    }
                }
            }
        });
    }

    //排序切换及场馆入口
    private void onChanageClick() {
        // Checking the matching sticky button keeps both groups on the same sort. This header
        // listener is the one that resets page to 1 and reloads, showing the refresh spinner
        // meanwhile.
        homeHeadView.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbHot:
                        criteriaType = 0;
                        rbHot.setChecked(true);
                        break;
                    case R.id.rbNearby:
                        criteriaType = 2;
                        rbNearby.setChecked(true);
                        break;
                    case R.id.rbEndingSoon:
                        criteriaType = 4;
                        rbEndingSoon.setChecked(true);
                        break;
                    case R.id.rbOpeningSoon:
                        criteriaType = 5;
                        rbOpeningSoon.setChecked(true);
                        break;
                    default:
                        break;
                }
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getData();
            }
        });
        // Checking the header button fires the header group's listener above, which does the
        // reload. That listener's setChecked on the already checked sticky button changes nothing,
        // so the two listeners do not call each other in a loop.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbHot:
                        criteriaType = 0;
                        homeHeadView.rbHot.setChecked(true);
                        break;
                    case R.id.rbNearby:
                        criteriaType = 2;
                        homeHeadView.rbNearby.setChecked(true);
                        break;
                    case R.id.rbEndingSoon:
                        criteriaType = 4;
                        homeHeadView.rbEndingSoon.setChecked(true);
                        break;
                    case R.id.rbOpeningSoon:
                        criteriaType = 5;
                        homeHeadView.rbOpeningSoon.setChecked(true);
                        break;
                    default:
                        break;
                }

            }
        });
        //动态查看场馆
        tvSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both venue entries, sticky and header, open DynamicActivity with the same type
                // and title extras.
                startActivity(new Intent(context, DynamicActivity.class).putExtra("type", "v_ic_menu_changguan").putExtra("title", "场馆"));
            }
        });
        homeHeadView.tvSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, DynamicActivity.class).putExtra("type", "v_ic_menu_changguan").putExtra("title", "场馆"));
            }
        });
    }

    /**
     * Set by the host through setPosition; carousel exposures are recorded only while it is 0.
     */
    private int positionShow = 0;

    public void setPosition(int position) {
        this.positionShow = position;
    }

    private void initAdapter() {
        mAdapter = new VExhibitionAdpter(getActivity());
        // Load-more is bound to mRecyclerView, so reaching the end calls onLoadMore, which
        // requests the page that setData last advanced to.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ordinary entries open ExhibitionDetailActivity with their id. Banner entries
                // find their banner through the index kept in guidePackageId, record a click if
                // enabled, and jump through VBannerHelp.
                if (mAdapter.getData().get(position).getActivityType() != 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Id", mAdapter.getData().get(position).getId());
                    intentAcitivity(ExhibitionDetailActivity.class, bundle);
                } else {
                    if (v4BannerList1.size() > mAdapter.getData().get(position).getGuidePackageId()) {
                        V4Banner bannerBean = v4BannerList1.get(mAdapter.getData().get(position).getGuidePackageId());
                        if (bannerBean.getIsEnable()) {
                            StatisticHelp.getInstance().save(context, bannerBean.getType() != 1 ? String.valueOf(bannerBean.getId()) : String.valueOf(bannerBean.getUrl()), bannerBean.getType(), "exhibition_banner_click_v1");
                        }
                        VBannerHelp.jumpPage(context, bannerBean.getType(), bannerBean.getId(), bannerBean.getUrl(), bannerBean.getImage());
                    }
                }
            }
        });
    }

    //获取展览列表
    public void getData() {
        if (coordinate == null) {
            coordinate = SharedPreferencesUtils.getCoordinate(context);
        }
        // The nearby sort asks the host VMainActivity for location permission. The request still
        // goes out at once with whatever coordinate is stored.
        if (criteriaType == 2 && getActivity() instanceof VMainActivity) {
            ((VMainActivity) getActivity()).applyLocationPermission();
        }
        // For example, page 2 in city 1 sorted by ending soon gives
        // activities?page=2&cityId=1&criteria=4, plus lng and lat when a coordinate exists.
        String url = "activities?page=" + page + "&cityId=" + cityId + "&criteria=" + criteriaType;
        if (coordinate != null)
            url = url + "&lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();

        // The URL is set on the shared requestDataHttpUtils right before publicRequestDataHttp,
        // because getBanner and getHeadImageUrl use the same object.
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                MainListDetailBean mainListDetailBean = JsonUtil.convertJsonToObject(result, MainListDetailBean.class);
                // On page 1, banner i goes at 4i+3, so three exhibitions precede each banner. For
                // example, with 8 items and 3 banners it inserts at 3 (size 9) and 7 (size 10); 11
                // is not below 10, so index becomes 2 and banner 2 waits for the next page.
                if (page == 1) {
                    index = v4BannerList1.size();
                    for (int i = 0; i < v4BannerList1.size(); i++) {
                        MainDtailBean mainDtailBean1 = new MainDtailBean();
                        mainDtailBean1.setGuidePackageId(i);
                        mainDtailBean1.setActivityType(100);
                        mainDtailBean1.setTitleImage(v4BannerList1.get(i).getImage());
                        if (mainListDetailBean.getList().size() > (i + 1) * 3 + i) {
                            mainListDetailBean.getList().add((i + 1) * 3 + i, mainDtailBean1);
                        } else {
                            // index is set to the banner count before the loop, so when every
                            // banner fits no banner is left for later pages.
                            index = i;
                            break;
                        }
                    }
                } else {
                    // Later pages resume from banner index, and subtracting adapter size mod 4
                    // carries the spacing across the page boundary. With 10 entries loaded and
                    // start 2, 10 % 4 = 2, so banner 2 goes at 3 - 2 = 1 in the new page, which is
                    // overall position 11.
                    int start = index;
                    index = v4BannerList1.size();
                    for (int j = start; j < v4BannerList1.size(); j++) {
                        MainDtailBean mainDtailBean1 = new MainDtailBean();
                        mainDtailBean1.setGuidePackageId(j);
                        mainDtailBean1.setActivityType(100);
                        mainDtailBean1.setTitleImage(v4BannerList1.get(j).getImage());
                        int random = ((j - start) + 1) * 3 + (j - start) - (mAdapter.getData().size() % 4);
                        if (mainListDetailBean.getList().size() > random) {
                            mainListDetailBean.getList().add(random, mainDtailBean1);
                        } else {
                            index = j;
                            break;
                        }
                    }
                }
                // page == 1 decides replace versus append; setData then advances page.
                setData((page == 1), mainListDetailBean.getList());
            }

            @Override
            public void onError(String ex, int httpCode) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed later page marks load-more failed without advancing page, so a retry
                // requests the same page; a failed page 1 only stops the spinner.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });
    }


    //获取banner
    private void getHeadImageUrl() {
        // The raw JSON is stored under exhibition_list_head_data before it is parsed. On error
        // nothing changes and the previous carousel stays.
        requestDataHttpUtils.setUrlHttpMethod("adsNewBanner?type=2", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                SharedPreferencesUtils.putValue(context, "exhibition_list_head_data", json);
                headDataHandle(json);
            }

            @Override
            public void onError(String ex, int httpCode) {
            }
        });
    }

    private void headDataHandle(String json) {
        // A null or empty parse hides flTop and leaves meiliDatas as it was. Otherwise the entries
        // are replaced and the gallery restarts with one image string per entry, in meiliDatas
        // order, so a carousel position indexes both.
        List<VTopImageBean> VTopImageBeans = JsonUtil.convertJsonToList(json, VTopImageBean.class);
        if (VTopImageBeans == null || VTopImageBeans.size() == 0) {
            homeHeadView.flTop.setVisibility(View.GONE);
        } else {
            homeHeadView.flTop.setVisibility(View.VISIBLE);
            meiliDatas.clear();
            meiliDatas.addAll(VTopImageBeans);
            String strs[] = new String[meiliDatas.size()];
            for (int i = 0; i < meiliDatas.size(); i++) {
                strs[i] = meiliDatas.get(i).getImage();
            }
            homeHeadView.adgallery.start(context, strs, null, 2000, homeHeadView.llPoint, R.drawable.dot_normal, R.drawable.dot_focused, 5);
        }
    }


    /**
     * Created in init and read by both scroll callbacks in headView.
     */
    private LinearLayoutManager linearLayoutManager;
    /**
     * First visible adapter position at the last idle scroll state; starts at 0.
     */
    int pastVisiblesItems;

    private void refresh() {
        // The city is re-read on every refresh, so a city saved elsewhere shows up on the next
        // one.
        getCityDufult();
        if (homeHeadView != null) {
            if (homeHeadView.tvAddress != null) {
                homeHeadView.tvAddress.setText(cityName);
                tvAddress.setText(cityName);
            }
        }
        // With page reset to 1, getBanner runs, and it calls getData from both its callbacks, so
        // banner entries are known before page 1 arrives.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        if (page == 1) {
            getBanner();
        } else
            getData();
        // Carousel images load alongside the banner-then-list chain, not after it.
        getHeadImageUrl();
    }

    /**
     * Set by onScrolled; carousel exposures are saved only while it is true.
     */
    private boolean staistic = true;
    /**
     * Inline banners from common/ads/Twotype. They are replaced only when a response carries a
     * non-empty list, so a failed or empty reply keeps the previous banners.
     */
    private List<V4Banner> v4BannerList1 = new ArrayList<>();
    /**
     * Index of the next banner still to insert; it equals the banner count once every banner is
     * placed.
     */
    private int index = 0;

    /**
     * Appends the next page; page already points past the last loaded one.
     */
    public void onLoadMore() {
        getData();
    }

    /**
     * 获取到请求到的数据
     *
     * @param isRefresh
     * @param data
     */
    private void setData(boolean isRefresh, List data) {
        // page advances on every successful response, including an empty one.
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty page ends load-more. Passing isRefresh hides the end view when page 1 itself
        // comes back empty.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Runs for any request code with non-null data. It re-reads the city and returns early when
     * the header label already shows that name, so picking the same city causes no reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            getCityDufult();
            if (homeHeadView.tvAddress.getText().toString().equals(cityName)) { //没有更换城市
                return;
            }
            homeHeadView.tvAddress.setText(cityName);
            tvAddress.setText(cityName);
            refresh();
        }
    }

    @Override
    public void onResume() {
        // Carousel auto-scroll runs only while the fragment is resumed; onPause stops the timer,
        // and Umeng page timing is paired the same way.
        super.onResume();
        MobclickAgent.onPageStart("VExhibitionFragment");
        if (homeHeadView.adgallery != null)
            homeHeadView.adgallery.startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VExhibitionFragment");
        if (homeHeadView.adgallery != null)
            homeHeadView.adgallery.stopTimer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unregistering, location events stop reaching this fragment; init registers again
        // when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }

    private void getBanner() {
        requestDataHttpUtils.setUrlHttpMethod("common/ads/Twotype", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                V4BannerBean mV4BannerBean = JsonUtil.convertJsonToObject(result, V4BannerBean.class);
                // The banner list is only replaced when the parsed response has entries.
                if (mV4BannerBean != null && mV4BannerBean.getList() != null && mV4BannerBean.getList().size() > 0) {
                    v4BannerList1.clear();
                    v4BannerList1.addAll(mV4BannerBean.getList());
                }
                // getData runs on both success and error, so the list still loads when banners
                // fail.
                getData();
            }

            @Override
            public void onError(String ex, int httpCode) {
                getData();
            }
        });
    }
}
