/*
 * Confirm-order screen for buying tickets. It takes the ticket chosen on the previous screen from
 * the intent, lets the user change the quantity within stock, pick a coupon and toggle coin use.
 * Each change posts a "newSumTickerOrders" pricing request, and the reply fills the total and the
 * discount, freight, coupon and coin rows. The quantity, coupon, coin flag and last pricing reply
 * are shared fields that feed both the pricing request and the "newTickerOrders" submit. A coupon
 * picked on the coupon list screen comes back through EventBus into onEvent, which is why init
 * registers and onDestroy unregisters.
 */
package cc.vart.ui.activity.buy;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VNewSumTickerOrders;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.bean.user.User;
import cc.vart.ui.view.OnToggleStateChangeListener;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4bean.PublicResultBean;
import cc.vart.v4.v4bean.TicketOrder;
import cc.vart.v4.v4ui.mall.CouponListActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PublicUtils;

import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 新票详情==》 确认购票
 */
@ContentView(R.layout.v4_act_new_ticket_confirm_order)
public class VNewTicketConfirmOrderActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;
    @ViewInject(R.id.iv_ticket)
    ImageView iv_ticket;
    @ViewInject(R.id.iv_subtract)
    ImageView iv_subtract;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_remind_time)
    TextView tv_remind_time;
    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    // 商品名称
    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;
    @ViewInject(R.id.tv_activity_price)
    TextView tv_activity_price;
    @ViewInject(R.id.tv_activity_original_price)
    TextView tv_activity_original_price;
    @ViewInject(R.id.tv_tips)
    TextView tv_tips;
    @ViewInject(R.id.tvCommonMemberPrice)
    TextView tvVipPrice;
    /**订单信息*/
    @ViewInject(R.id.tvGoodsTotal)
    TextView tvGoodsTotal;
    @ViewInject(R.id.tvFreight)
    TextView tvFreight;
    @ViewInject(R.id.tvCoupons)
    TextView tvCoupons;
    @ViewInject(R.id.tvVartCoinDeduction)
    TextView tvVartCoinDeduction;
    @ViewInject(R.id.tvAvailableVartCoin)
    TextView tvAvailableVartCoin;
    @ViewInject(R.id.tvBalance)
    TextView tvBalance;
    //优惠活动
    @ViewInject(R.id.tvPreferentialActivities)
    TextView tvPreferentialActivities;
    //优惠活动价
    @ViewInject(R.id.tvPreferentialActivitiesPrice)
    TextView tvPreferentialActivitiesPrice;
    //优惠活动价格
    @ViewInject(R.id.tvPreferentialrice)
    TextView tvPreferentialrice;

    @ViewInject(R.id.llFreight)
    LinearLayout llFreight;
    @ViewInject(R.id.llPreferentialPrice)
    LinearLayout llPreferentialPrice;
    @ViewInject(R.id.llCoupons)
    LinearLayout llCoupons;
    @ViewInject(R.id.llVartCoinDeduction)
    LinearLayout llVartCoinDeduction;
    
    @ViewInject(R.id.llPublicItemVartCoin)
    LinearLayout llPublicItemVartCoin;
    @ViewInject(R.id.llPublicItemDiscounts)
    LinearLayout llPublicItemDiscounts;
    @ViewInject(R.id.llPublicItemCommodityComputing)
    LinearLayout llPublicItemCommodityComputing;

    @ViewInject(R.id.ll_coupons)
    LinearLayout ll_coupons;
    @ViewInject(R.id.tv_coupons)
    TextView tv_coupons;

    @ViewInject(R.id.sbVartCoin)
    SlideButton sbVartCoin;
    //总计金额
    @ViewInject(R.id.tv_total)
    TextView tv_total;

    /**
     * Read from the "newTicketInfo" intent extra in init; init calls getQuantity on it at once, so
     * a missing extra ends in a NullPointerException there.
     */
    private VNewTicketInfo newTicketInfo;
    /**
     * Latest pricing reply; null until the first pricing request succeeds, and submit reads its
     * coin amount from here.
     */
    private VNewSumTickerOrders newSumTickerOrders;
    /**
     * Starts from the ticket info's quantity; the minus button only decrements above 1 and the
     * plus button only increments below stock.
     */
    private int quantity;
    /**
     * Set only by onEvent and never cleared here, so a chosen coupon stays attached to later
     * pricing and submit requests.
     */
    private Coupon coupon;
    private User user;
    /**
     * Face value of the selected coupon, used only to format the coupon label.
     */
    private double cardPrice;

    /**
     * Mirrors the slide button through its listener; the pricing request reads this flag, while
     * submit reads the button's toggle state directly.
     */
    private boolean isOpenUserVartCoin = false;

    @Override
    public void init() {
        // Registration lets onEvent(Coupon) receive the coupon posted after the coupon list
        // screen; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        user = UserUtils.getUserInfo(context);

        Intent intent = getIntent();
        newTicketInfo = (VNewTicketInfo) intent.getSerializableExtra("newTicketInfo");
        quantity = newTicketInfo.getQuantity();

        // The reminder row is shown only for a non-empty print string; otherwise it keeps the
        // layout's own visibility.
        if (!TextUtils.isEmpty(newTicketInfo.getPrintString())) {
            tv_remind_time.setText(newTicketInfo.getPrintString());
            tv_remind_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the static ticket details, then sends the first pricing request so the summary rows
     * get server values.
     */
    @Override
    public void bindViews() {
        //加载图片
        ImageUtils.setImage(context, Config.cutFigure(newTicketInfo.getCoverImage(), 200, 200), iv_ticket);
        // 减号置灰
        iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
        //票数量
        tv_ticket_number.setText("" + quantity);
        tv_edit.setText(R.string.confirm_order);
        //下一步
        iv_next.setVisibility(View.INVISIBLE);

        //活动名称
        tv_activity_name.setText(newTicketInfo.getName());
        //活动票价
        tv_activity_price.setText("￥" + newTicketInfo.getDiscountPrice());
        //活动多张
        tv_activity_original_price.setText("X" + quantity);
        //描述
        tv_tips.setText(newTicketInfo.getBriefIntroduction());

        // The VIP price line appears only when the ticket info asks for the member price to be
        // displayed.
        if (newTicketInfo.getIsDisplayMemberPrice()) {
            tvVipPrice.setVisibility(View.VISIBLE);
            tvVipPrice.setText("VIP会员价：￥" + PublicUtils.doubleToString(newTicketInfo.getMemberPrice()));
        } else {
            tvVipPrice.setVisibility(View.GONE);
        }

        // The coin row and its toggle listener are set up only for a member with a positive coin
        // balance; without them the flag stays false and pricing sends useVartCoin 0.
        if (user != null && user.getMember() != null && user.getMember().getVartCoin() > 0) {
            llPublicItemVartCoin.setVisibility(View.VISIBLE);
            sbVartCoin.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
                @Override
                public void onToggleStateChange(boolean isOpen) {
                    // The flag is stored before repricing so the new request includes or drops the
                    // coins.
                    isOpenUserVartCoin = isOpen;

                    newSumTickerOrders();
                }
            });
        } else {
            llPublicItemVartCoin.setVisibility(View.GONE);
        }

        //计算订单金额
        newSumTickerOrders();
    }

    /**
     * xUtils binds clicks on the listed ids to this method; ids without a case, such as tv_edit,
     * reach default and do nothing.
     */
    @Event({R.id.btn_submit_order, R.id.iv_add, R.id.tv_edit, R.id.iv_back, R.id.iv_subtract, R.id.ll_coupons})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_subtract:
                //票减
                if (quantity > 1) {
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    quantity--;
                    newSumTickerOrders();
                } else {
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
                }
                break;
            case R.id.iv_add:
                // 票 加
                int stock = newTicketInfo.getStock();
                if (quantity < stock) {
                    quantity++;
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    newSumTickerOrders();
                } else {
                    ToastUtil.showLongText(context, R.string.error_number);
                }
                break;
            case R.id.btn_submit_order:
                //提交订单
                ticketSubmitOrder();
                break;
            case R.id.ll_coupons://优惠券
                getPreferentialCardMembers();
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void ticketSubmitOrder() {
        // Builds a single order detail line from the current quantity and the ticket ids, then
        // adds coupon, channel and coin fields.
        ShowDialog.getInstance().showActivityAnimation(context);
        JSONObject json = new JSONObject();
        JSONArray ordervolists = new JSONArray();

        JSONObject orderBean = new JSONObject();
        try {
            orderBean.put("ticketProductSpecId", newTicketInfo.getTicketProductSpecId());
            //购买票数
            orderBean.put("goodsCount", quantity);
            // The model id is added only when positive, unlike the pricing request, which always
            // sends it.
            if (newTicketInfo.getShopProductId() > 0) {
                orderBean.put("ticketProductModelId", newTicketInfo.getShopProductId());
            }
            ordervolists.put(orderBean);

            // A coupon is sent only if it has a non-empty card code, matching onEvent, which
            // reprices without a coupon for code-less ones.
            if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
                //优惠券id
                json.put("preferentialId", coupon.getId());
                //优惠券唯一CODE
                json.put("cardCode", coupon.getCardCode());
            }

            json.put("orderDetails", ordervolists);
            json.put("channel", "3");
            // The coin amount comes from the last pricing reply, not the member's balance, and
            // only while the toggle is on. If pricing has not returned or reported 0, 0 is sent.
            if (sbVartCoin.getToggleState() && newSumTickerOrders != null && newSumTickerOrders.getVartCoin() > 0) {
                json.put("vartCoin", newSumTickerOrders.getVartCoin());
            } else {
                json.put("vartCoin", 0);
            }
            requestDataHttpUtils.setUrlHttpMethod("newTickerOrders", HttpMethod.POST);
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A reply that does not parse into a TicketOrder leaves the screen open with no message;
        // server errors are shown as a toast.
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                TicketOrder order = JsonUtil.convertJsonToObject(result, TicketOrder.class);
                if (order != null) {

                    // The "LABEL" extra from the launching intent is used as the analytics label;
                    // the event is sent only when the extra is non-empty.
                    String anchorName = getIntent().getStringExtra("LABEL");
                    if (!TextUtils.isEmpty(anchorName)) {
                        TCAgent.onEvent(VNewTicketConfirmOrderActivity.this.getApplicationContext(), "点击购票结算", anchorName);
                    }

                    Intent vNewTicketOrderDetailActivity = new Intent(context, VNewTicketOrderDetailActivity.class);
                    vNewTicketOrderDetailActivity.putExtra("ORDER_NO", order.getOrderNo());
                    startActivity(vNewTicketOrderDetailActivity);
                    // Finishing removes this screen, so going back from the order detail does not
                    // return to an already placed order.
                    finish();
                }
            }

            @Override
            public void onError(String message, int currentPage) {
                ToastUtil.showLongText(context, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops coupon events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //选中优惠券后回调
    public void onEvent(Coupon coupon) {
        if (coupon != null) {
            cardPrice = coupon.getCardPrice();
            this.coupon = coupon;
            String deduction = String.format(getString(R.string.deduction), cardPrice + "");
            tv_coupons.setText(deduction);
            if (TextUtils.isEmpty(coupon.getCardCode())) {
                newSumTickerOrders(false);
            } else {
                newSumTickerOrders();
            }
        }
    }

    /**
     * Shorthand for pricing with the stored coupon's code included.
     */
    private void newSumTickerOrders() {
        newSumTickerOrders(true);
    }

    /**
     * 根据商品id ,动态计算 活动商品的数量和总价
     */
    private void newSumTickerOrders(boolean isCoupons) {
        tv_ticket_number.setText("" + quantity);
        tv_activity_original_price.setText("X" + quantity);

        ShowDialog.getInstance().showActivityAnimation(context);
        JSONObject sumTickerOrders = new JSONObject();
        JSONObject ticketOrderInfo = new JSONObject();
        JSONArray orderDetails = new JSONArray();
        try {
            ticketOrderInfo.put("ticketProductSpecId", newTicketInfo.getTicketProductSpecId()); //商品编号
            // The model id is always sent here, even when it is 0.
            ticketOrderInfo.put("ticketProductModelId", newTicketInfo.getShopProductId());
            ticketOrderInfo.put("goodsCount", quantity); //商品数量
            orderDetails.put(ticketOrderInfo);

            sumTickerOrders.put("channel", "3");
            if (isCoupons && coupon != null) {
                //优惠券唯一CODE
                sumTickerOrders.put("cardCode", coupon.getCardCode());
            }
            // With the toggle on, the member's whole coin balance is offered. The reply's
            // getVartCoin is what the screen shows as the deduction and what submit sends.
            if (user != null && user.getMember() != null && user.getMember().getVartCoin() > 0 && isOpenUserVartCoin) {
                sumTickerOrders.put("useVartCoin", user.getMember().getVartCoin());
            } else {
                sumTickerOrders.put("useVartCoin", 0);
            }

            sumTickerOrders.put("orderDetails", orderDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.setUrlHttpMethod("newSumTickerOrders", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(sumTickerOrders.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                PublicResultBean resultBean = JsonUtil.convertJsonToObject(result, PublicResultBean.class);
                // An unparsable reply returns silently, leaving the previous totals on screen.
                if (resultBean == null) {
                    return;
                }
                // The data field is parsed a second time into the pricing bean. If that parse
                // yields null, the field becomes null and the next submit sends vartCoin 0.
                newSumTickerOrders = JsonUtil.convertJsonToObject(resultBean.getData(), VNewSumTickerOrders.class);
                if (newSumTickerOrders != null) {
                    //购买总价
                    String ticketPrice = getString(R.string.total_ticked) + "￥" + newSumTickerOrders.getSumTotal();
                    tv_total.setText(ticketPrice);

                    tvGoodsTotal.setText("￥" + newSumTickerOrders.getOriginalTotal());
                    // The freight row is hidden first and then set again by the freight check
                    // below.
                    llFreight.setVisibility(View.GONE);
                    if (newSumTickerOrders.getDisCountTotal() > 0) {
                        try {
                            // The discount list is parsed as a JSON object of name to value pairs,
                            // one line per pair. The first line is "key value" and later ones are
                            // "\nkey value " with a trailing space, so {"A":5,"B":3} gives "A 5\nB
                            // 3 ".
                            JSONObject jsonObject = new JSONObject(newSumTickerOrders.getDisCountList());
                            Iterator iterator = jsonObject.keys();
                            StringBuffer stringBuffer = new StringBuffer();
                            while (iterator.hasNext()) {
                                String keyInfo = (String) iterator.next();
                                Object object = jsonObject.get(keyInfo);
                                if (stringBuffer.length() > 0) {
                                    stringBuffer.append("\n" + keyInfo + " ");
                                    stringBuffer.append(object + " ");
                                } else {
                                    stringBuffer.append(keyInfo + " ");
                                    stringBuffer.append(object);
                                }
                            }
                            tvPreferentialActivities.setText(stringBuffer.toString());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        llPreferentialPrice.setVisibility(View.VISIBLE);
                        llPublicItemDiscounts.setVisibility(View.VISIBLE);
                        tvPreferentialrice.setText("-￥" + newSumTickerOrders.getDisCountTotal());
                        tvPreferentialActivitiesPrice.setText(getString(R.string.discounts) + "￥" + newSumTickerOrders.getDisCountTotal());
                    } else {
                        llPreferentialPrice.setVisibility(View.GONE);
                        llPublicItemDiscounts.setVisibility(View.GONE);
                    }


                    //运费
                    if (newSumTickerOrders.getFreight() <= 0) {
                        llFreight.setVisibility(View.GONE);
                    } else {
                        tvFreight.setText("+￥" + newSumTickerOrders.getFreight());
                        llFreight.setVisibility(View.VISIBLE);
                    }

                    //优惠券金额显示
                    if (newSumTickerOrders.getCouponPrice() > 0) {
                        tvCoupons.setText("-￥" + newSumTickerOrders.getCouponPrice());
                        llCoupons.setVisibility(View.VISIBLE);
                    } else {
                        llCoupons.setVisibility(View.GONE);
                    }

                    // The available and balance labels update only for members with coins; the
                    // available string gets the same reply amount for both placeholders.
                    if (user != null && user.getMember() != null && user.getMember().getVartCoin() > 0) {
                        String tips = String.format(getString(R.string.available_for_use),
                                newSumTickerOrders.getVartCoin() + "", newSumTickerOrders.getVartCoin() + "");
                        tvAvailableVartCoin.setText(tips);

                        tips = String.format(getString(R.string.vart_coin_balance),
                                newSumTickerOrders.getTotalVartCoin() + "");
                        tvBalance.setText(tips);
                    }

                    // The deduction row needs all of these: a positive balance, the toggle on and
                    // a positive coin amount in the reply.
                    if (user != null && user.getMember() != null && (user.getMember().getVartCoin() > 0)
                            && isOpenUserVartCoin && newSumTickerOrders.getVartCoin() > 0) { //VART币使用
                        llVartCoinDeduction.setVisibility(View.VISIBLE);
                        tvVartCoinDeduction.setText("-￥" + newSumTickerOrders.getVartCoin());
                    } else {
                        llVartCoinDeduction.setVisibility(View.GONE);
                    }


                }

            }

            // Pricing errors are ignored, so the summary keeps the last successful values.
            @Override
            public void onError(String message, int currentPage) {

            }
        });
    }

    /**
     * 获取优惠券信息
     */
    private void getPreferentialCardMembers() {
        // Asks for the coupons that apply to this ticket product, sent as a JSON array holding one
        // id string.
        ShowDialog.getInstance().showActivityAnimation(context);
        JSONArray json = new JSONArray();
        json.put(String.valueOf(newTicketInfo.getTicketProductId()));
        requestDataHttpUtils.setUrlHttpMethod("preferentialCardMemberTicketProductIds", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                Intent couponListInfo = new Intent(context, CouponListActivity.class);
                List<Coupon> couponList = new ArrayList<Coupon>();
                List<Coupon> couponListinfo = JsonUtil.convertJsonToList(result, Coupon.class);
                if (listIsNotEmpyt(couponListinfo)) {

                    for (int i = 0; i < couponListinfo.size(); i++) {
                        Coupon coupon = couponListinfo.get(i);
                        // Entries whose expire flag is the string "true" are dropped. The coupon
                        // whose id matches the current selection is marked selected so the list
                        // can highlight it.
                        if (coupon != null && !"true".equals(coupon.getIsExpire())){
                            if (VNewTicketConfirmOrderActivity.this.coupon != null &&
                                    coupon.getId() == VNewTicketConfirmOrderActivity.this.coupon.getId()) {
                                coupon.setSelect(true);
                                couponListinfo.set(i, coupon);
                            }
                            couponList.add(coupon);
                        }
                    }
                    // Passes the ticket id and the filtered list; the choice comes back through
                    // EventBus to onEvent, not as an activity result.
                    couponListInfo.putExtra("id", newTicketInfo.getId());
                    couponListInfo.putExtra("couponList", (Serializable) couponList);
                    startActivity(couponListInfo);
                } else {
                    // Only an empty or unparsable reply reaches the no-coupon toast. If every
                    // entry is expired, the list screen still opens with an empty list.
                    ToastUtil.showShortText(context, R.string.no_coupon);
                }
            }

            @Override
            public void onError(String message, int currentPage) {

            }
        });
    }
}
