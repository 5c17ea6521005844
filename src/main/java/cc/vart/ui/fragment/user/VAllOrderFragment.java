/*
 * One tab of the user's order list. It is filtered by the "orderStatus" argument and by an order
 * type read from shared preferences on every load. init builds the adapter and calls the inherited
 * refresh. loadData, the base class hook, builds the allOrders request, and each parsed page goes
 * to the inherited setData with page 1 treated as a refresh. Tapping a row routes by the order's
 * own type to a member, activity, ticket or shop order detail screen. stringTxt separately writes
 * a string to a fixed file on external storage.
 */
package cc.vart.ui.fragment.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.R;
import cc.vart.adapter.VAllOrderAdapter;
import cc.vart.bean.common.Notice;
import cc.vart.bean.user.AllOrder;
import cc.vart.ui.activity.buy.ActivityOrderDetailActivity;
import cc.vart.ui.activity.buy.ShopOrdersDetailActivity;
import cc.vart.ui.activity.buy.VMemberOrdersDetailActivity;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.ui.fragment.common.VListBaseFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.newbean.NewActivityOrderDetail;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.goods.OrdersGoodsDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;

/**
 * 我的 订单
 */

@ContentView(R.layout.v_public_rv)
public class VAllOrderFragment extends VListBaseFragment implements AdapterView.OnItemClickListener {

    private List<Notice> noticeList = new ArrayList<>();
    private int currentSize;
    /**
     * Replaced from the "ORDER_TYPE" preference at the start of every loadMessage, so a value set
     * through setOrderType is overwritten before the URL is built.
     */
    private int orderType;
    private int orderStatus = 0;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart("VAllOrderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd("VAllOrderFragment");
    }

