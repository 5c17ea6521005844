/*
 * Shows one order's details, using the OrderProduction passed in the launching Intent or, when
 * none is passed, fetching "orders/{orderId}" and then filling the same views. setViews puts the
 * order onto inherited views: status, order number, date, amounts in coin or yuan depending on the
 * order type, which price rows are visible, the product, and a list of redemption codes, each
 * given a rendered bitmap. Clicks cancel the order with a POST, open the pay popup, or open a
 * detail screen for the product. orderProduction and ticket are shared state set by init or by the
 * fetch callback, and the cancel, pay and after-payment paths read them later.
 */
package cc.vart.ui.activity.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.RedemptionCodeAdater;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.OrderProduction;
import cc.vart.v4.v4bean.RedemptionCode;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.v4_act_public_order_detail)
public class ActivityOrderDetailActivity extends VPublicOrderDetailActivity {

    /**
     * Read from the Intent extra "orderId", defaulting to 0 when absent; used only when no
     * OrderProduction was passed.
     */
    private int orderId;
    /**
     * Null until init receives it or the fetch in getTicke succeeds; the click and payment code
     * reads it.
     */
    private OrderProduction orderProduction;
    /**
     * Taken from orderProduction.getProduct(); supplies the name, tips, cover and the target of
     * the exhibition click.
     */
    private Ticket ticket;
    private Coupon coupon;

    @Override
    public void init() {
        orderProduction = (OrderProduction) getIntent().getSerializableExtra("ORDER_PRODUCTION");
        orderId = getIntent().getIntExtra("orderId", 0);

        // With an order in the Intent the views are filled at once; otherwise the order is loaded
        // by id and setViews runs from the response callback.
        if (orderProduction != null) {

            LogUtil.i(" orderProduction == > " + orderProduction.toString());
            ticket = orderProduction.getProduct();

            LogUtil.i(" ticket == > " + ticket);
            setViews();
        } else {
            getTicke(orderId);
        }

    }

    @Override
    public void bindViews() {
        new HeadViewUtils(context).setTitle(R.string.ticket_order);
    }

