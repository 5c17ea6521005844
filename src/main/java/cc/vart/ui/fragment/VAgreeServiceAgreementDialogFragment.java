/*
 * Shows a non-cancellable dialog that loads the user agreement page in a WebView and records the
 * user's consent with the server. onCreateDialog inflates the layout and stores the WebView in a
 * field. It wires the consent button to approved() and only then calls initWebView, because
 * initWebView needs that field to be set. A shared ShowDialog loading animation is shown when the
 * page starts loading and when consent is posted. It is hidden when the page finishes or the
 * consent request succeeds, and a successful request refreshes the stored user info and closes the
 * dialog.
 */
package cc.vart.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import org.xutils.http.HttpMethod;

/**
 * 用户协议同意弹窗
 */
@Deprecated
public class VAgreeServiceAgreementDialogFragment extends DialogFragment {

    /**
     * Assigned in onCreateDialog before initWebView runs; initWebView reads its settings, so
     * calling it earlier would dereference null.
     */
    WebView webView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.v_fragment_agree_service_agreement, null);
        webView = dialogView.findViewById(R.id.wv);
        dialogView.findViewById(R.id.tvAgreementConsent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approved();
            }
        });
        initWebView(FusionCode.USER_AGREEMENT);
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so the
        // dismiss() in approved() is the only way this code closes it.
        return new AlertDialog.Builder(getActivity()).setCancelable(false).setView(dialogView).create();
    }

    /**
     * 初始化WebView
     *
     * @param url
     */
    private void initWebView(String url) {
        // A null or empty URL shows a toast and returns before any WebView setup, so the WebView
        // stays blank and no loading animation is started.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLongText(getActivity(), "请打开正确的url");
            return;
        }
        if (!url.contains("http")) {
            url = "http://" + url;
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 系统API，支持javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 让JavaScript自动打开窗口，默认false。适用于JavaScript方法window.open()
        settings.setAllowFileAccess(true);// 设置文件访问
        settings.setSupportZoom(true);// 支持缩放，默认为true。是下面那个的前提。
        settings.setBuiltInZoomControls(true);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 关闭webview中缓存
        settings.setDomStorageEnabled(true); // 开启本地DOM存储
        settings.setDatabaseEnabled(true);// 启动数据库
        settings.setDisplayZoomControls(false);
        webView.loadUrl(url.trim());// 加载网页
        // This animation is hidden by onPageFinished below.
        ShowDialog.getInstance().showActivityAnimation(getActivity(), "");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every followed link is loaded in this same WebView, and returning true tells the
                // WebView the host has handled the navigation.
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

    public void approved() {
        ShowDialog.getInstance().showActivityAnimation(getContext());
        RequestDataHttpUtils mRequestDataHttpUtils = new RequestDataHttpUtils(getActivity());
        // POSTs to users/isApproved/<id>, where the id comes from the locally stored current user.
        mRequestDataHttpUtils.setUrlHttpMethod("users/isApproved/" + UserUtils.getUserInfo(getContext()).getId(), HttpMethod.POST);
        mRequestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // The stored user info is refreshed first, then the dialog and the loading
                // animation are closed.
                UserUtils.updataUsersInfo(getActivity());
                dismiss();
                ShowDialog.getInstance().dismiss();
            }

            @Override
            public void onError(String result, int code) {

            }
        });
    }
}
