/*
 * Shows a product order confirmation screen, recalculates the payable amount as quantity, coupon,
 * freight and Vart coin change, and submits the order. init loads the user and the product spec
 * from the intent and registers on EventBus, and bindViews fills the product card and runs the
 * first calculation. Every price change goes through arithTicket, which keeps userVartCoin current
 * for the order body built in submitOrder. Coupons and addresses arrive through the two onEvent
 * methods, which write the shared coupon, cardPrice and addressBean fields. Submitting posts to
 * shopOrders or secKill depending on type, and on success opens the order detail screen.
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
import cc.vart.bean.user.User;
import cc.vart.ui.view.OnToggleStateChangeListener;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.ArithUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.newbean.ShopProductSpec;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4bean.OrderProduction;
import cc.vart.v4.v4ui.mall.CouponListActivity;
import cc.vart.v4.v4ui.user.AddressManageActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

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

/**
 * 商品确认订单页
 */
@ContentView(R.layout.v4_act_shop_confirm_order)
public class ShopConfirmOrderActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tv_activity_original_price)
    TextView tv_activity_original_price;

    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;

    @ViewInject(R.id.tv_activity_price)
    TextView tv_activity_price;

    @ViewInject(R.id.iv_subtract)
    ImageView iv_subtract;

    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    @ViewInject(R.id.iv_ticket)
    ImageView iv_ticket;

    @ViewInject(R.id.tv_total)
    TextView tv_total;

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    @ViewInject(R.id.tv_address_detail)
    TextView tv_address_detail;

    @ViewInject(R.id.tv_address_name)
    TextView tv_address_name;

    @ViewInject(R.id.ll_coupons)
    LinearLayout ll_coupons;

    @ViewInject(R.id.tv_coupons)
    TextView tv_coupons;

    /**
     * 优惠活动
     */
    @ViewInject(R.id.tvPreferentialActivities)
    TextView tvPreferentialActivities;

    /**
     * 优惠活动价格
     */
    @ViewInject(R.id.tvPreferentialActivitiesPrice)
    TextView tvPreferentialActivitiesPrice;

    @ViewInject(R.id.llPreferentialPrice)
    LinearLayout llPreferentialPrice;

    @ViewInject(R.id.tvPreferentialrice)
    TextView tvPreferentialrice;

    @ViewInject(R.id.llCoupons)
    LinearLayout llCoupons;

    @ViewInject(R.id.tvCoupons)
    TextView tvCoupons;

    @ViewInject(R.id.tvVartCoinDeduction)
    TextView tvVartCoinDeduction;

    @ViewInject(R.id.llVartCoinDeduction)
    LinearLayout llVartCoinDeduction;

    @ViewInject(R.id.llPublicItemVartCoin)
    LinearLayout llPublicItemVartCoin;

    @ViewInject(R.id.sbVartCoin)
    SlideButton sbVartCoin;

    @ViewInject(R.id.tvAvailableVartCoin)
    TextView tvAvailableVartCoin;

    @ViewInject(R.id.llFreight)
    LinearLayout llFreight;

    @ViewInject(R.id.tvFreight)
    TextView tvFreight;

    @ViewInject(R.id.tvGoodsTotal)
    TextView tvGoodsTotal;

    @ViewInject(R.id.tvBalance)
    TextView tvBalance;

    /**
     * Mirrors the Vart coin switch; while false, arithTicket zeroes the coin deduction even if a
     * balance is available.
     */
    private boolean isOpenUserVartCoin = false;

    /**
     * 选中的收货地址
     */
    private AddressBean addressBean;

    /**
     * 商品属性、SKU 的实体类
     */
    private ShopProductSpec shopProductSpec;

    /**
     * 下单类型
     * type=0 普通商品下单，其他值走秒杀下单接口
     * type=3 时不可增加购买数量
     */
    private int type;

    /**
     * Quantity being ordered, starting at the spec quantity and kept between 1 and the spec stock
     * by the plus and minus buttons.
     */
    private int ticketNumber;

    /**
     * Last coupon received on the bus; null until one arrives, and used to mark the current choice
     * in the coupon list.
     */
    private Coupon coupon;

    /**
     * Coin amount deducted by the last arithTicket run; submitOrder sends it as vartCoin, so it
     * must be recalculated before every submit.
     */
    private double userVartCoin;

    /**
     * 当前登录用户
     */
    private User user;

    /**
     * Coupon amount, 0 until a coupon arrives, so subtracting it with no coupon changes nothing.
     */
    private double cardPrice;

    /**
     * Product id kept as a string from the intent; it is parsed as an integer both for the coupon
     * query and for the secKill body.
     */
    private String shopProductId;

    @Override
    public void init() {
        // EventBus registration here must be paired with the unregister in onDestroy, or the
        // destroyed screen would keep receiving coupon and address events.
        user = UserUtils.getUserInfo(context);
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        EventBus.getDefault().register(this);
        shopProductSpec = (ShopProductSpec) getIntent().getSerializableExtra("ShopProductSpec");
        shopProductId = getIntent().getStringExtra("shopProductId");
        if (shopProductSpec != null) {
            tv_address_name.setText(R.string.select_address);
            tv_address_detail.setVisibility(View.GONE);
        }
    }

    /**
     * Reads shopProductSpec and user, which init loads, so it depends on init having run first.
     */
    @Override
    public void bindViews() {
        //对相应控件的隐藏与显示进行操作。
        tv_activity_original_price.setVisibility(View.GONE);
        // The member price shown here is the same unit price arithTicket multiplies by the
        // quantity.
        tv_activity_name.setText(shopProductSpec.getName());
        tv_activity_price.setText("￥" + shopProductSpec.getMemberPrice());
        tv_ticket_number.setText("" + shopProductSpec.getQuantity());
        ImageUtils.setImage(context, Config.cutFigure(shopProductSpec.getImage().getKey(), 200, 200), iv_ticket);
        iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
        tv_ticket_number.setText("" + ticketNumber);
        tv_edit.setText(R.string.confirm_order);
        iv_next.setVisibility(View.INVISIBLE);
        // Quantity starts from the spec, so the ordered count begins at what the previous screen
        // chose.
        ticketNumber = shopProductSpec.getQuantity();
        iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
        tv_address_name.setText(R.string.select_address);

        // type is read here rather than in init, so it is still 0 until this point.
        type = getIntent().getIntExtra("type", 0);

        llPreferentialPrice.setVisibility(View.GONE);
        llCoupons.setVisibility(View.GONE);

        // The freight row appears only for a positive freight; arithTicket adds the freight either
        // way, so a zero freight adds nothing.
        if (shopProductSpec.getFreight() > 0) {
            llFreight.setVisibility(View.VISIBLE);
            tvFreight.setText("+￥" + shopProductSpec.getFreight());
        } else {
            llFreight.setVisibility(View.GONE);
        }

        // The coin switch is offered only when the member has a positive balance; otherwise
        // isOpenUserVartCoin stays false and no coin is deducted.
        if (user != null && user.getMember() != null && user.getMember().getVartCoin() > 0) {
            llPublicItemVartCoin.setVisibility(View.VISIBLE);
            sbVartCoin.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
                @Override
                public void onToggleStateChange(boolean isOpen) {
                    isOpenUserVartCoin = isOpen;
                    // Recalculates, applying the coupon amount only for a coupon with a card
                    // code.
                    arithTicket();
                }
            });
            String balance = String.format(getString(R.string.vart_coin_balance), "" + user.getMember().getVartCoin());
            tvBalance.setText(balance);
        } else {
            llPublicItemVartCoin.setVisibility(View.GONE);
        }
        arithTicket();
    }

    /**
     * With no coupon the flag is true but cardPrice is 0. With a coupon lacking a card code, its
     * amount is left out.
     */
    private void arithTicket() {
        arithTicket(coupon == null || !TextUtils.isEmpty(coupon.getCardCode()));
    }

    /**
     * 计算商品总价、可抵扣的 Vart 币及应付金额
     *
     * @param isCoupon 是否扣减优惠券金额
     */
    private void arithTicket(boolean isCoupon) {
        // Example: quantity 2 at member price 50 gives 100 shown as goods total; a card-code
        // coupon of 20 leaves 80, and freight 10 brings it to 90.
        tv_ticket_number.setText("" + ticketNumber);
        double goodsTotal = ArithUtils.mul(ticketNumber, shopProductSpec.getMemberPrice());
        tvGoodsTotal.setText("￥" + goodsTotal);
        if (isCoupon) {
            goodsTotal = ArithUtils.sub(goodsTotal, cardPrice);
        }
        goodsTotal = ArithUtils.add(goodsTotal, shopProductSpec.getFreight());
        String vartCoinDesc;
        // No coin can be used when the user or member is missing; bindViews calls this method
        // in that case too.
        if (user == null || user.getMember() == null) {
            userVartCoin = 0;
        } else if (goodsTotal > user.getMember().getVartCoin()) {
            vartCoinDesc = String.format(getString(R.string.available_for_use), String.valueOf(user.getMember().getVartCoin()), String.valueOf(user.getMember().getVartCoin()));
            userVartCoin = user.getMember().getVartCoin();
            tvAvailableVartCoin.setText(vartCoinDesc);
        } else {
            vartCoinDesc = String.format(getString(R.string.available_for_use), String.valueOf(goodsTotal), String.valueOf(goodsTotal));
            userVartCoin = Math.max(goodsTotal, 0);
            tvAvailableVartCoin.setText(vartCoinDesc);
        }

        // The available amount text above is still updated while the switch is off; only the
        // deduction is cancelled.
        if (!isOpenUserVartCoin) {
            userVartCoin = 0;
        }

        if (userVartCoin > 0) {
            llVartCoinDeduction.setVisibility(View.VISIBLE);
            tvVartCoinDeduction.setText("-￥" + userVartCoin);
        } else {
            llVartCoinDeduction.setVisibility(View.GONE);
        }

        // Continuing the example, 90 minus 30 coin is 60, rounded to two places before display.
        goodsTotal = ArithUtils.sub(goodsTotal, userVartCoin);
        goodsTotal = ArithUtils.round(goodsTotal, 2);

        // A negative total, for example when the coupon exceeds goods plus freight, is shown as
        // "0.00" without the currency sign. userVartCoin is never taken below zero.
        if (goodsTotal < 0) {
            tv_total.setText("0.00");
        } else {
            tv_total.setText("￥" + String.valueOf(goodsTotal));
        }
    }

    /**
     * Receives any Coupon posted on the default bus, stores its amount and object, shows the
     * deduction text and recalculates; a coupon without a card code is priced without its amount.
     */
    public void onEvent(Coupon coupon) {
        if (coupon != null) {
            cardPrice = coupon.getCardPrice();
            this.coupon = coupon;
            String preferential = String.format(getString(R.string.deduction), "" + cardPrice);
            tv_coupons.setText(preferential);
            if (TextUtils.isEmpty(coupon.getCardCode())) {
                arithTicket(false);
            } else {
                arithTicket();
            }
        }
    }

    /**
     * xUtils binds clicks on the listed ids to this method; an id without a case below reaches
     * default and does nothing.
     */
    @Event(value = {R.id.iv_back, 2131296712, R.id.btn_submit_order, R.id.ll_address, R.id.iv_subtract, R.id.iv_add, R.id.ll_coupons},
            type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_subtract:
                // The count never goes below 1; at 1 the minus icon is greyed and nothing is
                // recalculated.
                if (ticketNumber > 1) {
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    ticketNumber--;
                    arithTicket();
                } else {
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
                }
                break;
            case R.id.iv_add:
                // Uses <, so the count never exceeds stock. Increments are refused entirely when
                // type is 3.
                if (ticketNumber < shopProductSpec.getStock() && type != 3) {
                    ticketNumber++;
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    arithTicket();
                } else {
                    ToastUtil.showLongText(context, R.string.error_number);
                }
                break;
            case R.id.btn_submit_order:
                // An address with id 0 or less counts as no address, so submitOrder is only
                // reached with a real saved address.
                if (addressBean == null || addressBean.getId() <= 0) {
                    ToastUtil.showLongText(context, R.string.select_address);
                } else {
                    submitOrder();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_address:
                // Passes the current address, possibly null, so the manager screen can show the
                // present choice; the chosen one comes back through onEvent(AddressBean).
                startActivity(new Intent(context, AddressManageActivity.class).putExtra("AddressBean", addressBean));
                break;
            case R.id.ll_coupons:
                getPreferentialCardMembers();
                break;
            default:
                break;
        }
    }

    /**
     * Receives any AddressBean posted on the default bus; it sets the address that the submit
     * check and the order body depend on.
     */
    public void onEvent(AddressBean addressBean) {
        if (addressBean != null) {
            this.addressBean = addressBean;
            tv_address_name.setText(this.addressBean.getReceiveName() + "      " + this.addressBean.getReceivePhone());
            tv_address_detail.setVisibility(View.VISIBLE);
            // The four address parts are joined with no separator between them.
            tv_address_detail.setText(this.addressBean.getProvince() + this.addressBean.getCity()
                    + this.addressBean.getCounty() + this.addressBean.getAddress());
        }
    }

    /**
     * Asks the server for member coupons valid for this product, with a JSON array holding the
     * single product id as the body; a non-numeric shopProductId makes Integer.valueOf throw
     * before the request is sent.
     */
    private void getPreferentialCardMembers() {
        ShowDialog.getInstance().showActivityAnimation(context);
        // A fresh helper is created with the context, replacing the one made in init, before its
        // URL and method are set.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        JSONArray array = new JSONArray();
        array.put(Integer.valueOf(shopProductId));
        requestDataHttpUtils.setUrlHttpMethod("preferentialCardMemberTicketProductIds", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(array.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String json) {

                // Holds only the coupons passed to the list screen; list1 is the raw parsed
                // response.
                List<Coupon> list = new ArrayList<>();
                List<Coupon> list1 = JsonUtil.convertJsonToList(json, Coupon.class);
                if (listIsNotEmpyt(list1)) {
                    for (int i = 0; i < list1.size(); i++) {
                        Coupon coupon = list1.get(i);
                        // Null coupons and those whose isExpire text is exactly "true" are left
                        // out; any other value, including null, keeps the coupon.
                        if (coupon != null && !"true".equals(coupon.getIsExpire())) {
                            // Coupons are matched by id, so the coupon already applied shows as
                            // selected when the list opens.
                            if (ShopConfirmOrderActivity.this.coupon != null && coupon.getId() == ShopConfirmOrderActivity.this.coupon.getId()) {
                                coupon.setSelect(true);
                                list1.set(i, coupon);
                            }
                            list.add(coupon);
                        }
                    }
                    // The list screen opens only when the response had entries, even if every
                    // entry was filtered out and the list is empty; an empty response shows the
                    // no-coupon toast instead.
                    Intent intent = new Intent(context, CouponListActivity.class);
                    intent.putExtra("id", shopProductSpec.getId());
                    intent.putExtra("couponList", (Serializable) list);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortText(context, R.string.no_coupon);
                }
            }

            @Override
            public void onError(String errorMessage, int httpCode) {
                ToastUtil.showLongText(context, errorMessage);
            }
        });
    }

    /**
     * 提交购买商品订单
     */
    private void submitOrder() {
        // Builds the order body and posts it, then opens the order detail screen when the server
        // returns an order number.
        ShowDialog.getInstance().showActivityAnimation(context);
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            JSONObject object = new JSONObject();
            // Type 0 posts to shopOrders, every other type to secKill, both with ticketNumber.
            if (type == 0) {
                // The normal order sends one orderDetails entry holding the spec id, count and
                // product id, plus the address and coin amount.
                object.put("shopProductSpecId", shopProductSpec.getId());
                object.put("goodsCount", ticketNumber);
                object.put("shopProductId", shopProductId);
                array.put(object);
                json.put("orderDetails", array);
                json.put("shopAddressId", addressBean.getId());
                json.put("vartCoin", userVartCoin);
                // Coupon fields are sent only for a coupon with a card code, matching arithTicket,
                // which subtracts only such a coupon.
                if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
                    json.put("preferentialId", coupon.getId());
                    json.put("cardCode", coupon.getCardCode());
                }
                requestDataHttpUtils.setUrlHttpMethod("shopOrders", HttpMethod.POST);
            } else {
                // Integer.parseInt throws on a non-numeric id; like any JSONException from put, it
                // is only printed by the catch below, and the request still goes out with whatever
                // was added before the failure.
                json.put("id", Integer.parseInt(shopProductId));
                json.put("quantity", ticketNumber);
                json.put("vartCoin", userVartCoin);
                // onClick only calls this with a non-null address, so this check passes on every
                // call from there.
                if (addressBean != null) {
                    json.put("shopAddressId", addressBean.getId());
                }
                requestDataHttpUtils.setUrlHttpMethod("secKill", HttpMethod.POST);
            }
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String errorMessage, int httpCode) {
                ToastUtil.showLongText(context, errorMessage);
            }

            @Override
            public void onSuccess(String json) {
                // Success here requires a non-empty order number; a parse failure or a missing
                // number shows the failure toast and keeps this screen open.
                OrderProduction orderProduction = JsonUtil.convertJsonToObject(json, OrderProduction.class);
                if (orderProduction == null || TextUtils.isEmpty(orderProduction.getOrderNo())) {
                    ToastUtil.showLongText(context, "订单提交失败！");
                } else {
                    Intent intent = new Intent(context, ShopOrdersDetailActivity.class);
                    intent.putExtra("orderNo", orderProduction.getOrderNo());
                    startActivity(intent);
                    // Finishing removes the confirmation screen, so going back from the order
                    // detail does not return to an already submitted order.
                    finish();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
