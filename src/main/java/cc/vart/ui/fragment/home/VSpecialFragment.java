/*
 * Shows a paged list of special-topic items in a RecyclerView, topped by a header view holding an
 * image carousel. A refresh runs three requests in a chain: the in-list ad banners (getBanner),
 * then the carousel images (getHeadImageUrl), then one page of topics (loadData). The chain
 * continues whether or not each request succeeds. loadData numbers the non-top items, attaches one
 * ad banner to every third item and hands the page to setData, which advances the shared page
 * counter. Carousel clicks and exposures are recorded only when the position field set by
 * setPosition matches, and clicks also need the staistic flag that the scroll listener keeps up to
 * date. The fragment subscribes to EventBus in init and unsubscribes in onDestroy.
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
import cc.vart.adapter.VSpecialAdpter;
import cc.vart.bean.VSpecialBean;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.helper.StatisticHelp;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.ui.special.VSpecialDetailActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.V4Banner;
import cc.vart.v4.v4bean.V4BannerBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 特展列表
 */
@ContentView(R.layout.v_public_rv)
public class VSpecialFragment extends VBasePageFragment {
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    private VSpecialAdpter mAdapter;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private HomeHeadView homeHeadView;
    /**
     * In-list ad banners, filled by getBanner and handed out one per three list items in loadData.
     */
    private List<V4Banner> adsList = new ArrayList<>();
    /**
     * Carousel entries; the index the carousel passes to its click and change callbacks is used
     * directly as an index into this list.
     */
    private List<VTopImageBean> meiliDatas = new ArrayList<>();
    /**
     * Starts true and is then recomputed on each scroll while the header row is laid out; carousel
     * click statistics are saved only while it is true.
     */
    private boolean staistic = true;
    /**
     * Set from outside through setPosition; click statistics require 2 and exposure statistics
     * require 1.
     */
    private int position = 0;

