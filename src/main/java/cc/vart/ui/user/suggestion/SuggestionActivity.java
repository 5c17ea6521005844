/*
 * Shows a screen with one text field for a suggestion and turns on the title bar's right-hand
 * text, set to the send string. The activity registers itself as the click listener for that
 * right-hand area. It reports analytics session timing in onResume and onPause.
 */
package cc.vart.ui.user.suggestion;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cc.vart.R;
import cc.vart.ui.base.BaseActivity;

import com.umeng.analytics.MobclickAgent;

public class SuggestionActivity extends BaseActivity implements View.OnClickListener {
	private EditText mEditText;

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setRightContent() {
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getResources().getString(R.string.send));
		// The listener goes on the right-hand layout container rather than on tvRight, so a tap
		// anywhere in that area reaches onClick.
		mLayoutRightContent.setOnClickListener(this);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.suggestion_edit_activity);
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
		mEditText = (EditText) findViewById(R.id.edit_activity_edittext);
	}

	@Override
	protected void initdata() {

	}

	@Override
	public void onClick(View v) {
		if (v == mEditText) {

		}
	}

}
