/*
 * Shared base for order-detail screens. It renders the order's payment status, runs a 15-minute
 * payment countdown from the order's creation time, offers a payment-method chooser, and shows
 * payment-result and redemption-code popups. Subclasses supply goPay, which receives the method
 * picked in the chooser, and paymentSuccessGoPage, which the result popup calls. A Pingpp payment
 * result arriving in onActivityResult shows the result popup; on success it also stops the
 * countdown and switches the status to the completed state. The countdown timer is kept in one
 * field, so payment success, expiry and onDestroy all act on the same instance.
 */
package cc.vart.ui.activity.buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.buy.VLotteryDraw;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.user.VBestowViewShowFragment;
import cc.vart.ui.view.ListViewVart;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.EncodingHandler;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4ui.mall.PayPopUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.google.zxing.WriterException;
import com.pingplusplus.android.Pingpp;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.Date;

public abstract class VPublicOrderDetailActivity extends V4AppCompatBaseAcivity {

    /**
     * These fields are filled by xUtils view injection by resource id. The methods below use them
     * without null checks, so the bound layout needs every id they touch.
     */
    @ViewInject(R.id.tvPaymentStatus)
    TextView tvPaymentStatus;
    @ViewInject(R.id.tvPaymentCountdown)
    TextView tvPaymentCountdown;
    @ViewInject(R.id.ll_address)
    LinearLayout ll_address;
    @ViewInject(R.id.tv_address_name)
    TextView tv_address_name;
    @ViewInject(R.id.tv_address_detail)
    TextView tv_address_detail;

    @ViewInject(R.id.ivLogistics)
    ImageView ivLogistics;
    @ViewInject(R.id.tvLogisticsName)
    TextView tvLogisticsName;
    @ViewInject(R.id.tvWaybillNumber)
    TextView tvWaybillNumber;
    @ViewInject(R.id.llLogistics)
    LinearLayout llLogistics;
    @ViewInject(R.id.vLogistics)
    View vLogistics;

    @ViewInject(R.id.llPublicItemCommodityComputing)
    LinearLayout llPublicItemCommodityComputing;
    @ViewInject(R.id.ivGoodsThumbnail)
    ImageView ivGoodsThumbnail;
    @ViewInject(R.id.tvGoodsName)
    TextView tvGoodsName;
    @ViewInject(R.id.tvGoodsCount)
    TextView tvGoodsCount;
    @ViewInject(R.id.tvGoodsPrice)
    TextView tvGoodsPrice;
    @ViewInject(R.id.tvGoodsTotal)
    TextView tvGoodsTotal;
    @ViewInject(R.id.tvCreateDateOrder)
    TextView tvCreateDateOrder;
    @ViewInject(R.id.tvOrderNo)
    TextView tvOrderNo;
    @ViewInject(R.id.llPreferentialPrice)
    LinearLayout llPreferentialPrice;
    @ViewInject(R.id.tvPreferentialrice)
    TextView tvPreferentialrice;
    @ViewInject(R.id.llFreight)
    LinearLayout llFreight;
    @ViewInject(R.id.tvFreight)
    TextView tvFreight;
    @ViewInject(R.id.tvActivityTime)
    TextView tvActivityTime;
    @ViewInject(R.id.llCoupons)
    LinearLayout llCoupons;
    @ViewInject(R.id.tvCoupons)
    TextView tvCoupons;
    @ViewInject(R.id.llGifts)
    LinearLayout llGifts;
    @ViewInject(R.id.tvComplimentary)
    TextView tvComplimentary;
    @ViewInject(R.id.tvBestowFriends)
    TextView tvBestowFriends;
    @ViewInject(R.id.llPublicItemVartCoin)
    LinearLayout llPublicItemVartCoin;
    @ViewInject(R.id.llVartCoinDeduction)
    LinearLayout llVartCoinDeduction;
    @ViewInject(R.id.tvVartCoinDeduction)
    TextView tvVartCoinDeduction;
    @ViewInject(R.id.llOrderPayment)
    LinearLayout llOrderPayment;
    @ViewInject(R.id.tvRealPaymentPrice)
    TextView tvRealPaymentPrice;
    @ViewInject(R.id.tvRealPayment)
    TextView tvRealPayment;
    @ViewInject(R.id.lvvCode)
    ListViewVart lvvCode;
    @ViewInject(R.id.vCode)
    View vCode;
    @ViewInject(R.id.tvTips)
    TextView tvTips;


