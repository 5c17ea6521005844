/*
 * Shows a city's paged list from the "pavilions" endpoint under a header that holds a banner
 * carousel, the city label and a filter radio group. init registers for EventBus events, builds
 * the adapter and then the header, loads the saved city and calls refresh. refresh resets page to
 * 1 and requests both the list and the banner. getData builds its URL from page, cityId,
 * criteriaType and coordinate, and setData advances page and updates the adapter's load-more
 * state. The radio group, the category popup, the city picker result and location events all
 * change this shared state and reload.
 */
package cc.vart.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.adapter.VSpaceAdpter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.image.VTopImageBean;
import cc.vart.bean.SpaceBean;
import cc.vart.ui.activity.VCitysActivity;
import cc.vart.ui.fragment.common.VBasePageFragment;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.VBannerHelp;
import cc.vart.v4.BaseViewHolder;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_public_rv)
public class VSpaceFragment extends VBasePageFragment {

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;

    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in headView() during init, so it is null before then; refresh checks it before use.
     */
    private HomeHeadView homeHeadView;

    private VSpaceAdpter mAdapter;

    // 顶部轮播图数据
    private List<VTopImageBean> meiliDatas = new ArrayList<VTopImageBean>();


    /**
     * cityName and cityId are reread from preferences by getCityDufult on every refresh, while
     * coordinate is read lazily in getData and kept once it is non-null.
     */
    private String cityName;
    private int cityId;
    private Coordinate coordinate;

    @Override
    public void init() {
        // The check keeps a repeated init from registering twice; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Must run before headView(), which adds the header to mAdapter and would fail on a null
        // adapter.
        initAdapter();
        headView();
        getCityDufult();

        refresh();
    }


    /**
     * Sent as the criteria query parameter; the Hot tab and the popup's "all" entry set 7, the
     * other tabs set 1 or 2, and the popup categories set 3 to 6.
     */
    private int criteriaType = 7;

