/*
 * Shows one paged list of the user's shop orders, filtered by the type argument, in a
 * pull-to-refresh list. The page counter is shared state: refresh and the order-cancel event set
 * it to 1, load-more raises it, and the request builds its URL from it and from type. On success,
 * page 1 replaces the list and later pages are appended, then the adapter is notified. On error
 * the page is stepped back. Tapping a row opens one of two detail screens, chosen by order type.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cc.vart.R;
import cc.vart.ui.activity.buy.ShopOrdersDetailActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.ShopOrderBean;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.goods.OrdersGoodsDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class OrdersGoodsFragment extends Fragment {

    private Context context;
    private int type;
    private XListView xlv;
    private OrdersGoodsAdapter couponAdapter;
    /**
     * Page sent with the next request. Starting at 1 makes the first response replace the list
     * rather than append to it.
     */
    private int page = 1;
    private RequestDataHttpUtils requestDataHttpUtils;
    /**
     * When set, this receives the value 30 after each request ends, whether it succeeded or
     * failed.
     */
    private CouponsFragment.Callback callback;

    /**
     * Backing list shared with the adapter. It changes only in onSuccess, which then notifies the
     * adapter.
     */
    private List<ShopOrderBean> couponList = new ArrayList<ShopOrderBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_public_list, container, false);
        context = getActivity();
        // The guard avoids registering twice when onCreateView runs again on the same fragment
        // instance. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        xlv = (XListView) view.findViewById(R.id.xlv);
        // Arguments must hold an int "type". Value 1 lists all orders, while 2 and 3 add an
        // orderStatus filter with the same number.
        type = getArguments().getInt("type");
        couponAdapter = new OrdersGoodsAdapter(context, couponList, type);
        xlv.setAdapter(couponAdapter);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 makes onSuccess clear the list before adding the new rows.
                page = 1;
                getPreferentialCardMembers();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and rolled back on error, so a failed
                // load is asked for again on the next attempt.
                page++;
                getPreferentialCardMembers();
            }
        });
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row, so later positions shift down by one to index
                // couponList. For example, position 3 opens couponList entry 2.
                if (position > 0) {
                    position = position - 1;
                    // Type 1 orders open OrdersGoodsDetailActivity and all others open
                    // ShopOrdersDetailActivity. Both receive only the order number, under
                    // "orderNo".
                    if (couponList.get(position).getOrderType() == 1) {
                        Intent intent = new Intent(getContext(), OrdersGoodsDetailActivity.class);
                        intent.putExtra("orderNo", couponList.get(position).getOrderNo());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), ShopOrdersDetailActivity.class);
                        intent.putExtra("orderNo", couponList.get(position).getOrderNo());
                        startActivity(intent);
                    }

                }

            }
        });
        // The first load uses page 1, so its result fills the empty list.
        getPreferentialCardMembers();
        return view;
    }


    //刷新列表
    public void onEvent(EventBusType eventBusType) {
        LogUtil.i("vart_log ceb = " + eventBusType.toString());
        // Only the order-cancel event is handled here, and any other type is ignored.
        switch (eventBusType.getType()) {
            // Event type 509 reloads from page 1, so the result replaces the list.
            case EventBusType.CANCEL_ORDER:
                page = 1;
                getPreferentialCardMembers();
                break;
        }
    }

    private void getPreferentialCardMembers() {
        // Each request shows the loading animation and builds a new RequestDataHttpUtils.
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        String url = null;
        switch (type) {
            case 1:
                url = "shopOrders?page=" + page;
                break;
            case 2:
                url = "shopOrders?page=" + page + "&orderStatus=2";
                break;
            case 3:
                url = "shopOrders?page=" + page + "&orderStatus=3";
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int status) {
                if (callback != null) {
                    callback.callback(30);
                }
                xlv.stopAll();
                // For example, if page 3 fails, page drops back to 2, so the next load-more asks
                // for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    callback.callback(30);
                }
                PublicBean models = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<ShopOrderBean> list = JsonUtil.convertJsonToList(models.getList(), ShopOrderBean.class);
                // A null parsed list leaves couponList untouched, even on page 1, so the old rows
                // stay.
                if (list != null) {
                    if (page == 1) {
                        couponList.clear();
                    }
                    couponList.addAll(list);
                    couponAdapter.notifyDataSetChanged();
                }
                // The list's refresh and load indicators are stopped on success as well as on
                // error.
                xlv.stopAll();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
