/*
 * Keeps JavaScript on and, after each page finishes loading, injects a script that gives every img
 * element then in the page an onclick forwarding its src to window.imagelistener.openImage.
 */
package cc.vart.v4.View.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        // Set at both page start and finish, since the javascript: URL loaded next only runs with
        // script enabled.
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageFinished(view, url);
        // Runs once per finished load, so images added to the page later get no click handler.
        addImageClickListener(view);
        // html加载完成之后，添加监听图片的点击js函数
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
    }


    // 注入js函数监听
    private void addImageClickListener(WebView webView) {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{    " +
                "objs[i].onclick=function()     " +
                " {          " +
                "window.imagelistener.openImage(this.src);     " +
                " }  " +
                "}" +
                "})()");
    }

}
