/*
 * Runs the password-reset screen, where the user types a phone number, an SMS code and a new
 * password. btnClick checks the inputs and stores them in fields, then calls getCode or
 * resetPassword. getCode sends a GET request for a code. When that request succeeds, it starts the
 * 60-second TimeCount, which disables the code button and shows a countdown. resetPassword sends a
 * PUT request with a JSON body. On status 200 it closes the screen and saves "Bearer " plus the
 * returned access token in shared preferences.
 */
package cc.vart.ui.user.password;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.app.MyApplication;
import cc.vart.http.BaseRequestHttpClient;
import cc.vart.http.ResponseHandler;
import cc.vart.ui.base.BaseActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SHA;
import cc.vart.utils.ShowDialog;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class SetNewPasswordActivity extends BaseActivity {

	private String username;
	private String captcha;
	private Button btn_code;
	private EditText mEditText_password;
	private EditText mEditTextCode;
	private String newPassword;
	private EditText mEditText_phonenumber;
	private TimeCount time;

	@Override
	protected Activity getActiity() {
		return this;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.set_new_password);
		tvTitle.setText(R.string.update_ok);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void initview() {
		btn_code = (Button) findViewById(R.id.btn_getcode);
		mEditText_password = (EditText) findViewById(R.id.ed_input_password);
		mEditTextCode = (EditText) findViewById(R.id.ed_password);
		mEditText_phonenumber = (EditText) findViewById(R.id.ed_phonenumber);
		// One timer of 60000 ms that ticks every 1000 ms, created once here; each successful code
		// request calls start() on this same object.
		time = new TimeCount(1000 * 60, 1000);
	}

	@Override
	protected void initdata() {
		setTitle(getResources().getString(R.string.set_password));
	}

	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// These fields are read later by getCode (username) and resetPassword (captcha), so
			// they must be set here before those calls.
			username = mEditText_phonenumber.getText().toString();
			captcha = mEditTextCode.getText().toString();
			newPassword = mEditText_password.getText().toString();
			if (username.isEmpty()) {
				Toast.makeText(this, R.string.input_phonenumber,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Only a lower bound is checked: 10 characters is rejected, while 11 or more passes.
			// The checks run in order, so only the first failing one shows a toast.
			if (username.length() < 11) {
				Toast.makeText(this, R.string.input_phonenumber_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (captcha.isEmpty()) {
				Toast.makeText(this, R.string.input_code, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (newPassword.isEmpty()) {
				Toast.makeText(this, R.string.input_password,
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The password must be at least 6 characters; "12345" stops here and "123456" goes on
			// to resetPassword.
			if (newPassword.length() < 6) {
				Toast.makeText(this, R.string.input_password_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
			resetPassword();
			break;
		case R.id.btn_getcode:
			// Requesting a code needs only the phone number, with the same empty and length checks
			// as the submit path.
			username = mEditText_phonenumber.getText().toString();
			if (username.isEmpty()) {
				Toast.makeText(this, R.string.input_phonenumber,
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (username.length() < 11) {
				Toast.makeText(this, R.string.input_phonenumber_error,
						Toast.LENGTH_SHORT).show();
				break;
			}
			getCode();
			break;
		}
	}

	public void getCode() {
		ShowDialog.getInstance().showActivityAnimation(this, "");
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		RequestParams params = new RequestParams();
		// The code request puts the phone number straight into the path of FusionCode.SMSCODE and
		// sends no query parameters.
		client.get(FusionCode.SMSCODE + username, params,
				new ResponseHandler() {
					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						super.onFailure(statusCode, error, content);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Toast.makeText(SetNewPasswordActivity.this,
								R.string.captcha_ok, Toast.LENGTH_SHORT).show();
						 // The countdown starts only after a successful response, so a failed
						 // request leaves the button clickable.
						 time.start();
					}
				});
	}

	/**
	 * 修改密码
	 */
	public void resetPassword() {
		ShowDialog.getInstance().showActivityAnimation(this, "");
		// The phone number and the password are read again from the fields here, so any edits made
		// since btnClick are what get sent.
		String phonenumber = mEditText_phonenumber.getText().toString();
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		JSONObject json = new JSONObject();
		StringEntity entity = null;
		try {
			json.put("username", phonenumber);
			json.put("captcha", captcha);
			// The password is passed through SHA.Encrypt, so the plain text typed into the field
			// is not what goes into the body.
			json.put("newPassword", SHA.Encrypt(mEditText_password
					.getText().toString()));
			// If any step above throws, the exception is only printed and the request below is
			// still sent with entity as far as it was built, which may be null.
			entity = new StringEntity(json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.put(FusionCode.USER_PASSWORD, SetNewPasswordActivity.this,
				entity, new ResponseHandler() {

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Failure uses the onFailure overload that also takes this activity.
						super.onFailure(statusCode, error, content,
								SetNewPasswordActivity.this);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						// Only status 200 counts as success here; any other code that reaches
						// onSuccess does nothing after the base call.
						if (statusCode == 200) {
							// finish() only schedules the close, so the toast and token storage
							// below still run.
							SetNewPasswordActivity.this.finish();
							try {
								JSONObject jsonObject = new JSONObject(content);
								Toast.makeText(SetNewPasswordActivity.this,
										R.string.reset_password_ok,
										Toast.LENGTH_SHORT).show();
								// Stores the header value as "Bearer " plus accessToken, so a
								// token "abc" is saved as "Bearer abc". A JSON parse error skips
								// both the toast and this write.
								SharedPreferencesUtils.putValue(getActiity(),
										SharedPreferencesUtils.NAME_TOKEN,
										"Bearer "
												+ JsonUtil.getString(
														jsonObject,
														"accessToken"));
								MyApplication.instance
										.finishActivity(getActiity());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * An inner class, so it can reach btn_code and the activity's resources while counting down.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Once the 60 seconds are over, the button becomes clickable again and shows the
			// send-again text.
			btn_code.setText(R.string.send_again);
			btn_code.setClickable(true);
			btn_code.setTextColor(getResources().getColor(R.color.green));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick shows whole seconds left by integer division, so 59400 ms shows as 59
			// followed by the second_send string.
			btn_code.setClickable(false);
			btn_code.setTextColor(getResources().getColor(R.color.green));
			btn_code.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.second_send));
		}
	}

}
