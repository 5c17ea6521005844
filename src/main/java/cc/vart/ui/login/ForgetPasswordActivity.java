/*
 * Resets a forgotten password in two steps that share the fields holding the phone number, captcha
 * and new password. The user first enters a phone number and taps the code button, which sends the
 * number to the server. On success, a 60-second countdown locks that button. The "next" button
 * then checks all three inputs and sends them to the server in a PUT request, with the password
 * hashed. The screen closes once the server replies with success. Page start and end are reported
 * to Umeng analytics in onResume and onPause.
 */
package cc.vart.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.SHA;
import cc.vart.utils.ShowDialog;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

/**
 * 找回密码页
 */
public class ForgetPasswordActivity extends Activity{
	// 手机号
	private EditText mEditText_phonenumber;
	// 密码
	private EditText mEditText_password;
	// 验证码
	private EditText mEditText_captcha;
	/**
	 * btnClick fills these three fields from the text boxes just before it calls getCode or
	 * resetPassword, and those methods read only the fields, so they depend on btnClick running
	 * first.
	 */
	private String captcha;
	private String username;
	private String newPassword;
	/** 参数 */
	private String  url=FusionCode.URL+"common/captcha/";

	// 获取验证码
	private Button btn_getcode; 
	// 计时器
	private TimeCount time;
	/** 用户头像保存路径 */
	private String picturePath;
	/**
	 * File name used by showDemo when it creates the icon file under external storage.
	 */
	private static final String PICTURE_NAME = "userIcon.jpg";

	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// The page name given here must match the one passed to onPageEnd in onPause, or Umeng
		// cannot pair the start and end of the page visit.
		MobclickAgent.onPageStart("ForgetPasswordActivity");

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ForgetPasswordActivity");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById only finds views once the
		// content view exists.
		setContentView(R.layout.activity_forget_password);
		// 初始化计时器
		time=new TimeCount(60000, 1000);
		// 初始化组件
		initView();
	}

	private void initView(){
		mEditText_phonenumber=(EditText) findViewById(R.id.ed_phonenumber);		
		// The captcha is read from R.id.ed_password and the new password from
		// R.id.ed_input_password, so the layout must keep these ids mapped this way.
		mEditText_captcha=(EditText) findViewById(R.id.ed_password);
		mEditText_password=(EditText) findViewById(R.id.ed_input_password);
		btn_getcode=(Button) findViewById(R.id.btn_getcode);
	}

	// 点击事件
	public void btnClick(View v) {
		// Dispatches on the clicked view's id; a view with any other id falls through and nothing
		// happens.
		switch (v.getId()) {
		case R.id.llayout_cancel:
			finish();
			break;
		case R.id.llayout_login:
			Intent intentLogin=new Intent(ForgetPasswordActivity.this,LoginActivity.class);
			startActivity(intentLogin);
			finish();
			break;
		case R.id.btn_getcode:
			username=mEditText_phonenumber.getText().toString();
			// Only the length of the phone number is checked: "1380000000" (10 characters) is
			// rejected, while any string of 11 or more characters passes, even if it contains
			// letters.
			if (username.isEmpty()) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
				return ;

			} else if (username.length()<11) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_phonenumber_error, Toast.LENGTH_SHORT).show();
				return ;

			} else {
				getCode();
			}
			break;

		case R.id.btn_next://点击下一步
			username=mEditText_phonenumber.getText().toString();
			captcha= mEditText_captcha.getText().toString();
			newPassword=mEditText_password.getText().toString();
			// The checks run in order and stop at the first failure, which shows its own toast:
			// phone, captcha, then password; a 5-character password such as "abc12" is rejected by
			// the length check.
			if (username.isEmpty()) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
				return ;

			} else if (username.length()<11) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_phonenumber_error, Toast.LENGTH_SHORT).show();
				return ;
			}else if (captcha.isEmpty()) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_code, Toast.LENGTH_SHORT).show();
				return ;	
			}else if(newPassword.isEmpty()){
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_password, Toast.LENGTH_SHORT).show();
				return ;
			}else if(newPassword.length()<6) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.input_password_error, Toast.LENGTH_SHORT).show();
				return ;

			}else{
				resetPassword();
			}
			break;
		}
	}

	private SignupPage signupPageMine;
	private void showDemo() {

		// When the signup page delivers user info, this callback makes sure a download folder and
		// an empty userIcon.jpg exist on external storage and stores that file's path in
		// picturePath; both login listeners just return true.
		VLoginActivity loginActivity = new VLoginActivity();
		loginActivity.setGetSignupPage(new VLoginActivity.GetSignupPage() {
			@Override
			public void getPage(SignupPage signupPage) {
				signupPageMine = signupPage;
				signupPageMine.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {
					@Override
					public void getInfo(UserInfo userInfo) {
						if (!TextUtils.isEmpty(userInfo.getUserIcon())) {
						}
						// 保存图片
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							// Builds the path as the external storage root, then "/", then the
							// package name, then "/download".
							String path1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
									+ getApplicationContext().getPackageName() + "/download";
							File mFile1 = new File(path1);

							File file = new File(mFile1, PICTURE_NAME);
							// The parent folders are created first because createNewFile fails
							// when the parent directory is missing; if creation fails, the
							// exception is printed but picturePath is still set.
							if (!mFile1.exists()) {
								mFile1.mkdirs();
							}
							try {
								if (!file.exists()) {
									file.createNewFile();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							picturePath = file.getAbsolutePath();
							Log.e("picturePath ==>>", picturePath);
						} else {
							Log.e("change user icon ==>>", "there is not sdcard!");
						}
					}
				});
			}
		});

		loginActivity.setOnLoginListener(new OnLoginListener() {
			@Override
			public boolean onSignin(String account, HashMap<String, Object> data) {
				return true;
			}

			@Override
			public boolean onSignUp(UserInfo userInfo) {
				return true;

			}
		});

		loginActivity.show(this);
	}


	/** 发送验证码 */
	public void getCode(){
		ShowDialog.getInstance().showActivityAnimation(this, "");
		RequestDataHttpUtils requestDataHttp=new RequestDataHttpUtils(ForgetPasswordActivity.this);
		// For the phone number 13800000000 the request path is "common/captcha/13800000000"; the
		// countdown starts only in onSuccess, so if the request fails the button stays clickable.
		requestDataHttp.setUrlHttpMethod("common/captcha/" + username, HttpMethod.GET);

		requestDataHttp.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onSuccess(String result) {
				Toast.makeText(ForgetPasswordActivity.this, R.string.captcha_ok, Toast.LENGTH_SHORT).show();
				time.start();
			}

			@Override
			public void onError(String error, int errorCode) {
			}
		});
	}

	/** 重置密码 */
	public void resetPassword(){
		ShowDialog.getInstance().showActivityAnimation(this, "");

		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("username", username);
			jsonObject.put("captcha", captcha);
			// The hash is computed over "vart:" followed by the password, so the plain password
			// never appears in the request body; for "secret1" the input to SHA.Encrypt is
			// "vart:secret1".
			jsonObject.put("newPassword", SHA.Encrypt("vart:"+newPassword));
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestDataHttpUtils requestDataHttp=new RequestDataHttpUtils(ForgetPasswordActivity.this);
		requestDataHttp.setUrlHttpMethod("users/password", HttpMethod.PUT);
		requestDataHttp.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {

			@Override
			public void onSuccess(String result) {
				try {
					// The parsed object is never used: if the body is not a JSON object, only the
					// toast is skipped, and finish still runs in both cases.
					JSONObject obj=new JSONObject(result);
					Toast.makeText(ForgetPasswordActivity.this, R.string.reset_password_ok, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				finish();
			}

			@Override
			public void onError(String error, int errorCode) {
			}
		});
	}

	/**
	 * Disables the code button and shows the remaining seconds using integer division: with 42,500
	 * ms left, the label reads "42" followed by the second_send text.
	 */
	class TimeCount extends CountDownTimer { 
		public TimeCount(long millisInFuture, long countDownInterval) { 
			super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔 
		} 
		@Override
		public void onTick(long millisUntilFinished) {//计时过程显示 
			btn_getcode.setClickable(false);
			btn_getcode.setText("" + millisUntilFinished /1000 +getResources().getText(R.string.second_send));
		} 
		@Override
		public void onFinish() {//计时完毕时触发 
			// Runs once the 60 s have passed, giving the button its send-again label and making it
			// clickable again.
			btn_getcode.setText(R.string.send_again);
			btn_getcode.setClickable(true);
		} 
	}
}
