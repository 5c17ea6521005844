/*
 * Lets a signed-in user exchange a `Goods` item for score points. The item and a `type` code (1, 2
 * or 3 in GoodsDetailActivity) come in through the Intent. A quantity stepper, bounded by 1 and
 * the item's stock, keeps the total at quantity × `counterpartyScore`. Shop products need a
 * delivery address, which is picked in AddressManageActivity and delivered back through EventBus
 * to `onEvent`. So the activity registers in `init` and unregisters in `onDestroy`. Submitting
 * posts the order to `scoreExchange` and shows a full-screen result popup. On success, that popup
 * also asks `lotteryDraw` whether to offer a share button.
 */
package cc.vart.v4.v4ui.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.buy.VLotteryDraw;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4ui.user.AddressManageActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：兑换商品
 * ================================================
 */

@ContentView(R.layout.v4_act_exchange)
public class ExchangeActivity extends V4AppCompatBaseAcivity {

    private Goods ticket;
    /**
     * Quantity being ordered. It starts at 1 in `bindViews` and stays between 1 and
     * `ticket.getStock()` through the +/- buttons.
     */
    private int ticketNumber;
    /**
     * Result-message selector read from the Intent: 2 and 3 choose their own success texts in
     * `popView`, and any other value gets the generic one.
     */
    private int type;
    //选择地址
    @ViewInject(R.id.ll_address)
    LinearLayout ll_address;
    @ViewInject(R.id.tv_address_name)
    TextView tv_address_name;
    @ViewInject(R.id.tv_address_detail)
    TextView tv_address_detail;
    /**
     * Null until an address event arrives. It is required only for shop products, and when present
     * it is sent as `shopAddressId`.
     */
    private AddressBean addressBean;//地址信息对象

    @ViewInject(R.id.iv_ticket)
    ImageView iv_ticket;
    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;
    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;

    @ViewInject(R.id.tv_activity_original_price)
    TextView tv_activity_original_price;
    @ViewInject(R.id.tv_activity_price)
    TextView tv_activity_price;

    @ViewInject(R.id.tv_total)
    TextView tv_total;


