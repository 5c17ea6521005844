/*
 * Shows a titled web page in the system WebView, reading title and url from the launching intent.
 * Back moves through the page history before it closes the screen.
 */
package cc.vart.ui.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 协议弹框里打开的协议页: "url" 的网页, "title" 标题。
 * 协议还没同意时 bindViews 不会执行, 所以都在 init 里做, 也只用系统 WebView, 不动第三方内核
 */
@ContentView(R.layout.v_activity_pure_web_view)
public class PureWebViewActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.tvTitle)
    TextView tvTitle;
    @ViewInject(R.id.webView)
    WebView webView;

    @Override
    public void init() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        // Turns on JavaScript and DOM storage so that pages which rely on scripts or localStorage
        // can render.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a plain WebViewClient set, links load inside this WebView instead of opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        // With no url extra, nothing loads and only the title shows.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void bindViews() {

    }

    @Event(R.id.ivBack)
    private void onBackClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes back through the page history; only when there is none does it fall
        // through to the default back, which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
