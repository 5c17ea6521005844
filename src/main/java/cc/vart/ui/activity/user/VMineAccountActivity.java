/*
 * Shows the signed-in user's V-coin balance and lets them top it up in one of two ways: buy a coin
 * product through a payment popup and a Ping++ charge, or redeem a prepaid card number and
 * password. init loads the cached user and then refreshes it from the server, fetches the coin
 * product list (preselecting the first product) and loads the rich-text instructions into a
 * WebView. The selected coin and the user are fields shared by the grid adapter, the price labels
 * and the pay flow, and currentCheckid mirrors the radio group so tvTopUp knows which flow to
 * start. A purchase runs payPopView, then payment (creates the order), then createcharge (creates
 * the charge), then Pingpp.createPayment, and ends in onActivityResult, which refreshes the
 * balance on success. A nested popup class shows a payment result and can offer a lottery-draw
 * link.
 */
package cc.vart.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.buy.VLotteryDraw;
import cc.vart.bean.user.Coin;
import cc.vart.bean.user.CoinOrder;
import cc.vart.bean.user.RichText;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.user.VVartCoinRecordActivity;
import cc.vart.ui.view.GridViewVart;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.mall.PayPopUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.view.CustomGradientDrawable;

import com.pingplusplus.android.Pingpp;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 会员 --- 账户
 */
@ContentView(R.layout.v_activity_mine_account)
public class VMineAccountActivity extends V4AppCompatBaseAcivity implements AdapterView.OnItemClickListener {
    /**
     * Balance label, filled in getUserInfo from the member's vartCoin whenever a refresh returns a
     * member.
     */
    @ViewInject(R.id.tvMineVCoin)
    TextView tvMineVCoin;
    /**
     * Grid of coin products; its adapter is built in getProductCoins and its taps go to
     * onItemClick.
     */
    @ViewInject(R.id.gvCommonTopUp)
    GridViewVart gvCommonTopUp;
    @ViewInject(R.id.tvCommonMemberPrice)
    TextView tvCommonMemberPrice;
    /**
     * Shown only while rbPetCardTopUp is checked and hidden again on the common tab.
     */
    @ViewInject(R.id.llCommonTopUp)
    LinearLayout llCommonTopUp;
    /**
     * Switches between product purchase and card redemption; the checked id is copied into
     * currentCheckid.
     */
    @ViewInject(R.id.rg)
    RadioGroup rg;
    @ViewInject(R.id.tvtopUpInstructions)
    TextView tvtopUpInstructions;
    /**
     * Holds at most the one WebView added by initWebView.
     */
    @ViewInject(R.id.webview_layout)
    LinearLayout webViewLayout;
    @ViewInject(R.id.etCard)
    EditText etCard;
    @ViewInject(R.id.etCardPassword)
    EditText etCardPassword;
    /**
     * Pull-to-refresh that reloads only the user info; its spinner is stopped in the getUserInfo
     * callback.
     */
    @ViewInject(R.id.sr)
    SwipeRefreshLayout sr;
    /**
     * Action button whose text is the price on the common tab and the OK string on the card tab;
     * clicks arrive in envnClike.
     */
    @ViewInject(R.id.tvTopUp)
    TextView tvTopUp;
    /**
     * Null until the product list loads; onItemClick can only fire after it has been set on the
     * grid.
     */
    private CommonAdapter commonAdapter;
    /**
     * Cached user, replaced only when a refresh returns a non-null user; setPriceView and
     * payPopView read getHasMemberCard from it.
     */
    private User user;
    /**
     * Currently selected product; null until the list loads, then replaced by the detail response
     * from getProductCoin when it still matches.
     */
    private Coin coin;

