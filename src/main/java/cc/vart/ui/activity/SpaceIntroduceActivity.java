/*
 * Shows a space's introduction in a WebView with zoom turned off, under a title bar reading the
 * detail string. The introduction arrives as an HTML string in the introduce extra and is rendered
 * directly from that string, not fetched from a URL.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.webkit.WebView;

import cc.vart.R;
import cc.vart.ui.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: SpaceIntroduceActivity
 * @Description: 空间简介
 */
public class SpaceIntroduceActivity extends BaseActivity{
	private WebView webView;
	private String htmlStr;

	@Override
	protected boolean isLogin() {
		return false;
	}
	
	@Override
	protected Activity getActiity() {
		return this;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SpaceIntroduceActivity.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SpaceIntroduceActivity.this);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_space_introduce);
		tvTitle.setText(R.string.detail);
	}
	
	@Override
	protected void setRightContent() {
		
	}

	@Override
	protected void initview() {
		webView = (WebView) findViewById(R.id.webview);
		htmlStr = getIntent().getStringExtra("introduce");
		webView.getSettings().setSupportZoom(false);
		// A null encoding means the string is not base64. The charset in the MIME type tells the
		// WebView to read the markup as UTF-8.
		webView.loadData(htmlStr, "text/html;charset=UTF-8", null);
	}

	@Override
	protected void initdata() {

	}

	private void initTitle() {

	}




}
