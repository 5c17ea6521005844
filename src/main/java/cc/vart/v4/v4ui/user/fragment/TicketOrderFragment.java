/*
 * Shows ticket orders in a pull-to-refresh list filtered by the "type" argument, and opens an
 * order's detail screen when a row is tapped. init wires the list and loads the first page.
 * Refresh, load-more and a CANCEL_ORDER event all lead to getPreferentialCardMembers, which builds
 * the query from type and the shared page counter. Its success callback replaces ticketList on
 * page 1 and appends on later pages, then notifies the adapter that renders each TicketOrder. Both
 * callbacks stop the list's loading indicators.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4bean.TicketOrder;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.video.PublicUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fra_public_list)
public class TicketOrderFragment extends VBaseFragment {
    /**
     * Page number sent with the next request. It is reset to 1 on refresh and on a cancel event,
     * and it is never lowered below 1.
     */
    private int page = 1;
    private Context context;
    /**
     * Selects the query filter: 1 requests all orders, 2 requests orderStatus=1, and 3 requests
     * orderStatus 2,3,4.
     */
    private int type;
    private RequestDataHttpUtils requestDataHttpUtils;
    @ViewInject(R.id.xlv)
    XListView xlv;
    private String methodName;
    private MyTicketAllListAdapter couponAdapter;
    /**
     * Passed to the adapter when it is built and only changed in place after that, never
     * reassigned. bindViews also reads rows from it by position.
     */
    private List<TicketOrder> ticketList = new ArrayList<>();
    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getPreferentialCardMembers builds a query only when type is 1, 2 or 3.
        type = getArguments().getInt("type");
        methodName = getArguments().getString("methodName");
        couponAdapter = new MyTicketAllListAdapter(getActivity(), ticketList, R.layout.v4_item_coupon);
        xlv.setAdapter(couponAdapter);
        xlv.setPullLoadEnable(true);
        xlv.setPullRefreshEnable(true);
        xlv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getPreferentialCardMembers();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request. If the request fails, onError steps it back.
                page++;
                getPreferentialCardMembers();
            }
        });
        ShowDialog.getInstance().showActivityAnimation(getActivity());
        getPreferentialCardMembers();
    }
    /**
     * EventBus delivers events here by method name. An event of type 509 reloads the list from
     * page 1.
     */
    public void onEvent(EventBusType ceb) {
        LogUtil.i("vart_log ceb = " + ceb.toString());
        if (ceb == null) {
            return;
        }
        // A cancel event reloads from page 1, so onSuccess clears ticketList instead of appending
        // the same orders again.
        if (ceb.getType() == EventBusType.CANCEL_ORDER) {
            page = 1;
            getPreferentialCardMembers();
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in init, so the bus stops delivering events to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void bindViews() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not treated as an order row, and position n maps to ticketList
                // index n-1. For example, a tap at position 3 opens the order at index 2.
                if (position > 0) {
                    Intent intent = new Intent(getActivity(), VNewTicketOrderDetailActivity.class);
                    intent.putExtra("ORDER_NO", ticketList.get(position - 1).getOrderNo());
                    startActivity(intent);
                }
            }
        });
    }

    private void getPreferentialCardMembers() {
        // A new helper is built for every request, so each call has its own URL and callback.
        requestDataHttpUtils = new RequestDataHttpUtils(getActivity());
        String url = null;
        // The page is appended to the filter. For example, type 3 on page 2 gives
        // "tickerOrders?orderStatus=2,3,4&page=2".
        switch (type) {
            case 1:
                url = "tickerOrders?page=" + page;
                break;
            case 2:
                url = "tickerOrders?orderStatus=1&page=" + page;
                break;
            case 3:
                url = "tickerOrders?orderStatus=2,3,4&page=" + page;
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String ex, int requestCode) {
                // Undoes the load-more increment so the next pull asks for the same page again.
                // Page 1 stays at 1.
                if (page > 1) {
                    page--;
                }
                // Ends whichever refresh or load-more indicator is showing, so the list does not
                // stay in a loading state after a failure.
                xlv.stopAll();
            }

            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<TicketOrder> list = JsonUtil.convertJsonToList(publicBean.getList(), TicketOrder.class);
                // A null list leaves ticketList and the adapter unchanged, but stopAll below still
                // ends the indicator.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtil.i("ls>" + list.get(i));
                    }
                    // Page 1 means a first load or a refresh, so the old rows are dropped before
                    // the new ones are added. Later pages append.
                    if (page == 1) {
                        ticketList.clear();
                    }
                    ticketList.addAll(list);
                    couponAdapter.notifyDataSetChanged();
                }
                xlv.stopAll();
            }
        });
    }

    class MyTicketAllListAdapter extends CommonAdapter<TicketOrder> {

        public MyTicketAllListAdapter(Context context, List<TicketOrder> datas, int layoutId) {
            super(context, datas, R.layout.v4_item_my_ticket_all_list);
        }

        @Override
        public void convert(ViewHolder holder, TicketOrder o, int position) {
            TextView tv_order_statue = holder.getView(R.id.tv_order_statue);
            // Statuses 1, 2 and 6 set the text and colour. Any other status clears the label.
            if (1 == o.getOrderStatus()) {
                tv_order_statue.setText(R.string.no_payment);
                tv_order_statue.setTextColor(Color.parseColor("#852C2B"));
            } else if (2 == o.getOrderStatus()) {
                tv_order_statue.setText(R.string.yes_payment);
                tv_order_statue.setTextColor(Color.parseColor("#969696"));
            } else if (6 == o.getOrderStatus()) {
                tv_order_statue.setText(R.string.cancelled);
                tv_order_statue.setTextColor(Color.parseColor("#969696"));
            } else {
                tv_order_statue.setText("");
            }
            holder.setText(R.id.tv_order_no, mContext.getString(R.string.order_on) + ":" + o.getOrderNo());
            // Only the first order detail supplies the ticket count, the cover image and the
            // activity name. The image goes through Config.cutFigure with 200 by 200.
            if (o.getOrderDetails() != null && o.getOrderDetails().size() > 0) {
                holder.setText(R.id.tv_ticket_number, mContext.getString(R.string.number) + ":" + o.getOrderDetails().get(0).getGoodsCount());
                holder.setImageByUrl(R.id.iv_ticket, Config.cutFigure(o.getOrderDetails().get(0).getTicketProduct().getCoverImages(), 200, 200));
                holder.setText(R.id.tv_activity_name, o.getOrderDetails().get(0).getTicketProduct().getName());
            }
            // Order type "1" shows the total as a whole number followed by the vart_coin string,
            // so a sumTotal of 12.9 is shown as 12, because the int cast drops the fraction. Other
            // order types show "￥" followed by PublicUtils.doubleToString of the total.
            if ("1".equals(o.getOrderType())) {
                holder.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "：" + "" + (int) o.getSumTotal() + mContext.getString(R.string.vart_coin));
            } else {
                holder.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "：￥" + "" + PublicUtils.doubleToString(o.getSumTotal()));
            }
        }
    }
}
