/*
 * Shows the detail of one shop order and lets the user cancel it, pay for it or open its parcel
 * tracking page. init reads the order number from the Intent and starts a GET request. On success
 * the response becomes orderProduction and bindViews fills the inherited views from it. Cancelling
 * and paying each send their own request and then reload the order through the same GET, so the
 * screen always reflects the server's latest state. Payment amounts and channel choice go to
 * Pingpp, with goPay and paymentSuccessGoPage as the hooks the parent class calls around the
 * payment popup.
 */
package cc.vart.ui.activity.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.ShopOrderBean;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.video.PublicUtils;

import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 商城订单详情
 */
@ContentView(R.layout.v4_act_public_order_detail)
public class ShopOrdersDetailActivity extends VPublicOrderDetailActivity {

    /**
     * Order number taken from the "orderNo" Intent extra; it is the only key used to fetch the
     * order.
     */
    private String orderNo;
    /**
     * Null until submitOrder's request succeeds; every handler below reads the order from here.
     */
    private ShopOrderBean orderProduction;

    @Override
    public void init() {
        // A missing extra leaves orderNo null, and the request URL then ends in "orderNo=null".
        orderNo = this.getIntent().getStringExtra("orderNo");
        submitOrder();
    }

    /**
     * Rebuilds the whole screen from orderProduction; it is called again after each reload, so
     * every branch sets both the visible and the hidden state of its views.
     */
    @Override
    public void bindViews() {
        HeadViewUtils headViewUtils = new HeadViewUtils(context);
        headViewUtils.setTitle(R.string.order_detail);

        // Before the order arrives only the title is set and all order views keep their layout
        // defaults.
        if (orderProduction == null)
            return;

        AddressBean shopAddress = orderProduction.getShopAddressDto();

        // Orders without a shop address hide the address block and its divider entirely.
        if (shopAddress != null) {
            tv_address_name.setText(shopAddress.getReceiveName() + "      " + shopAddress.getReceivePhone());
            tv_address_detail.setVisibility(View.VISIBLE);
            tv_address_detail.setText(shopAddress.getProvince() + shopAddress.getCity() + shopAddress.getCounty() + shopAddress.getAddress());
            vAddress.setVisibility(View.VISIBLE);
            ll_address.setVisibility(View.VISIBLE);
        } else {
            vAddress.setVisibility(View.GONE);
            ll_address.setVisibility(View.GONE);
        }

        // Maps the server's order status to the parent's status display. Statuses 0 and 8 both
        // show the cancelled state 104, and statuses 5, 6, 7 and 9 show a plain text with no icon
        // (drawable 0).
        switch (orderProduction.getOrderStatus()) {

            case 0:
                //取消订单
                setPaymentStatus(104);
                break;
            case 1:
                //待付款
                setPaymentStatus(101);
                // Only unpaid orders get a countdown, measured from the order's creation time.
                setPaymentCountdown(orderProduction.getCreatedTime());
                break;
            case 2:
                //待发货
                setPaymentStatus(102);
                break;
            case 3:
                //已发货
                setPaymentStatus(103);
                break;
            case 4:
                //已完成
                setPaymentStatus(105);
                break;
            case 5:
                //申请中
                setPaymentStatus(getString(R.string.apply_refund), 0);
                break;
            case 6:
                // 已同意
                setPaymentStatus(getString(R.string.agree_refund), 0);
                break;
            case 7:
                // 拒绝
                setPaymentStatus(getString(R.string.refund_failure), 0);
                break;
            case 8:
                //已拒绝退款,取消订单
                setPaymentStatus(104);
                break;
            case 9:
                //等待解除
                setPaymentStatus(getString(R.string.wait_lift), 0);
                break;
            case 10:
                //处理完成
                setPaymentStatus(getString(R.string.refund_completed), R.drawable.ic_refund_completed);
                break;
        }
        // Only the first order detail is shown, so an order with several lines displays just its
        // first product.
        if (listIsNotEmpyt(orderProduction.getOrderDetails())) {
            if (orderProduction.getOrderDetails().get(0).getShopProduct() != null) {
                tvTips.setText(orderProduction.getOrderDetails().get(0).getShopProduct().getReminder());
                String url = orderProduction.getOrderDetails().get(0).getShopProduct().getOrderImages().getKey();
                // Relative image keys get the image host prepended; absolute http(s) URLs and null
                // are left unchanged.
                if (url != null && !url.startsWith("http"))
                    url = FusionCode.IAMGE_HOST + url;
                ImageUtils.setImage(context, url, ivGoodsThumbnail);
                tvGoodsName.setText(orderProduction.getOrderDetails().get(0).getShopProduct().getName());
            }
        }
        String temp = "";
        boolean hasProduct = listIsNotEmpyt(orderProduction.getOrderDetails()) && orderProduction.getOrderDetails().get(0).getShopProduct() != null;
        // Joins the property names with a trailing space, e.g. ["Red", "L"] gives "Red L ".
        if (hasProduct && orderProduction.getOrderDetails().get(0).getShopProduct().getShopProductPropertys() != null) {
            for (int i = 0; i < orderProduction.getOrderDetails().get(0).getShopProduct().getShopProductPropertys().size(); i++) {
                temp = temp + orderProduction.getOrderDetails().get(0).getShopProduct().getShopProductPropertys().get(i).getPropertyName() + " ";
            }
            tvActivityTime.setText(temp);
        }

        // An empty or missing property list leaves temp empty, so the product name is shown in
        // that line instead.
        if (hasProduct && TextUtils.isEmpty(temp)) {
            tvActivityTime.setText(orderProduction.getOrderDetails().get(0).getShopProduct().getName());
        }

        // Line price is unit price times count, e.g. 12.5 × 2 prints "￥25.0". The same product is
        // shown as both the goods price and the goods total.
        if (listIsNotEmpyt(orderProduction.getOrderDetails())) {
        String goodsCount = String.format(getString(R.string.total_piece), "" + orderProduction.getOrderDetails().get(0).getGoodsCount());
        tvGoodsCount.setText(goodsCount);
        tvGoodsPrice.setText("￥" + orderProduction.getOrderDetails().get(0).getPrice() * (double) orderProduction.getOrderDetails().get(0).getGoodsCount());

        tvGoodsTotal.setText("￥" + orderProduction.getOrderDetails().get(0).getPrice() * (double) orderProduction.getOrderDetails().get(0).getGoodsCount());
        }
        // An empty discount string hides the coupon row but still sets its text to "-￥0.00".
        if (TextUtils.isEmpty(orderProduction.getDisCount())) {
            llCoupons.setVisibility(View.GONE);
            tvCoupons.setText("-￥0.00");
        } else {
            tvCoupons.setText("-￥" + orderProduction.getDisCount());
            llCoupons.setVisibility(View.VISIBLE);
        }

        tvFreight.setText("+￥" + PublicUtils.doubleToString(orderProduction.getFreight()));
        tvRealPaymentPrice.setText("￥" + PublicUtils.doubleToString(orderProduction.getSumTotal()));
        tvPreferentialrice.setText("-￥" + PublicUtils.doubleToString(orderProduction.getDiscountElse()));
        tvVartCoinDeduction.setText("-￥" + PublicUtils.doubleToString(orderProduction.getVartCoin()));

        // Freight, other discount and coin deduction rows are shown only for values above zero, so
        // a zero or negative amount hides the row even though its text was set above.
        if (orderProduction.getFreight() > 0) {
            llFreight.setVisibility(View.VISIBLE); // 运费
        } else {
            llFreight.setVisibility(View.GONE);
        }
        if (orderProduction.getDiscountElse() > 0) {
            llPreferentialPrice.setVisibility(View.VISIBLE); // 优惠价格
        } else {
            llPreferentialPrice.setVisibility(View.GONE);
        }
        if (orderProduction.getVartCoin() > 0) {
            llVartCoinDeduction.setVisibility(View.VISIBLE); // vart coin抵扣
        } else {
            llVartCoinDeduction.setVisibility(View.GONE);
        }

        tvOrderNo.setText(getString(R.string.order_on) + ":" + orderProduction.getOrderNo());
        // The creation time is printed twice, through two DateUtil formats joined by a space.
        tvCreateDateOrder.setText(getString(R.string.create_date) + ":" + DateUtil.formatDate(orderProduction.getCreatedTime()) + " " + DateUtil.formatDate2(orderProduction.getCreatedTime()));

        // The logistics block appears only once an express number exists. Its company name and
        // logo are filled in only when the express object is also present.
        if (!TextUtils.isEmpty(orderProduction.getExpressNo())) {  // 快递单号
            llLogistics.setVisibility(View.VISIBLE);
            vLogistics.setVisibility(View.VISIBLE);
            if (orderProduction.getShopExpress() != null) {
                tvLogisticsName.setText(orderProduction.getShopExpress().getExpressCompany());
                ImageUtils.setImage(context, orderProduction.getShopExpress().getTitleImage(), ivLogistics);
            }
            tvWaybillNumber.setText(getString(R.string.waybill_track) + orderProduction.getExpressNo());
        } else {
            llLogistics.setVisibility(View.GONE);
            vLogistics.setVisibility(View.GONE);
        }

    }

