/*
 * Shows one ticket order or gift (activity) order, loaded from the server by order number, and
 * lets the user pay, cancel, share a gift code or open the related exhibition. init reads the
 * intent extras and sends one of two GET requests. Each successful response replaces
 * orderProduction and calls setViews, which fills the layout views this class inherits. Payment
 * runs in this order: the pay popup, then goPay(channel), then createcharge, which posts to the
 * server and hands the returned charge to Pingpp. paymentSuccessGoPage then reopens this screen by
 * order number.
 */
package cc.vart.ui.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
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
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.newbean.TicketProductModelsBean;
import cc.vart.v4.v4adapter.RedemptionCodeAdater;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4bean.RedemptionCode;
import cc.vart.v4.v4bean.TicketOrder;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PublicUtils;

import com.pingplusplus.android.Pingpp;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * The layout is injected by xUtils; tvOrderNo, lvvCode, time and the other views and fields used
 * below are not declared here, so they come from VPublicOrderDetailActivity.
 */
@ContentView(R.layout.v4_act_public_order_detail)
public class VNewTicketOrderDetailActivity extends VPublicOrderDetailActivity {



    /**
     * Read from the "isGiveaway" extra; it selects the activityOrders endpoint in init and how
     * llGoods builds the exhibition id.
     */
    boolean isGiveaway;

    /**
     * Starts as the "ORDER_PRODUCTION" extra and is replaced by the parsed server response before
     * setViews runs; every click handler reads it.
     */
    private TicketOrder orderProduction;

    /**
     * Kept as a string because it is used both in request URLs and in the reopen intent.
     */
    private String orderNo;

    /**
     * Created on the first code click and reused afterwards, so its arguments reflect the order as
     * it was at that first click.
     */
    private VBestowViewShowFragment vBestowViewShowFragment;

    @Override
    public void init() {
        // The fetch below replaces this value, so whatever the intent carries is only a
        // placeholder until the response arrives.
        orderProduction = (TicketOrder) getIntent().getSerializableExtra("ORDER_PRODUCTION");
        orderNo = getIntent().getStringExtra("ORDER_NO");
        // ORDER_NO may arrive as a String or an int extra; getStringExtra returns null for an int
        // extra, so an int 1234 becomes "1234", and a missing extra becomes "0".
        if (TextUtils.isEmpty(orderNo)) {
            orderNo = String.valueOf(getIntent().getIntExtra("ORDER_NO", 0));
        }
        isGiveaway = getIntent().getBooleanExtra("isGiveaway", false);
        // Gift orders use the path form activityOrders/{no}; ticket orders use the
        // tickerOrders?orderNo= query form.
        if (isGiveaway) {
            getActivityOrders(orderNo);
        } else {
            getTicke(orderNo);

        }

    }

    @Override
    public void bindViews() {
        new HeadViewUtils(context).setTitle(R.string.ticket_order);

    }

