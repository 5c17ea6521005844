/*
 * Shows order history from the orders endpoint with status -1 in a pull-to-refresh list, loading
 * it page by page. A tapped row opens a detail screen chosen by the kind of order. init sets up
 * the adapter, the list listeners, the back button and the first request. Refresh, load-more and a
 * cancel-order event all call getPreferentialCardMembers, which reads the shared page counter and
 * merges results into ticketList. The EventBus registration made in init is undone in onDestroy.
 */
package cc.vart.v4.v4ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.buy.ActivityOrderDetailActivity;
import cc.vart.ui.activity.buy.VMemberOrdersDetailActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.MyTicketAllListAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.OrderProduction;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 实物购买、活动门票历史订单
 */
@ContentView(R.layout.act_public_list)
public class TicketOrderHistoryAcivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.xlv)
    XListView xlv;
    private MyTicketAllListAdapter couponAdapter;
    /**
     * Edited in place and then announced with notifyDataSetChanged; the click handler reads it at
     * position minus one.
     */
    private List<OrderProduction> ticketList = new ArrayList<>();
    private int type;
    private RequestDataHttpUtils requestDataHttpUtils;
    private String methodName;

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        couponAdapter = new MyTicketAllListAdapter(context, ticketList, R.layout.v4_item_coupon);
        xlv.setAdapter(couponAdapter);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the success handler clear old rows before adding the fresh ones.
                page = 1;
                getPreferentialCardMembers();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; onError lowers it again on failure, so the same page
                // is asked for on the next load-more.
                page++;
                getPreferentialCardMembers();
            }
        });
        ShowDialog.getInstance().showActivityAnimation(context);
        getPreferentialCardMembers();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void onEvent(EventBusType ceb) {
        LogUtil.i("vart_log ceb = " + ceb.toString());
        if (ceb != null) {
            // An event of type 509 reloads the list from page 1.
            if (ceb.getType() == EventBusType.CANCEL_ORDER) {
                page = 1;
                getPreferentialCardMembers();
            }
        }
    }

    @Event({R.id.iv_back})
    private void envnClike(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
        }
    }

    @Override
    public void bindViews() {
//订单历史
        tv_title.setText(R.string.order_history);

        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ActivityOrderDetailActivity.class);
                // Position 1 is read as index 0, e.g. tapping position 2 opens the second order.
                OrderProduction item = ticketList.get(position - 1);
                // When type is 3, ActivityOrderDetailActivity receives only the order id.
                if (type == 3) {
                    intent.putExtra("orderId", item.getId());
                } else {
                    //（1）新会员商品
                    if (item.getProduct() != null && item.getProduct().getMemberProgram() != null) {
                        intent = new Intent(context, VMemberOrdersDetailActivity.class);
                        intent.putExtra("orderNo", item.getId() + "");
                    } else {
                        //（2）普遍商品新会员商品
                        intent.putExtra("ORDER_PRODUCTION", item);
                    }
                }
                startActivity(intent);
            }
        });
    }

    private void getPreferentialCardMembers() {
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Page 3 gives orders?status=-1&page=3; no isActivity parameter is sent.
        String urlPath = "orders?status=-1&page=" + page;
        requestDataHttpUtils.setUrlHttpMethod(urlPath, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                PublicBean bean = JsonUtil.convertJsonToObject(json, PublicBean.class);
                List<OrderProduction> lst = JsonUtil.convertJsonToList(bean.getList(), OrderProduction.class);
                // A null list changes no rows, but stopAll below still runs.
                if (lst != null) {
                    for (int i = 0; i < lst.size(); i++) {
                        LogUtil.i("ls>" + lst.get(i));
                    }
                    // The first page replaces the rows; later pages append.
                    if (page == 1) {
                        ticketList.clear();
                    }
                    ticketList.addAll(lst);
                    couponAdapter.notifyDataSetChanged();
                }
                xlv.stopAll();
            }

            @Override
            public void onError(String strErrorMsg, int count) {
                xlv.stopAll();
                // Page 1 is never lowered, so the counter stays at 1 or above.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }
}
