/*
 * Lists ticketed activities for the chosen city under a header of banner images, a city label and
 * one tab per activity group. A refresh resets the page to one and fetches the groups, which
 * triggers the banner fetch and then either reloads the current group's list or rebuilds the tabs;
 * choosing a tab reloads page one for that group. List pages are appended through the adapter's
 * load-more hook, and the shared page counter is advanced after each successful load. The city
 * comes from shared preferences, defaulting to Shanghai, and is re-read when the city picker
 * returns data.
 */
package cc.vart.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VActivityAdpter;
import cc.vart.bean.common.Coordinate;
import cc.vart.ui.activity.VCitysActivity;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.v4bean.ActivityGroup;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.VAdsBanner;
import cc.vart.v4.v4ui.mall.NewActivityDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 活动
 */
@ContentView(R.layout.v_public_rv)
public class VActivityFragment extends VBasePageFragment {


    /**
     * Sent as the cityId query parameter; 1 is the fallback paired with the Shanghai name.
     */
    private int cityId;
    private String cityName;
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private VActivityAdpter mAdapter;
    private List<VAdsBanner> meiliDatas = new ArrayList<>();
    /**
     * Sent as groupId; -1 matches the id given to the leading "hot" tab, so the first load before
     * any tab choice asks for that group.
     */
    private int criteriaType = -1;
    private HomeHeadView homeHeadView;
    private List<ActivityGroup> activityGroupList = new ArrayList<ActivityGroup>();
    private Coordinate coordinate;

    @Override
    public void init() {
        // initAdapter must come before headView, because the header is added to mAdapter, and the
        // city is read before refresh so the first request uses it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        headView();
        getCityDufult();
        refresh();
    }

    @Override
    public void fetchData() {

    }