    /**
     * Fills the ticket-order fields first; if the order carries an activity, the last block
     * overwrites the name, count, tips, image, prices and status with activity values.
     */
    private void setViews() {

        // Status 1 (unpaid) shows state 101 and starts a countdown from the creation time; 2 shows
        // 105 with the paid text; 6 shows 104 with the cancelled text; any other status shows
        // plain 104.
        if (1 == orderProduction.getOrderStatus()) {
            setPaymentStatus(101);
            setPaymentCountdown(orderProduction.getCreatedTime());
        } else if (2 == orderProduction.getOrderStatus()) {
            setPaymentStatus(105, getString(R.string.yes_payment));
        } else if(6==orderProduction.getOrderStatus()){
            setPaymentStatus(104, getString(R.string.cancelled));
        }else{
            setPaymentStatus(104);
        }


        // A sum total of zero or less hides the payment block.
        if (orderProduction.getSumTotal() <= 0) {
            llOrderPayment.setVisibility(View.GONE);
        }

        tvOrderNo.setText(getString(R.string.order_on)+"："+orderProduction.getOrderNo());
        tvCreateDateOrder.setText(getString(R.string.order_date)+"：" + DateUtil.formatDate(orderProduction.getCreatedTime()));

        // Only the first order detail is shown; any further details are ignored.
        if (listIsNotEmpyt(orderProduction.getOrderDetails())) {
            tvGoodsName.setText(orderProduction.getOrderDetails().get(0).getTicketProduct().getName());
            tvGoodsCount.setText(getString(R.string.number)+"：" + orderProduction.getOrderDetails().get(0).getGoodsCount());
            tvTips.setText(orderProduction.getOrderDetails().get(0).getTicketProduct().getReminder());
            ImageUtils.setImage(context, Config.cutFigure(orderProduction.getOrderDetails().get(0).getTicketProduct().getOrderImages(), 200, 200), ivGoodsThumbnail);
            // Orders of type "1" leave the three price views untouched; for other types the paid
            // price comes from sumTotal and both the price and total views come from
            // originalTotal.
            if (!"1".equals(orderProduction.getOrderType())) {
                tvRealPaymentPrice.setText("￥" + PublicUtils.doubleToString(orderProduction.getSumTotal()));
                tvGoodsPrice.setText(getString(R.string.total)+":￥" + PublicUtils.doubleToString(orderProduction.getOriginalTotal()));
                tvGoodsTotal.setText("￥" + PublicUtils.doubleToString(orderProduction.getOriginalTotal()));
            }

        }




        // With entrance codes, each one gets a 120x60 bitmap scaled by screen density before the
        // adapter is set, so both the list rows and the popup reuse the same bitmap.
        if (listIsNotEmpyt(orderProduction.getTicketEntrance())) {
            lvvCode.setVisibility(View.VISIBLE);
            vCode.setVisibility(View.VISIBLE);

            final List<RedemptionCode> redemptionCodeList = orderProduction.getTicketEntrance();

            for (int i = 0; i < redemptionCodeList.size(); i++) {
                RedemptionCode ticketsBean = redemptionCodeList.get(i);
                ticketsBean.setBitmap(createCode(ticketsBean.getRedemptionCode(), DeviceUtil.getDensity(context) * 120, DeviceUtil.getDensity(context) * 60));
            }

            lvvCode.setAdapter(new RedemptionCodeAdater(context, redemptionCodeList, R.layout.v4_item_redemption_code));
            lvvCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The popup shows the first order detail's product name together with the
                    // tapped row's code and its bitmap.
                    popImageView(orderProduction.getOrderDetails().get(0).getTicketProduct().getName(), redemptionCodeList.get(position).getRedemptionCode(), redemptionCodeList.get(position).getBitmap());

                }
            });


        } else {
            lvvCode.setVisibility(View.GONE);
            vCode.setVisibility(View.GONE);

        }










        // The freight text is always set, but its row is shown only for a positive freight;
        // discount and coin deduction below follow the same rule.
        tvFreight.setText("+￥" + PublicUtils.doubleToString(orderProduction.getFreight()));

        if (orderProduction.getFreight() > 0) {
            llFreight.setVisibility(View.VISIBLE);
        } else {
            llFreight.setVisibility(View.GONE);
        }

        if (orderProduction.getDiscountElse() > 0) {
            llPreferentialPrice.setVisibility(View.VISIBLE);
        } else {
            llPreferentialPrice.setVisibility(View.GONE);

        }
        tvPreferentialrice.setText("-￥" + PublicUtils.doubleToString(orderProduction.getDiscountElse()));

        tvVartCoinDeduction.setText("-￥" + PublicUtils.doubleToString(orderProduction.getVartCoin()));

        if (orderProduction.getVartCoin() > 0) {
            llVartCoinDeduction.setVisibility(View.VISIBLE);
        } else {
            llVartCoinDeduction.setVisibility(View.GONE);
        }


        // The coupon row needs both a card and a positive card price; otherwise its text is reset
        // to zero and the row is hidden.
        if (null != orderProduction.getPreferentialCard() && orderProduction.getPreferentialCard().getCardPrice() > 0) {
            llCoupons.setVisibility(View.VISIBLE);
            tvCoupons.setText("-￥" + PublicUtils.doubleToString(orderProduction.getPreferentialCard().getCardPrice()));
        } else {
            tvCoupons.setText("-￥0.00");
            llCoupons.setVisibility(View.GONE);
        }

        // Builds the time line from the first property name and, when a model exists, adds the
        // date and time range, e.g. "Adult  <date>  10:00-12:00"; with no properties it starts
        // from an empty string.
        if (listIsNotEmpyt(orderProduction.getOrderDetails())) {
            String ticketProductPropertysName = "";
            if (listIsNotEmpyt(orderProduction.getOrderDetails().get(0).getTicketProductPropertys())) {
                ticketProductPropertysName = orderProduction.getOrderDetails().get(0).getTicketProductPropertys().get(0).getPropertyName();
            }

            TicketProductModelsBean ticketProductModel = orderProduction.getOrderDetails().get(0).getTicketProductModel();
            if (ticketProductModel != null) {
                if (ticketProductModel != null) {
                    ticketProductPropertysName = ticketProductPropertysName + "  " + DateUtil.formatDate(ticketProductModel.getDate()) + "  " + ticketProductModel.getStartTime() + "-" + ticketProductModel.getEndTime();
                }
            }

            tvActivityTime.setText(Utils.toString(ticketProductPropertysName));
        }




        // Gift orders stop any running countdown; onFinish is called by hand because
        // CountDownTimer.cancel does not invoke it. Status 105 is then forced whatever the order
        // status was.
        if(orderProduction.getActivity()!=null){
            if (time != null) {
                time.cancel();
                time.onFinish();
            }
            setPaymentStatus(105);
            tvGoodsName.setText(orderProduction.getActivity().getName());
            tvGoodsCount.setText(getString(R.string.number)+"：" + orderProduction.getQuantity());
            if(TextUtils.isEmpty(orderProduction.getActivity().getAudioReminder())){
                tvTips.setText(R.string.no_hint);
            }else {
                tvTips.setText(orderProduction.getActivity().getAudioReminder());
            }


            ImageUtils.setImage(context, Config.cutFigure(orderProduction.getActivity().getCoverImage(), 200, 200), ivGoodsThumbnail);

            // Gift orders take the paid price from totalAmount and the unit/total price from
            // orderPrice instead of sumTotal/originalTotal.
            tvRealPaymentPrice.setText("￥" + PublicUtils.doubleToString(orderProduction.getTotalAmount()));
            tvGoodsPrice.setText(getString(R.string.total)+":￥" + PublicUtils.doubleToString(orderProduction.getOrderPrice()));
            tvGoodsTotal.setText("￥" + PublicUtils.doubleToString(orderProduction.getOrderPrice()));

            tvPreferentialrice.setText("-￥" + PublicUtils.doubleToString(orderProduction.getDiscountElse()));


            // With a gift code, the list is rebuilt with exactly one entry, replacing any entrance
            // codes set above; without one, the code area and bestow button are hidden.
            if(orderProduction.getGiftCodeDto()!=null){

                // Statuses 2 and 3 (used and expired, per the texts at the click handler) hide the
                // bestow button, so only other statuses can still be shared.
                if(orderProduction.getGiftCodeDto().getStatus()==2||orderProduction.getGiftCodeDto().getStatus()==3){

                    tvBestowFriends.setVisibility(View.GONE);
                }else {
                    tvBestowFriends.setVisibility(View.VISIBLE);
                }
                vCode.setVisibility(View.VISIBLE);
                lvvCode.setVisibility(View.VISIBLE);

                List<RedemptionCode> list = new ArrayList<>();
                RedemptionCode gift = new RedemptionCode();
                gift.setIsUsed(true);
                gift.setRedemptionCode(orderProduction.getGiftCodeDto().getRedemptionCode());
                gift.setTicketStatus(orderProduction.getGiftCodeDto().getStatus());
                // This bitmap is 50 density units high, against 60 for ticket entrance codes.
                gift.setBitmap(EncodingHandler.createCode(gift.getRedemptionCode(), DeviceUtil.getDensity(context) * 120, DeviceUtil.getDensity(context) * 50));
                list.add(gift);
                lvvCode.setAdapter(new RedemptionCodeAdater(context, list, R.layout.v4_item_redemption_code));
                lvvCode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        if (vBestowViewShowFragment == null) {
                            vBestowViewShowFragment = new VBestowViewShowFragment();
                            Bundle bundle = new Bundle();

                            bundle.putSerializable("name",orderProduction.getActivity().getName());
                            String coverImage = orderProduction.getActivity().getCoverImage();
                            // Relative cover paths get the image host prefixed; a null or absolute
                            // URL passes through unchanged.
                            if(coverImage!=null&&!coverImage.startsWith("http")){
                                coverImage= FusionCode.IAMGE_HOST+coverImage;
                            }
                            bundle.putSerializable("ticketImage",coverImage);
                            // Statuses 1, 2 and 3 map to their texts; any other status sends an
                            // empty string.
                            String statu="";
                            if(orderProduction.getGiftCodeDto().getStatus()==1){
                                statu=getString(R.string.do_not_use);
                            }else if(orderProduction.getGiftCodeDto().getStatus()==2){
                                statu=getString(R.string.hea_been_used);
                            }else if(orderProduction.getGiftCodeDto().getStatus()==3){
                                statu=getString(R.string.has_failure);
                            }
                            bundle.putSerializable("code",orderProduction.getGiftCodeDto().getRedemptionCode());
                            bundle.putString("status",statu);



                            vBestowViewShowFragment.setArguments(bundle);
                        }

                        // The isAdded guard keeps a fast second tap from showing the same dialog
                        // fragment twice.
                        if (!vBestowViewShowFragment.isAdded()) {
                            vBestowViewShowFragment.show(getSupportFragmentManager(), "VBestowViewShowFragment");
                        }
                    }
                });
            }else {

                tvBestowFriends.setVisibility(View.GONE);
                vCode.setVisibility(View.GONE);
                lvvCode.setVisibility(View.GONE);
            }

        }





    }









    /**
     * xUtils binds this handler to the four view ids, so no click listeners are set up by hand.
     */
    @Event({R.id.tvImmediatePaymentayment, R.id.tvCancelOrder, R.id.tvBestowFriends, R.id.llGoods})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvImmediatePaymentayment:
                // Opens the inherited pay popup for the sum total; the chosen channel comes back
                // through goPay.
                payPopView(orderProduction.getSumTotal());
                break;
            case R.id.tvCancelOrder:
                cancelPayment();
                break;
            case R.id.tvBestowFriends:
                if(orderProduction.getGiftCodeDto()!=null){

                    // The share link appends the gift redemption code to FusionCode.GIVE.
                    String shareUrl = FusionCode.GIVE+ orderProduction.getGiftCodeDto().getRedemptionCode();
                    String imageUrl = orderProduction.getActivity().getCoverImage();
                    if(imageUrl!=null&&!imageUrl.startsWith("http")){
                        imageUrl=FusionCode.IAMGE_HOST+imageUrl;
                    }
                    // The value is orderPrice times quantity turned into a string without
                    // formatting, e.g. 50.0 × 2 gives "100.0".
                    String v=String.format(getString(R.string.send_you_value_yuan),""+orderProduction.getOrderPrice()*orderProduction.getQuantity());
                    String des=UserUtils.getUserInfo(context).getAlias()+v+orderProduction.getActivity().getName();
                    Config.share22(context,imageUrl, getString(R.string.wish_information),shareUrl,"",des);


                }

                break;

            case R.id.llGoods:
                // Gift orders pass the activity's own id, and only when an activity is present;
                // ticket orders pass activityId converted to a string.
                if(orderProduction!=null){
                    Intent intent=new Intent(context, ExhibitionDetailActivity.class);
                    if(isGiveaway){
                        if(orderProduction.getActivity()!=null){
                            intent.putExtra("Id",orderProduction.getActivity().getId());
                        }
                    }else {
                        intent.putExtra("Id",""+orderProduction.getActivityId());
                    }
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * 取消订单
     */
    private void cancelPayment() {
        // Does nothing until an order has been loaded.
        if (orderProduction == null)
            return;
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Cancelling is a PUT to the same tickerOrders resource that getTicke reads.
        requestDataHttpUtils.setUrlHttpMethod("tickerOrders?orderNo=" + orderNo, HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String data) {
                // Only a non-empty response stops the countdown and posts CANCEL_ORDER to the
                // EventBus for other subscribers; errors are ignored here.
                if (!TextUtils.isEmpty(data)) {
                    if (time != null) {
                        time.cancel();
                        time.onFinish();
                    }

                    EventBus.getDefault().post(new EventBusType(EventBusType.CANCEL_ORDER));
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }


    @Override
    protected void goPay(String channel) {
        createcharge(channel);
    }


    @Override
    protected void paymentSuccessGoPage(boolean mShowSuccessIv) {
        // After a successful payment the screen reopens with only a string ORDER_NO, so isGiveaway
        // is false and the ticket endpoint is used; finish removes the old copy from the back
        // stack.
        if (mShowSuccessIv) {
            Intent intent = new Intent(context, VNewTicketOrderDetailActivity.class);
            intent.putExtra("ORDER_NO", orderNo);
            startActivity(intent);
            finish();
        }
    }



    /**
     * 发送PINGXX——Charge支付信息
     */
    private void createcharge(final String channel) {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("ticketPayment/createcharge", HttpMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("order_no", orderProduction.getOrderNo());
            // Amount is sent in the smallest currency unit: a sum total of 12.5 goes out as
            // 1250. It is rounded to a whole number of cents.
            json.put("amount", Math.round(orderProduction.getSumTotal() * 100));
            json.put("channel", channel);
            // The app_id is picked by whether FusionCode.URL contains "mobile". A JSON error is
            // only printed, and the request is still sent with the fields put so far.
            if (FusionCode.URL.contains("mobile")) {
                json.put("app_id", "app_LIVE_APP_ID_PLACEHOLDER");
            } else {
                json.put("app_id", "app_TEST_APP_ID_PLACEHOLDER");
            }
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int code) {
                ToastUtil.showLongText(context, msg);
            }

            @Override
            public void onSuccess(String data) {
                // The response body is passed to Pingpp as the charge, with a second id chosen by
                // the same URL test as the request.
                if (FusionCode.URL.contains("mobile")) {
                    Pingpp.createPayment(context, data, "qwalletapp_LIVE_APP_ID_PLACEHOLDER");
                } else {
                    Pingpp.createPayment(context, data, "qwalletapp_TEST_APP_ID_PLACEHOLDER");
                }
            }
        });
    }


    /**
     * 获取门票
     *
     * @param order_no
     */
    private void getTicke(String order_no) {
        // Parses the response into a TicketOrder; a null result leaves the current views and order
        // unchanged, and request errors are ignored.
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("tickerOrders?orderNo=" + order_no, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String data) {
                TicketOrder order = JsonUtil.convertJsonToObject(data, TicketOrder.class);
                if (order != null) {
                    orderProduction = order;
                    setViews();
                }
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }







    /**
     * Gift-order variant of getTicke: the same parsing and update, but the order number goes in
     * the path rather than a query parameter.
     */
    private void getActivityOrders(String order_no) {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("activityOrders/" + order_no, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String data) {


                TicketOrder order = JsonUtil.convertJsonToObject(data, TicketOrder.class);
                if (order != null) {
                    orderProduction = order;
                    setViews();

                }

            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }




}