    @Override
    public void bindViews() {
        // Relies on homeHeadView already existing, which init provides.
        homeHeadView.tvAddress.setText(cityName);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        homeHeadView.tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(context, VCitysActivity.class);
                // The request code is not checked in onActivityResult, so any result that carries
                // data makes the fragment reread the city.
                startActivityForResult(it, 1004);
            }
        });
    }


    /**
     * Only S_UPLOAD_LOCATION events reload; the null check skips the reload when the views are not
     * injected. A coordinate cached earlier is not cleared here, so getData keeps using it.
     */
    public void onEvent(EventBusType event) {
        if (event == null) {
            return;
        }
        if (event.getType() == EventBusType.S_UPLOAD_LOCATION) {
            if (mSwipeRefreshLayout == null) {
                return;
            }
            refresh();
        }
    }

    private void getCityDufult() {
        cityId = SharedPreferencesUtils.getInt(context, "cityId");
        cityName = SharedPreferencesUtils.getValue(context, "cityName");

        // If either saved value is missing, both fall back together, e.g. no saved city gives
        // cityId 0, so the id becomes 1 and the name becomes the Shanghai string.
        if (cityId == 0 || cityName == null) {
            cityId = 1;
            cityName = Config.resStr(context, R.string.shanghai);
        }
    }


    private void headView() {
        homeHeadView = new HomeHeadView(context);
        mAdapter.addHeaderView(homeHeadView.getView());

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) homeHeadView.adgallery.getLayoutParams();
        int imageW = DeviceUtil.getScreenWidth(context);
        // Keeps a 1280:780 ratio; multiplying before dividing avoids truncation, e.g. width 1080
        // gives 842400 / 1280 = 658 after integer division.
        int imageH = imageW * 780 / 1280;
        layoutParams.height = imageH;
        homeHeadView.adgallery.setLayoutParams(layoutParams);

        homeHeadView.adgallery.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks are ignored while no banner data is loaded.
                if (meiliDatas == null || meiliDatas.size() <= 0 || !listIsNotEmpyt(meiliDatas)) {
                    return;
                }
                VBannerHelp.jumpPage(context, meiliDatas.get(position));
            }
        });

        homeHeadView.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rbHot:
                        criteriaType = 7;
                        break;
                    case R.id.rbNearby:
                        criteriaType = 1;
                        break;
                    case R.id.rbAudioGuide:
                        criteriaType = 2;
                        break;
                    // No load here: the list for this button is chosen from the popup opened by
                    // its click listener, which sets criteriaType and refreshes.
                    case R.id.rbEndingSoon:

                        return;
                }
                // Tab changes restart at page 1 and reload only the list; the banner and city are
                // not reread, unlike refresh.
                mSwipeRefreshLayout.setRefreshing(true);
                page = 1;
                getData();
            }
        });
        homeHeadView.rbEndingSoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is inflated once and reused on later clicks.
                if (classificationPopup == null) {
                    View inflate = LayoutInflater.from(context).inflate(R.layout.v_space_classification_popup, null);
                    classificationPopup = new ClassificationPopup(inflate);
                }
                classificationPopup.showAsDropDown(homeHeadView.rbEndingSoon);
            }
        });
    }


    private ClassificationPopup classificationPopup;


    private class ClassificationPopup extends V4BasePopupWindow {
        public ClassificationPopup(View view) {
            super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        /**
         * Each option sets criteriaType and relabels the popup's button, then runs a full refresh,
         * which also reloads the banner and rereads the city, before closing the popup.
         */
        @Event({R.id.tvAll, R.id.tvGallery, R.id.tvArt, R.id.tvMuseum, R.id.tvOther})
        private void onXClick(View view) {
            switch (view.getId()) {
                case R.id.tvAll:
                    homeHeadView.rbEndingSoon.setText(R.string.all);
                    criteriaType = 7;
                    break;
                case R.id.tvGallery:
                    criteriaType = 5;
                    homeHeadView.rbEndingSoon.setText(R.string.gallery);
                    break;
                case R.id.tvArt:
                    criteriaType = 4;
                    homeHeadView.rbEndingSoon.setText(R.string.art);
                    break;
                case R.id.tvMuseum:
                    homeHeadView.rbEndingSoon.setText(R.string.museum);
                    criteriaType = 3;
                    break;
                case R.id.tvOther:
                    criteriaType = 6;
                    homeHeadView.rbEndingSoon.setText(R.string.other);
                    break;
            }
            refresh();
            dismiss();
        }
    }


    static class HomeHeadView extends BaseViewHolder {


        public HomeHeadView(Context context) {
            super(R.layout.v_head_fragmnet_space, context);
        }

        @ViewInject(R.id.adgallery)
        MyPagerGalleryView adgallery;

        @ViewInject(R.id.llPoint)
        LinearLayout llPoint;

        @ViewInject(R.id.rg)
        RadioGroup rg;

        @ViewInject(R.id.tvAddress)
        TextView tvAddress;

        @ViewInject(R.id.rbEndingSoon)
        RadioButton rbEndingSoon;

        @ViewInject(R.id.flTop)
        View flTop;
    }


    private void initAdapter() {
        mAdapter = new VSpaceAdpter();
        // Load-more simply requests the current page, which setData has already advanced.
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
                Bundle bundle = new Bundle();
                // Passes the tapped item's id under the key "Id" to the detail screen.
                bundle.putInt("Id", mAdapter.getData().get(position).getId());
                intentAcitivity(SpaceDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Left empty; loading starts from init and refresh instead.
     */
    @Override
    public void fetchData() {

    }

    public void getData() {
        // Without a saved coordinate the URL omits lng and lat.
        if (coordinate == null) {
            coordinate = SharedPreferencesUtils.getCoordinate(context);
        }
        // E.g. page 2, cityId 1 and criteria 7 give "pavilions?page=2&cityId=1&criteria=7".
        String url = "pavilions?page=" + page + "&cityId=" + cityId + "&criteria=" + criteriaType;
        if (coordinate != null) {
            url += "&lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                mSwipeRefreshLayout.setRefreshing(false);
                final SpaceBean spaceBean = JsonUtil.convertJsonToObject(json, SpaceBean.class);
                // Only the first page's raw JSON is cached, together with the time it was saved.
                if (page == 1) {
                    SharedPreferencesUtils.putValue(context, "space_list_data", json);
                    SharedPreferencesUtils.putLong(context, "space_list_sava_data_time", System.currentTimeMillis());
                }
                // page is checked when the response arrives, before setData increments it.
                setData(page == 1 ? true : false, spaceBean.getList());
            }

            @Override
            public void onError(String json, int typeId) {
                // On error only the spinner stops; page is not advanced, so the next load requests
                // the same page again.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void getHeadImageUrl() {
        // 获取最新banner图数据
        requestDataHttpUtils.setUrlHttpMethod("adsNewBanner?type=" + 1, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Stores the raw banner JSON before parsing it.
                SharedPreferencesUtils.putValue(context, "space_head_data", result);
                headDataHandle(result);
            }

            @Override
            public void onError(String result, int id) {

            }
        });
    }

    private void headDataHandle(String result) {
        List<VTopImageBean> topImageBeanList = JsonUtil.convertJsonToList(result, VTopImageBean.class);
        // A null or empty list hides the whole top frame instead of showing an empty carousel.
        if (topImageBeanList == null || topImageBeanList.size() == 0) {
            homeHeadView.flTop.setVisibility(View.GONE);
            return;
        }
        homeHeadView.flTop.setVisibility(View.VISIBLE);
        meiliDatas.clear();
        meiliDatas.addAll(topImageBeanList);
        // Image URLs are passed in the same order as meiliDatas, so a click position maps back to
        // the matching bean.
        String[] ss = new String[meiliDatas.size()];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = meiliDatas.get(i).getImage();
        }
        homeHeadView.adgallery.start(context, ss, null, 1000, homeHeadView.llPoint, R.drawable.dot_normal, R.drawable.dot_focused, 5);
    }


    // 数据处理

    private void refresh() {
        // Rereading the city here lets a choice from the picker or from preferences take effect on
        // every refresh.
        getCityDufult();
        if(homeHeadView != null && homeHeadView.tvAddress!=null) {
            homeHeadView.tvAddress.setText(cityName);
        }
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
        getHeadImageUrl();
    }


    public void onLoadMore() {
        getData();
    }

    private void setData(boolean isRefresh, List data) {
        // Advances on every successful response, even an empty one, e.g. refresh requests page 1
        // and then sets page 2 for the next load-more.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty page ends paging; otherwise this load is marked complete so the adapter can
        // request the next one.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the reread city name differs from the label shown, so picking the same
        // city does not refetch.
        if (data != null) {
            getCityDufult();
            String toString = homeHeadView.tvAddress.getText().toString();
            if (toString.equals(cityName)) {
                return;
            }
            homeHeadView.tvAddress.setText(cityName);
            refresh();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking; paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("VSpaceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VSpaceFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in init so events stop reaching a destroyed view.
        EventBus.getDefault().unregister(this);
    }
}