    @Override
    public void init() {
        // Resets a static field shared by every AllOrder user before this tab loads.
        AllOrder.order_type = 0;
        // getArguments must not be null; getInt yields 0 when "orderStatus" is missing.
        orderStatus = getArguments().getInt("orderStatus");
        mAdapter = new VAllOrderAdapter(new ArrayList<>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The cast is needed because mAdapter comes from the base class and is not typed
                // to AllOrder.
                AllOrder allOrder = (AllOrder) mAdapter.getData().get(position);
                if (allOrder != null) {
                    // Type 1 with a product opens the member order detail by id; without one, it
                    // opens the activity order detail with the order object. Type 2 opens the
                    // ticket order detail by order number. Any other type does nothing.
                    switch (allOrder.getOrderType()) {
                        case 1:
                            if (allOrder.getOrder() != null && allOrder.getOrder().getProduct() != null) {
                                Intent intent = new Intent(context, VMemberOrdersDetailActivity.class);
                                intent.putExtra("orderNo", "" + allOrder.getOrder().getId());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, ActivityOrderDetailActivity.class);
                                intent.putExtra("ORDER_PRODUCTION", allOrder.getOrder());
                                startActivity(intent);
                            }
                            break;
                        case 2:
                            Intent intent2 = new Intent(getActivity(), VNewTicketOrderDetailActivity.class);
                            if (allOrder.getTicketOrder() != null && allOrder.getTicketOrder().getOrderDetails() != null && allOrder.getTicketOrder().getOrderDetails().size() > 0 && allOrder.getTicketOrder().getOrderDetails().get(0).getTicketProductModel() != null) {
                                intent2.putExtra("ORDER_NO", allOrder.getOrderNo());
                            } else {
                                intent2.putExtra("ORDER_NO", allOrder.getOrderNo());
                            }
                            startActivity(intent2);
                            break;
                        case 3:
                            // Type 3 expects getShopOrder to be non-null. A shop order type of 1
                            // opens the goods detail, and every other value opens the shop order
                            // detail.
                            if (allOrder.getShopOrder().getOrderType() == 1) {
                                Intent intent = new Intent(getContext(), OrdersGoodsDetailActivity.class);
                                intent.putExtra("orderNo", allOrder.getOrderNo());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getContext(), ShopOrdersDetailActivity.class);
                                intent.putExtra("orderNo", allOrder.getOrderNo());
                                startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
        // The first load starts from init.
        refresh();
    }

    /**
     * Reloads only when isRefresh is true; the one-argument overload only stores the type.
     */
    public void setOrderType(int orderType, boolean isRefresh) {
        this.orderType = orderType;
        if (isRefresh) {
            refresh();
        }
    }

    public void setOrderType(int orderType) {
        setOrderType(orderType, false);
    }

    @Override
    protected void loadData() {
        loadMessage();
    }

    private void loadMessage() {
        // Preference value 1 sends orderType=1&isVipOrder=true. Value 4 is rewritten to 1 with
        // isVipOrder=false and leaves the field at 1. Any other value is sent as it is. Example:
        // page 2, status 3, preference 4 gives
        // "allOrders?page=2&orderStatus=3&orderType=1&isVipOrder=false".
        orderType = SharedPreferencesUtils.getInt(context, "ORDER_TYPE");
        String url = "";
        if (orderType == 1 ||orderType==4) {
            if (orderType == 1) {
                url = "allOrders?page=" + page + "&orderStatus=" + orderStatus + "&orderType=" + orderType + "&isVipOrder=true";
            } else if (orderType == 4) {
                orderType = 1;
                url = "allOrders?page=" + page + "&orderStatus=" + orderStatus + "&orderType=" + orderType + "&isVipOrder=false";
            }
        } else {
            url = "allOrders?page=" + page + "&orderStatus=" + orderStatus + "&orderType=" + orderType;
        }
        requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String s, int errCode) {
                // A failed request only stops the refresh indicator; the list and page are left as
                // they were.
                stopRefresh();
            }

            @Override
            public void onSuccess(String result) {
                // The reply is a PublicBean wrapper whose list field holds the orders, and page 1
                // replaces the rows.
                List<AllOrder> list = JsonUtil.convertJsonToList(JsonUtil.convertJsonToObject(result, PublicBean.class).getList(),
                        AllOrder.class);
                setData(1 == page, list);

            }
        });

    }

    /**
     * Creates the directory if needed, deletes any old file, then writes m to a fixed path; every
     * exception is printed and swallowed.
     */
    public static void stringTxt(String m) {
        try {
            File dirFile = new File("/sdcard/00");
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File myfile = new File("/sdcard/00/75321.txt");
            if (myfile.exists()) {
                myfile.delete();
            }
            myfile.createNewFile();
            FileWriter fw = new FileWriter("/sdcard/00/75321.txt");
            fw.flush();
            fw.write(m);
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchData() {
        // Delegates straight to the base class.
        super.fetchData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        AllOrder order = (AllOrder) mAdapter.getData().get(i);
        if (order != null) {
            switch (order.getOrderType()) {
                case 1:
                    if (order.getOrder() != null && order.getOrder().getProduct() != null && order.getOrder().getProduct().getMemberProgram() != null) {
                        Intent intent = new Intent(context, VMemberOrdersDetailActivity.class).putExtra("orderNo", "" + order.getOrder().getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ActivityOrderDetailActivity.class);
                        intent.putExtra("ORDER_PRODUCTION", order.getOrder());
                        startActivity(intent);
                    }
                    break;
                case 2:

                    Intent intent2 = new Intent(getActivity(), VNewTicketConfirmOrderActivity.class);
                    intent2.putExtra("ORDER_NO", order.getOrderNo());
                    startActivity(intent2);
                    break;
                case 3:
                    if (order.getShopOrder().getOrderType() == 1) {
                        Intent intent = new Intent(getContext(), OrdersGoodsDetailActivity.class);
                        intent.putExtra("orderNo", order.getOrderNo());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), ShopOrdersDetailActivity.class);
                        intent.putExtra("orderNo", order.getOrderNo());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

}
