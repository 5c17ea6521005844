/*
 * Displays an HTML introduction, passed in the "introduce" extra, inside a WebView with zoom
 * turned off, under the fixed detail title.
 */
package cc.vart.ui.pavilion;

import android.app.Activity;
import android.webkit.WebView;

import cc.vart.R;
import cc.vart.ui.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class SpaceIntroduceActivity extends BaseActivity {

	private WebView webView;
	private String htmlStr;

	@Override
	protected boolean isLogin() {
		// Returns false to the base class's login check.
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(SpaceIntroduceActivity.this); // 统计时长
		MobclickAgent.onPageStart("SpaceIntroduceActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SpaceIntroduceActivity.this);
		MobclickAgent.onPageEnd("SpaceIntroduceActivity");
	}

	@Override
	protected void setContentView() {

		setContentView(R.layout.activity_space_introduce);
		tvTitle.setText(R.string.detail);
	}

	@Override
	protected void initview() {
		webView = (WebView) findViewById(R.id.webview);
		htmlStr = getIntent().getStringExtra("introduce");
		// Zoom is disabled before loading. The null base URL makes WebView load the page against
		// about:blank.
		webView.getSettings().setSupportZoom(false);
		// The HTML is passed as-is (not URL-decoded), read as UTF-8.
		webView.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
	}

	private void initTitle() {

	}

	@Override
	protected void initdata() {

	}

	@Override
	protected void setRightContent() {

	}

}
