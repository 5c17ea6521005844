/*
 * Shows the member centre, with different layouts for users who hold a membership card and those
 * who do not. init first takes the stored user, then shows a loading animation while the user is
 * fetched again. A non-null result replaces the field and calls bindViews to redraw. bindViews
 * sizes the card image, fills the validity period and card number, and loads the membership
 * product's HTML description into a WebView. Clicks on the back, purchase, agreement and order
 * views are routed through onXClick.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.UserUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_act_member_center)
public class VMemberCenterActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.tvMembershipValidityPeriod)
    TextView tvMembershipValidityPeriod;
    @ViewInject(R.id.tvCardNo)
    TextView tvCardNo;
    @ViewInject(R.id.tvMemberRights)
    TextView tvMemberRights;
    @ViewInject(R.id.ivVip)
    ImageView ivVip;
    @ViewInject(R.id.web_view)
    WebView webView;
    @Override
    public void init() {
        // The stored user is read synchronously so there is data before the refreshed one arrives.
        // A null refresh keeps it, and the dialog is dismissed in either case.
        user = UserUtils.getUserInfo(this);
        ShowDialog.getInstance().showActivityAnimation(context);
        UserUtils.getUserInfo(context, new UserUtils.UserInfoBack() {

            @Override
            public void onBack(User bean) {
                ShowDialog.getInstance().dismiss();
                if (null != bean) {
                    user = bean;
                    // Rebinding here makes the views reflect the fresh user; it runs bindViews
                    // again, including the header setup and image sizing.
                    bindViews();
                }
            }
        });
    }

    @ViewInject(R.id.noVipLl)
    View noVipLl;
    User user;

    @Override
    public void bindViews() {
        new HeadViewUtils(context).setTitle(R.string.member_center);
        ViewGroup.LayoutParams layoutParams = ivVip.getLayoutParams();
        // Screen width minus 30 dp of margins, scaled to a 600:288 ratio. For example, on a 1080
        // px screen at density 3, 30 dp is 90 px, so (1080 − 90) × 288 / 600 = 475 px after
        // integer division.
        layoutParams.height = (DeviceUtil.getScreenWidth(context) - DeviceUtil.dip2px(context, 5 * 2 + 10 * 2)) * 288 / 600;
        ivVip.setLayoutParams(layoutParams);
        // With a null user nothing is filled in and the layout's defaults remain.
        if (null != user) {
            // Card holders get the card image and the membership details, and the "no VIP" block
            // is hidden. Each part is set only if its nested object is present.
            if (user.getHasMemberCard()) {// 有会员卡
                noVipLl.setVisibility(View.GONE);
                ivVip.setVisibility(View.VISIBLE);
                if (null != user.getMemberProgramProduct()) {
                    ImageUtils.setImage(context, user.getMemberProgramProduct().getImage(), ivVip);
                }
                if (null != user.getMemberProgramProduct() && null != user.getMemberProgramProduct().getProduct()) {
                    webView.loadDataWithBaseURL(null, user.getMemberProgramProduct().getProduct().getDescription(), "text/html", "UTF-8", null);
                }
                if (null != user.getMemberProgram()) {
                    // The validity period is shown as "start-expiry", with both dates formatted by
                    // DateUtil.formatDate.
                    tvMembershipValidityPeriod.setText(DateUtil.formatDate(user.getMemberProgram().getStartDate()) + "-" + DateUtil.formatDate(user.getMemberProgram().getExpiryDate()));
                    tvCardNo.setText(user.getMemberProgram().getCardNo());
                }
            } else {// 没有会员卡
                // Non-holders still see the product description, plus the no-VIP tip and block,
                // while the card image is hidden.
                if (null != user.getMemberProgramProduct() && null != user.getMemberProgramProduct().getProduct()) {
                    webView.loadDataWithBaseURL(null, user.getMemberProgramProduct().getProduct().getDescription(), "text/html", "UTF-8", null);
                }
                tvMembershipValidityPeriod.setText(R.string.no_vip_tips);
                noVipLl.setVisibility(View.VISIBLE);
                ivVip.setVisibility(View.GONE);
            }
        }
    }

    @Event(value = {R.id.ivBack, R.id.tvPurchaseMember, R.id.tvMembershipAgreement, R.id.llMemberOrder})
    private void onXClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvPurchaseMember:
                // 立即购买
                if (null != user && null != user.getMemberProgramProduct() && null != user.getMemberProgramProduct().getProduct()) {
                    startActivity(new Intent(context, VMemberProductActivity.class).putExtra("Id", "" + user.getMemberProgramProduct().getProduct().getId()));
                }
                break;
            case R.id.tvMembershipAgreement:
                // 会员协议
                startActivity(new Intent(context, VHtmlActivity.class).putExtra("url", FusionCode.MEMBER_AGREEMENT).putExtra("title", getString(R.string.membership_agreement)));
                break;
            case R.id.llMemberOrder:
                //会员订单
                startActivity(new Intent(context, VMemberOrderListActivity.class));
                break;
        }
    }

    private void initWebView() {
        // Creates a separate WebView instance and turns off its zoom support.
        WebView webView = new WebView(context);
        webView.getSettings().setSupportZoom(false);
    }

    private void initWebView(String url2) {
        if (TextUtils.isEmpty(url2)) {
            ToastUtil.showLongText(this, "请打开正确的url");
            return;//路径错误
        }
        if (!url2.contains("http")) {
            url2 = "http://" + url2;
        }
        WebSettings webviewSettings = webView.getSettings();
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webviewSettings.setAllowFileAccess(false);
        webviewSettings.setSupportZoom(true);
        webviewSettings.setBuiltInZoomControls(true);

        // 关闭webview的cache模式
        webviewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewSettings.setDomStorageEnabled(true);//DOM Storage
        webviewSettings.setDatabaseEnabled(true);
        webviewSettings.setDisplayZoomControls(false);

        //---------------------以上是初始化部分------------------


        webView.loadUrl(url2.trim());//通过URL加载

        ShowDialog.getInstance().showActivityAnimation(context, "");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView instead of being handed to another
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ShowDialog.getInstance().dismiss();
            }


        });
        webView.setWebChromeClient(new WebChromeClient());
    }

}
