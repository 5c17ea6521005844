/*
 * Shows a web page in an in-app WebView, taking the page address and title from intent extras.
 * getLayoutId reads the extras first, so bindViews can set the title and init can load the stored
 * url. When the caller sets the isHiddenTip flag, opening the page also resets a stored read count
 * to zero and posts a ClickEventBean of type 1 on the default EventBus. A loading animation
 * appears when loading starts and is dismissed when any page finishes.
 */
package cc.vart.ui.activity;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.ui.user.BaseActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class HtmlActivity extends BaseActivity {

	@ViewInject(R.id.base_activity_title)
	TextView base_activity_title;
	@ViewInject(R.id.base_activity_back)
	ImageButton base_activity_back;
	@ViewInject(R.id.base_activity_right_iv)
	ImageView base_activity_right_iv;
	@ViewInject(R.id.web_view)
	WebView webView;
	@ViewInject(R.id.base_activity_top_content)
	RelativeLayout base_activity_top_content;

	private String url;
	private String title;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(HtmlActivity.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(HtmlActivity.this);
	}


	@Override
	protected int getLayoutId() {
		// The extras are read here because getLayoutId runs before bindViews and init, and both of
		// those depend on url and title.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		return R.layout.activity_html;
	}

	@Override
	@OnClick({R.id.base_activity_back, R.id.base_activity_right_iv })
	public void clickEvent(View v) {
		switch (v.getId()) {
		case R.id.base_activity_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void bindViews() {
		base_activity_right_iv.setVisibility(View.GONE);
		if(title != null) {
			base_activity_title.setText(title);
		} else {
			base_activity_right_iv.setVisibility(View.GONE);
		}
		// The flag defaults to false, so a caller that leaves it out does not touch the read count
		// or the event bus.
		boolean ishidden = getIntent().getBooleanExtra("isHiddenTip", false);
		if(ishidden) {
			SharedPreferencesUtils.putInt(context, "read_conunt", 0);
			ClickEventBean ceb = new ClickEventBean();
			ceb.setType(1);
			EventBus.getDefault().post(ceb);
		}
	}

	@Override
	protected void init() {
		initWebView(url);
	}
	
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) private void initWebView(String Url) {
		// Prefix a scheme when the address has none
		String tmpUrl = Url;
		if (!TextUtils.isEmpty(Url) && !Url.contains("http")) {
			tmpUrl = "http://" + Url;
		}
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setJavaScriptCanOpenWindowsAutomatically(true);
		ws.setAllowFileAccess(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of the HTTP cache.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setDomStorageEnabled(true);
		ws.setDatabaseEnabled(true);
		ws.setDisplayZoomControls(false);
		
		webView.loadUrl(tmpUrl.trim());
		// The animation stays up until onPageFinished calls dismiss on the same ShowDialog
		// instance.
		ShowDialog.getInstance().showActivityAnimation(context, "");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each link is loaded in this same WebView and the method returns true, so
				// navigation stays inside the activity instead of going to an external browser.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				ShowDialog.getInstance().dismiss();
			};
		});
		webView.setWebChromeClient(new WebChromeClient());
		
	}
}
