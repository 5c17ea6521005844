/*
 * Shows a paged list of ticket orders, where the "type" argument picks a status filter and
 * "methodName" is appended to the query. init builds the adapter on ticketList, wires
 * pull-to-refresh and load-more and makes the first request. getPreferentialCardMembers builds the
 * URL from type and page and merges the reply into ticketList. Tapping a row opens the order
 * detail by order number, and a CANCEL_ORDER event reloads page 1.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.R;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.ui.fragment.common.VBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.mylistview.XListView;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.NewActivityOrderDetail;
import cc.vart.v4.v4adapter.NewActivityOrderListAdapter;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fra_public_list)
public class NewActivityOrderListFragment extends VBaseFragment {
    @ViewInject(R.id.xlv)
    XListView xlv;
    private NewActivityOrderListAdapter couponAdapter;
    private RequestDataHttpUtils requestDataHttpUtils;
    private Context context;
    private int type;
    private String methodName;
    /**
     * Page sent in the next request; refresh resets it to 1 and load-more increments it.
     */
    private int page = 1;
    /**
     * Shared by the adapter and the click handler, so list positions map onto these rows.
     */
    private List<NewActivityOrderDetail> ticketList = new ArrayList<>();

    @Override
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Type selects the status filter in getPreferentialCardMembers; methodName is appended to
        // every URL as is.
        type = getArguments().getInt("type");
        methodName = getArguments().getString("methodName");
        couponAdapter = new NewActivityOrderListAdapter(getActivity(), ticketList, R.layout.v4_item_coupon);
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
                page++;
                getPreferentialCardMembers();
            }
        });
        ShowDialog.getInstance().showActivityAnimation(getActivity());
        getPreferentialCardMembers();
    }

    public void onEvent(EventBusType eventBusType) {
        LogUtil.i("vart_log ceb = " + eventBusType.toString());
        if (eventBusType == null) return;
        // Event 509 reloads the list from the first page.
        if (eventBusType.getType() == EventBusType.CANCEL_ORDER) {
            page = 1;
            getPreferentialCardMembers();
        }
    }


    public void bindViews() {
        xlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one: position 0 is ignored and position n opens
                // ticketList entry n-1.
                if (position > 0) {
                    Intent intent = new Intent(getActivity(),VNewTicketOrderDetailActivity.class);
                    intent.putExtra("ORDER_NO", ticketList.get(position - 1).getOrderNo());
                    startActivity(intent);
                }

            }
        });
    }

    private void getPreferentialCardMembers() {
        requestDataHttpUtils = new RequestDataHttpUtils(getActivity());
        String url = null;
        // Type 1 lists all orders, 2 adds orderStatus=1, 3 adds orderStatus=2,3,4; e.g. type 3 on
        // page 2 gives "tickerOrders?orderStatus=2,3,4&page=2&" followed by methodName.
        switch (type) {
            case 1:
                url = "tickerOrders?page=" + page + "&" + methodName;
                break;
            case 2:
                url = "tickerOrders?orderStatus=1&page=" + page + "&" + methodName;
                break;
            case 3:
                url = "tickerOrders?orderStatus=2,3,4&page=" + page + "&" + methodName;
                break;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(result, PublicBean.class);
                List<NewActivityOrderDetail> list = JsonUtil.convertJsonToList(publicBean.getList(), NewActivityOrderDetail.class);
                // A null list leaves ticketList and page unchanged; an empty list on page 1 still
                // clears the rows.
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtil.i("ls>" + list.get(i));
                    }
                    if (page==1){
                        ticketList.clear();
                    }
                    ticketList.addAll(list);
                    couponAdapter.notifyDataSetChanged();
                }
                xlv.stopAll();
            }

            @Override
            public void onError(String ex, int error) {
                xlv.stopAll();
                // A failed load-more steps the counter back, e.g. page 3 to 2, so the next pull
                // retries that page; page 1 stays 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
