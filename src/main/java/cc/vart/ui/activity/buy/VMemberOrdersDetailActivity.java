/*
 * Loads one member order from the server by its order number and displays it, with actions to pay,
 * cancel, share a gift code or track a shipment. init reads the order number from the launching
 * intent and calls submitOrder, whose success callback parses the JSON into orderProduction and
 * calls bindViews to fill the views declared in the parent order-detail activity. Every click
 * handler shares orderProduction and expects a successful load to have set it first. Cancelling,
 * and a payment reported as successful, both call submitOrder again, so the screen is rebuilt from
 * fresh server data. Payment goes from the parent's goPay hook into payment, which asks the server
 * for a charge and hands it to Pingpp.
 */
package cc.vart.ui.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.VMemberOrderDetailBean;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.fragment.user.VBestowViewShowFragment;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.EncodingHandler;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4adapter.RedemptionCodeAdater;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.OrderDetail;
import cc.vart.v4.v4bean.RedemptionCode;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.v4_act_public_order_detail)
public class VMemberOrdersDetailActivity extends VPublicOrderDetailActivity {
    /**
     * Created on the first tap of the gift-code row and reused after that, so its arguments keep
     * the order data from that first tap even after a reload.
     */
    private VBestowViewShowFragment vBestowViewShowFragment;
    /**
     * Taken from the "orderNo" intent extra and used as the path of the GET in submitOrder; a
     * missing extra gives null, and the string concatenation then requests "orders/null".
     */
    private String orderNo;
    /**
     * Null until the first successful load; each reload replaces it, and bindViews fills nothing
     * but the title while it is null.
     */
    private VMemberOrderDetailBean orderProduction;

    /**
     * Only starts the request; the views are filled later, from the request's success callback.
     */
    @Override public void init() {
        orderNo = getIntent().getStringExtra("orderNo");
        submitOrder();
    }