    public void setViews() {

        // Only status 0 starts the payment countdown from the creation time; 1 maps to 105 and 5
        // to 104, and any other status leaves setPaymentStatus uncalled.
        if (orderProduction.getOrderStatus() == 0) {
            setPaymentStatus(101);

            setPaymentCountdown(orderProduction.getCreatedtime());
        } else if (1 == orderProduction.getOrderStatus()) {

            setPaymentStatus(105);
        } else if (5 == orderProduction.getOrderStatus()) {

            setPaymentStatus(104);
        }

        tvOrderNo.setText(getString(R.string.order_on) + "：" + orderProduction.getOrderNo());
        tvCreateDateOrder.setText(getString(R.string.order_date) + "：" + DateUtil.formatDate(orderProduction.getCreatedtime()));
        // Both branches below overwrite this text, so the count field ends up showing the order
        // amount instead.
        tvGoodsCount.setText(getString(R.string.number) + "：" + orderProduction.getQuantity());

        // Order type "1" is priced in coin and the amount is cast to int, so 30.0 shows as "30"
        // plus the coin label; other types show a yuan sign, such as "￥30.0".
        if ("1".equals(orderProduction.getOrderType())) {
            tvGoodsCount.setText((int) orderProduction.getOrderAmount() + getString(R.string.vart_coin));
            tvGoodsPrice.setText(getString(R.string.total) + "：" + orderProduction.getTotalAmount() + getString(R.string.vart_coin));
        } else {
            tvGoodsCount.setText("￥" + orderProduction.getOrderAmount());
            tvGoodsPrice.setText(getString(R.string.total) + ":￥" + orderProduction.getTotalAmount());
        }

        tvVartCoinDeduction.setText("-￥" + orderProduction.getVartCoin());
        tvCoupons.setText("-￥" + orderProduction.getDiscountAmount());

        // Each optional price row appears only for a positive value; zero or a negative value
        // hides it, and the freight row is always hidden here.
        if (orderProduction.getDiscountAmount() > 0) {
            llCoupons.setVisibility(View.VISIBLE);
        } else {
            llCoupons.setVisibility(View.GONE);
        }

        llFreight.setVisibility(View.GONE);

        if (orderProduction.getDiscountElse() > 0) {
            llPreferentialPrice.setVisibility(View.VISIBLE);
        } else {
            llPreferentialPrice.setVisibility(View.GONE);
        }

        if (orderProduction.getVartCoin() > 0) {
            llVartCoinDeduction.setVisibility(View.VISIBLE);
        } else {
            llVartCoinDeduction.setVisibility(View.GONE);
        }


        // With no product the name, tips and cover keep whatever the layout already holds.
        if (ticket != null) {
            tvGoodsName.setText(ticket.getName());
            if (!TextUtils.isEmpty(ticket.getPrompt())) {
                tvTips.setText(ticket.getPrompt());
            } else {
                tvTips.setText(R.string.no_hint);
            }
            ImageUtils.setImage(context, Config.cutFigure(ticket.getCoverImage(), 200, 200), ivGoodsThumbnail);

        }


        if (listIsNotEmpyt(orderProduction.getTickets())) {

            // Declared final so the click listener below can read it.
            final List<RedemptionCode> redemptionCodeList = orderProduction.getTickets();
            for (int i = 0; i < redemptionCodeList.size(); i++) {
                RedemptionCode code = redemptionCodeList.get(i);

                // Each code is turned into a bitmap of 120 by 60 times the screen density, so 360
                // by 180 at density 3, and kept on its RedemptionCode so the adapter and the popup
                // reuse it.
                code.setBitmap(createCode(code.getRedemptionCode(), 120 * DeviceUtil.getDensity(context), 60 * DeviceUtil.getDensity(context)));
            }

            lvvCode.setAdapter(new RedemptionCodeAdater(context, redemptionCodeList, R.layout.v4_item_redemption_code));
            orderProduction.getTickets();
            lvvCode.setVisibility(View.VISIBLE);
            vCode.setVisibility(View.VISIBLE);

            lvvCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Shows the tapped code's text and its stored bitmap under the product name.
                    popImageView(ticket.getName(), redemptionCodeList.get(position).getRedemptionCode(), redemptionCodeList.get(position).getBitmap());

                }
            });

        } else {
            lvvCode.setVisibility(View.GONE);
            vCode.setVisibility(View.GONE);
        }
    }


    /**
     * One handler serves four view ids; cv_coupon has no case, so its clicks do nothing here.
     */
    @Event({R.id.tvImmediatePaymentayment, R.id.tvCancelOrder, R.id.ll_exhibition, R.id.cv_coupon})
    private void onClick(View view) {
        switch (view.getId()) {

            case R.id.tvCancelOrder:
                //取消订单
                cancelPayment();


                break;
            case R.id.tvImmediatePaymentayment:
                //立即支付

                if (orderProduction != null) {
                    // Nothing opens until the order has loaded; the popup is given the order
                    // total.
                    payPopView(orderProduction.getTotalAmount());
                }
                break;
            case R.id.ll_exhibition:

                if (ticket != null) {

                    // Exactly one activity id opens that exhibition by id; zero ids or several ids
                    // open the activity detail screen with the whole ticket and its own id.
                    if (listIsNotEmpyt(ticket.getActivityIds()) && ticket.getActivityIds().size() == 1) {

                        Intent intent = new Intent(context, ExhibitionDetailActivity.class);
                        intent.putExtra("Id", "" + ticket.getActivityIds().get(0));
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(context, ActivityDetailActivity.class);
                        intent.putExtra("TICKET", ticket);
                        intent.putExtra("Id", String.valueOf(ticket.getId()));
                        startActivity(intent);
                    }

                }

                break;
        }


    }


    /**
     * 取消订单
     */
    private void cancelPayment() {

        // Nothing can be cancelled before the order has loaded.
        if (orderProduction == null) {
            return;
        }

        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The order number travels in the query string of a POST with no body.
        requestDataHttpUtils.setUrlHttpMethod("canncelOrder?orderNo=" + orderProduction.getOrderNo(),
                HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String jsonData) {

                // Any non-empty response counts as success: the countdown, if any, is cancelled
                // and finished, the status is set to 104, and CANCEL_ORDER is posted on the
                // default EventBus for other subscribers. An empty response or an error changes
                // nothing on screen.
                if (!TextUtils.isEmpty(jsonData)) {

                    if (time != null) {
                        time.cancel();
                        time.onFinish();
                    }

                    setPaymentStatus(104);

                    EventBus.getDefault().post(new EventBusType(EventBusType.CANCEL_ORDER));

                }
            }

            @Override
            public void onError(String error, int code) {
            }
        });
    }


    @Override
    protected void goPay(String payPattern) {
        // Hands the chosen channel string straight to payment.
        payment(payPattern);
    }

    @Override
    protected void paymentSuccessGoPage(final boolean paySuccess) {


        // On success this screen reopens itself with only the order id, so init takes the fetch
        // path and shows the order as the server now has it. The current instance is then finished
        // so that only one copy of the screen is left. On failure the user stays here.
        if (paySuccess) {
            Intent intent = new Intent(context, ActivityOrderDetailActivity.class);
            intent.putExtra("orderId", orderProduction.getId());
            startActivity(intent);
            finish();
        }

    }

    /**
     * 付款
     */
    private void payment(String payType) {

        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("play", HttpMethod.POST);

        JSONObject json = new JSONObject();

        // A JSON error is only printed, and the request is still sent with whatever fields were
        // already put.
        try {
            json.put("order_no", orderProduction.getOrderNo());
            // For example, a total of 12.5 is sent as 1250, rounded to whole cents.
            json.put("amount", Math.round(100 * orderProduction.getTotalAmount()));// 订单总金额，单位：分
            json.put("channel", payType);

            // The app id here and the scheme passed to Pingpp below both depend on whether the
            // base URL contains "mobile", so the two choices must change together.
            if (FusionCode.URL.contains("mobile")) {
                json.put("app_id", "YOUR_PINGPP_APP_ID_A");
            } else {
                json.put("app_id", "YOUR_PINGPP_APP_ID_B");
            }
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON string is sent as the body of the POST.
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String jsonData) {
                if (FusionCode.URL.contains("mobile")) {
                    // The response body is handed unchanged to Pingpp.createPayment along with the
                    // scheme.
                    Pingpp.createPayment(context, jsonData, "YOUR_QWALLET_SCHEME_A");
                } else {
                    Pingpp.createPayment(context, jsonData, "YOUR_QWALLET_SCHEME_B");
                }
            }

            @Override
            public void onError(final String error, int code) {
                // A failure shows the error message in a long toast.
                ToastUtil.showLongText(context, error);
            }
        });
    }


    /**
     * Runs only when init received no order object; the id may be the default 0.
     */
    private void getTicke(int id) {

        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("orders/" + id, HttpMethod.GET);

        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String jsonData) {
                // A parse result of null, or an error, leaves the views unfilled.
                OrderProduction orderProduction = JsonUtil.convertJsonToObject(jsonData, OrderProduction.class);
                if (orderProduction != null) {
                    // The field is qualified with the outer class because the local variable of
                    // the same name hides it.
                    ActivityOrderDetailActivity.this.orderProduction = orderProduction;

                    ActivityOrderDetailActivity.this.ticket = ActivityOrderDetailActivity.this.orderProduction.getProduct();
                    setViews();
                }
            }

            @Override
            public void onError(String error, int code) {
            }
        });
    }
}
