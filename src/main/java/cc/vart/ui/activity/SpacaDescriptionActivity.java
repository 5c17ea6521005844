/*
 * Shows the introduction extra as formatted text. When the extra is missing, the text view keeps
 * its layout default.
 */
package cc.vart.ui.activity;

import android.app.Activity;
import android.text.Html;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class SpacaDescriptionActivity extends BaseActivity{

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
		MobclickAgent.onResume(SpacaDescriptionActivity.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(SpacaDescriptionActivity.this);
	}
	
	@Override
	protected void initview() {
		description_txt = (TextView) findViewById(R.id.description_txt);
		String description = getIntent().getStringExtra("introduction");
		
		if (description != null) {
			// Html.fromHtml turns the markup into styled text, so tags such as b or br are
			// rendered instead of shown literally.
			description_txt.setText(Html.fromHtml(description));
		}
		
	}

	@Override
	protected void initdata() {
		
	}

}
