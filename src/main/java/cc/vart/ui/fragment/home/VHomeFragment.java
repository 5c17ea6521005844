/*
 * Builds the scrolling home feed: a header with an image carousel and a flash-sale link, followed
 * by a paged list of daily recommendations. fetchData and refresh first load the two banner
 * groups. Only when that request succeeds or fails does getData request a recommendations page, so
 * banner rows can be placed into page one. getData flattens each day's grouped content into typed
 * Recommendation rows and keeps recommendationList in step with the adapter, and setData advances
 * the inherited page counter. Taps are routed by row type to detail screens, and analytics events
 * record carousel and item clicks.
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
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VHomeAdapter;
import cc.vart.bean.buy.VSecKill;
import cc.vart.bean.common.TopBean;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.select.Composition;
import cc.vart.bean.select.Feed;
import cc.vart.bean.select.Recom;
import cc.vart.bean.select.Recommendation;
import cc.vart.bean.select.RecommendationBean;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.fragment.VCalendarCommonDailogFragment;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.ui.special.VSpecialDetailActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.newbean.SpecialTopicsBean;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.V4Banner;
import cc.vart.v4.v4bean.V4BannerBean;
import cc.vart.v4.v4bean.WorkAudio;
import cc.vart.v4.v4ui.goods.GoodsDetailActivity;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import cn.com.mma.mobile.tracking.api.Countly;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_fragment_home)
public class VHomeFragment extends VBasePageFragment {
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in headView; the carousel, flash-sale and refresh callbacks all reach into it, so
     * headView must have run before any of those requests returns.
     */
    private HomeHeadView homeHeadView;

    private VHomeAdapter mAdapter;
    private WorkAudio workAudio;


    /**
     * Holds the same rows, in the same order, that setData hands to the adapter. It is cleared
     * when page 1 arrives and appended for every later page, so a click position can index it
     * directly.
     */
    private List<Recommendation> recommendationList = new ArrayList<>();
    /**
     * Banners whose adType is 3; on page 1 they are inserted after the first day's sections.
     */
    private List<V4Banner> v4BannerList1 = new ArrayList<>();
    /**
     * Banners whose adType is 4, inserted after the second day's sections. Both lists are replaced
     * only when the banner request returns a non-empty list, so older banners survive an empty or
     * failed response.
     */
    private List<V4Banner> v4BannerList2 = new ArrayList<>();

    @Override
    public void bindViews() {
    }

    /**
     * Starts the load chain: getBanner calls getData from both its callbacks, while the carousel
     * images load on their own. Unlike refresh, this does not reload the flash-sale entry.
     */
    @Override
    public void fetchData() {
        // The spinner is cleared when the recommendations request finishes.
        mSwipeRefreshLayout.setRefreshing(true);
        getBanner();
        getHeadImageUrl();

    }

    /**
     * Carousel entries; gallery position n is read as index n here, so this list must change only
     * together with the images handed to the gallery in getHeadImageUrl.
     */
    private List<VTopImageBean> meiliDatas = new ArrayList<>();

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Order matters: initAdapter must create mAdapter before headView adds a header to it, and
        // headView must create homeHeadView before getSecKill's callback touches its text view.
        initAdapter();
        headView();
        getSecKill();
        initRefreshLayout();
    }

    /**
     * Builds the list header and wires its interactions: the ways-of-seeing callback, the
     * carousel's size and click tracking, and the flash-sale link.
     */
    private void headView() {
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        // The date the adapter passes back is ignored; every call opens a new calendar dialog
        // under the child fragment manager with the same tag.
        mAdapter.setWaysSeen(new VHomeAdapter.WaysSeen() {
            @Override
            public void back(String date) {
                VCalendarCommonDailogFragment dailog = new VCalendarCommonDailogFragment();
                dailog.show(getChildFragmentManager(), "test-simple-calendar");
            }
        });



        // 适配广告位
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        // Keeps the carousel at a 1280:780 shape relative to the screen width, using integer
        // division; a 1080-pixel-wide screen gives 1080 * 780 / 1280 = 658 pixels.
        layoutParams1.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
        homeHeadView.adgallery.setLayoutParams(layoutParams1);
        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Taps that come before getHeadImageUrl has filled the list are ignored.
                if (meiliDatas == null || meiliDatas.size() <= 0) return;
                Map<String, Object> map = new HashMap<>();
                map.put("type", meiliDatas.get(position).getType());
                map.put("target", meiliDatas.get(position).getId());
                map.put("url", meiliDatas.get(position).getUrl());
                // The returned string becomes the event label; when it is empty, neither tracking
                // call below is made.
                String jumpPage = VBannerHelp.jumpPage(context, meiliDatas.get(position));
                if (!TextUtils.isEmpty(jumpPage)) {
                    // Only the entry at index 3 (the fourth) also reports a click to the Countly
                    // tracker, with a fixed URL.
                    if(position==3){
                        Countly.sharedInstance().onClick("http://clickc.admaster.com.cn/c/a111684,b2742643,c2,i0,m101,8a2,8b2,h");
                    }
                    TCAgent.onEvent(context, "点击首页轮播位", jumpPage, (Map) map);
                }
            }
        });


        // The flash-sale text does not start a screen itself; it posts an EventBus event of type
        // S_TICKET_LIST and leaves the response to whatever subscriber receives it.
        homeHeadView.tvSecondKillProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventBusType(EventBusType.S_TICKET_LIST));

            }
        });


    }


    /**
     * Opens the screen for the tapped row, chosen by the row type set in getData. Date (11), title
     * (13), end (12) and works (1) rows fall through to default and do nothing.
     */
    private void onItemClicks(int position) {

        // The position indexes recommendationList, so that list must stay aligned with the
        // adapter's rows.
        Recommendation recommendation = recommendationList.get(position);
        switch (recommendation.getType()) {
            // Banner rows carry the V4Banner stored in getData; its type, id, url and image go to
            // VBannerHelp.
            case 7:
                VBannerHelp.jumpPage(context, recommendationList.get(position).getBanner().getType(),
                        recommendationList.get(position).getBanner().getId(),
                        recommendationList.get(position).getBanner().getUrl(),
                        recommendationList.get(position).getBanner().getImage());
                break;
            // Mall activity rows pass the whole Ticket as the TIKET extra, not just its id.
            case 8:
                TCAgent.onEvent(context.getApplicationContext(), "点击首页精选项", "活动");
                Intent www = new Intent(context, ActivityDetailActivity.class);
                www.putExtra("TIKET", recommendationList.get(position).getActivityProducts());
                context.startActivity(www);
                break;
            // Plain exhibitions (2) and before-sleep exhibitions (5) both hold an Activitie and
            // open the same detail screen; the id is turned into a String by concatenation.
            case 5:
            case 2:
                TCAgent.onEvent(context.getApplicationContext(), "点击首页精选项", "精选睡前听展");
                Intent in = new Intent(context, ExhibitionDetailActivity.class);
                in.putExtra("Id", "" + recommendationList.get(position).getActivitie().getId());
                context.startActivity(in);
                break;

            // Ways-of-seeing rows open RecommendSetActivity with an extra type holding the
            // path_watch string; reading rows (3) open the same activity with Id alone.
            case 6:
                TCAgent.onEvent(context.getApplicationContext(), "点击首页精选项", "观看之道");
                Intent p = new Intent(context, RecommendSetActivity.class);
                p.putExtra("Id", "" + recommendationList.get(position).getComposition().getId());
                p.putExtra("type", context.getString(R.string.path_watch));
                context.startActivity(p);
                break;

            case 3:
                TCAgent.onEvent(context.getApplicationContext(), "点击首页精选项", "精选阅读");
                Intent i = new Intent(context, RecommendSetActivity.class);
                i.putExtra("Id", "" + recommendationList.get(position).getComposition().getId());
                context.startActivity(i);
                break;
            // Topic and venue ids are put exactly as getId returns them, not converted to String
            // as in the cases above.
            case 4:
                TCAgent.onEvent(context.getApplicationContext(), "点击首页精选项", "精选话题");
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("Id", recommendationList.get(position).getFeed().getId());
                context.startActivity(intent);
                break;
            case 18:
                TCAgent.onEvent(context.getApplicationContext(), "点击首页精选项", "场馆");
                Intent intenth = new Intent(context, SpaceDetailActivity.class);
                intenth.putExtra("Id", recommendationList.get(position).getPavilion().getId());
                context.startActivity(intenth);
                break;
            // Goods and special-topic rows use the fragment's own startActivity, a lowercase id
            // key, and log no TCAgent event.
            case 9:
                startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("id", recommendationList.get(position).getGoods().getId()));
                break;

            case 10:
                startActivity(new Intent(context, VSpecialDetailActivity.class).putExtra("id", recommendationList.get(position).getSpecialTopicsBean().getId()));
                break;
            default:
                break;

        }
    }

    /**
     * Creates the adapter over recommendationList and hooks up load-more and item clicks;
     * load-more calls getData for the current page.
     */
    private void initAdapter() {
        mAdapter = new VHomeAdapter(context, recommendationList);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        // BRVAH asks for the next page while a few rows (3) are still ahead of the bottom, rather
        // than only at the very end.
        mAdapter.setPreLoadNumber(3);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemClicks(position);
            }
        });
    }

    /**
     * A pull gesture runs refresh, which resets the page and reloads every header source as well
     * as the list.
     */
    private void initRefreshLayout() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * Requests the current page and turns each day into a flat run of typed rows. A day yields a
     * date row (11), then, for each non-empty group in a fixed order, a title row (13) whose
     * titleType equals its item rows' type, the item rows, and an end row (12). Example: a day
     * with two exhibitions and a works list gives 11, 13, 2, 2, 12, 13, 1, 12.
     */
    public void getData() {
        // page comes from the base class. refresh sets it to 1 and setData raises it after each
        // successful response, so a failed page is requested again on the next load-more.
        requestDataHttpUtils.setUrlHttpMethod("recommendations?" + "page=" + page, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Clears both the pull-gesture spinner and the one fetchData started.
                mSwipeRefreshLayout.setRefreshing(false);
                RecommendationBean bean = JsonUtil.convertJsonToObject(result, RecommendationBean.class);
                List<Recom> beans = bean.getList();
                // New rows for this page only; they go to the adapter and are also appended to
                // recommendationList.
                List<Recommendation> recommendations = new ArrayList<Recommendation>();
                // With a null or empty list, setData still runs, so page advances and load-more
                // ends.
                if (beans != null && beans.size() > 0) {
                    for (int index = 0; index < beans.size(); index++) {
                        Recom recom = beans.get(index);
                        Recommendation recommendation = new Recommendation();
                        recommendation.setId(recom.getId());
                        recommendation.setDate(recom.getDate());
                        // The day's date row carries only id and date.
                        recommendation.setType(11);
                        recommendations.add(recommendation);
                        if (recom.getActivities() != null && recom.getActivities().size() > 0) {
                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            // Title rows carry the section name and a titleType; the exhibition
                            // group uses titleType 2, the type of its item rows.
                            r.setType(13);
                            r.setTitleType(2);//展览
                            r.setTypeName(context.getString(R.string.exhibition));
                            recommendations.add(r);

                            // One type-2 row per exhibition, each holding its Activitie and the
                            // day's date.
                            for (int i = 0; i < recom.getActivities().size(); i++) {
                                Activitie activitie = recom.getActivities().get(i);
                                Recommendation ac = new Recommendation();
                                ac.setId(recom.getId());
                                ac.setType(2);
                                ac.setActivitie(activitie);
                                ac.setDate(recom.getDate());
                                recommendations.add(ac);
                            }
                            // The end row closes the group; it has no id or date.
                            Recommendation re2mm = new Recommendation();
                            re2mm.setType(12);
                            recommendations.add(re2mm);
                        }


                        // Works arrive as a single object, so the whole list becomes one type-1
                        // row rather than one row per work.
                        if (recom.getWorks() != null && recom.getWorks().getList() != null && recom.getWorks().getList().size() > 0) {

                            //添加间隔线
                            Recommendation heart = new Recommendation();
                            // titleType 1 matches the single works row below.
                            heart.setId(recom.getId());
                            heart.setTitleType(1);//艺术家
                            heart.setType(13);
                            heart.setTypeName(context.getString(R.string.artist));
                            recommendations.add(heart);

                            Recommendation wr = new Recommendation();
                            wr.setId(recom.getId());
                            wr.setType(1);
                            wr.setWork(recom.getWorks());
                            wr.setDate(recom.getDate());
                            recommendations.add(wr);

                            //添加底部
                            Recommendation livePlay = new Recommendation();
                            livePlay.setType(12);
                            recommendations.add(livePlay);
                        }


                        //场馆
                        if (recom.getPavilions() != null && recom.getPavilions().size() > 0) {
                            //添加间隔
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setTitleType(18);
                            r.setTypeName(context.getString(R.string.space));
                            recommendations.add(r);

                            // One type-18 row per venue; onItemClicks opens SpaceDetailActivity
                            // with its id.
                            for (int i = 0; i < recom.getPavilions().size(); i++) {
                                SpaceHallBean actie = recom.getPavilions().get(i);
                                Recommendation re = new Recommendation();
                                re.setId(recom.getId());
                                re.setType(18);
                                re.setPavilion(actie);
                                re.setDate(recom.getDate());
                                recommendations.add(re);
                            }

                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //观看之道
                        if (recom.getWaysOfSeen() != null && recom.getWaysOfSeen().size() > 0) {
                            //添加间隔线
                            Recommendation r = new Recommendation();
                            // Unlike the other title rows, this one also carries the day's date.
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setDate(recom.getDate());
                            r.setTitleType(6);
                            r.setTypeName(context.getString(R.string.path_watch));//观看之道
                            recommendations.add(r);

                            // Each Composition becomes a type-6 row; reading rows use the same
                            // Composition class with type 3, and that type alone decides which
                            // extras onItemClicks sends.
                            for (int i = 0; i < recom.getWaysOfSeen().size(); i++) {
                                Composition composition = recom.getWaysOfSeen().get(i);
                                Recommendation re = new Recommendation();
                                re.setId(recom.getId());
                                re.setDate(recom.getDate());
                                re.setType(6);
                                re.setComposition(composition);
                                recommendations.add(re);
                            }
                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //精选阅读
                        if (recom.getCompositions() != null && recom.getCompositions().size() > 0) {

                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setTitleType(3);
                            r.setTypeName(context.getString(R.string.viewpoint));//精选阅读
                            recommendations.add(r);

                            for (int i = 0; i < recom.getCompositions().size(); i++) {
                                Composition composition = recom.getCompositions().get(i);
                                Recommendation re = new Recommendation();
                                re.setId(recom.getId());
                                re.setType(3);
                                re.setComposition(composition);
                                re.setDate(recom.getDate());
                                recommendations.add(re);
                            }

                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //专题研习
                        if (recom.getSpecialTopics() != null && recom.getSpecialTopics().size() > 0) {

                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setTitleType(10);
                            r.setTypeName(context.getString(R.string.monographic_study));//专题研习
                            recommendations.add(r);

                            // One type-10 row per special topic; taps open VSpecialDetailActivity.
                            for (int i = 0; i < recom.getSpecialTopics().size(); i++) {
                                SpecialTopicsBean specialTopicsBean = recom.getSpecialTopics().get(i);
                                Recommendation re = new Recommendation();
                                re.setId(recom.getId());
                                re.setType(10);
                                re.setSpecialTopicsBean(specialTopicsBean);
                                re.setDate(recom.getDate());
                                recommendations.add(re);
                            }

                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //睡觉之前的活动
                        if (recom.getActivitiesBeforeSleep() != null && recom.getActivitiesBeforeSleep().size() > 0) {
                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setTitleType(5);
                            //睡前听展
                            r.setTypeName(context.getString(R.string.sleep_exhibition_2));
                            recommendations.add(r);

                            // Before-sleep exhibitions use type 5 but the same Activitie class as
                            // type-2 rows.
                            for (int i = 0; i < recom.getActivitiesBeforeSleep().size(); i++) {
                                Activitie activitie = recom.getActivitiesBeforeSleep().get(i);
                                Recommendation ac = new Recommendation();
                                ac.setId(recom.getId());
                                ac.setDate(recom.getDate());
                                ac.setType(5);
                                ac.setActivitie(activitie);
                                recommendations.add(ac);

                            }
                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //精选话题
                        if (recom.getFeeds() != null && recom.getFeeds().size() > 0) {
                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setTypeName(context.getString(R.string.topic));//精选话题
                            r.setTitleType(4);
                            recommendations.add(r);

                            // One type-4 row per Feed; taps open TopicDetailActivity with the feed
                            // id.
                            for (int i = 0; i < recom.getFeeds().size(); i++) {

                                Feed feed = recom.getFeeds().get(i);
                                Recommendation ac = new Recommendation();
                                ac.setId(recom.getId());
                                ac.setDate(recom.getDate());
                                ac.setType(4);
                                ac.setFeed(feed);
                                recommendations.add(ac);

                            }
                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //商城活动
                        if (recom.getActivityProducts() != null && recom.getActivityProducts().size() > 0) {
                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setType(13);
                            r.setTitleType(8);//商城活动
                            r.setTypeName(context.getString(R.string.activities));
                            recommendations.add(r);

                            // Mall activities are Ticket objects stored as activityProducts on
                            // type-8 rows.
                            for (int i = 0; i < recom.getActivityProducts().size(); i++) {
                                Ticket activitie = recom.getActivityProducts().get(i);
                                Recommendation ac = new Recommendation();
                                ac.setId(recom.getId());
                                ac.setDate(recom.getDate());
                                ac.setType(8);
                                ac.setActivityProducts(activitie);
                                recommendations.add(ac);

                            }
                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }

                        //精选商品
                        if (recom.getScoreProducts() != null && recom.getScoreProducts().size() > 0) {
                            //添加间隔线
                            Recommendation r = new Recommendation();
                            r.setId(recom.getId());
                            r.setTitleType(9);//精选商品
                            r.setType(13);
                            r.setTypeName(context.getString(R.string.selection_merchandise_1));
                            recommendations.add(r);

                            // Score products become type-9 goods rows.
                            for (int i = 0; i < recom.getScoreProducts().size(); i++) {
                                Goods goods = recom.getScoreProducts().get(i);
                                Recommendation ac = new Recommendation();
                                ac.setId(recom.getId());
                                ac.setDate(recom.getDate());
                                ac.setType(9);
                                ac.setGoods(goods);
                                recommendations.add(ac);
                            }
                            //添加底部
                            Recommendation re2m = new Recommendation();
                            re2m.setType(12);
                            recommendations.add(re2m);
                        }


                        // Banner rows are added only on page 1: adType-3 banners after the first
                        // day (index 0) and adType-4 banners after the second (index 1), after
                        // that day's sections and followed by their own end row. Example: three
                        // days and one adType-3 banner give day 0 rows, then 7, 12, then the rows
                        // for days 1 and 2. Later pages never get banners.
                        if (index == 0 && page == 1) {
                            if (v4BannerList1.size() > 0) {
                                for (int i = 0; i < v4BannerList1.size(); i++) {
                                    Recommendation re = new Recommendation();
                                    re.setId(recom.getId());
                                    re.setDate(recom.getDate());
                                    re.setType(7);
                                    re.setBanner(v4BannerList1.get(i));
                                    recommendations.add(re);
                                }
                                Recommendation re2m = new Recommendation();
                                re2m.setType(12);
                                recommendations.add(re2m);
                            }

                        } else if (index == 1 && page == 1) {
                            // The second banner group has the same shape, built from
                            // v4BannerList2.
                            if (v4BannerList2.size() > 0) {
                                for (int i = 0; i < v4BannerList2.size(); i++) {
                                    Recommendation re = new Recommendation();
                                    re.setId(recom.getId());
                                    re.setDate(recom.getDate());
                                    re.setType(7);
                                    re.setBanner(v4BannerList2.get(i));
                                    recommendations.add(re);
                                }
                                Recommendation re2m = new Recommendation();
                                re2m.setType(12);
                                recommendations.add(re2m);
                            }

                        }
                    }

                    // A first page replaces the list and later pages append, matching setNewData
                    // versus addData in setData.
                    if (page == 1) {
                        recommendationList.clear();
                    }
                    recommendationList.addAll(recommendations);
                    setData(page == 1, recommendations);
                } else {
                    if (page == 1) {
                        recommendationList.clear();
                    }
                    // recommendations is empty here, so page 1 clears the list and setData ends
                    // load-more.
                    setData(page == 1, recommendations);
                }
            }

            @Override
            public void onError(String ex, int from) {
                // page is not advanced on failure, so the next load-more asks for the same page;
                // loadMoreFail marks the load-more footer as failed.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreFail();
            }
        });

    }

    /**
     * Header views for the carousel, its dot indicator and the flash-sale text, built from
     * v_head_fragmnet_home; the class is static, so it keeps no reference to the fragment.
     */
    static
    class HomeHeadView extends BaseViewHolder {
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;
        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;
        @ViewInject(R.id.tvSecondKillProgress)
        TextView tvSecondKillProgress;


        public HomeHeadView(Context context) {
            super(R.layout.v_head_fragmnet_home, context);
        }
    }


    /**
     * Loads the carousel. On a non-empty list it replaces meiliDatas and starts the gallery with
     * one image URL per entry, in the same order, so click positions map back to meiliDatas. On
     * error or an empty list, the previous carousel stays.
     */
    private void getHeadImageUrl() {

        requestDataHttpUtils.setUrlHttpMethod("common/ads/title", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                TopBean bean = JSONObject.parseObject(result, TopBean.class);
                // Emptiness is judged by getListSize rather than by checking getList for null.
                if (bean != null && bean.getListSize() != 0) {
                    meiliDatas.clear();
                    meiliDatas.addAll(bean.getList());
                    String tempDate[] = new String[meiliDatas.size()];
                    for (int i = 0; i < meiliDatas.size(); i++) {
                        tempDate[i] = meiliDatas.get(i).getImage();
                    }
                    // The gallery gets the image array, null, 2000, llPoint for its indicator, and
                    // the normal and focused dot drawables.
                    homeHeadView.adgallery.start(context, tempDate, null, 2000,
                            homeHeadView.llPoint, R.drawable.dot_normal, R.drawable.dot_focused);
                }

            }

            @Override
            public void onError(final String ex, final int from) {
            }
        });
    }


    /**
     * Decides whether the flash-sale link shows, using the first page of flash-sale items.
     */
    private void getSecKill() {
        requestDataHttpUtils.setUrlHttpMethod("secKill?page=" + 1, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                // A missing bean or an empty list string returns early and leaves the link's
                // visibility as it was.
                if (publicBean == null || TextUtils.isEmpty(publicBean.getList()))
                    return;
                // The list arrives as a JSON string inside PublicBean and is parsed a second time
                // into VSecKill items.
                List<VSecKill> vSecKillList = JsonUtil.convertJsonToList(publicBean.getList(), VSecKill.class);

                if (listIsNotEmpyt(vSecKillList)) {

                    homeHeadView.tvSecondKillProgress.setVisibility(View.VISIBLE);
                    // Flags gathered over all items: end turns false once any item's end time is
                    // still ahead, and empty turns false once any item has stock; neither returns
                    // to true. After the last item the link shows if both have flipped, possibly
                    // from different items: A not ended with stock 0 and B ended with stock 5
                    // still show it.
                    boolean end = true;
                    boolean empty = true;
                    for (int i = 0; i < vSecKillList.size(); i++) {
                        try {
                            // The end date is reformatted by formatDate3 and parsed with this
                            // pattern; a ParseException skips that item's checks and its
                            // visibility update.
                            Date date = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", DateUtil.formatDate3(vSecKillList.get(i).getSecKillEndDate()));
                            // Seconds left until the item's end time; a positive value means the
                            // sale is still running.
                            long l = (date.getTime() - System.currentTimeMillis()) / 1000;
                            if (l > 0) {//未结束
                                end = false;
                            }

                            if (vSecKillList.get(i).getTotalStock() > 0) {//未抢完
                                empty = false;
                            }

                            // Visibility is rewritten on each pass, so only the state after the
                            // last item that parsed counts.
                            if (!end && !empty) {
                                homeHeadView.tvSecondKillProgress.setVisibility(View.VISIBLE);
                            } else {
                                homeHeadView.tvSecondKillProgress.setVisibility(View.GONE);
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An empty parsed list hides the link.
                    homeHeadView.tvSecondKillProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String ex, int from) {
            }
        });
    }


    /**
     * Loads the two banner groups, then calls getData on success and on error alike, so the list
     * request always waits for the banners and page 1 can include them.
     */
    private void getBanner() {

        requestDataHttpUtils.setUrlHttpMethod("common/ads/Twotype", HttpMethod.GET);

        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                V4BannerBean bean = JsonUtil.convertJsonToObject(result, V4BannerBean.class);

                if (bean != null && bean.getList() != null && bean.getList().size() > 0) {
                    v4BannerList1.clear();
                    v4BannerList2.clear();

                    for (int i = 0; i < bean.getList().size(); i++) {
                        V4Banner v4Banner = bean.getList().get(i);
                        // Only adTypes 3 and 4 are kept; banners of any other type are dropped.
                        if (v4Banner.getAdType() == 3) {
                            v4BannerList1.add(bean.getList().get(i));
                        } else if (v4Banner.getAdType() == 4) {
                            v4BannerList2.add(bean.getList().get(i));
                        }
                    }
                }
                getData();
            }

            @Override
            public void onError(final String ex, final int from) {
                getData();

            }
        });
    }

    /**
     * Resetting page to 1 makes the next getData replace the list instead of appending; the
     * flash-sale state is reloaded here too.
     */
    private void refresh() {
        page = 1;
        getBanner();
        getHeadImageUrl();
        getSecKill();
    }

    /**
     * Called by the adapter near the end of the list; page already points one past the last loaded
     * page.
     */
    public void onLoadMore() {
        getData();
    }

    /**
     * Hands a page of rows to the adapter and advances page by one whatever the size, including
     * for an empty page.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        // A page of zero rows ends load-more, so loading stops at the first empty page; any
        // non-empty page only completes the current load.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On page 1 this list replaces the adapter's data; getData has already put the same
            // rows into recommendationList.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * Umeng page tracking: onPageStart here pairs with onPageEnd in onPause under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("VHomeFragment"); //统计页面

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VHomeFragment");

    }
}
