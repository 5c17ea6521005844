/*
 * Shows a confirm-order screen for one ticket or product and submits the order. init reads the
 * Ticket, quantity, spec and product ids and order type from the launching Intent, and sets up the
 * coin toggle. bindViews fills the fixed views and then calls arithTicket, the single price
 * calculator, which every quantity change, coin toggle and coupon event runs again. The coupon,
 * cardPrice, isOpenUserVartCoin and userVartCoin fields are shared state: arithTicket turns them
 * into the displayed totals, and the submit methods send them to the server. Submitting posts a
 * JSON body to an endpoint chosen by whether the ticket has a models bean and by type, then opens
 * an order detail screen and finishes.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.view.OnToggleStateChangeListener;
import cc.vart.ui.activity.buy.ActivityOrderDetailActivity;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.ArithUtils;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4bean.OrderProduction;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.TicketOrder;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PublicUtils;

import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
 * 确认订单页
 */
@ContentView(R.layout.v4_act_confirm_order)
public class ConfirmOrderActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.iv_ticket)
    ImageView iv_ticket;

    @ViewInject(R.id.tv_activity_price)
    TextView tv_activity_price;

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;

    @ViewInject(R.id.tv_tips)
    TextView tv_tips;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    /**
     * Despite its name, it shows the quantity as "X" followed by the count, set in bindViews and
     * again on every arithTicket run.
     */
    @ViewInject(R.id.tv_activity_original_price)
    TextView
            tv_activity_original_price;

    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    @ViewInject(R.id.iv_subtract)
    ImageView iv_subtract;

    @ViewInject(R.id.tv_total)
    TextView tv_total;

    /**
     * Shows printString when one was passed, but for a ticket with a models bean init overwrites
     * it with the model's date and start-end times.
     */
    @ViewInject(R.id.tv_remind_time)
    TextView tv_remind_time;

    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;

    @ViewInject(R.id.ll_coupons)
    LinearLayout ll_coupons;

    @ViewInject(R.id.tv_coupons)
    TextView tv_coupons;

    @ViewInject(R.id.vAmountName)
    View vAmountName;


    /**
     * 商品数量
     */
    @ViewInject(R.id.tvCount)
    TextView tvCount;

    /**
     * 商品总额
     */
    @ViewInject(R.id.tvGoodsTotal)
    TextView tvGoodsTotal;

    /**
     * 优惠活动
     */
    @ViewInject(R.id.llPreferentialPrice)
    LinearLayout llPreferentialPrice;
    @ViewInject(R.id.tvPreferentialActivities)
    TextView tvPreferentialActivities;
    @ViewInject(R.id.tvPreferentialActivitiesPrice)
    TextView tvPreferentialActivitiesPrice;
    /**
     * Visible only when the ticket's display-member-price flag is set, showing the member price
     * formatted by PublicUtils.
     */
    @ViewInject(R.id.tvCommonMemberPrice)
    TextView tvVipPrice;


    /**
     * 优惠券
     */
    @ViewInject(R.id.llCoupons)
    LinearLayout llCoupons;
    @ViewInject(R.id.tvCoupons)
    TextView tvCoupons;
    @ViewInject(R.id.tvPreferentialrice)
    TextView tvPreferentialrice;

    /**
     * 邮费
     */
    @ViewInject(R.id.llFreight)
    LinearLayout llFreight;
    @ViewInject(R.id.tvFreight)
    TextView tvFreight;

    /**
     * 付款金额
     */
    @ViewInject(R.id.tvAmountName)
    TextView tvAmountName;
    /**
     * Shows the payable amount from arithTicket, floored at 0.00 when the computed total is
     * negative.
     */
    @ViewInject(R.id.tvAmountPrice)
    TextView tvAmountPrice;

    /**
     * 维珍币
     */
    @ViewInject(R.id.llPublicItemVartCoin)
    LinearLayout llPublicItemVartCoin;
    @ViewInject(R.id.tvVartCoinDeduction)
    TextView tvVartCoinDeduction;
    /**
     * Its toggle listener, installed in init only when the user holds coins, is the only writer of
     * isOpenUserVartCoin.
     */
    @ViewInject(R.id.sbVartCoin)
    SlideButton sbVartCoin;
    @ViewInject(R.id.tvBalance)
    TextView tvBalance;
    /**
     * Shows the coins usable for this order, which is the smaller of the balance and the payable
     * total, whether or not the toggle is on.
     */
    @ViewInject(R.id.tvAvailableVartCoin)
    TextView tvAvailableVartCoin;
    /**
     * Visible only while a non-zero coin deduction is applied.
     */
    @ViewInject(R.id.llVartCoinDeduction)
    LinearLayout llVartCoinDeduction;
    @ViewInject(R.id.llPublicItemDiscounts)
    LinearLayout llPublicItemDiscounts;
    @ViewInject(R.id.llAmountName)
    LinearLayout llAmountName;

    private User user;

    /**
     * Coupon last received through onEvent, null until the user picks one; its id and card code go
     * into an order body only when the card code is non-empty.
     */
    private Coupon coupon;
    /**
     * Optional reminder text from the Intent, shown in tv_remind_time when non-empty.
     */
    private String printString;
    /**
     * Sent as the single id in the coupon query and not part of any order body.
     */
    private int ticketProductId;
    /**
     * Identifies the spec line in the ticket order body built by ticketSubmitOrder.
     */
    private int ticketProductSpecId;
    //是否开启维珍币抵扣
    private boolean isOpenUserVartCoin = false;

    //使用优惠券优惠金额
    private double cardPrice;
    //使用维珍币数量
    private double userVartCoin;

    /**
     * Formatted piece-count label, rebuilt from quantity on every arithTicket run so the count
     * labels follow the stepper.
     */
    private String total_piece;


    @Override
    public void init() {
        // This user snapshot only decides whether the coin row and toggle appear; arithTicket
        // reloads the user itself on every run.
        user = UserUtils.getUserInfo(context);
        // Registration lets onEvent receive the chosen Coupon; onDestroy undoes it.
        EventBus.getDefault().register(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The Intent must supply a ticket: init and bindViews use it without a null check.
        ticket = (Ticket) getIntent().getSerializableExtra("TICKET");
        quantity = 1;
        ticketProductId = getIntent().getIntExtra("ticketProductId", 0);
        // quantity falls back to 1 when QUANTITY is absent.
        quantity = getIntent().getIntExtra("QUANTITY", 1);
        printString = getIntent().getStringExtra("printString");
        ticketProductSpecId = getIntent().getIntExtra("ticketProductSpecId", 0);

        if (!TextUtils.isEmpty(printString)) {
            tv_remind_time.setText(printString);
            tv_remind_time.setVisibility(View.VISIBLE);
        }

        this.total_piece = String.format(getString(R.string.total_piece), "" + quantity);

        // A models bean marks a product with a chosen model. Its price, stock, sku code and
        // product id replace the ticket's own, so pricing and submitOrder use the model's values,
        // and the coupon row is hidden so no coupon can be picked for it.
        if (ticket.getModelsBean() != null) {
            tvAmountName.setText(this.total_piece);
            ll_coupons.setVisibility(View.GONE);
            ticket.setDiscountPrice(ticket.getModelsBean().getDiscountPrice());
            ticket.setOriginalPrice(ticket.getModelsBean().getOriginalPrice());
            ticket.setStock(ticket.getModelsBean().getStock());
            ticket.setSkuCode(ticket.getModelsBean().getSkuCode());
            ticket.setId(ticket.getModelsBean().getProductId());

            tv_remind_time.setVisibility(View.VISIBLE);
            tv_remind_time.setText(DateUtil.formatDate(ticket.getModelsBean().getDate()) + " " + ticket
                    .getModelsBean()
                    .getStartTime() + "-" + ticket.getModelsBean().getEndTime());
        } else {
            tvAmountName.setText(R.string.amount_of_real_pay);
        }

        // type selects the submit endpoint: 0 for a normal order, 2 for secKill.
        type = getIntent().getIntExtra("type", 0);
        llPreferentialPrice.setVisibility(View.GONE);
        llCoupons.setVisibility(View.GONE);
        llFreight.setVisibility(View.GONE);

        // The coin section appears only for a logged-in member with a positive balance. Otherwise
        // the toggle never fires, isOpenUserVartCoin stays false, and arithTicket leaves zero
        // coins to deduct or send.
        if (user != null && user.getMember() != null && user.getMember().getVartCoin() > 0) {
            llPublicItemVartCoin.setVisibility(View.VISIBLE);
            sbVartCoin.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
                @Override
                public void onToggleStateChange(boolean on) {
                    isOpenUserVartCoin = on;
                    arithTicket();
                }
            });

            String balance = String.format(getString(R.string.vart_coin_balance), "" + user.getMember()
                    .getVartCoin
                            ());
            tvBalance.setText(balance);
        } else {
            llPublicItemVartCoin.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindViews() {
        // Relies on ticket and quantity already loaded by init, and ends with arithTicket so the
        // totals match the starting quantity.
        ImageUtils.setImage(context, Config.cutFigure(ticket.getCoverImage(), 200, 200), this.iv_ticket);
        // The minus button starts grey whatever the starting quantity is; onClick switches its
        // icon later.
        this.iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
        this.tv_ticket_number.setText("" + quantity);
        this.tv_edit.setText(R.string.confirm_order);
        this.iv_next.setVisibility(View.INVISIBLE);
        tv_activity_name.setText(ticket.getName());
        tv_activity_price.setText("￥" + ticket.getDiscountPrice());
        tv_activity_original_price.setText("X" + quantity);
        tv_tips.setText(ticket.getBriefIntroduction());
        tvCount.setText(this.total_piece);

        arithTicket();
    }

    private Ticket ticket;

    private int quantity;


    @Event({R.id.iv_back, 2131296712, R.id.btn_submit_order, R.id.ll_coupons, R.id.iv_subtract, R.id.iv_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add:

                // The upper bound is the stock, taken from the model when there is one. For
                // example, with stock 3 and quantity 3, a tap shows the error toast and leaves
                // quantity unchanged.
                int maxTicketNumber = ticket.getStock();

                if (ticket.getModelsBean() != null ) {
                    maxTicketNumber = ticket.getModelsBean().getStock();
                }

                if (quantity < maxTicketNumber) {
                    quantity++;
                    this.iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    arithTicket();
                } else {
                    ToastUtil.showLongText(context, R.string.error_number);
                }

                break;
            case R.id.iv_subtract:
                // Quantity never drops below 1. A tap at 1 only greys the minus icon, so going
                // from 2 to 1 keeps the active icon until the next tap.
                if (quantity > 1) {
                    this.iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    quantity--;
                    arithTicket();
                } else {
                    this.iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
                }
                break;
            case R.id.btn_submit_order:

                // Model-backed products go to the product order flow and plain tickets go to the
                // ticket order flow.
                if (ticket.getModelsBean() != null) {
                    submitOrder();
                } else {
                    ticketSubmitOrder();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_coupons:// 使用优惠券
                getPreferentialCardMembers();
                break;
        }
    }

    private int type;

    //提交商品订单
    private void submitOrder() {
        // The loading dialog is shown before the request. The body is still sent if a put fails,
        // since the exception is only printed.
        ShowDialog.getInstance().showActivityAnimation(context);
        JSONObject jsonObject = new JSONObject();
        try {
            // For type 0 the body carries the product id, the model id when present, quantity,
            // coin amount, channel 3, and the coupon only when its card code is non-empty.
            if (type == 0) {
                if (ticket.getModelsBean() != null)
                    jsonObject.put("productModelId", ticket.getModelsBean().getId());
                jsonObject.put("productId", ticket.getId());
                jsonObject.put("quantity", quantity);
                // userVartCoin is whatever the last arithTicket run left, which is 0 when the
                // toggle is off.
                jsonObject.put("vartCoin", userVartCoin);

                if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
                    jsonObject.put("preferentialId", coupon.getId());
                    jsonObject.put("cardCode", coupon.getCardCode());
                }

                jsonObject.put("channel", "3");
                requestDataHttpUtils.setUrlHttpMethod("orders", HttpMethod.POST);

            } else if (type == 2) {
                // type 2 posts to secKill with id, quantity, coins and a zero shop address, with
                // no coupon or channel.
                jsonObject.put("shopAddressId", 0);
                jsonObject.put("id", ticket.getId());
                jsonObject.put("quantity", quantity);
                jsonObject.put("vartCoin", userVartCoin);

                requestDataHttpUtils.setUrlHttpMethod("secKill", HttpMethod.POST);
            }
            LogUtil.i("json.toString " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils
                .SuccessErrorResult() {
            @Override
            public void onError(String description, int direction) {
                ToastUtil.showLongText(context, description);
            }

            @Override
            public void onSuccess(String result) {
                        // A null parse result leaves the screen open and starts no navigation.
                        OrderProduction orderProduction = JsonUtil.convertJsonToObject(result, OrderProduction
                                .class);// 提交订单后返回的对象

                        if (orderProduction != null) {
                            // The order click is logged with the LABEL extra, then the parsed
                            // order is passed whole to the detail screen and this screen finishes.
                            String label = getIntent().getStringExtra("LABEL");
                            TCAgent.onEvent(getApplicationContext(), "点击购票结算", label);
                            Intent intent = new Intent(context, ActivityOrderDetailActivity.class);
                            intent.putExtra("ORDER_PRODUCTION", orderProduction);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }

    private void ticketSubmitOrder() {
        ShowDialog.getInstance().showActivityAnimation(context);
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();

        try {

            if (type == 0) {

                // The ticket order wraps one detail object, holding spec id, goods count and
                // coins, into orderDetails; the coupon fields sit on the outer object.
                jsonObject1.put("ticketProductSpecId", ticketProductSpecId);
                jsonObject1.put("goodsCount", quantity);
                jsonObject1.put("vartCoin", userVartCoin);

                jsonArray.put(jsonObject1);

                if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
                    jsonObject.put("preferentialId", coupon.getId());
                    jsonObject.put("cardCode", coupon.getCardCode());
                }
                jsonObject.put("orderDetails", jsonArray);
                jsonObject.put("channel", "3");
                requestDataHttpUtils.setUrlHttpMethod("newTickerOrders", HttpMethod.POST);
            } else if (type == 2) {
                jsonObject.put("shopAddressId", 0);
                jsonObject.put("id", ticket.getId());
                jsonObject.put("quantity", quantity);
                jsonObject.put("vartCoin", userVartCoin);

                requestDataHttpUtils.setUrlHttpMethod("secKill", HttpMethod.POST);
            }
            LogUtil.i("json.toString " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils
                .SuccessErrorResult() {
            @Override
            public void onError(String description, int direction) {
                ToastUtil.showLongText(context, description);
            }

            @Override
            public void onSuccess(String result) {
                // Only the order number is passed on, and unlike submitOrder the analytics event
                // is skipped when LABEL is empty.
                TicketOrder ticketOrder = JsonUtil.convertJsonToObject(result,
                        TicketOrder.class);// 提交订单后返回的对象
                if (ticketOrder != null) {
                    String label = getIntent().getStringExtra("LABEL");
                    if (!TextUtils.isEmpty(label))
                        TCAgent.onEvent(getApplicationContext(), "点击购票结算", label);
                    Intent intent = new Intent(context, VNewTicketOrderDetailActivity.class);
                    intent.putExtra("ORDER_NO", ticketOrder.getOrderNo());
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init, so a finished screen receives no more Coupon
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Recomputes every price view from quantity, the stored user, cardPrice and the coin toggle,
     * and stores the coin amount the submit methods will send; isUseCoupon decides whether
     * cardPrice is subtracted.
     */
    private void arithTicket(boolean isUseCoupon) {

        /**
         * 设置为显示会员价的话，就显示会员价
         */
            if (ticket.getIsDisplayMemberPrice()

                    ) {
                tvVipPrice.setVisibility(View.VISIBLE);
                tvVipPrice.setText("VIP会员价：￥" + PublicUtils.doubleToString(ticket.getMemberPrice()));
            } else {
                tvVipPrice.setVisibility(View.GONE);
            }


        this.tv_ticket_number.setText("" + quantity);
        String totalTicked = getString(R.string.total_ticked);

        // The user is reloaded so member-card status and coin balance reflect the stored user at
        // the time of each call.
        User user = UserUtils.getUserInfo(context);
        double doubleGoodsTotal = 0.0;

        // Member price applies only when the user has a member card and the ticket displays member
        // prices; for example, quantity 3 at a member price of 40 gives 120.
        if(user!=null&&user.getHasMemberCard()&&ticket.getIsDisplayMemberPrice()) {
            doubleGoodsTotal = ArithUtils.mul(quantity, ticket.getMemberPrice());
        } else {
            doubleGoodsTotal = ArithUtils.mul(quantity, ticket.getDiscountPrice());
        }

        // The goods total is shown before the coupon and coins are taken off.
        tvGoodsTotal.setText("￥" + doubleGoodsTotal);
        if (isUseCoupon) {
            doubleGoodsTotal = ArithUtils.sub(doubleGoodsTotal, cardPrice);
        }

        // 未登录或没有会员信息时按 0 个维珍币计算
        double vartCoin = user != null && user.getMember() != null ? user.getMember().getVartCoin() : 0.0;
        // Usable coins are the smaller of balance and payable total and never negative. A total of
        // 120 with a balance of 50 gives 50, a total of 30 with 50 gives 30, and a coupon that
        // pushes the total to -10 gives 0.
        if (doubleGoodsTotal > vartCoin) {
            String availableForUse = String.format(getString(R.string.available_for_use), String.valueOf(vartCoin),
                    String.valueOf(vartCoin));
            this.userVartCoin = vartCoin; // 更新确认订单页面传给服务器的 维珍币抵扣数值
            this.tvAvailableVartCoin.setText(availableForUse);
        } else {
            String availableForUse = String.format(getString(R.string.available_for_use), String.valueOf
                    (doubleGoodsTotal), String.valueOf(doubleGoodsTotal));
            this.userVartCoin = Math.max(doubleGoodsTotal, 0); // 更新确认订单页面传给服务器的 维珍币抵扣数值
            this.tvAvailableVartCoin.setText(availableForUse);
        }

        if (!isOpenUserVartCoin) { //　没有开启维珍币抵扣，userVartCoin 会重置为0
            userVartCoin = 0;
        }
        if (userVartCoin > 0) {
            llVartCoinDeduction.setVisibility(View.VISIBLE);
            tvVartCoinDeduction.setText("-￥" + userVartCoin);
        } else {
            llVartCoinDeduction.setVisibility(View.GONE);
        }

        // Payable is the total minus coins, passed through ArithUtils.round with 2; with 120 and
        // 50 it is 70.0.
        double totalMoney = ArithUtils.sub(doubleGoodsTotal, userVartCoin);
        totalMoney = ArithUtils.round(totalMoney, 2);
        totalTicked = totalTicked + "￥" + String.valueOf(totalMoney);
        // A negative result, such as goods of 20 with a 30 coupon giving -10, still appears in
        // tv_total, but the amount row shows 0.00.
        if (totalMoney < 0) {
            tv_total.setText(totalTicked);
            tvAmountPrice.setText("￥" + "0.00");
        } else {
            tv_total.setText(totalTicked);
            tvAmountPrice.setText("￥" + String.valueOf(totalMoney));
        }


        // Quantity labels are refreshed here, so the stepper only needs to call this method.
        tv_activity_original_price.setText("X" + quantity);
        this.total_piece = String.format(getString(R.string.total_piece), "" + quantity);
        tvCount.setText(this.total_piece);

    }

    /**
     * The default path subtracts cardPrice, which is 0 until a coupon is chosen, unless the chosen
     * coupon has no card code.
     */
    private void arithTicket() {
        arithTicket(coupon == null || !TextUtils.isEmpty(coupon.getCardCode()));
    }

    //选择优惠券后的回调
    public void onEvent(Coupon coupon) {
        // Stores the coupon and its cardPrice before recalculating, so later quantity changes keep
        // applying it; a null event is ignored.
        if (coupon != null) {
            cardPrice = coupon.getCardPrice();
            this.coupon = coupon;
            String deduction = String.format(getString(R.string.deduction), "" + cardPrice);
            this.tv_coupons.setText(deduction);
            // A coupon without a card code has its deduction shown but not subtracted, and the
            // submit methods also leave it out of the order body.
            if (TextUtils.isEmpty(coupon.getCardCode())) {
                arithTicket(false);
            } else {
                arithTicket();
            }
        }
    }

    private void getPreferentialCardMembers() {
        ShowDialog.getInstance().showActivityAnimation(context);
        // A fresh request helper replaces the shared field, which the submit methods then use.
        requestDataHttpUtils = new RequestDataHttpUtils(this.context);
        JSONArray ids = new JSONArray();
        // The body is a JSON array holding the product id as a string.
        ids.put(String.valueOf(ticketProductId));
        requestDataHttpUtils.setUrlHttpMethod("preferentialCardMemberTicketProductIds", HttpMethod
                .POST);
        requestDataHttpUtils.publicRequestDataHttp(ids.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                List<Coupon> couponList = new ArrayList<>();
                List<Coupon> list = JsonUtil.convertJsonToList(result, Coupon.class);
                // Null and expired coupons are dropped, and the one whose id matches the current
                // coupon is pre-selected.
                if (listIsNotEmpyt(list)) {
                    for (int i = 0; i < list.size(); i++) {
                        Coupon mCoupon = list.get(i);
                        if (mCoupon != null && !"true".equals(mCoupon.getIsExpire())) {
                            if (coupon != null && mCoupon.getId() == coupon.getId()) {
                                mCoupon.setSelect(true);
                                list.set(i, mCoupon);
                            }
                            couponList.add(mCoupon);
                        }
                    }
                    // The picker receives the ticket id and the filtered list.
                    Intent intent = new Intent(context, CouponListActivity.class);
                    intent.putExtra("id", ticket.getId());
                    intent.putExtra("couponList", (Serializable) couponList);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortText(context, R.string.no_coupon);
                }
            }

            @Override
            public void onError(String description, int direction) {
                ToastUtil.showLongText(context, description);
            }
        });
    }
}
