/*
 * Loads one exchangeable goods item by id from `scoreExchange/{id}` and shows its name, cover,
 * point price and stock state. It also shows the item's HTML description in a WebView. The
 * response carries the item's details as a JSON string in one of three fields: product,
 * preferential card or shop product. The first non-empty one sets `type` (1, 2 or 3) and is parsed
 * as a Ticket for its description. The buy button opens ExchangeActivity with the Goods and that
 * `type`, but only while stock remains and the login check passes.
 */
package cc.vart.v4.v4ui.goods;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：商品详情
 * ================================================
 */

@ContentView(R.layout.v4_act_goods_detail)
public class GoodsDetailActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.ivMaterials)
    ImageView ivMaterials;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_vart)
    TextView tv_vart;

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;

    /**
     * Null until `getTicke` succeeds, so `bindViews` and the buy button both check it.
     */
    private Goods goods;
    @ViewInject(R.id.webview_layout)
    LinearLayout webViewLayout;

    @ViewInject(R.id.btn_buy_ticket)
    Button btn_buy_ticket;

    /**
     * 1 = product, 2 = preferential card, 3 = shop product, chosen in `getTicke`. It is passed on
     * so ExchangeActivity can choose its success message.
     */
    private int type;

    @Override
    public void bindViews() {
        // Any call before the goods are loaded does nothing. `getTicke` calls this again once
        // `goods` is set.
        if (goods == null) {
            return;
        }
        tv_name.setText(goods.getName());
        // Only the first '#'-separated entry of the cover field is shown.
        x.image().bind(ivMaterials, goods.getCoverImage().split("#")[0]);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivMaterials.getLayoutParams();
        // Keeps a 600:288 aspect ratio against the screen width. Example: a 1080 px wide screen
        // gives 1080 × 288 / 600 = 518 px, because of integer division.
        params.height = DeviceUtil.getScreenWidth(context) * 288 / 600;
        ivMaterials.setLayoutParams(params);
        tv_vart.setText(goods.getCounterpartyScore() + " " + getString(R.string.vart_coin));
        // The label and colour only signal the stock state. The click handler checks stock again
        // itself.
        if (goods.getStock() > 0) {
            btn_buy_ticket.setText(R.string.immediately_exchange);
            btn_buy_ticket.setBackgroundColor(getResColor(R.color.c_2c3b4d));
        } else {
            btn_buy_ticket.setText(R.string.has_finished);
            btn_buy_ticket.setBackgroundColor(getResColor(R.color.c_b4cff0));
        }
    }

    @Override
    public void init() {
        tv_edit.setText(R.string.commodity_detail);
        iv_next.setVisibility(View.INVISIBLE);
        // 0 is used when the caller passes no id, and it is still requested.
        int id = getIntent().getIntExtra("id", 0);
        getTicke(id);
    }


    @Event({R.id.iv_back, R.id.btn_buy_ticket, R.id.iv_next, 2131298260})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_buy_ticket:
                //兑换商品
                if (goods != null && goods.getStock() > 0 && UserUtils.isShowLoginView(context, "iv_back")) {
                    Intent intent = new Intent(context, ExchangeActivity.class).putExtra("Goods", goods).putExtra("type", type);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //以webview的形式显示HTML内容
    private void initWebView(String url) {
        WebView webView = new WebView(context);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false); // 禁止缩放
        // The argument is HTML content, not an address. It is loaded with a null base URL.
        webView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        // Each call replaces the previous WebView, so the layout holds at most one description.
        webViewLayout.removeAllViews();
        webViewLayout.addView(webView);
    }


    private void getTicke(int id) {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("scoreExchange/" + id, HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                goods = JsonUtil.convertJsonToObject(result, Goods.class);
                if (goods == null) {
                    return;
                }
                String target = "";
                // The order decides which field is used when more than one is filled. That also
                // fixes `type`, which ExchangeActivity reads.
                if (!TextUtils.isEmpty(goods.getProduct())) {
                    //抽奖门票
                    target = goods.getProduct();
                    type = 1;
                } else if (!TextUtils.isEmpty(goods.getPreferentialCard())) {
                    //课程门票
                    target = goods.getPreferentialCard();
                    type = 2;
                } else if (!TextUtils.isEmpty(goods.getShopProduct())) {
                    //商城商品
                    target = goods.getShopProduct();
                    type = 3;
                }
                Ticket ticket = JsonUtil.convertJsonToObject(target, Ticket.class);
                // Binding happens here because `goods` is only now available. The description is
                // added afterwards, only when the parsed Ticket has one.
                bindViews();
                if (ticket != null && !TextUtils.isEmpty(ticket.getDescription())) {
                    initWebView(ticket.getDescription());
                }

            }

            // Errors are ignored, so the screen stays unbound and the buy button does nothing.
            @Override
            public void onError(String message, int errerCode) {

            }
        });
    }

}