    @Override
    public void init() {
        linearLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Adapter position 0 is the header view; when it has been recycled off screen this
                // returns null and the flag keeps its last value.
                View firstView = linearLayoutManager.findViewByPosition(0);
                if (firstView != null) {
                    // The number of header pixels scrolled above the list top. Example: a header
                    // top of -300 with flTop 250 high gives 300 >= 250, so staistic becomes true.
                    int firtVisibleHeight = -firstView.getTop();
                    if (firtVisibleHeight >= homeHeadView.flTop.getHeight())
                        staistic = true;
                    else
                        staistic = false;
                }
            }
        });
        // The adapter must exist before headView, because headView adds its view to mAdapter as a
        // header.
        initAdapter();
        headView();
        // The guard keeps a second init call from registering the same subscriber twice.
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

    public void onEvent(EventBusType eventbus) {
        if (eventbus == null)
            return;
        int type = eventbus.getType();
        // For event type 523 the list only redraws its current rows; nothing is reloaded.
        if (type == 523) {
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
    }

    private void headView() {
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        // Sets the carousel height to the screen width minus 30dp, scaled by 780/1280. Multiplying
        // before dividing keeps precision; for example, width 1080 with 30dp = 90px gives
        // 990*780/1280 = 603 after integer division.
        params.height = ((DeviceUtil.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) * 780) / (640 * 2);
        homeHeadView.adgallery.setLayoutParams(params);
        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (meiliDatas != null && meiliDatas.size() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", meiliDatas.get(pos).getType());
                    map.put("target", meiliDatas.get(pos).getId());
                    map.put("url", meiliDatas.get(pos).getUrl());
                    // jumpPage opens the target page and returns a title; the analytics event is
                    // sent only when that title is non-empty.
                    String title = VBannerHelp.jumpPage(context, meiliDatas.get(pos));
                    if (!TextUtils.isEmpty(title)) {
                        TCAgent.onEvent(context, "点击专题览轮播位", title, map);
                    }
                    // The statistic key is the item id, except for type 1, which uses the url.
                    if (meiliDatas.get(pos).getIsEnable() && position == 2 && staistic) {
                        //统计点击
                        StatisticHelp.getInstance().save(context, meiliDatas.get(pos).getType() != 1 ? String.valueOf(meiliDatas.get(pos).getId()) : String.valueOf(meiliDatas.get(pos).getUrl()), meiliDatas.get(pos).getType(), "ticket_rotation_click_v1");
                    }
                }
            }
        });
        homeHeadView.adgallery.setMyOnChangeListener(new MyPagerGalleryView.MyOnChangeListener() {
            @Override
            public void onChange(int position) {
                // The parameter shadows the field, so VSpecialFragment.this.position is needed to
                // read the fragment's position.
                if (meiliDatas != null && meiliDatas.size() > 0 && meiliDatas.get(position).getIsEnable() && VSpecialFragment.this.position == 1) {
                    //统计曝光
                    StatisticHelp.getInstance().save(context, meiliDatas.get(position).getType() != 1 ? String.valueOf(meiliDatas.get(position).getId()) : String.valueOf(meiliDatas.get(position).getUrl()), meiliDatas.get(position).getType(), "ticket_rotation_expose_v1");
                }
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void initAdapter() {
        mAdapter = new VSpecialAdpter(DeviceUtil.getDensity(getActivity()));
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
                Intent intent = new Intent(context, VSpecialDetailActivity.class);
                // The click position indexes mAdapter.getData() directly, so it is used as a data
                // index, not as a raw adapter position that counts the header.
                intent.putExtra("id", mAdapter.getData().get(position).getId());
                context.startActivity(intent);
            }
        });
    }


    public void loadData() {
        // page is inherited from the base page fragment; refresh sets it to 1 and setData advances
        // it.
        String params = "specialTopics?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(params, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int code) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed first page only stops the spinner; later pages put the load-more footer
                // into its failed state.
                if (page > 1)
                    mAdapter.loadMoreFail();
            }

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                String json = publicBean.getList();
                List<VSpecialBean> datas = JsonUtil.convertJsonToList(json, VSpecialBean.class);
                int heat = 0;
                // On the first page, a top item gets the recommended label only at index 0 and a
                // blank number otherwise. Each non-top item gets a two-digit running number.
                // Example: [top, normal, normal] gives the label, "01", "02".
                if (page == 1) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getIsTop()) {
                            if (i == 0)
                                datas.get(i).setNo(getString(R.string.recommended_special));
                            else
                                datas.get(i).setNo("");
                        } else {
                            heat++;
                            if (heat > 9)
                                datas.get(i).setNo(heat + "");
                            else
                                datas.get(i).setNo("0" + heat);
                        }
                        //每第3个条目附带一个广告Banner
                        if ((i + 1) % 3 == 0 && adsList.size() >= (i + 1) / 3) {
                            datas.get(i).setBanner(adsList.get((i + 1) / 3 - 1));
                        }
                    }
                } else if (mAdapter.getData().size() > 0) {
                    int position = 0;
                    // Later pages continue numbering from the last loaded item's number, so "12"
                    // makes the next non-top item "13"; an empty number restarts the count from 0.
                    String tamp = mAdapter.getData().get(mAdapter.getData().size() - 1).getNo();
                    if (!TextUtils.isEmpty(tamp))
                        position = Integer.parseInt(tamp);
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getIsTop()) {
                            datas.get(i).setNo("");
                        } else {
                            position++;
                            if (position > 9)
                                datas.get(i).setNo(position + "");
                            else
                                datas.get(i).setNo("0" + position);
                        }
                        //每第3个条目附带一个广告Banner
                        if ((i + 1 + mAdapter.getData().size()) % 3 == 0 && adsList.size() >= (i + 1 + mAdapter.getData().size()) / 3) {
                            datas.get(i).setBanner(adsList.get((i + 1 + mAdapter.getData().size()) / 3 - 1));
                        }
                    }
                }
                // page still holds the requested page here, so page == 1 decides between replacing
                // and appending before setData increments it.
                setData(page == 1, datas);
            }
        });
    }

    private void getHeadImageUrl() {
        requestDataHttpUtils.setUrlHttpMethod("adsNewBanner?type=5", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int code) {
                loadData();
            }

            @Override
            public void onSuccess(String result) {
                // The topic page is requested before the header response is cached and parsed, and
                // the error path requests it too, so the list loads even without carousel data.
                loadData();
                SharedPreferencesUtils.putValue(context, "ticket_list_head_data", result);
                headDataHandle(result);
            }
        });
    }

    private void getBanner() {
        requestDataHttpUtils.setUrlHttpMethod("/common/ads/specialTopics", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int code) {
                getHeadImageUrl();
            }

            @Override
            public void onSuccess(String result) {
                V4BannerBean bean = JsonUtil.convertJsonToObject(result, V4BannerBean.class);
                // Clearing first makes each refresh replace the ad list instead of appending to
                // it.
                adsList.clear();
                adsList.addAll(bean.getList());
                getHeadImageUrl();
            }
        });
    }

    private void headDataHandle(String json) {
        List<VTopImageBean> topImageBeen = JsonUtil.convertJsonToList(json, VTopImageBean.class);
        // With no images the carousel block is hidden and meiliDatas keeps its previous entries.
        if (topImageBeen == null || topImageBeen.size() == 0)
            homeHeadView.flTop.setVisibility(View.GONE);
        else {
            homeHeadView.flTop.setVisibility(View.VISIBLE);
            meiliDatas.clear();
            meiliDatas.addAll(topImageBeen);
            // The carousel receives only the image URLs; clicks and changes map back to meiliDatas
            // by the same index.
            String[] imageUrlArr = new String[meiliDatas.size()];
            for (int i = 0; i < meiliDatas.size(); i++) {
                imageUrlArr[i] = meiliDatas.get(i).getImage();
            }
            homeHeadView.adgallery.start(context, imageUrlArr,
                    null, 2000, homeHeadView.llPoint,
                    R.drawable.dot_normal, R.drawable.dot_focused, 5);
        }
    }

    /**
     * Shared by fetchData and pull-to-refresh: resets paging, shows the spinner and starts the
     * getBanner → getHeadImageUrl → loadData chain.
     */
    private void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getBanner();
    }

    public void onLoadMore() {
        // page only exceeds 1 after setData has run at least once, so load-more cannot start
        // before a first page exists.
        if (page > 1)
            loadData();
    }

    private void setData(boolean isRefresh, List data) {
        // The counter advances after every successful response, even an empty one.
        page++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the data even when it is empty, but later empty pages add
            // nothing.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty page ends load-more, passing isRefresh to loadMoreEnd; a non-empty page marks
        // the current load complete so further pages can be requested.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Holder for the list header, inflated from the ticket-list head layout; its carousel, top
     * frame and dot container are filled by view injection.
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

    @Override
    public void onResume() {
        super.onResume();
        // Page-level analytics; this start is paired with the end call in onPause.
        MobclickAgent.onPageStart("VSpecialFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VSpecialFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes the registration made in init so a destroyed fragment no longer receives
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
