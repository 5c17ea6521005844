/*
 * Shows one web page in a Tencent WebView. init reads the url, title, image and description
 * extras, then sets up and loads the page, and bindViews builds the header, whose back button
 * walks web history first and which offers sharing only when a url was given. The back key also
 * steps back through web history, and resume, pause and destroy are passed on to the WebView and
 * to MobclickAgent.
 */
package cc.vart.v4.v4ui;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ToastUtil;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页浏览(全景 VR 等): "url" 打开的地址, "title" 标题; 分享时用 "iamgeUrl" 作图片, "description" 作文字
 */
@ContentView(R.layout.v_activity_browser)
public class BrowserActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.web_view)
    WebView webView;

    private String url;
    private String imageUrl;
    private String description;
    private String title;

    @Override
    public void init() {
        url = getIntent().getStringExtra("url");
        // The extra key is spelled "iamgeUrl", so the sender must use that same spelling.
        imageUrl = getIntent().getStringExtra("iamgeUrl");
        description = getIntent().getStringExtra("description");
        title = getIntent().getStringExtra("title");
        initWebView();
    }

    @Override
    public void bindViews() {
        // A null title gives an empty header title rather than the text null.
        HeadViewUtils headViewUtils = new HeadViewUtils(context).setTitle(title == null ? "" : title);
        headViewUtils.setBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first goes through the page history and closes the screen only when there
                // is none left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Sharing is wired only for a non-empty url, and it hands the image, description, url and
        // title to Config.share22.
        if (!TextUtils.isEmpty(url)) {
            headViewUtils.setIvShareClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Config.share22(context, imageUrl, description, url, null, title);
                }
            });
        }
    }

    private void initWebView() {
        // With no url a toast is shown and the WebView is left unconfigured and blank.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLongText(this, "请打开正确的url");
            return;
        }
        if (!url.contains("http")) {
            url = "http://".concat(url);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links that are clicked load in this same WebView, so navigation stays on this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The url is trimmed only here, so the prefix check above saw the untrimmed text.
        webView.loadUrl(url.trim());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only when there is page history; otherwise the base class
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class cleanup runs.
        webView.destroy();
        super.onDestroy();
    }
}
