/*
 * Links a phone number to the logged-in account. On open the screen fetches an image captcha into
 * verficationCode, and the SMS-code request refuses to run until that captcha exists and its code
 * is typed. A successful SMS request starts a 60-second countdown on the send button. The next
 * button sends the phone number and SMS code with a PUT. If the launching intent carried a ticket,
 * the screen then reloads the current user to choose the next screen; without a ticket it marks
 * the cached login user as merged and closes.
 */
package cc.vart.v4.v4ui;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.bean.user.VerficationCode;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.StringVerifyUtil;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4ui.mall.ConfirmOrderActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.bind_mobile_phone_number)
public class BindMobilePhoneNumberActivity extends V4AppCompatBaseAcivity {

	@ViewInject(R.id.btnGetcode)
	private Button btn_getcode;
	@ViewInject(R.id.etQuickPhone)
	private EditText etQuickPhone;
	@ViewInject(R.id.etImageCode)
	private EditText etImageCode;
	@ViewInject(R.id.ivImageCode)
	private ImageView ivImageCode;
	@ViewInject(R.id.etVerificationCoder)
	private EditText mEditText_captcha;
	private String mobile;
	private String captcha;
	/**
	 * Created in init and started only after an SMS-code request succeeds.
	 */
	private TimeCount time;

