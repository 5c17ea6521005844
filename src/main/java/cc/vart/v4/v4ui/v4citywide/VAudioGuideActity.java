/*
 * Presents a full-width, content-height order screen for an exhibition's audio guide and submits
 * the order. init reads the exhibition detail, the user and the giveaway flag, and registers for
 * EventBus. bindViews fills the labels and, only when the member holds vart coins, wires the coin
 * toggle and runs calculatePrice. calculatePrice combines the chosen coupon and the toggle into
 * the displayed total and into userVartCoin, which submitOrder later sends. Coupons are fetched on
 * demand and listed in CouponListActivity; a selected Coupon comes back through onEvent, which
 * recalculates, and a successful order is returned to the caller as the activity result.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.VAudioGuideOrderBean;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.User;
import cc.vart.ui.view.OnToggleStateChangeListener;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.ArithUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.Coupon;
import cc.vart.v4.v4ui.mall.CouponListActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_actity_audio_guide)
public class VAudioGuideActity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tvOrderAmount)
    TextView tvOrderAmount;

    @ViewInject(R.id.tvCoupons)
    TextView tvCoupons;

    @ViewInject(R.id.tvDirections)
    TextView tvDirections;

    @ViewInject(R.id.tvName)
    TextView tvName;

    @ViewInject(R.id.llPublicItemVartCoin)
    LinearLayout llPublicItemVartCoin;

    @ViewInject(R.id.sbVartCoin)
    SlideButton sbVartCoin;

    @ViewInject(R.id.tvAvailableVartCoin)
    TextView tvAvailableVartCoin;

    @ViewInject(R.id.tvBalance)
    TextView tvBalance;

    private ExhibitionDetailBean detailBean;

    private VAudioGuideOrderBean orderProduction;

    private boolean isOpenUserVartCoin = false;

    /**
     * Coins to spend on this order; set only by calculatePrice, and it stays 0 unless
     * calculatePrice runs with the toggle on.
     */
    private double userVartCoin;

    //单买项目的id
    private int ticketProductSpecId;

    private boolean isGiveaway;

    //如果有优惠券选择的bean
    private Coupon coupon;
    private User user;

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        user = UserUtils.getUserInfo(context);
        detailBean = (ExhibitionDetailBean) getIntent().getSerializableExtra("DetailBean");
        requestDataHttpUtils = new RequestDataHttpUtils(this.context);
        isSetStatusBarColor = false;
        isImmersive = true;
        isGiveaway = getIntent().getBooleanExtra("isGiveaway", false);
        ticketProductSpecId = detailBean.getId();
    }


    @Override
    public void bindViews() {
        if (detailBean == null) {
            finish();
            return;
        }
        //设置语音导览的价格
        tvOrderAmount.setText("￥" + detailBean.getDisCountPrice());
        tvName.setText(detailBean.getName());
        tvDirections.setText(detailBean.getAudioReminder());
        // The coin row is shown only for a member with a positive balance; otherwise it is hidden
        // and no recalculation happens here, leaving tvOrderAmount at the plain discounted price.
        if (user != null && user.getMember() != null && user.getMember().getVartCoin() > 0) {
            llPublicItemVartCoin.setVisibility(View.VISIBLE);
            sbVartCoin.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
                @Override
                public void onToggleStateChange(boolean aBoolean) {
                    isOpenUserVartCoin = aBoolean;
                    calculatePrice();
                }
            });
            //计算加载好价格之后再显示
            calculatePrice();

            String balance = String.format(getString(R.string.vart_coin_balance), user.getMember().getVartCoin() + "");
            tvBalance.setText(balance);
        } else {
            llPublicItemVartCoin.setVisibility(View.GONE);
        }

    }

    //计算当前如果vartcoin开关状态等的价格
    private void calculatePrice() {
        // Worked example: discounted price 30, a coupon worth 10 and a balance of 50 give price 20
        // and usable coins min(20, 50) = 20, so the total is 0 with the toggle on or 20 with it
        // off; a coupon worth more than the price drops it to 0, not below.
        double price = detailBean.getDisCountPrice();
        //如果优惠券已经使用后。新的金额为
        if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
            price = ArithUtils.sub(detailBean.getDisCountPrice(), coupon.getCardPrice());
            if (price < 0) {
                price = 0;
            }
        }

        // The usable amount is capped at whichever is lower, the remaining price or the balance,
        // and that cap is shown even while the toggle is off.
        if (price > ((Double) user.getMember().getVartCoin()).doubleValue()) {
            String availableVartCoin = String.format(getString(R.string.available_for_use), user.getMember().getVartCoin() + "", user.getMember().getVartCoin() + "");
            userVartCoin = user.getMember().getVartCoin();
            tvAvailableVartCoin.setText(availableVartCoin);
        } else {
            String availableVartCoin = String.format(getString(R.string.available_for_use), price + "", price + "");
            userVartCoin = price;
            tvAvailableVartCoin.setText(availableVartCoin);
        }

        //如果没打开。把数减掉
        if (!isOpenUserVartCoin) {
            // Zeroing here, after the label is set, keeps the shown availability while making
            // submitOrder send no coins.
            userVartCoin = 0;
        }
        //减去用户的金额
        price = ArithUtils.sub(price, userVartCoin);
        tvOrderAmount.setText("￥" + price);
    }

    @Event(value = {R.id.v, R.id.tvCancel, R.id.llCoupons, R.id.btn_submit_order})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.v:
            case R.id.tvCancel:
                finish();
                break;
            case R.id.llCoupons://选择优惠券
                getPreferentialCardMembers();
                break;
            case R.id.btn_submit_order:
                submitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        ShowDialog.getInstance().showActivityAnimation(this.context);
        JSONObject json = new JSONObject();
        try {
            json.put("activityId", detailBean.getId());
            // Quantity is fixed at one; vartCoin is the value calculatePrice last stored, or 0 if
            // it never ran.
            json.put("quantity", 1);

            json.put("vartCoin", userVartCoin);
            if (isGiveaway) {
                json.put("isExchange", true);//是否是兑换的
            }
            if (coupon != null && !TextUtils.isEmpty(coupon.getCardCode())) {
                json.put("cardCode", coupon.getCardCode());
            }
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.setUrlHttpMethod("activityOrders", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showLongText(context, msg);
            }

            @Override
            public void onSuccess(String msg) {
                orderProduction = JsonUtil.convertJsonToObject(msg, VAudioGuideOrderBean.class);
                // An unparsable reply leaves the screen open with no message; a parsed order is
                // handed back with RESULT_OK before closing.
                if (orderProduction != null) {
                    Intent intent = new Intent();
                    intent.putExtra("VAudioGuideOrderBean", orderProduction);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }


    //接收
    public void onEvent(Coupon coupon) {
        if (coupon != null) {
            this.coupon = coupon;
            //选择了优惠券之后后，就减去原来的价格

            String deduction = String.format(getString(R.string.deduction), String.valueOf(coupon.getCardPrice()));
            tvCoupons.setText(deduction);
        } else {
            this.coupon = null;
        }
        // Recalculating here is only safe when the member is present, since calculatePrice
        // dereferences the member.
        if (user != null && user.getMember() != null) {
            calculatePrice();
        }
    }

    private void getPreferentialCardMembers() {
        ShowDialog.getInstance().showActivityAnimation(this.context);
        // init normally creates the helper; this recreates it if it is missing.
        if (requestDataHttpUtils == null) {
            requestDataHttpUtils = new RequestDataHttpUtils(this.context);
        }
        JSONArray array = new JSONArray();
        // The body is a JSON array holding the activity id as a string, for example ["123"].
        array.put(String.valueOf(detailBean.getId()));
        requestDataHttpUtils.setUrlHttpMethod("preferentialCardMemberActivityIds", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(array.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onError(String msg, int errorCode) {
                ToastUtil.showLongText(context, msg);
            }

            @Override
            public void onSuccess(String msg) {
                List<Coupon> list = JsonUtil.convertJsonToList(msg, Coupon.class);
                // Coupons are passed to CouponListActivity as a serialized list; an empty or
                // missing result just shows a short toast.
                if (listIsNotEmpyt(list)) {
                    Intent intent = new Intent(context, CouponListActivity.class);
                    intent.putExtra("couponList", (Serializable) list);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortText(context, R.string.no_coupon);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in init so the bus drops its reference to
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Overriding finish gives every exit path, including cancel, the early exit in bindViews
        // and order success, the same closing animation, with no enter animation for the screen
        // beneath.
        super.finish();
        overridePendingTransition(0, R.anim.activity_close_out_to_bottom);//上进下出
    }
}
