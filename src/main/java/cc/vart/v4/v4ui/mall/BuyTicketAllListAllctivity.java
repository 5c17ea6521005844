/*
 * Shows a swipe-refreshable, paged list of ticket entries, with member products first and ticket
 * activities after them. A refresh resets the page counter and calls getMemberProduct, which turns
 * member products into list items and then calls getData from both its success and error paths.
 * getData requests a page of activities for the stored city and coordinate and passes the result
 * to setData, which advances the page and either replaces or appends the adapter's data. Scrolling
 * to the end calls getData again for the next page, and tapping a row opens a detail screen with
 * that item.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.adapter.VTicketListAdpter;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.user.MemberProduct;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.VAdsBanner;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v4_act_buy_ticket)
public class BuyTicketAllListAllctivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
     ImageView iv_next;
    private VTicketListAdpter mAdapter;
    private Coordinate coordinate;
    private List<VAdsBanner> meiliDatas = new ArrayList<>();
    /**
     * Holds the rows for a refresh: member products first, then the first page of activities. Each
     * refresh replaces it with a new list, so the adapter only sees the combined rows through
     * setData.
     */
    private List<MainDtailBean> newActivityBeanList = new ArrayList<>();


    @Event(value = {R.id.iv_back, R.id.tv_edit})
    private void onClick(View mView) {
        if (mView.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void init() {
        // The request helper created below is what refresh and getData use, so it must exist
        // before bindViews starts the first refresh.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        initAdapter();
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        tv_edit.setText(R.string.buy_ticket);
        iv_next.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindViews() {
        refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initAdapter() {
        mAdapter = new VTicketListAdpter(newActivityBeanList);

        // Each load-more request from the list goes to getData for the current value of page,
        // which setData has already advanced.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                onLoadMore();
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mBaseQuickAdapter, View mView, int mI) {
                Intent intent = new Intent(context, NewActivityDetailActivity.class);
                // The item at the tapped position goes to the detail screen under the "TIKET" key,
                // and the cast requires that item to be Serializable.
                intent.putExtra("TIKET", (Serializable) mAdapter.getData().get(mI));
                context.startActivity(intent);
            }
        });
    }

    /***
     * Loads the member products into the list, then requests the ticket activities.
     */
    private void getMemberProduct() {
        requestDataHttpUtils.setUrlHttpMethod("products/memberProduct", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int httpCode) {

             // On an error the member products are dropped, so only the activities will show.
             newActivityBeanList = new ArrayList<>();
             getData();
            }

            @Override
            public void onSuccess(String result) {
                PublicBean bean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                // A fresh list here means a refresh starts from the member products alone, before
                // the activities are appended in getData.
                newActivityBeanList = new ArrayList<>();
                if (bean != null) {
                    List<MemberProduct> vecentActivityBeanList = JsonUtil.convertJsonToList(bean.getList(), MemberProduct.class);
                    if (listIsNotEmpyt(vecentActivityBeanList)) {
                        for (int i = 0; i < vecentActivityBeanList.size(); i++) {
                            MainDtailBean mainDtailBean = new MainDtailBean();
                            MemberProduct memberProduct = vecentActivityBeanList.get(i);
                            mainDtailBean.setCoverImage2(memberProduct.getCoverImage1());
                            mainDtailBean.setName(memberProduct.getName());
                            // The numeric id becomes a string by concatenation with an empty
                            // string.
                            mainDtailBean.setId(memberProduct.getId() + "");
                            // A zero member price is stored as -1. For example, 0 becomes -1 and
                            // 39 becomes 39.0f.
                            if (memberProduct.getMemberPrice() != 0)
                                mainDtailBean.setMemberPrice((float) memberProduct.getMemberPrice());
                            else
                                mainDtailBean.setMemberPrice(-1);
                            newActivityBeanList.add(mainDtailBean);
                        }
                    }
                }
                // Activities are requested only after the member products have been processed, so
                // they can be appended after them.
                getData();
            }
        });
    }

    public void getData() {
        // The coordinate is read from preferences once and then kept. If none is stored it stays
        // null and the lng and lat parameters are left out.
        if (coordinate == null) {
            coordinate = SharedPreferencesUtils.getCoordinate(context);
        }
        String HttpUrL = "activities?criteria=9&page=" + page;
        String cityData = "&cityId=";
        int cityId = SharedPreferencesUtils.getInt(context, "cityId");
        // A missing or non-positive city falls back to city 1. For example, page 2 with cityId 5
        // gives "activities?criteria=9&page=2&cityId=5", and with cityId 0 it gives
        // "...&cityId=1".
        if (cityId > 0) {
            HttpUrL = HttpUrL + cityData + cityId;
        } else {
            HttpUrL = HttpUrL + cityData + "1";
        }
        if (coordinate != null) {
            HttpUrL = HttpUrL + "&lng=" + coordinate.getLongitude() + "&lat=" + coordinate.getLatitude();
        }
        requestDataHttpUtils.setUrlHttpMethod(HttpUrL, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String result, int mI) {
                // Only the spinner stops here and page is not advanced, so the next load-more asks
                // for the same page again.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                // The raw JSON of the first page is stored in preferences together with the time
                // it was saved.
                if (page == 1) {
                    SharedPreferencesUtils.putValue(context, "ticket_list_data", result);
                    SharedPreferencesUtils.putLong(context, "ticket_list_sava_data_time", System.currentTimeMillis());
                }
                PublicBean mPublicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                // This local list shadows the field of the same name, which is why the field below
                // is reached through the outer instance.
                List<MainDtailBean> newActivityBeanList = mPublicBean == null ? null : JsonUtil.convertJsonToList(mPublicBean.getList(), MainDtailBean.class);
                // On the first page, activities are appended after the member products and the
                // combined list replaces the adapter data. Later pages pass only their new
                // activities, to be appended.
                if (page == 1 && listIsNotEmpyt(newActivityBeanList)) {
                    BuyTicketAllListAllctivity.this.newActivityBeanList.addAll(newActivityBeanList);
                    setData(page == 1, BuyTicketAllListAllctivity.this.newActivityBeanList);
                } else
                    setData(page == 1, newActivityBeanList);
            }
        });
    }

    private void refresh() {
        // Paging starts again from the first page of activities.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getMemberProduct();
    }

    public void onLoadMore() {
        getData();
    }

    private void setData(boolean isRefresh, List data) {
        // The page advances after every successful response, even an empty one. A refresh sets 1,
        // this makes it 2, and the next load-more requests page 2.
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the adapter data even when data is null or empty.
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // An empty result ends load-more, with isRefresh passed as its flag. Any other result
        // marks the current load as complete so more can be requested.
        if (size < 1) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name here must match the one used in onPause so each start is paired
        // with an end.
        MobclickAgent.onPageStart("VExhibitionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VExhibitionFragment");
    }
}
