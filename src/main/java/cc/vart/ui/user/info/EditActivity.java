/*
 * Single-field text editor screen whose mode comes from the EDIT_HIGH extra: EDIT_TEXT_HIGH
 * selects a taller layout and edits the user's signature, and any other value edits the alias. The
 * field and the title are prefilled from EDIT_MESSAGE and EDIT_TITLE. Saving sends the text in a
 * PUT to the user endpoint. On HTTP 200 the cached user is updated, the text goes back to the
 * caller under EDIT_MESSAGE with result code CALL_BACK_CODE, and the screen finishes. A
 * TextWatcher holds input to 140 characters.
 */
package cc.vart.ui.user.info;

import cc.vart.VartApplication;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.user.User;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;

import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/****
 * 
 * 编辑点(通用)
 * 
 ****/

public class EditActivity extends BaseActivity {
	private EditText mEditText;
	private String message;
	private String title;
	private Intent intent;
	public static final String EDIT_MESSAGE = "edit_message";
	public static final String EDIT_TITLE = "edit_title";
	public static final String EDIT_HIGH = "edit_high";
	public static final int EDIT_TEXT_HIGH = 1112;
	public static final int CALL_BACK_CODE = 1111;
	/**
	 * Copied from EDIT_HIGH in setContentView; it decides both the layout and which JSON field
	 * putUser sends.
	 */
	private int type = 0;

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
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("EditActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("EditActivity");
	}

	@Override
	protected void setContentView() {
		type = getIntent().getIntExtra(EDIT_HIGH, 0);
		if (type == EDIT_TEXT_HIGH) {
			setContentView(R.layout.edit_activity_high);
		} else {
			setContentView(R.layout.edit_activity);
		}
	}

	@Override
	protected void setRightContent() {

	}

	@Override
	protected void initview() {
		mEditText = (EditText) findViewById(R.id.edit_activity_edittext);
		mEditText.addTextChangedListener(new EditChangedListener());

	}

	@Override
	protected void initdata() {
		// Writes into mEditText, so it depends on initview having run first.
		intent = getIntent();
		message = intent.getStringExtra(EDIT_MESSAGE);
		title = intent.getStringExtra(EDIT_TITLE);

		if (!TextUtils.isEmpty(message)) {
			mEditText.setText(message);
		}
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setText(title);
		}

	}

	/**
	 * With empty text no request is sent and the click does nothing.
	 */
	public void onClick(View v) {
		if (!TextUtils.isEmpty(mEditText.getText())) {
			putUser();
		}
	}

	private void putUser() {
		ShowDialog.getInstance().showActivityAnimation(EditActivity.this, "");
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		JSONObject json = new JSONObject();
		StringEntity entity = null;
		try {
			// The body is {"signature": text} in high mode or {"alias": text} otherwise, encoded
			// as UTF-8.
			if (type == EDIT_TEXT_HIGH) {
				json.put("signature", mEditText.getText().toString());
			} else {
				json.put("alias", mEditText.getText().toString());
			}

			entity = new StringEntity(json.toString(), "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		client.put(FusionCode.USER, this, entity, new ResponseHandler() {

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content, EditActivity.this);
			}

			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// Only status 200 updates the cached user and closes the screen; any other status
				// passed here leaves it open.
				if (statusCode == 200) {
					User u = MyApplication.getUser_2();
					if (type == EDIT_TEXT_HIGH) {
						u.setSignature(mEditText.getText().toString());
					} else {
						u.setAlias(mEditText.getText().toString());
					}
					MyApplication.setUser(u);

					Intent intent = getIntent();
					intent.putExtra(EDIT_MESSAGE, mEditText.getText()
							.toString());
					// Callers must compare resultCode with CALL_BACK_CODE (1111), not RESULT_OK,
					// to read the edited text.
					EditActivity.this.setResult(CALL_BACK_CODE, intent);
					VartApplication.instance.finishActivity(getActiity());
					Toast.makeText(EditActivity.this,
							Config.resStr(getActiity(), R.string.edit_success),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	/******
	 * 文本编辑框字符串长度控制
	 ******/
	class EditChangedListener implements TextWatcher {
		/**
		 * Holds the CharSequence given before the edit; its length is checked after the change.
		 */
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private final int charMaxNum = 140;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();

			int tempSelection = editStart;
			// Over 140 characters, the character before the cursor is removed. For example, typing
			// the 141st character with the cursor at 141 deletes range 140 to 141 and puts the
			// cursor back at 140. With a selection, everything from one before its start to its
			// end is removed.
			if (temp.length() > charMaxNum) {
				Toast.makeText(getApplicationContext(),
						R.string.inpout_error, Toast.LENGTH_LONG)
						.show();
				s.delete(editStart - 1, editEnd);
				tempSelection = editStart - 1;
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
			}
		}
	}
}
