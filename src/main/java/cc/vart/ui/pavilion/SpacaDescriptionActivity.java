/*
 * Shows a space's introduction text, passed in as an intent extra, rendered from HTML in a single
 * text view.
 */
package cc.vart.ui.pavilion;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class SpacaDescriptionActivity extends BaseActivity {
	private TextView description_txt;
	@Override
	protected boolean isLogin() {
		return false;
	}

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_space_description);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void initview() {
		description_txt = (TextView) findViewById(R.id.description_txt);
		String string = getIntent().getStringExtra("introduction");
		// When the introduction extra is missing, the text view keeps its layout default.
		if (string!=null) {
			description_txt.setText(Html.fromHtml(string));
		}
	}

	@Override
	protected void initdata() {

	}

}