    /**
     * Runs again after every reload, so most optional rows set their visibility in both branches
     * and a rebind does not leave rows from an earlier state visible.
     */
    @Override public void bindViews() {
        HeadViewUtils head = new HeadViewUtils(context);
        head.setTitle(R.string.order_detail);
        if (orderProduction != null) {
            // Only status 0 starts the payment countdown, from the creation time; a status code
            // not handled here leaves the status display as it was.
            if (orderProduction.getOrderStatus() == 0) {//待付款
                setPaymentStatus(101);
                setPaymentCountdown(orderProduction.getCreatedtime());
            } else if (1 == orderProduction.getOrderStatus()) {
                setPaymentStatus(105);
            } else if (3 == orderProduction.getOrderStatus()) {//交易完成
                setPaymentStatus(getResources().getString(R.string.has_change),
                    R.mipmap.ic_transaction_success);
            } else if (5 == orderProduction.getOrderStatus()) {
                setPaymentStatus(104);
            }
            // Only orders that carry a shop order can have a delivery address; otherwise both
            // address views are hidden.
            final AddressBean addressBean;
            if (orderProduction.getProduct() != null
                && orderProduction.getProduct().getShopOrder() != null) {
                addressBean = orderProduction.getProduct().getShopOrder().getShopAddressDto();
            } else {
                addressBean = null;
            }

            if (addressBean != null) {
                vAddress.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.VISIBLE);
                tv_address_name.setText(
                    addressBean.getReceiveName() + "      " + addressBean.getReceivePhone());
                tv_address_detail.setVisibility(View.VISIBLE);
                tv_address_detail.setText(addressBean.getProvince()
                    + addressBean.getCity()
                    + addressBean.getCounty()
                    + addressBean.getAddress());
            } else {
                vAddress.setVisibility(View.GONE);
                ll_address.setVisibility(View.GONE);
            }

            // Below this line getProduct() is checked for null, like the address lookup above.
            if (orderProduction.getProduct() != null) {
                String imageUrl = orderProduction.getProduct().getCoverImage();
                // A relative cover path gets the image host prepended, while a value starting with
                // "http" (including "https") is used as is; the click handlers repeat the same
                // rule.
                if (imageUrl != null && !imageUrl.startsWith("http")) {
                    imageUrl = FusionCode.IAMGE_HOST + imageUrl;
                }

                ImageUtils.setImage(context, imageUrl, ivGoodsThumbnail);
            }
            // With no product, the name view is given null text instead of failing.
            tvGoodsName.setText(orderProduction.getProduct() != null ? orderProduction.getProduct().getName() : null);
            // The subtotal is unit price times quantity, e.g. price 30 and quantity 2 show 60.
            tvGoodsPrice.setText(
                getString(R.string.total_ticked) + "￥" + orderProduction.getOrderPrice() * orderProduction.getQuantity());
            tvGoodsCount.setText(getString(R.string.number) + ":" + orderProduction.getQuantity());
            // The coupon amount is derived as subtotal minus amount paid minus coin deduction:
            // subtotal 60, paid 45, coins 5 gives 10. Freight and the other discount are not
            // subtracted separately, so they shift this figure.
            tvCoupons.setText("-￥" + (orderProduction.getOrderPrice() * orderProduction.getQuantity() - orderProduction.getOrderAmount() - orderProduction.getVartCoin()));
            tvGoodsTotal.setText("-￥" + orderProduction.getOrderPrice() * orderProduction.getQuantity());
            tvFreight.setText("+￥" + orderProduction.getFreightAmount());
            tvPreferentialrice.setText("-￥" + orderProduction.getDiscountElse());
            tvVartCoinDeduction.setText("-￥" + orderProduction.getVartCoin());
            tvRealPaymentPrice.setText("￥" + orderProduction.getOrderAmount());
            // Same difference as the coupon text; the row appears only when it is above zero, so
            // subtotal 60, paid 55 and coins 5 give 0 and hide it.
            if ((orderProduction.getOrderPrice() * orderProduction.getQuantity() - orderProduction.getOrderAmount()-orderProduction.getVartCoin()) > 0) {
                llCoupons.setVisibility(View.VISIBLE);
            } else {
                llCoupons.setVisibility(View.GONE);
            }

            // Freight, the other discount and the coin deduction each show their row only when the
            // amount is above zero.
            if (orderProduction.getFreightAmount() > 0) {
                llFreight.setVisibility(View.VISIBLE);
            } else {
                llFreight.setVisibility(View.GONE);
            }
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

            // The gift row is always shown; its text comes from the first shop-order detail,
            // otherwise from the first ticket-order detail, otherwise from a fixed string.
            llGifts.setVisibility(View.VISIBLE);
            if (orderProduction.getProduct() != null && orderProduction.getProduct().getShopOrder() != null
                && orderProduction.getProduct().getShopOrder().getOrderDetails() != null
                && orderProduction.getProduct().getShopOrder().getOrderDetails().size() > 0
                && orderProduction.getProduct().getShopOrder().getOrderDetails().get(0).getShopProduct() != null) {
                tvComplimentary.setText(orderProduction.getProduct()
                    .getShopOrder()
                    .getOrderDetails()
                    .get(0)
                    .getShopProduct()
                    .getName());
            } else if (orderProduction.getProduct() != null && orderProduction.getProduct().getTicketOrder() != null
                && orderProduction.getProduct().getTicketOrder().getOrderDetails() != null
                && orderProduction.getProduct().getTicketOrder().getOrderDetails().size() > 0
                && orderProduction.getProduct()
                .getTicketOrder()
                .getOrderDetails()
                .get(0)
                .getTicketProduct() != null) {
                tvComplimentary.setText(orderProduction.getProduct()
                    .getTicketOrder()
                    .getOrderDetails()
                    .get(0)
                    .getTicketProduct()
                    .getName());
            } else {
                tvComplimentary.setVisibility(View.VISIBLE);
                tvComplimentary.setText(R.string.not_need_giveaway);
            }

            // Logistics appear only for a shop order with a non-empty express number. Carrier name
            // and logo are set only when carrier data exists, so without it these views keep their
            // earlier content.
            if (orderProduction.getProduct() != null && orderProduction.getProduct().getShopOrder() != null&&!TextUtils.isEmpty(orderProduction.getProduct().getShopOrder().getExpressNo())) {
                llLogistics.setVisibility(View.VISIBLE);
                if (orderProduction.getProduct().getShopOrder().getShopExpress() != null) {
                    tvLogisticsName.setText(
                        orderProduction.getProduct().getShopOrder().getShopExpress().getExpressCompany());

                    ImageUtils.setImage(context,
                        orderProduction.getProduct().getShopOrder().getShopExpress().getTitleImage(), ivLogistics);
                }
                tvWaybillNumber.setText(getString(R.string.waybill_track)+orderProduction.getProduct()
                    .getShopOrder()
                    .getExpressNo());
            }else{
                llLogistics.setVisibility(View.GONE);
            }

            tvOrderNo.setText(getString(R.string.order_on) + "：" + orderProduction.getOrderNo());
            tvCreateDateOrder.setText(
                getString(R.string.order_date) + "：" + DateUtil.formatDate(orderProduction.getCreatedtime()));
            tvTips.setText(orderProduction.getProduct() != null ? orderProduction.getProduct().getPrompt() : null);
            // A gift code is shown as a one-item list whose item carries an image encoded from the
            // code text, sized 120 by 50 times the screen density.
            if (orderProduction.getGiftCodeDto() != null) {
                tvBestowFriends.setVisibility(View.VISIBLE);
                lvvCode.setVisibility(View.VISIBLE);
                vCode.setVisibility(View.VISIBLE);
                List<RedemptionCode> codes = new ArrayList<>();
                RedemptionCode code = new RedemptionCode();
                code.setIsUsed(true);
                code.setRedemptionCode(orderProduction.getGiftCodeDto().getRedemptionCode());
                code.setTicketStatus(orderProduction.getGiftCodeDto().getStatus());
                code.setBitmap(
                    EncodingHandler.createCode(code.getRedemptionCode(), 120 * DeviceUtil.getDensity(context),
                        50 * DeviceUtil.getDensity(context)));
                codes.add(code);
                lvvCode.setAdapter(new RedemptionCodeAdater(context, codes, R.layout.v4_item_redemption_code));
                // The isAdded check stops a second tap from showing the same dialog fragment while
                // it is already on screen.
                lvvCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (vBestowViewShowFragment == null) {
                            vBestowViewShowFragment = new VBestowViewShowFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("name", orderProduction.getProduct().getName());
                            String imageUrl = orderProduction.getProduct().getCoverImage();
                            if (imageUrl != null && !imageUrl.startsWith("http")) {
                                imageUrl = FusionCode.IAMGE_HOST + imageUrl;
                            }
                            bundle.putSerializable("ticketImage", imageUrl);
                            // A status other than 1, 2 or 3 leaves the status text empty.
                            String status = "";
                            if (orderProduction.getGiftCodeDto().getStatus() == 1) {
                                status = getString(R.string.do_not_use);
                            } else if (orderProduction.getGiftCodeDto().getStatus() == 2) {
                                status = getString(R.string.has_change);
                            } else if (orderProduction.getGiftCodeDto().getStatus() == 3) {
                                status = getString(R.string.has_failure);
                            }
                            bundle.putSerializable("code",
                                orderProduction.getGiftCodeDto().getRedemptionCode());
                            bundle.putString("status", status);
                            vBestowViewShowFragment.setArguments(bundle);
                        }
                        if (!vBestowViewShowFragment.isAdded()) {
                            vBestowViewShowFragment.show(getSupportFragmentManager(),
                                "VBestowViewShowFragment");
                        }
                    }
                });
            } else {
                vCode.setVisibility(View.GONE);
                lvvCode.setVisibility(View.GONE);
                tvBestowFriends.setVisibility(View.GONE);

            }
        }
    }

    /**
     * The annotation binds these four view ids to this method. No branch checks orderProduction
     * for null, so they expect the order to have loaded.
     */
    @Event({
        R.id.tvBestowFriends, R.id.tvCancelOrder, R.id.tvImmediatePaymentayment, R.id.tvWaybillrack
    }) private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBestowFriends:
                if (orderProduction.getGiftCodeDto() != null) {

                    // The share link is the gift URL prefix plus the redemption code. The message
                    // joins the user's alias, a formatted value line built from the subtotal, and
                    // the product name.
                    String url = FusionCode.GIVE + orderProduction.getGiftCodeDto().getRedemptionCode();
                    String imageUrl = orderProduction.getProduct().getCoverImage();
                    if (imageUrl != null && !imageUrl.startsWith("http")) {
                        imageUrl = FusionCode.IAMGE_HOST + imageUrl;
                    }
                    String loveStr =
                        String.format(getString(R.string.send_you_value_yuan), orderProduction.getOrderPrice() * orderProduction.getQuantity() + "");
                    String content =
                        UserUtils.getUserInfo(context).getAlias() + loveStr + orderProduction.getProduct().getName();
                    Config.share22(context, imageUrl, getString(R.string.wish_information), url, "", content);
                }
                break;
            case R.id.tvCancelOrder:
                cancelPayment();
                break;
            case R.id.tvImmediatePaymentayment:
                // Passes the amount actually due, after coupons and coins, not the subtotal, to
                // the parent's payPopView.
                payPopView(orderProduction.getOrderAmount());
                break;
            case R.id.tvWaybillrack:
                // The express number goes into a tracking page's query string, and that page opens
                // in the in-app HTML activity under a logistics title.
                if (orderProduction.getProduct().getShopOrder() != null&&!TextUtils.isEmpty(orderProduction.getProduct().getShopOrder().getExpressNo())) {
                    String url =
                        "http://m.kuaidi100.com/index_all.html?type=yundakuaidi&postid="
                            + orderProduction.getProduct().getShopOrder().getExpressNo()
                            + "#result";
                    startActivity(new Intent(context, VHtmlActivity.class).putExtra("url", url)
                        .putExtra("title", getString(R.string.logistics_information)));
                }

                break;
        }
    }

    /**
     * Only fetches the order, despite the name. On success the JSON replaces orderProduction and
     * the views are rebound; on error the server message is shown as a toast and the earlier data
     * stays.
     */
    private void submitOrder() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        requestDataHttpUtils.setUrlHttpMethod("orders/" + orderNo, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override public void onError(String result, int errorNo) {
                ToastUtil.showLongText(context, result);
            }

            @Override public void onSuccess(String result) {
                orderProduction = JsonUtil.convertJsonToObject(result, VMemberOrderDetailBean.class);
                bindViews();
            }
        });
    }

    private void cancelPayment() {
        // Does nothing before the order has loaded, since the cancel request needs its order
        // number.
        if (orderProduction == null) {
            return;
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("canncelOrder?orderNo=" + orderProduction.getOrderNo(),
            HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override public void onSuccess(String result) {
                // Only a non-empty response counts as success. The reload starts asynchronously;
                // the countdown timer is then stopped, its finish step runs at once, and a
                // CANCEL_ORDER event is posted on EventBus for any subscribers. Errors are
                // ignored.
                if (!TextUtils.isEmpty(result)) {
                    submitOrder();
                    time.cancel();
                    time.onFinish();
                    EventBus.getDefault().post(new EventBusType(EventBusType.CANCEL_ORDER));
                }
            }

            @Override public void onError(String result, int errorNo) {

            }
        });
    }

    /**
     * Sends the order number, the amount in cents, the chosen channel and an app id to the server,
     * then hands the returned charge to Pingpp. If building the JSON throws, the exception is only
     * printed and the fields put so far are still sent.
     */
    private void payment(String PAY_TYPE) {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("play", HttpMethod.POST);

        JSONObject json = new JSONObject();
        try {
            json.put("order_no", orderProduction.getOrderNo());
            // The amount is sent in cents, e.g. 45.5 becomes 4550, rounded to a whole number.
            json.put("amount", Math.round(orderProduction.getOrderAmount() * 100));
            json.put("channel", PAY_TYPE);
            // The same "mobile" check on the server URL chooses the id here and the wallet scheme
            // in the success callback, so both pairs must be changed together.
            if (FusionCode.URL.contains("mobile")) {
                json.put("app_id", "app_PLACEHOLDER_ID_1");
            } else {
                json.put("app_id", "app_PLACEHOLDER_ID_2");
            }
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.publicRequestDataHttp(json.toString(),
            new RequestDataHttpUtils.SuccessErrorResult() {
                @Override public void onError(String result, int errorNo) {
                    ToastUtil.showLongText(context, result);
                }

                @Override public void onSuccess(String result) {
                    if (FusionCode.URL.contains("mobile")) {
                        Pingpp.createPayment(context, result, "qwalletapp_PLACEHOLDER_ID_1");
                    } else {
                        Pingpp.createPayment(context, result, "qwalletapp_PLACEHOLDER_ID_2");
                    }
                }
            });
    }

    /**
     * Called by the parent with the channel the user picked.
     */
    @Override protected void goPay(String PAY_TYPE) {
        payment(PAY_TYPE);

    }

    /**
     * Reloads only when the payment is reported as successful, so the status and countdown are
     * rebuilt from server data.
     */
    @Override protected void paymentSuccessGoPage(boolean is) {
        if (is) submitOrder();
    }
}
