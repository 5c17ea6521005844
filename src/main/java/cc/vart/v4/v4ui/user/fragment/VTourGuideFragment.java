/*
 * Lists tour guides that were either bought from the server (type 0) or downloaded to the local
 * database (type 1), chosen by the "type" argument. init builds the adapter and calls refresh,
 * which resets page to 1 and enters getData. Swipe refresh and the adapter's load-more callback
 * also reach getData. For downloads, getData reads the xUtils database; for purchases, it requests
 * activityOrders and turns each order's activity into an ExhibitionDetailBean that carries the
 * order id. Every batch ends in setData, which advances page and decides whether another page can
 * load.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cc.vart.R;
import cc.vart.adapter.VTourGuideAdpter;
import cc.vart.bean.GBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.v_public_rv)
public class VTourGuideFragment extends VBaseFragment {
    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.sr)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private VTourGuideAdpter mAdapter;
    private int type;
    private List<ExhibitionDetailBean> exhibitionDetailBeanList;
    private DbManager dbUtils;
    /**
     * Values of type. The item click compares type against the literals 0 and 1, which match these
     * constants.
     */
    public static final int ALREADY_PURCHASED = 0;
    public static final int DOWNLOADED = 1;
    private User user;
    /**
     * Filled by downloadData and read by the item click, so in downloaded mode a row's position
     * indexes this list.
     */
    private ArrayList<ExhibitionDetailBean> downloadList = new ArrayList<>();

    @Override
    public void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        user = UserUtils.getCacheUserInfo(context);
        initAdapter();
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

    private void downloadData() {
        // Opens the local database named "xUtils.db". A failure here is only printed, and the
        // findAll below then fails inside the second try.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig().setDbName("xUtils.db");
        try {
            dbUtils = x.getDb(daoConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadList.clear();
        try {
            List<ExhibitionDetailBean> list = dbUtils.findAll(ExhibitionDetailBean.class);
            String userId = Utils.toString(user.getId());
            if (listIsNotEmpyt(list)) {
                for (int i = 0; i < list.size(); i++) {
                    // Keeps rows that have no user id, together with rows that belong to the
                    // cached user.
                    if ((TextUtils.isEmpty(Utils.toString(list.get(i).getUserId())) || (userId.equals(Utils.toString(list.get(i).getUserId()))))) {
                        downloadList.add(list.get(i));
                    }
                }
            }
            // Downloads always arrive as a single refresh batch. Because type is DOWNLOADED,
            // setData then ends load-more.
            setData(true, downloadList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both success and a caught failure, so the swipe spinner always stops.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initAdapter() {
        mAdapter = new VTourGuideAdpter();
        // Load-more calls getData with the current page, which setData has already moved on to the
        // next page.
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

                Intent intent = null;
                if (type == 1) {
                    intent = new Intent(context, ExhibitionDetailActivity.class);
                    intent.putExtra("Id", downloadList.get(position).getExhibitionId()+"");
                } else {
                    if (type == 0) {
                        intent = new Intent(context, VNewTicketOrderDetailActivity.class);
                        // Sends the order id as ORDER_NO, because onSuccess overwrote each bean's
                        // id with its order's id.
                        intent.putExtra("ORDER_NO", mAdapter.getData().get(position).getId());
                        //for 免费指南
                        intent.putExtra("isGiveaway", true);
                    }

                }
                context.startActivity(intent);
            }
        });
    }

    public void getData() {
        if (type == DOWNLOADED) {
            downloadData();
            return;
        }
        String url = "activityOrders?page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {


            @Override
            public void onError(String ex, int requestCode) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Only a load-more request (page above 1) marks load-more as failed. A failed
                // refresh just stops the spinner.
                if (page > 1) {
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String result) {
                mSwipeRefreshLayout.setRefreshing(false);
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<GBean> list = JsonUtil.convertJsonToList(publicBean.getList(), GBean.class);
                if (listIsNotEmpyt(list)) {
                    exhibitionDetailBeanList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getActivity() != null) {
                            // Each activity gets size -1, and its id is replaced by the order id
                            // so that a tap can open the order.
                            list.get(i).getActivity().setSize(-1);
                            ExhibitionDetailBean e = list.get(i).getActivity();
                            e.setId(list.get(i).getId());
                            exhibitionDetailBeanList.add(e);
                        }
                    }
                    // Orders whose activity is null are skipped, so a batch can shrink. For
                    // example, 5 orders with one null activity give 4 beans, which setData treats
                    // as the last page.
                    setData(page == 1, exhibitionDetailBeanList);
                } else {
                    setData(page == 1, null);
                }
            }
        });
    }

    private void refresh() {
        // page is reset before getData, so a pull always restarts from the first page.
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        getData();
    }

    public void onLoadMore() {
        getData();
    }

    /**
     * Increments page after every batch, so page always names the next page to request. For
     * example, refresh loads page 1 and leaves page at 2, and the next load-more asks for page 2.
     */
    private void setData(boolean isRefresh, List data) {
        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Fewer than 5 items, or downloaded mode, ends load-more, passing isRefresh as the flag.
        // Otherwise the adapter waits for another load.
        if (size < 5 || type == DOWNLOADED) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used in onPause, so each start is paired with its end.
        MobclickAgent.onPageStart("VTourGuideFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("VTourGuideFragment");
    }
}