	/**
	 * Null until getVerficationCode parses a response; its id goes into the SMS-code request.
	 */
	private VerficationCode verficationCode;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("BindMobilePhoneNumberActivity");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("BindMobilePhoneNumberActivity");

	}

	@Override
	public void init() {
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		immersive();
		// Counts down 60000 ms with a tick every 1000 ms; a tick with 45500 ms left shows 45,
		// because of integer division in onTick.
		time = new TimeCount(60000, 1000);
	}

	@Override
	public void bindViews() {

		// Loads the image captcha right away, since getVerificationCoder requires it.
		getVerficationCode();
	}

	@Event({ R.id.btnGetcode, R.id.btn_next, R.id.tv_skip })
	private void btnClick1(View v) {
		switch (v.getId()) {
		case R.id.btnGetcode:
			// Validation of this number happens inside getVerificationCoder.
			mobile = etQuickPhone.getText().toString();
			getVerificationCoder();
			break;
		case R.id.btn_next:
			mobile = etQuickPhone.getText().toString();
			captcha = mEditText_captcha.getText().toString();

			// The checks run in order: empty number, bad format, empty SMS code. The first failure
			// shows a toast and stops. The image code is not checked on this path.
			if (mobile.isEmpty()) {
				ToastUtil.showLongText(this, R.string.input_phonenumber);
				return;
			}

			if (!StringVerifyUtil.isPhoneNo(mobile)) {
				ToastUtil.showLongText(this, R.string.input_phonenumber_error);
				return;
			}

			if (captcha.isEmpty()) {
				ToastUtil.showLongText(this, R.string.please_input_verification_coder);
				return;
			}

			resetPassword();
			break;
		case R.id.tv_skip:
			finish();
			break;
		}
	}

	public void resetPassword() {

		// Sends PUT users/cell with a JSON body holding cell and captcha. Failures reach an empty
		// onError.
		ShowDialog.getInstance().showActivityAnimation(this, "");
		requestDataHttpUtils.setUrlHttpMethod("users/cell", HttpMethod.PUT);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cell", mobile);
			jsonObject.put("captcha", captcha);
		} catch (Exception e) {
			e.printStackTrace();
		}
		requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String data) {
				// The ticket and label come from the intent that opened this screen.
				Ticket ticket = (Ticket) getIntent().getSerializableExtra("TICKET");
				String label = getIntent().getStringExtra("LABEL");
				if (ticket != null) {
					getUsersSelf(ticket, label);
				} else {
					String userStr = SharedPreferencesUtils.getValue(context, "login");
					User user = JsonUtil.convertJsonToObject(userStr, User.class);
					// Without a ticket, the cached login user is marked as merged and saved
					// back before closing.
					user.setHasMergedMember("true");
					userStr = JsonUtil.toJSONString(user);
					SharedPreferencesUtils.putValue(context, "login", userStr);
					finish();
				}
			}

			@Override
			public void onError(String data, int errorNum) {
			}
		});

	}

	public void getVerificationCoder() {
		if (TextUtils.isEmpty(etQuickPhone.getText().toString())) {
			ToastUtil.showLongText(context, R.string.input_phonenumber);
			return;
		} else {
			if (!StringVerifyUtil.isPhoneNo(etQuickPhone.getText().toString())) {
				ToastUtil.showLongText(context, R.string.input_phonenumber_error);
				return;
			}
		}
		// Also blocks the request when the image captcha has not loaded yet.
		if (verficationCode == null || TextUtils.isEmpty(etImageCode.getText().toString())) {
			ToastUtil.showLongText(context, R.string.please_input_verification_img_coder);
			return;
		}

		// Replaces the shared field, so a later resetPassword reuses this instance.
		requestDataHttpUtils = new RequestDataHttpUtils(context);
		// With id 7 and image code ab12, the URL becomes
		// common/captchaNew?cell=<number>&id=7&code=ab12.
		String uris = "common/captchaNew?";
		uris += "cell=" + etQuickPhone.getText().toString();
		uris += "&id=" + verficationCode.getId();
		uris += "&code=" + etImageCode.getText().toString();
		requestDataHttpUtils.setUrlHttpMethod(uris, HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String data) {
				ToastUtil.showLongText(context, R.string.captcha_ok);
				// The countdown starts only on success, so after an error the button stays
				// clickable.
				time.start();
			}

			@Override
			public void onError(String data, int errorNum) {
			}
		});

	}

	/* 查看当前用户是否关联过 */
	private void getUsersSelf(final Ticket ticket, final String label) {
		// Fetches users/self and uses the returned user to decide where to go with the ticket.
		ShowDialog.getInstance().showActivityAnimation(context);
		RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
		requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					// Responses of 10 characters or fewer are ignored, so no navigation happens
					// and the cache is not updated.
					if (data.length() > 10) {
						User user = JsonUtil.convertJsonToObject(data, User.class);
						// A merged user goes to order confirmation with ticket and label, and this
						// screen closes. Otherwise a new copy of this screen opens with only the
						// ticket, and this one stays open.
						if ("true".equals(user.getHasMergedMember())) {
							Intent intent = new Intent(context, ConfirmOrderActivity.class);
							intent.putExtra("TICKET", ticket);
							intent.putExtra("LABEL", label);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(context, BindMobilePhoneNumberActivity.class);
							intent.putExtra("TICKET", ticket);
							startActivity(intent);
						}
						// In both branches the fresh user JSON replaces the cached login entry.
						SharedPreferencesUtils.putValue(context, "login", data);
					}

				}
			}

			@Override
			public void onError(String data, int errorNum) {

			}
		});
	}
/*****************操作按钮样式*******************/

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {//millisUntilFinished 还剩的毫秒数
			// Disabled on every tick; the label shows the whole seconds left followed by the
			// second_send text.
			btn_getcode.setClickable(false);
			btn_getcode.setText("" + millisUntilFinished / 1000 + getResources().getText(R.string.second_send));

		}

		@Override
		public void onFinish() {//计时完毕
			// Restores the button once the countdown runs out.
			btn_getcode.setText(R.string.send_again);
			btn_getcode.setClickable(true);
		}
	}

	public void getVerficationCode() {
		// Requests a new image captcha, parses it into verficationCode and shows the image named
		// by its file name. Errors leave any earlier captcha in place.
		RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
		requestDataHttpUtils.setUrlHttpMethod("users/getVerficationCode", HttpMethod.GET);
		requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
			@Override
			public void onSuccess(String data) {
				if (!TextUtils.isEmpty(data)) {
					verficationCode = JsonUtil.convertJsonToObject(data, VerficationCode.class);
					if (verficationCode != null) {
						ImageUtils.setImage(context, verficationCode.getFileName(), ivImageCode);
					}
				}
			}

			@Override
			public void onError(String data, int errorNum) {
			}
		});
	}

}
