/*
 * Lists orders from the orders endpoint with status 0 and isActivity true in a pull-to-refresh
 * list, loading them page by page, and opens a detail screen for a tapped row. init wires
 * couponAdapter to ticketList and starts the first request. Refresh, load-more and a cancel-order
 * event all go through getPreferentialCardMembers, which reads the shared page counter and merges
 * each result into ticketList. Page 1 replaces the rows and later pages append to them. The
 * EventBus registration made in init is undone in onDestroy.
 */
package cc.vart.v4.v4ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.buy.ActivityOrderDetailActivity;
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

import java.io.Serializable;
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
public class OldActivityOrderListActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.xlv)
    XListView xlv;
    /**
     * 1-based page of the next request: refresh and the cancel event reset it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private MyTicketAllListAdapter couponAdapter;
    /**
     * List handed to couponAdapter at construction; the code edits it in place and then calls
     * notifyDataSetChanged rather than assigning a new list.
     */
    private List<OrderProduction> ticketList = new ArrayList<>();
    private int type;
    private RequestDataHttpUtils requestDataHttpUtils;

    @Override
    public void init() {
        // Paired with unregister in onDestroy; without that pairing the bus would keep delivering
        // events to a finished activity.
        EventBus.getDefault().register(this);
        couponAdapter = new MyTicketAllListAdapter(context, ticketList, R.layout.v4_item_coupon);
        xlv.setAdapter(couponAdapter);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the success handler clear old rows before adding the
                // fresh ones.
                page = 1;
                getPreferentialCardMembers();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request is sent; onError steps it back if this page fails.
                page++;
                getPreferentialCardMembers();
            }
        });
        ShowDialog.getInstance().showActivityAnimation(context);
        // The first load runs with page still at its initial value of 1.
        getPreferentialCardMembers();
    }

    /**
     * An event of type 509 reloads the list from page 1.
     */
    public void onEvent(EventBusType ceb) {
        LogUtil.i("vart_log ceb = " + ceb.toString());
        if (ceb != null) {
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
                // When type is 3 only the order id is passed; otherwise the detail screen gets the
                // whole order cast to Serializable, so OrderProduction has to stay serializable.
                // Position 1 is read as index 0, e.g. tapping position 3 opens the third order.
                if (type == 3) {
                    intent.putExtra("orderId", ticketList.get(position - 1).getId());
                } else {
                    intent.putExtra("ORDER_PRODUCTION", (Serializable) ticketList.get(position - 1));
                }
                startActivity(intent);
            }
        });
    }

    private void getPreferentialCardMembers() {
        // A new request helper is created for every call.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // For page 2 this builds orders?status=0&page=2&isActivity=true.
        String urlPath = "orders?status=0&page=" + page + "&isActivity=true";
        requestDataHttpUtils.setUrlHttpMethod(urlPath, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {
                PublicBean bean = JsonUtil.convertJsonToObject(json, PublicBean.class);
                List<OrderProduction> lst = JsonUtil.convertJsonToList(bean.getList(), OrderProduction.class);
                // A null parsed list leaves the rows unchanged, but stopAll below still runs.
                if (lst != null) {
                    for (int i = 0; i < lst.size(); i++) {
                        LogUtil.i("ls>" + lst.get(i));
                    }
                    // Page 1 comes from the first load, a refresh or the cancel event, so old rows
                    // are dropped; any later page appends.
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
                // Steps the page back so the failed page is requested again on the next load.
                if (page > 1) {
                    page--;
                }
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