    @ViewInject(R.id.vAddress)
    View vAddress;

    protected String orderNo;

    /**
     * Holds the running countdown so that onDestroy and a successful payment can cancel it. It
     * stays null until a countdown starts with more than 900 ms left.
     */
    protected TimeCount time;

    @Override
    public void init() {

    }

    /**
     * Maps a status code to the header text, icon, countdown visibility and pay bar. Only 101
     * shows the countdown and the payment bar and labels the amount as still to pay; the others
     * hide both and label it as paid. statusStr replaces the default text only for 104 and 105. A
     * code outside 101–105 leaves every view as it was.
     */
    protected void setPaymentStatus(int index, String statusStr) {
        switch (index) {
            case 101://待付款
                tvPaymentStatus.setText(R.string.to_be_paid);
                tvPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_to_be_paid, 0, 0, 0);
                tvPaymentCountdown.setVisibility(View.VISIBLE);
                llOrderPayment.setVisibility(View.VISIBLE);
                tvRealPayment.setText(R.string.need_payment);
                break;
            case 102://已付款/代发货
                tvPaymentStatus.setText(R.string.send_goods);
                tvPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_send_goods, 0, 0, 0);
                tvPaymentCountdown.setVisibility(View.GONE);
                llOrderPayment.setVisibility(View.GONE);
                tvRealPayment.setText(R.string.real_payment);
                break;
            case 103://待收货
                tvPaymentStatus.setText(R.string.for_goods);
                tvPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_for_goods, 0, 0, 0);
                tvPaymentCountdown.setVisibility(View.GONE);
                llOrderPayment.setVisibility(View.GONE);
                tvRealPayment.setText(R.string.real_payment);
                break;
            case 104://已取消
                if (TextUtils.isEmpty(statusStr)) {
                    tvPaymentStatus.setText(R.string.cancelled);
                } else {
                    tvPaymentStatus.setText(statusStr);
                }
                tvPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_transaction_failure, 0, 0, 0);
                tvPaymentCountdown.setVisibility(View.GONE);
                llOrderPayment.setVisibility(View.GONE);
                tvRealPayment.setText(R.string.real_payment);
                break;
            case 105://已完成/交易成功
                if (TextUtils.isEmpty(statusStr)) {
                    tvPaymentStatus.setText(R.string.transaction_success);
                } else {
                    tvPaymentStatus.setText(statusStr);
                }
                tvPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_transaction_success, 0, 0, 0);
                tvPaymentCountdown.setVisibility(View.GONE);
                llOrderPayment.setVisibility(View.GONE);
                tvRealPayment.setText(R.string.real_payment);
                break;

            default:
                break;
        }
    }


    /**
     * Shorthand that always uses the default text, as the countdown's onFinish does with 104.
     */
    protected void setPaymentStatus(int index) {
        setPaymentStatus(index, null);
    }

    /**
     * For states outside the numbered codes: the caller gives the text and icon, and the screen is
     * set up as a non-payable order, like codes 102–105.
     */
    protected void setPaymentStatus(String statusStr, int resId) {
        tvPaymentStatus.setText(statusStr);
        tvPaymentCountdown.setVisibility(View.GONE);
        llOrderPayment.setVisibility(View.GONE);
        tvPaymentStatus.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        tvRealPayment.setText(R.string.real_payment);
    }

    /**
     * Expects createDate as a date, then 'T', then a time with an optional fractional part; a time
     * part '10:20:30.123' is cut to '10:20:30' before parsing. The deadline is creation plus
     * 900000 ms, so an order made 5 minutes ago leaves about 600000 ms and starts a ticking timer.
     */
    protected void setPaymentCountdown(String createDate) {

        //15分钟过期
        try {
            String[] createData = createDate.split("T");

            Date date = DateUtil.convertStringToDate("yyyy-MM-dd HH:mm:ss", createData[0] + " " + createData[1].split("\\.")[0]);

            long difference = date.getTime() + 15 * 60 * 1000;

            difference = difference - System.currentTimeMillis();


            // With less than 900 ms left, or the deadline already past, no timer starts and the
            // countdown label keeps whatever text it had.
            if (difference > 900) {
                // 总时长,计时的时间间隔
                time = new TimeCount(difference, 1000);
                time.start();
            }
        } catch (Exception e) {
            // Any parse failure lands here, including null input or a missing 'T'. It writes the
            // full 15 minutes into the label once, without starting a timer.
            e.printStackTrace();
            setPaymentCountdown(15 * 60 * 1000);
        }

    }

    /**
     * Formats the remaining milliseconds through the play_tips string. Each tick calls it with the
     * timer's remaining time.
     */
    protected void setPaymentCountdown(long difference) {
        String countdown = DateUtil.converLongTimeToStr(difference);

        tvPaymentCountdown.setText(String.format(getString(R.string.play_tips), countdown));
    }

    /* 定义一个倒计时的内部类 基于系统时间 完成方法onFinish() */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            setPaymentCountdown(millisUntilFinished);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When time runs out, the order is shown as cancelled (code 104) with the default
            // text. Nothing is sent to the server from here.
            setPaymentStatus(104);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the timer so that ticks no longer touch views of a destroyed activity.
        if (time != null) {
            time.cancel();
        }
    }

    /**
     * Returns null for a null or empty value, or when EncodingHandler throws WriterException.
     * Sizes are truncated to whole pixels, so 1000.7 becomes 1000.
     */
    protected Bitmap createCode(String value, float width, float height) {
        Bitmap bitmap = null;
        if (value != null && !"".equals(value)) {
            try {
                bitmap = EncodingHandler.CreateOneDCode(value, (int) width, (int) height);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Receives the payment type picked in payPopView's chooser.
     */
    protected abstract void goPay(String type);


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only Pingpp's payment request code with RESULT_OK is handled. A cancelled result or
            // any other request code does nothing here.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                // "success" - 支付成功
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息

                // Only the exact string "success" counts. Every other result, including null,
                // shows the failure popup.
                if ("success".equals(result)) {
                    popView(true);

                    // The timer is cancelled before the status changes, so a later tick or
                    // onFinish cannot overwrite the completed state with the countdown or the
                    // cancelled state.
                    if (time != null) {
                        time.cancel();
                    }

                    setPaymentStatus(105);

                } else {
                    popView(false);
                }
            }
        }
    }

    /**
     * 选择支付方式
     *
     * @param price 支付金额
     */
    protected void payPopView(double price) {

        // The amount is passed as text from String.valueOf, so 12.5 becomes "12.5".
        PayPopUtil payPopUtil = new PayPopUtil(context, String.valueOf(price), new PayPopUtil.PayCallback() {
            @Override
            public void callback(String type) {
                goPay(type);
            }
        });
        // The chooser is anchored under the llTitle view, which each subclass layout has to
        // contain.
        payPopUtil.showAsDropDown(findViewById(R.id.llTitle));
        payPopUtil.update();
    }

    /**
     * Payment-result popup. isSu decides whether a lottery offer is fetched, and it is passed on
     * to paymentSuccessGoPage.
     */
    class MyPopupWindow extends V4BasePopupWindow {
        private boolean isSu;
        private TextView tv_pay_result;
        private Button btn_share_friends;
        private VLotteryDraw vLotteryDraw;

        public MyPopupWindow(View contentView, int width, int height, boolean isSu) {
            super(contentView, width, height);
            init(contentView);

            this.isSu = isSu;

            tv_pay_result = (TextView) contentView.findViewById(R.id.tv_pay_result);
            btn_share_friends = (Button) contentView.findViewById(R.id.btn_share_friends);

            // The lottery request is made only after a successful payment. After a failure, the
            // share button keeps its layout visibility.
            if (isSu) {

                lotteryDraw();
            }
        }

        /**
         * 抽奖
         */
        private void lotteryDraw() {

            // The request helper is created on first use and kept for later requests.
            if (requestDataHttpUtils == null) {
                requestDataHttpUtils = new RequestDataHttpUtils(context);
            }

            // The path and GET method are set before the request call; type=3 is sent as written.
            requestDataHttpUtils.setUrlHttpMethod("lotteryDraw?type=3", HttpMethod.GET);

            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onError(String errorMsg, int errorCode) {
                    // On an error, the message is toasted and the share button is hidden, so no
                    // empty offer stays on screen.
                    ToastUtil.showLongText(context, errorMsg);
                    btn_share_friends.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(String result) {
                    vLotteryDraw = JsonUtil.convertJsonToObject(result, VLotteryDraw.class);

                    // JSON that cannot be parsed leaves the share button as it was.
                    if (vLotteryDraw == null) {
                        return;
                    }

                    // The button shows only when the draw is on. A blank name keeps the layout's
                    // own label.
                    if (vLotteryDraw.getIsOn()) {
                        if (!TextUtils.isEmpty(vLotteryDraw.getName())) {
                            btn_share_friends.setText(vLotteryDraw.getName());
                        }

                        btn_share_friends.setVisibility(View.VISIBLE);
                    } else {
                        btn_share_friends.setVisibility(View.GONE);
                    }
                }

            });
        }

        @Event({R.id.tv_hide, R.id.btn_show_order, R.id.btn_share_friends})
        private void click(View v) {
            // Every listed click ends in dismiss(); tv_hide only dismisses.
            switch (v.getId()) {
                case R.id.btn_show_order:
                    paymentSuccessGoPage(isSu);
                    break;
                case R.id.tv_hide:
                    break;
                case R.id.btn_share_friends:
                    // This stays null until the lottery request succeeds, so an early tap on share
                    // just closes the popup.
                    if (vLotteryDraw != null) {

                        Utils.toIntentHtmlAcitivty(context, vLotteryDraw.getLinkUrl(), vLotteryDraw.getName());
                    }
                    break;
            }

            dismiss();
        }
    }

    /**
     * Popup that shows an activity name and its redemption code, both as text and as a generated
     * image.
     */
    class MyImagePopupWindow extends V4BasePopupWindow {

        private TextView tv_activity_name;
        private TextView tv_conversion_code;
        private ImageView iv_conversion_code;

        public MyImagePopupWindow(View contentView, int width, int height) {
            super(contentView, width, height);
            init(contentView);

            tv_activity_name = (TextView) contentView.findViewById(R.id.tv_activity_name);
            tv_conversion_code = (TextView) contentView.findViewById(R.id.tv_conversion_code);
            iv_conversion_code = (ImageView) contentView.findViewById(R.id.iv_conversion_code);
        }

        /**
         * The image size scales with screen density: density 2.0 requests 1000 by 400 pixels. If
         * createCode returns null, the image view is cleared.
         */
        public void bindView(String activity_name, String vartNum, Bitmap conversionCode) {
            tv_activity_name.setText(activity_name);
            tv_conversion_code.setText(getString(R.string.conversion_code)+"："+vartNum);

            iv_conversion_code.setImageBitmap(createCode(vartNum, DeviceUtil.getDensity(context) * 500, DeviceUtil.getDensity(context) * 200));
        }


        @Event({R.id.tv_hide})
        private void click(View v) {
            switch (v.getId()) {
                case R.id.tv_hide:
                    break;
            }

            dismiss();
        }
    }

    /**
     * 支付结果
     *
     * @param su 成功或失败
     */
    protected void popView(boolean su) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.v4_pop_pay_result, null);
        TextView tv_pay_result = (TextView) contentView.findViewById(R.id.tv_pay_result);
        // The icon is drawn above the text, and the message is chosen by su before the popup is
        // built.
        if (su) {
            tv_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_pay_sucees, 0, 0);
            tv_pay_result.setText(R.string.play_sucees);
        } else {
            tv_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_pay_failure, 0, 0);
            tv_pay_result.setText(R.string.play_failure);
        }

        // su is handed to the popup, which starts the lottery request on success and forwards su
        // on the view-order click.
        MyPopupWindow payResultPopupWindow = new MyPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, su);
        payResultPopupWindow.showAsDropDown(findViewById(R.id.llTitle));
        payResultPopupWindow.update();
    }

    /**
     * 赠送 展示页面
     *
     * @param activity_name 活动名称
     * @param vartNum       兑换码
     * @param conversionCode 兑换码图片
     */
    protected void popImageView(String activity_name, String vartNum, Bitmap conversionCode) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.v4_show_pop_pay_code, null);
        MyImagePopupWindow imagePopupWindow = new MyImagePopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imagePopupWindow.showAsDropDown(findViewById(R.id.llTitle));
        imagePopupWindow.update();

        // The values are bound after the popup is shown. Its views are looked up in the
        // constructor, so they already exist here.
        imagePopupWindow.bindView(activity_name, vartNum, conversionCode);
    }

    private VBestowViewShowFragment vBestowViewShowFragment;

    /**
     * 支付回调
     *
     * @param su 成功或失败
     */
    protected abstract void paymentSuccessGoPage(boolean su);

}
