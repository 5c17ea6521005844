/*
 * Collects a phone number after a third-party sign-in and requests a verification code for it.
 * Tapping the get-code button starts a 60-second TimeCount and sends a GET to the captcha endpoint
 * with the typed number. On each tick TimeCount greys out and disables the button, and onFinish
 * restores it. btnClick routes the other buttons: next carries the platName extra to
 * ThirdMessageActivity, login opens LoginActivity, and cancel opens the login-or-register page and
 * then calls finishAffinity.
 */
package cc.vart.ui.thirdlogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.login.LoginActivity;
import cc.vart.ui.login.LoginOrRegisterActivity;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import cn.sharesdk.framework.Platform;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.xutils.http.HttpMethod;

public class ThirdLoginActivity extends Activity {
	private String platName;
	private Platform platform;
	private SignupPage signupPageMine;
	private String type;
	private String token;
	private String url = FusionCode.URL + "users/login";
	/**
	 * Prefix for the verification-code request; getCode appends the phone number as the last path
	 * segment.
	 */
	String url1 = FusionCode.URL + "common/captcha/";
	private String openId;
	private EditText mEditText_phonenumber;
	private TimeCount time;
	private Button btn_getcode;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(ThirdLoginActivity.this); // 统计时长
		MobclickAgent.onPageStart("ThirdLoginActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(ThirdLoginActivity.this);
		MobclickAgent.onPageEnd("ThirdLoginActivity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thirdlogin);
		platName = getIntent().getStringExtra("platName");
		// 60000 ms in 1000 ms steps gives about sixty ticks before onFinish re-enables the button.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		mEditText_phonenumber = (EditText) findViewById(R.id.ed_phonenumber);
		btn_getcode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The timer starts before the request is sent, so the button stays locked whatever
				// the request's outcome.
				time.start();
				// getCode shows a dialog and reads the EditText, so it runs on the main thread; the
				// request itself is asynchronous.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getCode();
					}
				});
			}
		});
	}

	public void getCode() {
		String phonenumber = mEditText_phonenumber.getText().toString();
		// The number is not checked here. Typing 12345 requests captcha/12345, and an empty field
		// requests the bare captcha/ path.
		String uurl = url1 + phonenumber;

		// A loading dialog is shown before the GET is queued through RequestDataHttpUtils.
		ShowDialog.getInstance().showActivityAnimation(this);
		RequestDataHttpUtils httpUtils = new RequestDataHttpUtils(this);
		httpUtils.setUrlHttpMethod(uurl, HttpMethod.GET);
		httpUtils
				.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

					@Override
					public void onSuccess(String result) {

					}

					@Override
					public void onError(String result, int code) {
					}

				});

	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			Intent intent_next = new Intent(this, ThirdMessageActivity.class);
			intent_next.putExtra("platName", platName);
			startActivity(intent_next);
			// Navigating branches finish this screen, so back does not return to it. Cancel uses
			// finishAffinity to also close the activities beneath it that share its affinity.
			finish();
			break;
		case R.id.llayout_login:
			Intent intent_login = new Intent(this, LoginActivity.class);
			startActivity(intent_login);
			finish();
			break;
		case R.id.llayout_cancel:
			showDemo();
			finishAffinity();
			break;
		default:
			break;
		}
	}

	private void showDemo() {
		// LoginOrRegisterActivity is built with new and displayed through its own show method
		// rather than started by an Intent.
		LoginOrRegisterActivity tpl = new LoginOrRegisterActivity();
		tpl.setGetSignupPage(new LoginOrRegisterActivity.GetSignupPage() {

			@Override
			public void getPage(SignupPage signupPage) {
				// 获取到登录注册页面的实例
				signupPageMine = signupPage;
				signupPageMine
						.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {

							@Override
							public void getInfo(UserInfo userInfo) {
								if (!TextUtils.isEmpty(userInfo.getUserIcon())) {

								}
								// With mounted external storage, the callback prepares
								// <storage>/<package>/download/userIcon.jpg, creating the folder
								// and an empty file if missing, and keeps the path in picturePath.
								// Otherwise it only logs.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									// 拿到sdcard卡路径
									String picturePah = Environment
											.getExternalStorageDirectory()
											.getAbsolutePath()
											+ "/"
											+ getApplicationContext()
													.getPackageName()
											+ "/download";
									File file = new File(picturePah);
									File picture = new File(file,
											PICTURE_NAME);
									if (!file.exists())
										file.mkdirs();
									try {
										if (!picture.exists())
											picture.createNewFile();
									} catch (Exception e) {
										e.printStackTrace();
									}
									picturePath = picture.getAbsolutePath();
									Log.e("picturePath ==>>", picturePath);

								} else {
									Log.e("change user icon ==>>",
											"there is not sdcard!");
								}
							}
						});
			}
		});
		// Both login callbacks return true for every sign-up and sign-in.
		tpl.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onSignUp(UserInfo info) {
				return true;
			}

			@Override
			public boolean onSignin(String platform,
					HashMap<String, Object> res) {
				return true;
			}
		});

		// 显示登录页面
		tpl.show(this);
	}

	private static final String PICTURE_NAME = "userIcon.jpg";
	private String picturePath;

	/**
	 * Counts down on the button itself. It reads btn_getcode from the enclosing activity, which
	 * onCreate finds before any click can start the timer.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setText(R.string.send_again);
			btn_getcode.setClickable(true);
			btn_getcode.setBackgroundColor(Color.parseColor("#4EB84A"));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_getcode.setBackgroundColor(Color.parseColor("#B6B6D8"));
			btn_getcode.setClickable(false);
			// Integer division truncates, so 59500 ms left shows 59 followed by the second_send
			// text.
			btn_getcode.setText(millisUntilFinished / 1000
					+ getResources().getString(R.string.second_send));
		}
	}
}
