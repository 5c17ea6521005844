/*
 * Displays web content inside the app, taken either as an HTML string or as a URL passed in the
 * intent. init reads the extras and calls initWebView, which configures the WebView, loads the
 * content, and installs a client that turns certain in-page links into native screens or share
 * actions. bindViews builds the header, which offers an image share, a title-click share when the
 * URL asks for it, and a back button that walks web history before closing. The page title fills
 * the header when no title was passed in. The hardware Back key also steps back through web
 * history first.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import com.baidu.wallet.core.utils.support.Base64;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.v_activity_html)
public class VHtmlActivity extends V4AppCompatBaseAcivity {

    /**
     * HTML from the "introduce" extra; when non-empty it is shown instead of the URL.
     */
    private String htmlStr;

    @ViewInject(R.id.web_view)
    WebView webView;


    private String url;
    private String title;

    /**
     * Image address from the "image" extra; a non-empty value enables the header share icon.
     */
    private String image;

    @Override
    public void init() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        image = getIntent().getStringExtra("image");
        htmlStr = getIntent().getStringExtra("introduce");
        initWebView(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the page has history, Back goes one page back and is consumed; otherwise the
        // default handling runs and the activity closes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {//按下的如果是BACK且网页可后退，则网页后退
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private HeadViewUtils headViewUtils;


    @Override
    public void bindViews() {
        // A missing title shows as an empty header instead of null.
        headViewUtils = new HeadViewUtils(context).setTitle(title == null ? "" : title);
        if (!TextUtils.isEmpty(image)) {
            headViewUtils.setIvShareClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share uses the full-size form of the image returned by
                    // Config.getOriginalUrl and the current url and title.
                    Config.share22(context, Config.getOriginalUrl(image), getString(R.string.vart_private_gallery), url, null, title);
                }
            });
        }
        headViewUtils.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // When "isHiddenTip" is true, the stored "read_conunt" is reset to 0 and a ClickEventBean
        // of type 1 is posted on the EventBus for any subscriber to react to.
        if (getIntent().getBooleanExtra("isHiddenTip", false)) {
            SharedPreferencesUtils.putInt(context, "read_conunt", 0);
            ClickEventBean clickEventBean = new ClickEventBean();
            clickEventBean.setType(1);
            EventBus.getDefault().post(clickEventBean);
        }
        // Title-click sharing is enabled only when the url's query has needShare=true. A value
        // such as "TRUE" or "1" does not match.
        if (!TextUtils.isEmpty(url)
                && "true".equals(Uri.parse(url).getQueryParameter("needShare"))) {
            headViewUtils.setTvTitleClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Config.share(context, "", title, url, "", title);
                }
            });
            headViewUtils.setShareImage(R.mipmap.v_btn_share);
        }
    }

    /**
     * Applies the WebView settings: JavaScript on with window opening, file access off,
     * single-column layout, wide viewport with overview mode to fit the screen, zoom controls, DOM
     * storage, geolocation, unlimited app cache size and plugins on demand.
     */
    private void initWebViewSettings() {
        WebSettings webviewSettings = webView.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webviewSettings.setJavaScriptEnabled(true);
        webviewSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许javascript自动打开窗口
        webviewSettings.setAllowFileAccess(false);
        webviewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webviewSettings.setSupportZoom(true);
        webviewSettings.setBuiltInZoomControls(true);
        webviewSettings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        webviewSettings.setSupportMultipleWindows(true);
        webviewSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小

        webviewSettings.setAppCacheEnabled(true);
        webviewSettings.setDomStorageEnabled(true);//DOM Storage
        webviewSettings.setGeolocationEnabled(true);//启用地理定位
        webviewSettings.setAppCacheMaxSize(Long.MAX_VALUE);//设置缓冲大小
        webviewSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private void initWebView(String url2) {

        // With neither a URL nor HTML, a toast is shown and the WebView is left unconfigured and
        // empty.
        if (TextUtils.isEmpty(url2) && TextUtils.isEmpty(htmlStr)) {
            ToastUtil.showLongText(this, "请打开正确的url");
            return;//路径错误
        }
        if (!TextUtils.isEmpty(url2) && !url2.contains("http")) {//不包含 http
            url2 = "http://".concat(url2);//路径拼接
        }
        initWebViewSettings();

        //---------------------以上是初始化部分------------------

        if (!TextUtils.isEmpty(htmlStr)) {
            // A null base URL means relative links in the HTML have no base to resolve against.
            webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
        } else {
            webView.loadUrl(url2.trim());//通过URL加载
        }

        // The client is set after the load call has been issued; later link clicks still pass
        // through it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.contains("activities/")) {
                        // Everything after the first "activities/" up to any repeat becomes the
                        // id. For example, ".../activities/57" passes "57" as a String extra "Id".
                        String[] concatActivity = url.split("activities/");
                        if (concatActivity.length > 1) {
                            try {
                                startActivity(new Intent(VHtmlActivity.this, ExhibitionDetailActivity.class).putExtra("Id", concatActivity[1]));
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (url.contains("pavilions/")) {
                        String[] concatActivity = url.split("pavilions/");
                        if (concatActivity.length > 1) {
                            Intent intent = new Intent(VHtmlActivity.this, SpaceDetailActivity.class);
                            try {
                                // The pavilion id must parse as an int. "12" works, but "12?a=b"
                                // throws NumberFormatException, which is caught, so the url goes
                                // on to the next checks.
                                intent.putExtra("Id", Integer.parseInt(concatActivity[1]));
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (url.contains("products/")) {
                        String[] concatActivity = url.split("products/");
                        if (concatActivity.length > 1) {
                            Intent intent = new Intent(VHtmlActivity.this, VMemberProductActivity.class);
                            try {
                                // The product id is passed as a String with any trailing text left
                                // in place.
                                intent.putExtra("Id", concatActivity[1]);
                                startActivity(intent);
                                return true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Custom share links are handled here and never loaded. The "image" and "url"
                    // query values are passed through Utils.isNull2, Base64-decoded and read as
                    // UTF-8. Channel "1" shares to "Wechat" and "2" to "WechatMoments"; any other
                    // channel, or a decoding failure, does nothing. The method still returns true
                    // in every case.
                    if (url.startsWith("vart://share")) {
                        Uri uri = Uri.parse(url);
                        try {
                            String uri_title = uri.getQueryParameter("title");
                            String uri_desc = uri.getQueryParameter("desc");
                            String image = uri.getQueryParameter("image");
                            String img_url = new String(Base64.decode(Utils.isNull2(image)), "UTF-8");
                            String encoded_url = uri.getQueryParameter("url");
                            String share_url = new String(Base64.decode(Utils.isNull2(encoded_url)), "UTF-8");
                            String channel = uri.getQueryParameter("channel");
                            if ("1".equals(channel)) {
                                Config.shareNotEdit(context, img_url, uri_desc, share_url, "", uri_title, "Wechat");
                            }
                            else if ("2".equals(channel)) {
                                Config.shareNotEdit(context, img_url, uri_desc, share_url, "", uri_title, "WechatMoments");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                }
                // Any other url, including an empty one, is loaded in this same WebView, so
                // browsing stays inside the activity.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String s) {
                super.onReceivedTitle(view, s);
                // The page title is used only when no title came from the intent. Once set, title
                // is non-empty, so later page titles do not replace it.
                if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(title)) {
                    title = s;
                    // The header helper is created here if bindViews has not set it yet when the
                    // title arrives.
                    if (headViewUtils == null) {
                        headViewUtils = new HeadViewUtils(context);
                    }
                    headViewUtils.setTitle(title);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the session to the analytics agent; it is paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