    @Override
    public void init() {
        // Registered before any data exists; the grid has no items to tap until getProductCoins
        // sets the adapter.
        gvCommonTopUp.setOnItemClickListener(this);
        // The cached user is read first so user is set before the network refresh answers.
        user = UserUtils.getUserInfo(context); // 获取用户信息
        getUserInfo();
        // The listener below reports only changes, so the starting mode is set here and the pay
        // button starts in the product-purchase flow.
        currentCheckid = R.id.rbCommonTopUp;
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentCheckid = checkedId;
                switch (currentCheckid) {
                    case R.id.rbCommonTopUp:
                        // Returning from the card tab needs the price text restored, because that
                        // tab overwrote tvTopUp with the OK string; skipped while no product has
                        // loaded.
                        if (coin != null) {
                            setPriceView();
                        }
                        llCommonTopUp.setVisibility(View.GONE);
                        gvCommonTopUp.setVisibility(View.VISIBLE);
                        tvCommonMemberPrice.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbPetCardTopUp:
                        llCommonTopUp.setVisibility(View.VISIBLE);
                        tvCommonMemberPrice.setVisibility(View.GONE);
                        gvCommonTopUp.setVisibility(View.GONE);
                        // Replaces the price text, so switching back must call setPriceView again.
                        tvTopUp.setText(R.string.tpl_ok);
                        break;
                }
            }
        });

        // Both requests are fired right after getUserInfo without waiting for any of them, so
        // their answers can arrive in any order.
        getProductCoins();
        getRichText();

        sr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Only the balance is reloaded; the product list and instructions stay as first
                // loaded.
                getUserInfo(); // 刷新
            }
        });
    }


    /**
     * Shows a loading dialog and asks UserUtils for fresh data; the callback keeps the old user
     * when null comes back, stops the spinner and dismisses the dialog in every case, and updates
     * the balance only when a member is present.
     */
    private void getUserInfo() {
        ShowDialog.getInstance().showActivityAnimation(context);
        UserUtils.updataUsersInfo(context, new UserUtils.UserInfoBack() {

            @Override
            public void onBack(User user) {
                if (user != null) {
                    VMineAccountActivity.this.user = user;
                }
                sr.setRefreshing(false);
                ShowDialog.getInstance().dismiss();
                if (user != null && user.getMember() != null) {
                    tvMineVCoin.setText(String.valueOf(user.getMember().getVartCoin()));
                }
            }
        });
    }

    @Override
    public void bindViews() {
        // Title bar whose right-hand text opens the V-coin record screen.
        new HeadViewUtils(context).setTitle(R.string.mine_account).setRightText(R.string.vart_coin_record)
                .setRightTextClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, VVartCoinRecordActivity.class));
                    }
                });

    }

    /**
     * Requests the first page of coin products; an unparsable response or an empty list changes
     * nothing, so coin stays null and the pay button does nothing. Errors are ignored.
     */
    private void getProductCoins() {
        if (requestDataHttpUtils == null)
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils.setUrlHttpMethod("productCoins?page=1", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String json) {
                PublicBean publicBean = JsonUtil.convertJsonToObject(json, PublicBean.class);
                if (publicBean == null) {
                    return;
                }
                List<Coin> coins = JsonUtil.convertJsonToList(publicBean.getList(), Coin.class);

                if (listIsNotEmpyt(coins)) {
                    // The first product is preselected; the price is drawn now from the list entry
                    // and drawn again when the detail request below answers.
                    coin = coins.get(0);
                    getProductCoin(coin.getId());
                    setPriceView();
                    commonAdapter = new CommonAdapter<Coin>(context, coins, R.layout.v_item_coin) {

                        @Override
                        public void convert(ViewHolder holder, Coin coinItem, int pos) {
                            holder.setText(R.id.tvVartCoin, coinItem.getName());
                            holder.setTextIsNullGone(R.id.tvPrompt, coinItem.getPrompt());
                            TextView tvPrompt = (TextView) holder.getView(R.id.tvPrompt);
                            tvPrompt.setBackground(CustomGradientDrawable.getCoinPrompt(mContext, coinItem.getColor()));
                            FrameLayout flCoin = (FrameLayout) holder.getView(R.id.flCoin);
                            // Compares ids against the activity's coin field at bind time, so
                            // notifyDataSetChanged after a tap moves the highlight; with ids 4 and
                            // 7, tapping 7 gives item 7 the 3aa7ff shape and item 4 the c1c1c1
                            // shape.
                            if (coin.getId() == coinItem.getId()) {
                                flCoin.setBackgroundResource(R.drawable.shape_c_bg_3aa7ff);
                            } else {
                                flCoin.setBackgroundResource(R.drawable.shape_c_bg_c1c1c1);
                            }
                        }
                    };
                    gvCommonTopUp.setAdapter(commonAdapter);
                }
            }

            @Override
            public void onError(String message, int code) {
            }
        });
    }

    /**
     * Fetches one product by id; the id is final so the callback can check it against the
     * selection that is current when the answer arrives.
     */
    private void getProductCoin(final int id) {
        if (requestDataHttpUtils == null)
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("productCoin/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String json) {
                // A failed parse, or a response for a product no longer selected, leaves coin as it is.
                Coin result = JsonUtil.convertJsonToObject(json, Coin.class);
                if (result != null && coin.getId() == id) {
                    coin = result;
                    setPriceView();
                }
            }

            @Override
            public void onError(String message, int code) {

            }
        });
    }

    private void setPriceView() {
        String commonMemberPrice = getString(R.string.common_member_price);
        // Shows the activity price first and the member price second, each after the ￥ sign,
        // regardless of whether the user has a member card.
        tvCommonMemberPrice.setText(commonMemberPrice + "：" + "￥" + coin.getActivityPrice() + "/" + "￥" + coin.getMemberPrice());
        String immediately_rich = getString(R.string.immediately_rich);
        // Card holders are shown the member price and others the activity price; payPopView
        // applies the same rule, so the button and the payment popup agree.
        if (user.getHasMemberCard()) {
            tvTopUp.setText("￥" + coin.getMemberPrice() + "  |  " + immediately_rich);
        } else {
            tvTopUp.setText("￥" + coin.getActivityPrice() + "  |  " + immediately_rich);
        }

    }

    /**
     * 获取富文本
     */
    private void getRichText() {
        // Loads the top-up instructions as HTML; errors are ignored and the layout stays empty.
        if (requestDataHttpUtils == null)
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("productCoin/getRichText", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

            @Override
            public void onSuccess(String json) {
                RichText richText = JsonUtil.convertJsonToObject(json, RichText.class);
                // An unparsable response is skipped; the rich text is rendered in a new WebView that
                // replaces anything already in the layout.
                if (richText != null) {
                    initWebView(richText.getValue());
                }
            }

            @Override
            public void onError(String message, int code) {
            }
        });
    }

    /**
     * The content is loaded as UTF-8 HTML with no base URL, and zoom is turned off; removing the
     * old views first keeps a single WebView in the layout.
     */
    private void initWebView(String content) {
        WebView webView = new WebView(context);
        webView.getSettings().setSupportZoom(false);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        webViewLayout.removeAllViews();
        webViewLayout.addView(webView);
    }

    /**
     * Bound to tvTopUp and one other view id, but only tvTopUp acts; the flow is chosen by the tab
     * recorded in currentCheckid.
     */
    @Event({R.id.tvTopUp, 2131296917})
    private void envnClike(View view) {
        if (view.getId() == R.id.tvTopUp) {
            if (currentCheckid == R.id.rbCommonTopUp) {
                payPopView();
            } else if (currentCheckid == R.id.rbPetCardTopUp) {
                memberCardCoin();
            }
        }
    }

    // 充值
    private void memberCardCoin() {
        // Nothing is sent without a user; both inputs must be non-empty, and as they are not
        // trimmed, input made only of spaces passes the check.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(etCard.getText().toString())) {
            ToastUtil.showShortText(context, R.string.please_input_per_card_account);
            return;
        }
        if (TextUtils.isEmpty(etCardPassword.getText().toString())) {
            ToastUtil.showShortText(context, R.string.please_input_per_card_password);
            return;
        }
        if (requestDataHttpUtils == null)
            requestDataHttpUtils = new RequestDataHttpUtils(context);
        // The request body carries the member id, card number and card password.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("memberId", user.getMemberId());
            jsonObject.put("cardNo", etCard.getText().toString());
            jsonObject.put("cardPwd", etCardPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.setUrlHttpMethod("memberCardCoin", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(),
                new RequestDataHttpUtils.SuccessErrorResult() {

                    @Override
                    public void onSuccess(String json) {
                        // Inputs are cleared only on success, so a failed redemption keeps them
                        // for another try; errors give the user no message.
                        etCard.setText("");
                        etCardPassword.setText("");
                        ToastUtil.showShortText(context, R.string.rich_success);
                        getUserInfo();
                    }

                    @Override
                    public void onError(String message, int code) {
                    }
                });
    }

    /**
     * Id of the checked radio button, set in init and by the group listener, read by envnClike.
     */
    private int currentCheckid;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped product is read from the adapter's data at that position, the grid is redrawn
        // to move the highlight, then the price is shown at once and the details are requested;
        // tapping position 2 of a three-item list selects the third product.
        coin = ((Coin) ((CommonAdapter) gvCommonTopUp.getAdapter()).getmDatas().get(position));
        commonAdapter.notifyDataSetChanged();
        if (coin != null) {
            setPriceView();
            getProductCoin(coin.getId());
        }
    }

    private void payPopView() {
        // Without a selected product the popup is not shown.
        if (coin == null) {
            return;
        }
        double price = coin.getMemberPrice();
        // A card holder with member price 25 gets a popup showing "25.0", because the double price
        // is turned into text by concatenation.
        if (user.getHasMemberCard()) {
            price = coin.getMemberPrice();
        } else {
            price = coin.getActivityPrice();
        }
        // The popup hands back the chosen payment channel, which starts the order request.
        PayPopUtil payPopUtil = new PayPopUtil(context, price + "", new PayPopUtil.PayCallback() {

            @Override
            public void callback(String channel) {
                payment(channel);
            }
        });
        // Anchored under the title bar, with update applying the shown state.
        payPopUtil.showAsDropDown(findViewById(R.id.llTitle));
        payPopUtil.update();
    }

    /**
     * Creates an order for one unit of the selected product and channel; on success the parsed
     * order goes straight to createcharge, and on error the server message is shown as a toast.
     */
    private void payment(final String channel) {
        ShowDialog.getInstance().showActivityAnimation(context);
        // A new request helper replaces the shared field, so later calls from other methods reuse
        // this instance.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("productCoinOrders", HttpMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("productId", coin.getId());
            json.put("quantity", 1);
            json.put("channel", channel);
            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.publicRequestDataHttp(json.toString(),
                new RequestDataHttpUtils.SuccessErrorResult() {

                    @Override
                    public void onError(String message, int code) {
                        ToastUtil.showLongText(context, message);
                    }

                    @Override
                    public void onSuccess(String json) {
                        CoinOrder coinOrder = JsonUtil.convertJsonToObject(json, CoinOrder.class);
                        createcharge(channel, coinOrder);
                    }
                });
    }

    /**
     * Sends the order number, the amount in cents, the channel and an app id to create a charge;
     * the returned charge JSON is passed to Pingpp.createPayment, whose outcome arrives in
     * onActivityResult.
     */
    private void createcharge(String channel, CoinOrder coinOrder) {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("coinPayment/createcharge", HttpMethod.POST);
        JSONObject json = new JSONObject();
        try {
            json.put("order_no", coinOrder.getOrderNo());
            // The order amount is multiplied by 100 because the charge is created in the smallest
            // currency unit, so an order of 12.5 is sent as 1250; the value is rounded to whole
            // cents.
            json.put("amount", Math.round(coinOrder.getOrderAmount() * 100.0));
            json.put("channel", channel);
            // The app id depends on whether FusionCode.URL contains "mobile"; the success callback
            // repeats the same test, so the app id and the wallet id passed to Ping++ always come
            // from the same pair.
            if (FusionCode.URL.contains("mobile")) {
                json.put("app_id", "app_XXXXXXXXXXXXXXXX");
            } else {
                json.put("app_id", "app_YYYYYYYYYYYYYYYY");
            }

            LogUtil.i("json.toString " + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.publicRequestDataHttp(json.toString(),
                new RequestDataHttpUtils.SuccessErrorResult() {

                    @Override
                    public void onError(String message, int code) {
                        ToastUtil.showLongText(context, message);
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (FusionCode.URL.contains("mobile")) {
                            Pingpp.createPayment(context, json, "qwalletapp_XXXXXXXXXXXXXXXX");//ping++的购买号，区分测试和正式
                        } else {
                            Pingpp.createPayment(context, json, "qwalletapp_YYYYYYYYYYYYYYYY");//ping++的购买号，区分测试和正式
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 处理返回值 "success" - payment succeed
         * "fail"    - payment failed "cancel"  - user canceled "invalid" - payment
         * plugin not installed
         */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only the Ping++ request with RESULT_OK is handled; "success" shows a toast and
            // refreshes the balance, any other pay_result shows the failure toast, and other
            // result codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                if ("success".equals(result)) {
                    ToastUtil.showShortText(context, R.string.rich_success);
                    getUserInfo(); //  充值成功；
                } else {
                    ToastUtil.showShortText(context, R.string.rich_fail);
                }
            }
        }
    }

    private void popView(boolean isSu) {
        // Builds the payment-result popup with a success or failure icon and text above it,
        // filling the screen under the title bar.
        View popView = LayoutInflater.from(context).inflate(R.layout.v4_pop_pay_result, null);
        TextView tv_pay_result = (TextView) popView.findViewById(R.id.tv_pay_result);
        if (isSu) {
            tv_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_pay_sucees, 0, 0);
            tv_pay_result.setText(R.string.play_sucees);
        } else {
            tv_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_pay_failure, 0, 0);
            tv_pay_result.setText(R.string.play_failure);
        }

        MyPopupWindow popupWindow = new MyPopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, isSu);
        popupWindow.showAsDropDown(findViewById(R.id.llTitle));
        popupWindow.update();
    }

    /**
     * Payment-result popup; on success it asks for a lottery draw that decides whether the share
     * button is shown.
     */
    class MyPopupWindow extends V4BasePopupWindow {
        private TextView tv_pay_result;
        private Button btn_share_friends;
        private boolean isSu;
        private VLotteryDraw vLotteryDraw;

        /**
         * Any of the three ids dismisses the popup; the share button first opens the draw's link
         * in the HTML screen when a draw has loaded.
         */
        @Event({R.id.ivClose, R.id.btn, R.id.btn_share_friends})
        private void click(View view) {
            switch (view.getId()) {
                case R.id.btn_share_friends:
                    if (vLotteryDraw != null) {
                        Utils.toIntentHtmlAcitivty(context, vLotteryDraw.getLinkUrl(), vLotteryDraw.getName());
                    }
                    break;

                default:
                    break;
            }
            dismiss();
        }

        public MyPopupWindow(View popView, int width, int height, boolean isSu) {
            super(popView, width, height);
            init(popView);
            this.isSu = isSu;
            tv_pay_result = (TextView) popView.findViewById(R.id.tv_pay_result);
            // The share button must be looked up before lotteryDraw runs, because that request's
            // callbacks change its visibility.
            btn_share_friends = (Button) popView.findViewById(R.id.btn_share_friends);

            if (isSu) {
                lotteryDraw();
            }
        }


        /**
         * Reuses the activity's request helper, or creates one, and asks for a type 3 draw; the
         * stored draw is what the share button later opens.
         */
        private void lotteryDraw() {
            if (requestDataHttpUtils == null) {
                requestDataHttpUtils = new RequestDataHttpUtils(context);
            }
            requestDataHttpUtils.setUrlHttpMethod("lotteryDraw?type=3", HttpMethod.GET);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

                @Override
                public void onSuccess(String json) {
                    vLotteryDraw = JsonUtil.convertJsonToObject(json, VLotteryDraw.class);
                    if (vLotteryDraw == null) {
                        return;
                    }
                    // A draw that is on shows the button, with its name as the label when the name
                    // is non-empty; a draw that is off hides it, and an unparsable response leaves
                    // the button as it was.
                    if (vLotteryDraw.getIsOn()) {
                        if (!TextUtils.isEmpty(vLotteryDraw.getName())) {
                            btn_share_friends.setText(vLotteryDraw.getName());
                        }
                        btn_share_friends.setVisibility(View.VISIBLE);
                    } else {
                        btn_share_friends.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(String message, int code) {
                    // On error the message is shown and the share button is hidden.
                    ToastUtil.showLongText(context, message);
                    btn_share_friends.setVisibility(View.GONE);
                }
            });
        }
    }
}
