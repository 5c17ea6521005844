/*
 * Bridges page script to native code: each @JavascriptInterface method can be called from
 * JavaScript once an instance is exposed on the web view, and the click script injected by
 * MyWebViewClient reaches openImage through window.imagelistener. openImage opens
 * PictureViewActivity for a single image. Each of the four button callbacks forwards to a private
 * helper. When the X5 extension is present, that helper shows a toast and passes a
 * "setVideoParams" bundle to it. The helpers differ only in the three values they put in that
 * bundle.
 */
package cc.vart.v4.View.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cc.vart.utils.iamge.PictureViewActivity;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;

public class MJavascriptInterface {
    private Context context;
    private String[] imageUrls;
    /**
     * Only the two-argument constructor sets this; each video helper reads it to reach the X5
     * extension.
     */
    WebView webView;

    public MJavascriptInterface(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
        imageUrls = imageUrls;
    }
    public MJavascriptInterface(Context context) {
        this.context = context;
        imageUrls = imageUrls;
    }


/**
 * Receives one image URL from page script, wraps it in a one-element list such as [src] and hands
 * it to the viewer under the "Url" extra.
 */
@JavascriptInterface
public void openImage(String img) {
        Intent intent = new Intent(context, PictureViewActivity.class);
        ArrayList<String> mList = new ArrayList<>();
        mList.add(img);
        intent.putStringArrayListExtra("Url",mList);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void onX5ButtonClicked() {
        enableX5FullscreenFunc();
    }

    @JavascriptInterface
    public void onCustomButtonClicked() {
        disableX5FullscreenFunc();
    }

    @JavascriptInterface
    public void onLiteWndButtonClicked() {
        enableLiteWndFunc();
    }

    @JavascriptInterface
    public void onPageVideoClicked() {
        enablePageVideoFunc();
    }

    /**
     * Settings sent: X5 fullscreen, small window off, playback starting in fullscreen; compared
     * with disableX5FullscreenFunc only standardFullScreen differs.
     */
    private void enableX5FullscreenFunc() {

        //统一用X5WebView的视频全屏接口

        if (webView.getX5WebViewExtension() != null) {
            // When the extension is null nothing is shown or sent, so the page's button has no
            // visible effect; the other three helpers behave the same way.
            Toast.makeText(context, "开启X5全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private void disableX5FullscreenFunc()
    {
        //恢复webview初始状态

        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(context, "恢复webkit初始状态", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", true);//true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);//"setVideoParams"为方法名,data为Bundle类型用于存放参数。
        }
    }

    /**
     * The only variant that turns the small window on; its other two values match
     * enableX5FullscreenFunc.
     */
    private void enableLiteWndFunc()
    {

        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(context, "开启小窗模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", true);//false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 2);//1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * The only variant that starts playback inside the page (1); its other two values match
     * enableX5FullscreenFunc.
     */
    private void enablePageVideoFunc()
    {

        if (webView.getX5WebViewExtension() != null) {
            Toast.makeText(context, "页面内全屏播放模式", Toast.LENGTH_LONG).show();
            Bundle data = new Bundle();

            data.putBoolean("standardFullScreen", false);//true表示标准全屏，false表示X5全屏

            data.putBoolean("supportLiteWnd", false);//false：关闭小窗；true：开启小窗

            data.putInt("DefaultVideoScreen", 1);//1：以页面内开始播放，2：以全屏开始播放

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }
}