    @ViewInject(R.id.tv_edit)
    TextView tv_edit;

    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.iv_subtract)
    ImageView iv_subtract;

    @Override
    public void bindViews() {
        //1赋值票名
        tv_activity_name.setText(ticket.getName());
        //2赋值票价
        tv_activity_price.setText("" + ticket.getCounterpartyScore());
        // This field is overwritten twice more below. After `bindViews` the count label shows the
        // starting quantity, 1.
        tv_ticket_number.setText("" + ticket.getCounterpartyScore());
        //3设置活动封面图
        x.image().bind(iv_ticket, Config.cutFigure(ticket.getCoverImage(), 200, 200));
        //4 减法先设置禁止按下状态
        iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
        tv_ticket_number.setText("" + ticketNumber);
        tv_edit.setText(R.string.confirm_order);
        iv_next.setVisibility(View.INVISIBLE);
        ticketNumber = 1;
        tv_ticket_number.setText("" + ticketNumber);
        iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
        // Example: a `counterpartyScore` of 50 with quantity 1 shows 50.
        int total = ticketNumber * ticket.getCounterpartyScore();
        tv_total.setText("" + total);
        tv_address_name.setText(R.string.select_address);

        type = getIntent().getIntExtra("type", 0);

    }

    @Override
    public void init() {
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        // Registration must happen before AddressManageActivity posts an AddressBean, or `onEvent`
        // never runs. It is balanced by `unregister` in `onDestroy`.
        EventBus.getDefault().register(this);

        ticket = (Goods) getIntent().getSerializableExtra("Goods");
        // Address visibility depends on which product field is non-empty, checked in a fixed
        // order. Product and preferential-card goods hide the address row. Shop products show it,
        // because `submitOrder` refuses to send them without an address.
        if (ticket != null) {
            if (!TextUtils.isEmpty(ticket.getProduct())) {
                ll_address.setVisibility(View.GONE);
                tv_address_name.setText(R.string.select_address);
                tv_address_detail.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(ticket.getPreferentialCard())) {
                ll_address.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(ticket.getShopProduct())) {
                ll_address.setVisibility(View.VISIBLE);
            }
        }
    }

    @Event({R.id.btn_submit_order, R.id.iv_back, R.id.iv_subtract, R.id.ll_address, R.id.iv_add, 2131296712})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit_order:
                submitOrder();
                break;
            case R.id.ll_address:
                //点击地址
                Intent intent = new Intent(context, AddressManageActivity.class).putExtra("AddressBean", addressBean);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_subtract:
                // Quantity never drops below 1. Example: at 2, one press gives 1 and total = 1 ×
                // score. Another press only switches to the gray icon.
                if (ticketNumber > 1) {
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    ticketNumber -= 1;
                    tv_ticket_number.setText("" + ticketNumber);
                    int total = ticketNumber * ticket.getCounterpartyScore();
                    tv_total.setText("" + total);
                } else {
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked_gray);
                }
                break;
            case R.id.iv_add:
                // Capped at stock. Example: with stock 3 and quantity 3, a press only shows the
                // `error_number` toast.
                if (ticketNumber < ticket.getStock()) {
                    ticketNumber += 1;
                    tv_ticket_number.setText("" + ticketNumber);
                    // Re-enables the subtract icon, because after any increase the quantity is
                    // above 1.
                    iv_subtract.setImageResource(R.drawable.ic_reduce_ticked);
                    int total = ticketNumber * ticket.getCounterpartyScore();
                    tv_total.setText("" + total);
                } else {
                    ToastUtil.showLongText(context, R.string.error_number);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 收到地址填充内容
     *
     * @param addressBean
     */
    public void onEvent(final AddressBean addressBean) {
        // Called by EventBus for every posted AddressBean while the activity is registered. Each
        // call replaces the address used for the order and reveals the address row, even for goods
        // where `init` hid it.
        if (addressBean != null) {
            this.addressBean = addressBean;
            ll_address.setVisibility(View.VISIBLE);
            // Receiver name and phone are separated by fixed spaces. The detail line below joins
            // province, city, county and street with no separators.
            tv_address_name.setText("" + this.addressBean.getReceiveName() + "      " + this.addressBean.getReceivePhone());
            tv_address_detail.setVisibility(View.VISIBLE);
            tv_address_detail.setText("" + this.addressBean.getProvince() + this.addressBean.getCity() + this.addressBean.getCounty() + this.addressBean.getAddress());
        }
    }

    //提交订单
    private void submitOrder() {
        //如果是商城商品
        if (!TextUtils.isEmpty(ticket.getShopProduct())) {
            // Only shop products block on a missing address. Other goods go ahead and simply leave
            // out `shopAddressId`.
            if (addressBean == null) {
                ToastUtil.showLongText(context, R.string.select_address);
                return;
            }
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        JSONObject object = new JSONObject();
        try {
            //收货地址
            if (addressBean != null) {
                object.put("shopAddressId", addressBean.getId());
            }
            // The body has the shape {"shopAddressId"?, "id", "quantity"}. If a `put` throws, the
            // exception is only printed and the request is still sent with whatever keys were
            // already added.
            object.put("id", ticket.getId());
            object.put("quantity", ticketNumber);
            LogUtil.i("json.toString " + object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestDataHttpUtils.setUrlHttpMethod("scoreExchange", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Success is judged only by the response text containing "200" anywhere. Any other
                // non-null or null response shows the failure popup.
                if (result != null && result.contains("200")) {
                    //弹窗提示
                    popView(true);
                } else {
                    //弹窗提示
                    popView(false);
                }
            }

            @Override
            public void onError(String message, int errerCode) {
                // Transport or server errors show only a toast. No popup appears, so the user
                // stays on the form.
                ToastUtil.showLongText(context, message);
            }
        });
    }

    //弹窗显示兑换结果
    private void popView(final boolean isSu) {
        View contextView = LayoutInflater.from(context).inflate(R.layout.v4_pop_pay_result, null);
        TextView tv_pay_result = (TextView) contextView.findViewById(R.id.tv_pay_result);
        TextView btn_show_order = (TextView) contextView.findViewById(R.id.btn_show_order);
        btn_show_order.setText(R.string.tpl_ok);
        btn_show_order.setBackgroundColor(getResColor(R.color.c_2c3b4d));
        if (isSu) {
            String text = "";
            tv_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_pay_sucees, 0, 0);
            // Only the success text depends on `type`. The failure text and icon are the same for
            // every kind of goods.
            if (type == 2) {
                text = getString(R.string.for_successful_1);
            } else if (type == 3) {
                text = getString(R.string.play_sucees);
            } else {
                text = getString(R.string.for_successful_2);
            }
            tv_pay_result.setText(text);
        } else {
            tv_pay_result.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_pay_failure, 0, 0);
            tv_pay_result.setText(getString(R.string.for_failure));

        }

        // The popup fills the screen and is anchored below the title view. Passing `isSu` lets it
        // decide whether to query `lotteryDraw`.
        MyPopupWindow myPopupWindow = new MyPopupWindow(contextView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, isSu);
        myPopupWindow.showAsDropDown(tv_edit);
        myPopupWindow.update();
    }

    class MyPopupWindow extends V4BasePopupWindow {
        private TextView tv_pay_result;
        private Button btn_share_friends;
        private boolean isSu;

        @Event({2131297204, R.id.btn_show_order, R.id.btn_share_friends})
        private void click(View v) {
            switch (v.getId()) {
                case R.id.btn_show_order:
                    // Confirming only closes the activity after a success. After a failure the
                    // user returns to the form to try again.
                    if (isSu) {
                        ExchangeActivity.this.finish();
                    }
                    break;
                case R.id.btn_share_friends:
                    if (vLotteryDraw != null) {
                        Utils.toIntentHtmlAcitivty(ExchangeActivity.this.context, vLotteryDraw.getLinkUrl(), vLotteryDraw.getName());
                    }
                    break;
                default:
                    break;
            }
            // Every handled click dismisses the popup, whichever button it was.
            this.dismiss();
        }

        public MyPopupWindow(View contentView, int width,
                             int height, boolean isSu) {
            super(contentView, width, height);
            init(contentView);
            // `isSu` is stored after `init(contentView)`. It is read only later, inside click
            // handling, so by then it is already set.
            this.isSu = isSu;

            tv_pay_result = (TextView) contentView.findViewById(R.id.tv_pay_result);
            btn_share_friends = (Button) contentView.findViewById(R.id.btn_share_friends);

            if(isSu){
                // The share offer is requested only for a successful exchange. After a failure the
                // share button keeps its layout default.
                lotteryDraw();
            }
        }

        private VLotteryDraw vLotteryDraw;
        private void lotteryDraw() {
            // Reuses the activity's request helper, so this call replaces the URL and method that
            // were set for `scoreExchange`.
            if (requestDataHttpUtils == null) {
                requestDataHttpUtils = new RequestDataHttpUtils(ExchangeActivity.this.context);
            }
            requestDataHttpUtils.setUrlHttpMethod("lotteryDraw" + "?" + "type=" + "3", HttpMethod.GET);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String result) {
                    vLotteryDraw = JsonUtil.convertJsonToObject(result, VLotteryDraw.class);
                    // An unparsable response leaves the share button as the layout defines it, and
                    // makes the share click do nothing.
                    if(vLotteryDraw == null){
                        return;
                    }
                    // When the draw is on, the button shows the draw's name as its label, if it
                    // has one.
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
                public void onError(String message, int errerCode) {
                    ToastUtil.showLongText(ExchangeActivity.this.context, message);
                    // Failure hides the share button, so the user never opens a missing link.
                    btn_share_friends.setVisibility(View.GONE);
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering addresses to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
