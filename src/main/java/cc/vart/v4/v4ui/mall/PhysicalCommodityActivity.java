/*
 * Shows one shop product and starts its purchase flow. init takes a product bean and an id from
 * the launching intent, then getTicke loads the product from "shopProducts/{id}", replaces the
 * bean, and fills the gallery, price, stock button, freight text and an HTML description WebView.
 * Tapping buy or the spec row goes through getUsersSelf, which opens the spec-selection screen for
 * request 300 only for users whose merged-member flag is "true". Other users are sent to phone
 * binding. The result of request 300 stores the chosen spec and selection map, so the next
 * selection reopens with them, and then opens the order confirmation screen.
 */
package cc.vart.v4.v4ui.mall;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.buy.ShopConfirmOrderActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.MyPagerGalleryView;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.V4BasePopupWindow;
import cc.vart.v4.newbean.PhysicalCommodityBean;
import cc.vart.v4.newbean.ShopProductSpec;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v4_act_physical_commodity)
public class PhysicalCommodityActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.btn_buy_ticket) Button btn_buy_ticket;
    @ViewInject(R.id.tv_edit) TextView tv_edit;
    @ViewInject(R.id.adgallery) MyPagerGalleryView adgallery;
    @ViewInject(R.id.tv_activity_name) TextView tv_activity_name;
    @ViewInject(R.id.tvPrice) TextView tvPrice;
    @ViewInject(R.id.tv_exhibition_information) TextView tv_exhibition_information;
    @ViewInject(R.id.tv_activity_brief) TextView tv_activity_brief;
    @ViewInject(R.id.iv) ImageView iv;
    @ViewInject(R.id.webview_layout) LinearLayout webViewLayout;
    /**
     * Starts as the intent's "TIKET" extra and is replaced by the server copy once getTicke
     * succeeds; share, buy and bindView all read whichever copy is current.
     */
    private PhysicalCommodityBean shopProducts;
    /**
     * Stays null until request 300 returns, so the first spec selection is launched with a null
     * "ShopProductSpec" extra.
     */
    private ShopProductSpec shopProductSpec;
    /**
     * Selection state of the spec screen, sent out and read back as a Serializable. It is cleared
     * only when a result actually carries "selectedMap", so a result without it keeps the earlier
     * choice.
     */
    private Map<Integer,Set<Integer>> selectedMap = new HashMap<>();
    private String id;

    @Override
    public void init() {
        ShowDialog.getInstance().showActivityAnimation(context);
        shopProducts = (PhysicalCommodityBean) getIntent().getSerializableExtra("TIKET");
        id = getIntent().getStringExtra("Id");
        getTicke();
    }

    @Override public void bindViews() {
        tv_edit.setText(R.string.shop_detail);
    }

    public void bindView(){
        // Array length is 0 when the image list is empty, so the gallery starts with no pages and
        // the header image is left unset.
        String[] imgs = new String[listIsNotEmpyt(shopProducts.getImageLists())?shopProducts.getImageLists().size():0];
        for(int i=0;i<imgs.length;i++){
            imgs[i] = shopProducts.getImageLists().get(i).getKey();
        }
        adgallery.start(context,imgs,null,2000, null,R.drawable.dot_focused, R.drawable.dot_normal);

        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) iv.getLayoutParams();
        // Keeps the header at a 600:288 aspect ratio from the screen width with integer math, e.g.
        // 1080 * 288 / 600 = 311040 / 600 = 518 pixels.
        linearParams.height = DeviceUtil.getScreenWidth(context)*288/600;
        iv.setLayoutParams(linearParams);

        if(imgs.length > 0){
            ImageUtils.setImage(context,imgs[0],iv);
        }
        tv_activity_name.setText(shopProducts.getName());

        // A single price shows as "￥99" when start and end are both 99; 99 and 199 give the range
        // "￥99~199".
        if(shopProducts.getStartPrice() == shopProducts.getEndPrice()){
            tvPrice.setText("\uffe5"+String.valueOf(shopProducts.getStartPrice()));
        }else{
            tvPrice.setText("\uffe5"+shopProducts.getStartPrice()+"~"+shopProducts.getEndPrice());
        }

        // Out-of-stock items get a disabled, grey "quota full" button. The in-stock branch only
        // sets text and colour, without calling setEnabled.
        if(shopProducts.getStock()>0){
            btn_buy_ticket.setText(R.string.buy_now);
            btn_buy_ticket.setBackgroundColor(getResColor(R.color.c_405e79));
        }else {
            btn_buy_ticket.setText(R.string.quota_full);
            btn_buy_ticket.setEnabled(false);
            btn_buy_ticket.setBackgroundColor(Color.parseColor("#B3C3CA"));
        }
        // Visibility is decided separately from stock, so a disabled product hides the button even
        // when stock is positive.
        if(shopProducts.getIsEnable()){
            btn_buy_ticket.setVisibility(View.VISIBLE);
        }else {
            btn_buy_ticket.setVisibility(View.GONE);
        }
        // A freight of 0 or less shows the free-freight text; otherwise the freight label is
        // followed by "￥" and the amount.
        if(shopProducts.getFreight()>0){
            String text = getString(R.string.reight);
            tv_activity_brief.setText(text+"\uffe5"+shopProducts.getFreight());
        }else{
            tv_activity_brief.setText(R.string.free_reight);
        }
    }

    @Event(value = {R.id.iv_back,R.id.btn_buy_ticket,R.id.iv_share,
            R.id.tv_exhibition_information
    })
    private void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
            break;
            case R.id.btn_buy_ticket:
            // Both the buy button and the spec row go through the same user check before any spec
            // can be chosen.
            case R.id.tv_exhibition_information:
                getUsersSelf();
            break;
            case R.id.iv_share:
                // Guards against a share tap before any bean exists; getOrderImages() is still
                // dereferenced without a check.
                if(shopProducts == null) break;
                Config.share(context,shopProducts.getOrderImages().getKey(),shopProducts.getBrand(),
                        shopProducts.getShareUrl(),"",shopProducts.getName());
            break;
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            // 300 matches the request code used in getUsersSelf, so only spec-selection results
            // reach this branch, and only when they return data.
            if (requestCode == 300) {
                shopProductSpec = (ShopProductSpec) data.getSerializableExtra("ticketProductSpec");
                if(data.hasExtra("selectedMap")) {
                    selectedMap.clear();
                    selectedMap.putAll((Map<Integer, Set<Integer>>) data.getSerializableExtra("selectedMap"));
                }
                tv_exhibition_information.setText(shopProductSpec.getPrintString());
                // Copies the product name into the spec so the confirmation screen receives it
                // together with "shopProductId".
                shopProductSpec.setName(shopProducts.getName());
                Intent intent = new Intent(context,ShopConfirmOrderActivity.class);
                intent.putExtra("shopProductId",id);
                intent.putExtra("ShopProductSpec",shopProductSpec);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the locally cached user first to skip the network call. If the cache is missing or the
     * flag is not "true", it asks "users/self" and decides from the fresh answer.
     */
    private void getUsersSelf(){
        User user = UserUtils.getUserInfo(context);
        if(user != null){
            if("true".equals(user.getHasMergedMember())){
                Intent intent = new Intent(context, BuySelectPhysicalCommodityActivity.class);
                intent.putExtra("PhysicalCommodityBean",shopProducts);
                intent.putExtra("ShopProductSpec",shopProductSpec);
                intent.putExtra("selectedMap",(Serializable)selectedMap);
                startActivityForResult(intent,300);
                return;
            }
        }
        ShowDialog.getInstance().showActivityAnimation(context);
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override public void onSuccess(String result) {
                // Bodies of 10 characters or fewer are treated as no user, so nothing opens and
                // nothing is stored.
                if(!TextUtils.isEmpty(result) && result.length()>10){
                    User user1 = JsonUtil.convertJsonToObject(result,User.class);
                    if("true".equals(user1.getHasMergedMember())){
                        Intent intent = new Intent(context, BuySelectPhysicalCommodityActivity.class);
                        intent.putExtra("PhysicalCommodityBean",shopProducts);
                        intent.putExtra("ShopProductSpec",shopProductSpec);
                        intent.putExtra("selectedMap",(Serializable)selectedMap);
                        startActivityForResult(intent,300);
                    }else {
                        Intent intent = new Intent(context,BindMobilePhoneNumberActivity.class);
                        intent.putExtra("LABEL","活动详情入口");
                        intent.putExtra("TICKET",shopProducts);
                        startActivity(intent);
                    }
                    // Saves the raw users/self response under the "login" preference key, which
                    // lets the cached check in this method pass next time for merged members.
                    SharedPreferencesUtils.putValue(context,"login",result);
                }
            }

            @Override public void onError(String result, int status) {

            }
        });
    }

    private void getTicke() {
        ShowDialog.getInstance().showActivityAnimation(context);
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // Falls back to the bean's id when the intent has no "Id", so one of the two extras must
        // be supplied.
        if(TextUtils.isEmpty(id)){
            id = String.valueOf(shopProducts.getId());
        }
        requestDataHttpUtils.setUrlHttpMethod("shopProducts/" + id
                , HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override public void onSuccess(String result) {
                PhysicalCommodityBean shopProducts1
                        = JsonUtil.convertJsonToObject(result, PhysicalCommodityBean.class);
                // A response that does not parse leaves the intent's bean in place and the views
                // unbound.
                if (shopProducts1 != null) {
                    shopProducts = shopProducts1;
                    bindView();
                    initWebView();
                }
            }

            @Override public void onError(String errorString, int status) {

            }
        });
    }

    private void initWebView(){
        // Builds a new WebView on each successful load and clears the container first, so a
        // repeated load replaces the old description instead of stacking a second one.
        WebView webview =new WebView(context);
        WebSettings settings = webview.getSettings();
        settings.setSupportZoom(false);
        webview.loadDataWithBaseURL(null, shopProducts.getDescription(), "text/html", "UTF-8", null);
        webViewLayout.removeAllViews();
        webViewLayout.addView(webview);
    }

    /**
     * Popup on V4BasePopupWindow that binds its view through init in the constructor and dismisses
     * when the close icon is tapped.
     */
    class MyPopupWindow extends V4BasePopupWindow {

        public MyPopupWindow(View view, int height,int width) {
            super(view, height,width);
            init(view);
        }

        @Event(value = {R.id.iv_close})
        private void click(View view) {
            if(view.getId() == R.id.iv_close) dismiss();
                dismiss();
        }
    }
}