    @Override
    public void bindViews() {
        // Relies on init having already created homeHeadView and read cityName.
        homeHeadView.tvAddress.setText(cityName);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        homeHeadView.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VCitysActivity.class);
                // The result is handled in onActivityResult, which does not check this request
                // code.
                startActivityForResult(intent, 1004);
            }
        });
    }

    private void getCityDufult() {
        cityId = SharedPreferencesUtils.getInt(context, "cityId");
        cityName = SharedPreferencesUtils.getValue(context, "cityName");
        // A stored id of 0 or a missing name both mean no usable city, so the pair is reset
        // together to id 1 and the Shanghai string.
        if (cityId == 0 || cityName == null) {
            cityId = 1;
            cityName = Config.resStr(context, R.string.shanghai);
        }
    }

    private void headView() {
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        // Keeps a 1280:780 aspect from screen width; multiplying first keeps precision, e.g. width
        // 1080 gives 1080 * 780 / 1280 = 658 px after integer division.
        layoutParams.height = DeviceUtil.getScreenWidth(context) * 780 / 1280;
        homeHeadView.adgallery.setLayoutParams(layoutParams);
        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int postion) {
                if (meiliDatas != null && meiliDatas.size() > 0) {
                    if (listIsNotEmpyt(meiliDatas)) {
                        VAdsBanner adsBanner = meiliDatas.get(postion);
                        // Business type picks the target screen: 1 space, 0 topic, 3 activity, 2
                        // or 4 exhibition; any other type is ignored.
                        if (adsBanner.getBusinessType() == 1) {
                            Intent intent = new Intent(context, SpaceDetailActivity.class);
                            intent.putExtra("Id", meiliDatas.get(postion).getBusinessId());
                            context.startActivity(intent);
                        } else if (adsBanner.getBusinessType() == 0) {
                            Intent intent = new Intent(context, TopicDetailActivity.class);
                            intent.putExtra("Id", meiliDatas.get(postion).getBusinessId());
                            context.startActivity(intent);
                        } else if (adsBanner.getBusinessType() == 3) {
                            Intent intent = new Intent(context, NewActivityDetailActivity.class);
                            intent.putExtra("Id", meiliDatas.get(postion).getBusinessId());
                            context.startActivity(intent);
                        } else if (adsBanner.getBusinessType() == 4 || adsBanner.getBusinessType() == 2) {
                            Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                            // Only the exhibition screen receives the id as a String; the other
                            // branches pass getBusinessId() as it is.
                            intent.putExtra("Id", meiliDatas.get(postion).getBusinessId() + "");
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
        homeHeadView.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the list index because each button's id was set to its position, so
                // index 0 maps to the "hot" entry with id -1.
                criteriaType = activityGroupList.get(checkedId).getId();
                mSwipeRefreshLayout.setRefreshing(true);
                // A tab change always restarts at page one, and setData then treats the response
                // as a refresh that replaces the list.
                page = 1;
                getData();
            }
        });
    }


    private void initAdapter() {
        mAdapter = new VActivityAdpter();
        // Load-more is bound to mRecyclerView and simply requests the page the counter currently
        // points to.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
                Intent intent = new Intent(context, NewActivityDetailActivity.class);
                // The clicked bean is sent whole under "TIKET"; the cast requires the adapter's
                // items to be Serializable.
                intent.putExtra("TIKET", (Serializable) mAdapter.getData().get(postion));
                context.startActivity(intent);
            }
        });
    }


    public void getData() {
        // The coordinate is read from preferences once and kept; if none is stored, lng and lat
        // are left out of the query.
        if (coordinate == null) {
            coordinate = SharedPreferencesUtils.getCoordinate(context);
        }
        // For example page 2, city 1 and the hot tab give
        // "ticketProducts/all?page=2&cityId=1&groupId=-1".
        String urlString = "ticketProducts/all?page=" + page + "&cityId=" + cityId + "&groupId=" + criteriaType;
        if (coordinate != null)
            urlString += "&lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();
        requestDataHttpUtils.setUrlHttpMethod(urlString, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<NewActivityBean> data = JsonUtil.convertJsonToList(publicBean.getList(), NewActivityBean.class);
                // page == 1 marks a refresh: the data replaces the list instead of being appended.
                setData(page == 1, data);

            }

            @Override
            public void onError(String ex, int code) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a failed load-more is reported to the adapter; a failed first page just
                // stops the spinner and leaves the list as it was.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result data causes a re-read of the city from preferences, whatever the
        // request code.
        if (data != null) {
            getCityDufult();
            // An unchanged city name means nothing to reload.
            if (homeHeadView.tvAddress.getText().toString().equals(cityName))
                return;
            homeHeadView.tvAddress.setText(cityName);
            refresh();
        }
    }

    public void getActivityGroup() {
        // Groups are always requested as page 1.
        requestDataHttpUtils.setUrlHttpMethod("activityGroup?page=" + 1, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The banner request is issued in both callbacks, so the header images load
                // whether or not the groups do.
                getHeadImageUrl();
                List<ActivityGroup> list = JsonUtil.convertJsonToList(result, ActivityGroup.class);
                // An empty or unparsable group list leaves the tabs as they are and starts no list
                // request here.
                if (listIsNotEmpyt(list)) {
                    // If the groups match the cached ones by count and id in order, the tabs are
                    // left as they are and only the selected group's list is reloaded.
                    if (listIsNotEmpyt(listGroup)) {
                        boolean isExit = true;
                        if (list.size() == listGroup.size()) {
                            for (int k = 0; k < listGroup.size(); k++) {
                                if (listGroup.get(k).getId() != list.get(k).getId())
                                    isExit = false;
                            }
                            if (isExit) {
                                getData();
                                return;
                            }
                        }
                    } else {
                        // listGroup is filled only on this first non-empty response, so later
                        // refreshes are always compared with that first set.
                        listGroup.addAll(list);
                    }

                    // Tabs are rebuilt from scratch, with the fixed "hot" entry (id -1) first
                    // followed by the server groups in order.
                    homeHeadView.rg.removeAllViews();
                    activityGroupList.clear();
                    activityGroupList.add(new ActivityGroup(-1, getString(R.string.hot)));
                    activityGroupList.addAll(list);
                    for (int i = 0; i < activityGroupList.size(); i++) {
                        RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.v_rb_item_activity, null);
                        radioButton.setText(activityGroupList.get(i).getName());
                        // The index used as the view id is what the check-change listener in
                        // headView turns back into a group.
                        radioButton.setId(i);
                        if (i == 0) {
                            // The first button is checked before it is added, so the "hot" tab
                            // starts selected after every rebuild.
                            radioButton.setChecked(true);
                        }
                        homeHeadView.rg.addView(radioButton);
                    }
                }
            }

            @Override
            public void onError(String ex, int code) {
                getHeadImageUrl();
            }
        });
    }

    /**
     * 顶部更多图
     */
    private void getHeadImageUrl() {
        requestDataHttpUtils.setUrlHttpMethod("adsBanner?type=3", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                headDataHandle(result);
            }

            @Override
            public void onError(String ex, int code) {

            }
        });
    }

    /**
     * 顶部数据处理
     */
    private void headDataHandle(String result) {
        List<VAdsBanner> adsBannerList = JsonUtil.convertJsonToList(result, VAdsBanner.class);
        // A null or empty response hides the whole top area with GONE, so it takes no space.
        if (adsBannerList != null && adsBannerList.size() != 0) {
            homeHeadView.flTop.setVisibility(View.VISIBLE);
            // meiliDatas is replaced rather than appended, so banner indices from the gallery line
            // up with this list in the click handler.
            meiliDatas.clear();
            meiliDatas.addAll(adsBannerList);
            //轮播
            String[] strings = new String[meiliDatas.size()];
            // Image URLs are copied in list order, which keeps gallery position i pointing at
            // meiliDatas.get(i).
            for (int i = 0; i < meiliDatas.size(); i++) {
                strings[i] = (meiliDatas.get(i).getImage());
            }
            homeHeadView.adgallery.start(context, strings, null, 2000, homeHeadView.llPoint, R.drawable.dot_normal, R.drawable.dot_focused, 5);
        } else {
            homeHeadView.flTop.setVisibility(View.GONE);
        }
    }

    private void refresh() {
        // Resetting the page here makes the eventual getData call a refresh.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getActivityGroup();

    }


    public void onLoadMore() {
        getData();
    }


    private void setData(boolean isRefresh, List data) {
        // The counter advances after every successful load, even an empty one, so the next request
        // asks for the following page.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On refresh the list is replaced even with null or empty data, which clears old
            // items.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty page ends load-more; for example, a first page of 0 items calls
        // loadMoreEnd(true), while a third page of 10 items is appended, calls loadMoreComplete
        // and leaves page at 4.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    static class HomeHeadView extends BaseViewHolder {


        @ViewInject(R.id.flTop)
        View flTop; //顶部区域，包括轮播图
        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;
        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;
        @ViewInject(R.id.rg)
        RadioGroup rg;

        @ViewInject(R.id.tvAddress)
        TextView tvAddress;

        public HomeHeadView(Context context) {
            super(R.layout.v_head_fragmnet_activity, context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page span covers the time this
        // fragment is in front.
        MobclickAgent.onPageStart("VExhibitionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VExhibitionFragment");
    }

    /**
     * First non-empty group list received; getActivityGroup compares each later response against
     * it by size and by id in order.
     */
    List<ActivityGroup> listGroup = new ArrayList<>();
}