    /**
     * One click handler bound by xUtils to the cancel, pay and tracking views.
     */
    @Event({R.id.tvCancelOrder, R.id.tvImmediatePaymentayment, R.id.tvWaybillrack})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCancelOrder:
                cancelPayment();
                break;

            case R.id.tvImmediatePaymentayment:
                // The payment popup is given the order's sum total, which is the amount later
                // charged in payment.
                payPopView(orderProduction.getSumTotal());
                break;

            case R.id.tvWaybillrack:
                // Without an express number there is nothing to track, so the tap does nothing.
                if (TextUtils.isEmpty(orderProduction.getExpressNo()))
                    return;
                //http://m.kuaidi100.com/index_all.html?type=yundakuaidi&postid=单号#result
                String url = "http://m.kuaidi100.com/index_all.html?type=yundakuaidi&postid=" + orderProduction.getExpressNo() + "#result";
                // Opens the tracking page in the in-app web view, with the express number placed
                // in the query string.
                startActivity(new Intent(context, VHtmlActivity.class)
                        .putExtra("url", url)
                        .putExtra("title", getString(R.string.logistics_information))
                );
                break;
        }
    }

    //获取订单详情
    private void submitOrder() {
        // Shows the loading animation before the order GET starts.
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        requestDataHttpUtils.setUrlHttpMethod("shopOrders?orderNo=" + orderNo, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Replaces the held order with the parsed response and redraws the screen from it.
                orderProduction = JsonUtil.convertJsonToObject(result, ShopOrderBean.class);
                bindViews();
            }

            @Override
            public void onError(String message, int errorCode) {
                // On failure orderProduction keeps its previous value, so the screen stays as it
                // was and only the server message is shown.
                ToastUtil.showLongText(context, message);
            }
        });
    }

    //取消订单
    private void cancelPayment() {
        // Cancelling needs the loaded order number, so the call does nothing before the first load
        // succeeds.
        if (orderProduction == null) {
            return;
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("shopOrdersCancel?orderNo=" + orderProduction.getOrderNo(), HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // An empty response is treated as no change: no reload, no status update and no
                // event.
                if (!TextUtils.isEmpty(result)) {
                    // The reload runs asynchronously; the steps below update the screen at once,
                    // before fresh data arrives.
                    submitOrder();
                    // time is non-null only after a countdown has been started. It is cancelled
                    // and then its onFinish is called directly.
                    if (time != null) {
                        time.cancel();
                        time.onFinish();
                    }
                    //取消订单成功
                    setPaymentStatus(104);
                    // Lets other screens listening on EventBus refresh their order lists.
                    EventBus.getDefault().post(new EventBusType(EventBusType.CANCEL_ORDER));
                }
            }

            // Cancel errors are ignored; no message is shown.
            @Override
            public void onError(String message, int errorCode) {

            }
        });
    }


    /**
     * 支付
     */
    private void payment(String type) {
        // Asks the server for a Pingpp charge for this order and hands the returned charge to the
        // Pingpp SDK.
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("shopPayment/createcharge", HttpMethod.POST);

        JSONObject json = new JSONObject();
        try {

            // Pingpp takes the amount in cents, so the yuan total is scaled by 100, e.g. 12.5
            // becomes 1250. It is rounded and sent as a whole number of cents.
            long amount = Math.round(orderProduction.getSumTotal() * 100);

            json.put("order_no", orderProduction.getOrderNo());// 订单号
            json.put("amount", amount);// 支付金额(分)
            json.put("channel", type);  // 支付渠道
            // The app id sent to the server depends on whether the configured base URL contains
            // "mobile". The same test picks the SDK's second argument on success, so both must
            // stay in step.
            if (FusionCode.URL.contains("mobile")) {
                json.put("app_id", "app_LIVE_APP_ID_PLACEHOLDER");
            } else {
                json.put("app_id", "app_BETA_APP_ID_PLACEHOLDER");
            }
            // Logs the full request body, including the order number and amount.
            LogUtil.i("json.toString " + json.toString());

        } catch (Exception e) {
            e.printStackTrace();

        }

        // On success the raw response body is passed unchanged to Pingpp.createPayment as the
        // charge data.
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                if (FusionCode.URL.contains("mobile"))
                    Pingpp.createPayment(context, result, "qwalletapp_LIVE_APP_ID_PLACEHOLDER");
                else {
                    Pingpp.createPayment(context, result, "qwalletapp_BETA_APP_ID_PLACEHOLDER");
                }
            }

            @Override
            public void onError(String message, int errorCode) {
                ToastUtil.showLongText(context, message);
            }
        });
    }

    @Override
    protected void goPay(String type) {
        // Called by the parent with the channel the user picked in the popup.
        payment(type);
    }

    @Override
    protected void paymentSuccessGoPage(boolean isSuccess) {
        // A failed or cancelled payment does nothing here, so the screen keeps its unpaid state.
        if (isSuccess) {
            // The same CANCEL_ORDER event used for cancelling is posted on payment success, so
            // listeners refresh their lists. The order is then reloaded to show its paid status.
            EventBus.getDefault().post(new EventBusType(EventBusType.CANCEL_ORDER));
            //刷新支付成功的状态
            submitOrder();
        }
    }
}
