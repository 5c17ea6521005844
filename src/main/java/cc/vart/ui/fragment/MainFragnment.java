/*
 * Runs the home feed screen: a pull-to-refresh list whose header holds a rotating banner, two
 * entry buttons and a horizontal strip of works, each filled by its own HTTP request. init wires
 * the views, adds the header, then calls getData and getHeadImageUrl. Their callbacks refill the
 * shared lists meiliDatas, recommendationList and workList in place, and the click handlers later
 * read those same lists by index. Pull to refresh sets the inherited page counter to 1 and reloads
 * all three sources; load more advances page and appends only the next page of recommendations.
 * The scan button asks for camera permission before it opens the QR scanner.
 */
package cc.vart.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.MainListViewAdapter;
import cc.vart.adapter.RecommendationAdapter;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.MainListBean;
import cc.vart.bean.work.MainWorksBean;
import cc.vart.bean.common.TopBean;
import cc.vart.bean.TopImageBean;
import cc.vart.bean.work.Works;
import cc.vart.bean.select.Act;
import cc.vart.bean.select.Composition;
import cc.vart.bean.select.Feed;
import cc.vart.bean.select.Recom;
import cc.vart.bean.select.Recommendation;
import cc.vart.bean.select.RecommendationBean;
import cc.vart.ui.activity.ExhibitionActivity;
import cc.vart.ui.activity.HtmlActivity;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.SearchActivity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.base.BaseFragment;
import cc.vart.ui.pavilion.SpaceActivity;
import cc.vart.ui.pavilion.SpaceExhibitionActivity;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.scan.MipcaActivityCapture;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.PermissionUtil;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.PushService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainFragnment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.xlv_new)
    XListView xlistView;
    @ViewInject(R.id.btn_scan)
    ImageButton btn_scan;
    @ViewInject(R.id.tv_search)
    Button tv_search;

    @ViewInject(R.id.activity_main_user)
    Button activity_main_user;

    @ViewInject(R.id.recommend)
    TextView recommend;

    private MainListViewAdapter mAdapter;
    private RecommendationAdapter recommendationAdapter;
    /**
     * Holds the header's views after ViewUtils.inject in headView; init builds the header before
     * starting any request, so the response callbacks can use adgallery and activity_main_work.
     */
    private MainHead mainhead;

    private List<MainDtailBean> listMainBean;
    /**
     * Banner entries in display order, so the gallery's curIndex in the click listener points at
     * the same entry whose image was shown.
     */
    private List<TopImageBean> meiliDatas;
    /**
     * Works shown in the header strip; each image's tag is its index in this list, and the whole
     * list is passed on when a work is opened.
     */
    private List<Works> workList;
    LayoutInflater inflater;
    MainListBean mb;
    /**
     * Backing list handed to RecommendationAdapter by reference, so it is cleared and appended in
     * place rather than replaced; the adapter then sees every change after notifyDataSetChanged.
     */
    private List<Recommendation> recommendationList;
    /**
     * The page number is appended when the request is built, e.g. page 2 gives
     * "...activities/elite?page=2".
     */
    private String url = FusionCode.URL + "activities/elite?page=";
    private String url2 = FusionCode.URL + "common/ads/title";
    private String url3 = FusionCode.URL + "works/elite?page=1";
    /**
     * Size of recommendationList just before a later page is appended; the post-update scroll uses
     * it so the first new row comes into view.
     */
    private int index;

    /**
     * Starts and ends an analytics page view under the same name, so the recorded span covers the
     * time the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainFragnment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainFragnment");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fra_main;
    }

    @Override
    protected void bindViews() {
        Config.intentHelp(context, "iv_home");
    }

    // 初始化头部
    private View headView() {
        View view = inflater.inflate(R.layout.item_main_head, null);
        mainhead = new MainHead();
        ViewUtils.inject(mainhead, view);
        mainhead.btn_exhibition.setOnClickListener(new MyOnClikc());
        mainhead.btn_space.setOnClickListener(new MyOnClikc());
        // Banner taps dispatch on the tapped entry's type; the empty-list check stops a tap that
        // arrives before any banner data from indexing into nothing.
        mainhead.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {

            @Override
            public void onItemClick(int curIndex) {
                if (meiliDatas != null && meiliDatas.size() > 0) {
                    // Type 1 opens a web page from the entry's url, types 2 and 3 pass the entry
                    // id to a detail screen, type 4 opens the space exhibition list with
                    // activityType -1 and its title, and any other type is ignored.
                    switch (meiliDatas.get(curIndex).getType()) {
                        case 1:
                            // H5
                            Intent intent = new Intent(context, HtmlActivity.class);
                            intent.putExtra("url", meiliDatas.get(curIndex).getUrl());
                            startActivity(intent);
                            break;
                        case 2:
                            // Exhibition
                            Intent intent2 = new Intent(context, ExhibitionDetailActivity.class);
                            intent2.putExtra("Id", meiliDatas.get(curIndex).getId());
                            startActivity(intent2);
                            break;
                        case 3:
                            Intent intent3 = new Intent(context, RecommendSetActivity.class);
                            intent3.putExtra("Id", meiliDatas.get(curIndex).getId());
                            LogUtil.i("id>>>>" + meiliDatas.get(curIndex).getId());
                            startActivity(intent3);
                            break;
                        case 4:
                            // 睡前展览
                            Intent intent4 = new Intent(context,
                                    SpaceExhibitionActivity.class);
                            intent4.putExtra("activityType",
                                    -1);
                            intent4.putExtra("TITLE", context.getString(
                                    R.string.sleep_exhibition_2));
                            context.startActivity(intent4);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Example: a tap at position 2 reads recommendationList index 0; a negative result or one
        // past the end, such as a header or footer row, returns early with no action.
        int i = position - 2;//有两个头部
        if (i < 0 || i >= recommendationList.size()) {
            return;
        }
        Recommendation recom = recommendationList.get(i);
        recom.getType();
        // Types match the ones getData assigns while flattening: 2 and 5 carry an activity, 3 a
        // composition and 4 a feed, each passing its id as "Id"; type 1 rows, which carry works,
        // open nothing on tap.
        switch (recom.getType()) {
            case 2:
                // Exhibition
                Intent intent5 = new Intent(context, ExhibitionDetailActivity.class);
                intent5.putExtra("Id", recommendationList.get(i).getActivitie().getId() + "");
                startActivity(intent5);
                break;
            case 3:
                // 策展
                Intent intent6 = new Intent(context, RecommendSetActivity.class);
                intent6.putExtra("Id", recommendationList.get(i).getComposition().getId() + "");
                startActivity(intent6);
                break;
            case 4:
                // social
                Intent intent7 = new Intent(context,
                        TopicDetailActivity.class);
                intent7.putExtra("Id", recommendationList.get(i).getFeed()
                        .getId());
                startActivity(intent7);
                break;
            case 5:
                // 睡前展览
                Intent intent8 = new Intent(context, ExhibitionDetailActivity.class);
                intent8.putExtra("Id", recommendationList.get(i).getActivitie().getId() + "");
                startActivity(intent8);
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the lists and inflater must exist before headView runs, and the header
     * must be added before the adapter is set. The first getData success then replaces this
     * MainListViewAdapter with a RecommendationAdapter.
     */
    @Override
    protected void init() {
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setXListViewListener(this);
        btn_scan.setOnClickListener(new MyOnClikc());
        tv_search.setOnClickListener(new MyOnClikc());
        activity_main_user.setOnClickListener(new MyOnClikc());
        recommend.setOnClickListener(new MyOnClikc());// 静态图片
        listMainBean = new ArrayList<>();
        workList = new ArrayList<>();
        meiliDatas = new ArrayList<>();
        recommendationList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        xlistView.addHeaderView(headView());
        mAdapter = new MainListViewAdapter(listMainBean, context, true);
        xlistView.setAdapter(mAdapter);
        xlistView.setOnItemClickListener(this);
        // Shows the loading animation before the first requests; getWorksData is not called here,
        // so the works strip is first filled on a pull to refresh.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        getData();
        getHeadImageUrl();
    }

    protected void setContentView() {
        pushSetting();
        Config.getUserInfo(context);
    }

    /**
     * 设置推送
     */
    private void pushSetting() {
        PushService.setDefaultPushCallback(context, MainActivity.class);
        PushService.setNotificationIcon(R.drawable.logo);
    }

    /**
     * Fetches the elite activities page into listMainBean through mAdapter; page 1 replaces the
     * list, while later pages append and scroll to the first new item.
     */
    public void getRecommendation() {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, url + page, new RequestParams(),
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String content, Throwable error) {
                        super.onFailure(statusCode, error, content, context);
                        xlistView.stopLoadMore();
                        xlistView.stopRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        xlistView.stopLoadMore();
                        xlistView.stopRefresh();
                        mb = JsonUtil.convertJsonToObject(content, MainListBean.class);
                        // Clearing only on page 1 makes a refresh replace the list and a load more
                        // extend it.
                        if (page == 1) {
                            listMainBean.clear();
                        }
                        listMainBean.addAll(mb.getList());
                        if (mAdapter == null) {
                            mAdapter = new MainListViewAdapter(listMainBean,
                                    context, true);
                            xlistView.setAdapter(mAdapter);
                        } else {
                            // Posting runs the refresh after this callback on the list's UI queue.
                            // Example: pageSize "10" and page 3 select row 20, the first row of
                            // the new page.
                            xlistView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                    xlistView.setSelection(Integer.parseInt(mb.getPageSize()) * (page - 1));
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Loads one page of recommendations and flattens each server item into single-type rows that
     * the adapter and onItemClick read by their type.
     */
    public void getData() {
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, FusionCode.URL + "recommendations?page=" + page,
                new RequestParams(),
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String content, Throwable error) {
                        super.onFailure(statusCode, error, content, context);
                        xlistView.stopLoadMore();
                        xlistView.stopRefresh();
                        // Undoes the increment from onLoadMore so the next load more asks for the
                        // same page again; page never drops below 1 here.
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        xlistView.stopLoadMore();
                        xlistView.stopRefresh();
                        RecommendationBean r = JsonUtil.convertJsonToObject(content,
                                RecommendationBean.class);
                        // Each Recom becomes rows in a fixed order: its compositions (type 3),
                        // activities (type 2), bedtime activities (type 5) and feeds (type 4),
                        // then one type 1 row with its works. Example: 2 compositions and 1 feed
                        // give 4 rows, typed 3, 3, 4, 1.
                        List<Recom> recomList = r.getList();
                        // Rows are collected here first, so recommendationList changes only once
                        // the whole page has been converted.
                        List<Recommendation> recommendationList2 = new ArrayList<>();
                        // A missing or empty list leaves recommendationList, the adapter and the
                        // scroll position untouched.
                        if (recomList != null && recomList.size() > 0) {
                            for (int i = 0; i < recomList.size(); i++) {
                                Recom recom = recomList.get(i);
                                if (recom.getCompositions() != null) {
                                    // 策展
                                    for (int j = 0; j < recom.getCompositions()
                                            .size(); j++) {
                                        Composition composition = recom
                                                .getCompositions().get(j);
                                        Recommendation recommendation = new Recommendation();
                                        recommendation.setId(recom.getId());
                                        recommendation.setType(3);
                                        recommendation.setComposition(composition);
                                        recommendation.setDate(recom.getDate());
                                        recommendationList2.add(recommendation);
                                    }
                                }

                                if (recom.getActivities() != null) {
                                    // 展览
                                    for (int j = 0; j < recom.getActivities()
                                            .size(); j++) {
                                        Act act = recom.getActivities()
                                                .get(j);
                                        Recommendation recommendation = new Recommendation();
                                        recommendation.setId(recom.getId());
                                        recommendation.setType(2);
                                        recommendation.setActivitie(act);
                                        recommendation.setDate(recom.getDate());
                                        recommendationList2.add(recommendation);
                                    }
                                }

                                if (recom.getActivitiesBeforeSleep() != null) {
                                    // 睡前展览
                                    for (int j = 0; j < recom.getActivitiesBeforeSleep()
                                            .size(); j++) {
                                        Act act = recom.getActivitiesBeforeSleep()
                                                .get(j);
                                        Recommendation recommendation = new Recommendation();
                                        recommendation.setId(recom.getId());
                                        recommendation.setDate(recom.getDate());
                                        recommendation.setType(5);
                                        recommendation.setActivitie(act);
                                        recommendationList2.add(recommendation);
                                    }
                                }

                                if (recom.getFeeds() != null) {
                                    // social
                                    for (int j = 0; j < recom.getFeeds().size(); j++) {
                                        Feed feed = recom.getFeeds().get(j);
                                        Recommendation recommendation = new Recommendation();
                                        recommendation.setId(recom.getId());
                                        recommendation.setDate(recom.getDate());
                                        recommendation.setType(4);
                                        recommendation.setFeed(feed);
                                        recommendationList2.add(recommendation);
                                    }
                                }
                                // 其他
                                Recommendation recommendation = new Recommendation();
                                recommendation.setId(recom.getId());
                                recommendation.setType(1);
                                recommendation.setWork(recom.getWorks());
                                recommendation.setDate(recom.getDate());
                                recommendationList2.add(recommendation);
                            }
                            // Page 1 replaces the list; on later pages index records the old size
                            // before the append, so with 12 existing rows the view scrolls to row
                            // 12.
                            if (page == 1) {
                                recommendationList.clear();
                            } else {
                                index = recommendationList.size();
                            }
                            recommendationList.addAll(recommendationList2);
                            // The first successful page installs RecommendationAdapter in place of
                            // the adapter set in init; later pages only notify it.
                            if (recommendationAdapter == null) {
                                recommendationAdapter = new RecommendationAdapter(context,
                                        recommendationList,
                                        R.layout.item_fragment_choiceness);
                                xlistView.setAdapter(recommendationAdapter);
                            } else {
                                // Deferred with post so the notify and the scroll run after this
                                // callback on the list's UI queue.
                                xlistView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recommendationAdapter.notifyDataSetChanged();
                                        xlistView.setSelection(index);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    // 头部滚动图获取
    private void getHeadImageUrl() {
        // Fills the header banner; an empty or missing response leaves the earlier banner entries
        // and images in place.
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, url2, new RequestParams(),
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String content, Throwable error) {
                        super.onFailure(statusCode, error, content, context);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        TopBean bean = JSONObject.parseObject(content, TopBean.class);
                        if (bean != null && bean.getListSize() != 0) {
                            // Refills meiliDatas in place and builds the image URL array in the
                            // same order, keeping banner index and entry index in step.
                            meiliDatas.clear();
                            meiliDatas.addAll(bean.getList());
                            String[] urlImageList = new String[meiliDatas
                                    .size()];
                            for (int i = 0; i < meiliDatas.size(); i++) {
                                urlImageList[i] = meiliDatas.get(i).getImage();
                            }
                            mainhead.adgallery.start(context, urlImageList, null,
                                    2000, null, R.drawable.dot_focused, R.drawable.dot_normal);
                        }
                    }
                });
    }


    /**
     * 请求获取推荐作品的数据
     */
    private void getWorksData() {
        // Loads the first page of elite works into the header strip; callers are the
        // pull-to-refresh handler only.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        BaseRequestHttpClient client = new BaseRequestHttpClient();
        client.get(context, url3, new RequestParams(),
                new ResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String content, Throwable error) {
                        super.onFailure(statusCode, error, content, context);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        MainWorksBean t = JsonUtil.convertJsonToObject(content,
                                MainWorksBean.class);
                        // Only a non-empty result replaces workList and rebuilds the strip, so a
                        // failed or empty response keeps the earlier works on screen.
                        if (t != null && t.getList() != null
                                && t.getList().size() > 0) {
                            workList.clear();
                            workList.addAll(t.getList());
                            // Existing item views are removed first so repeated refreshes do not
                            // stack duplicate images.
                            mainhead.activity_main_work.removeAllViews();
                            for (int i = 0; i < workList.size(); i++) {
                                View v = inflater.inflate(
                                        R.layout.activity_main_work_item, null);
                                ImageView iv = (ImageView) v
                                        .findViewById(R.id.image1);
                                String url = workList.get(i).getCoverImage();
                                // The cover URL may carry the source size after "#", as width then
                                // height split by "|". Example: "img#600|800" gives w=600, h=800.
                                // With no "#" both stay 0, and a parse failure leaves the value
                                // not yet read at 0.
                                String[] urlParts = url.split("#");
                                String cutOriginalUrl = urlParts.length > 1 ? urlParts[1] : null;
                                int h = 0;
                                int w = 0;
                                if (cutOriginalUrl != null) {
                                    String[] cutOriginalUrls = cutOriginalUrl.split("[|]");
                                    if (cutOriginalUrls != null && cutOriginalUrls.length > 0) {
                                        try {
                                            h = Integer.parseInt(cutOriginalUrls[1]);
                                            w = Integer.parseInt(cutOriginalUrls[0]);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                                // Caps the height at 140 dp in pixels while keeping the aspect
                                // ratio. Example: density 2 gives ss=280, and 600x800 scales to
                                // w=280*600/800=210, h=280; images at or under the cap keep their
                                // size.
                                int ss = (int) (140.0f * DeviceUtil.getDensity(getActivity()));
                                if (h > ss) {
                                    w = ss * w / h;
                                    h = ss;
                                }
                                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                                lp.width = w;
                                lp.height = h;
                                iv.setLayoutParams(lp);
                                // The final w and h are used both for the view size and for
                                // building the URL passed to Config.cutFigure, so the loaded image
                                // matches its slot.
                                url = Config.cutFigure(url, w, h);
                                new ImageLoaderUtil(getActivity()).display(iv, url);
                                // The tag records the item index, which the click handler reads
                                // back to pick the work and the start position.
                                iv.setTag(i);
                                iv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Integer p = (Integer) v.getTag();
                                        Intent intent = new Intent(
                                                context, WorkDetailFragmentActivity.class);
                                        intent.putExtra("position", p);
                                        // workList was created as an ArrayList in init, so both
                                        // Serializable casts succeed; the detail screen gets the
                                        // tapped index, that work and the full list.
                                        intent.putExtra("works", (Serializable) workList.get(p));
                                        Bundle b = new Bundle();
                                        b.putSerializable("workList",
                                                (Serializable) workList);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                });
                                mainhead.activity_main_work.addView(v);
                            }

                        }
                    }
                });
    }

    /**
     * 初始化权限
     */
    private void initPermission() {
        // 检查相机权限
        if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{"android.permission.CAMERA"},
                    22);
        } else {
            Intent intent = new Intent(context, MipcaActivityCapture.class);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        switch (requestCode) {
            case 22:
                // An empty grantResults array, as from a cancelled request, counts as a denial and
                // shows the missing-permission dialog, whose callback does nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, MipcaActivityCapture.class);
                    startActivity(intent);
                } else {
                    PermissionUtil permissionUtil = new PermissionUtil();
                    permissionUtil.showMissingPermissionDialog(getActivity(),
                            new PermissionUtil.OnPerission() {
                                @Override
                                public void callback() {
                                }
                            });
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * One listener class serves both the top bar buttons and the header buttons, telling them
     * apart by view id; the scan button goes through the permission check, not straight to the
     * scanner.
     */
    class MyOnClikc implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    // 搜索
                    Intent intent = new Intent(context, SearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.btn_scan:
                    // 二维码
                    initPermission();
                    break;
                case R.id.activity_main_user:
                    // 跳转动态
                    Intent intent2 = new Intent(context, DynamicActivity.class);
                    startActivity(intent2);
                    break;
                case R.id.btn_exhibition:
                    // 展览
                    Intent intent3 = new Intent(context, ExhibitionActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.btn_space:
                    Intent intent4 = new Intent(context, SpaceActivity.class);
                    startActivity(intent4);
                    break;
            }

        }
    }

    /**
     * View holder filled by ViewUtils.inject from item_main_head in headView; its fields are null
     * until that injection has run.
     */
    class MainHead {
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;
        @ViewInject(R.id.btn_exhibition)
        Button btn_exhibition;
        @ViewInject(R.id.btn_space)
        Button btn_space;
        @ViewInject(R.id.activity_main_work)
        LinearLayout activity_main_work;
        @ViewInject(R.id.hscrollview)
        HorizontalScrollView hscrollview;
    }

    /**
     * Resets page to 1 before the requests so getData replaces the list instead of appending, and
     * reloads the banner and works strip too.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData();
        getHeadImageUrl();
        getWorksData();
    }

    @Override
    public void onLoadMore() {
        page++;
        getData();
    }
}
