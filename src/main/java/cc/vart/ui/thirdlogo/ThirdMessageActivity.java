/*
 * Lets the user confirm a profile taken from a third-party platform. The name field is filled from
 * ShareSDK's stored data for the platName extra, a rounded launcher icon is shown, and three
 * checkboxes act as a single gender choice. loadIcon downloads the platform avatar on a background
 * thread into picturePath, then posts message 2 to handleMessage, which shows the saved file.
 * picturePath is assigned only in showDemo's callback, so loadIcon depends on that callback having
 * run first. The bottom buttons lead to LoginActivity, the login-or-register page or MainActivity,
 * each followed by finishAffinity.
 */
package cc.vart.ui.thirdlogo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.fragment.MainActivity;
import cc.vart.ui.login.LoginActivity;
import cc.vart.ui.login.LoginOrRegisterActivity;
import cc.vart.utils.BitmapUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

public class ThirdMessageActivity extends Activity implements Handler.Callback {
	private UserInfo userInfo = new UserInfo();
	private EditText tv_name;
	private ImageView image_userIcon;
	private CheckBox check_man;
	private CheckBox check_woman;
	private CheckBox check_secret;
	private Platform platform;
	private SignupPage signupPageMine;
	private OnLoginListener signupListener;
	private OnLoginInfoListener onLoginInfoListener;

	public void setOnLoginListener(OnLoginListener l) {
		this.signupListener = l;
	}

	/**
	 * onCreate calls this listener once, passing userInfo before initData has filled it from the
	 * platform.
	 */
	public void setOnLoginInfoListener(OnLoginInfoListener onLoginInfoListener) {
		this.onLoginInfoListener = onLoginInfoListener;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(ThirdMessageActivity.this); // 统计时长
		MobclickAgent.onPageStart("ThirdMessageActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(ThirdMessageActivity.this);
		MobclickAgent.onPageEnd("ThirdMessageActivity");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_login_message);
		tv_name = (EditText) findViewById(R.id.ed_phonenumber);
		image_userIcon = (ImageView) findViewById(R.id.image_logo);
		check_man = (CheckBox) findViewById(R.id.check_man);
		check_woman = (CheckBox) findViewById(R.id.check_woman);
		check_secret = (CheckBox) findViewById(R.id.check_secret);
		checkBox();

		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		// The corner-rounded launcher image stays in place until handleMessage shows a downloaded
		// icon.
		image_userIcon.setImageBitmap(BitmapUtil.makeRoundCorner(bm));
		if (onLoginInfoListener != null) {
			onLoginInfoListener.getInfo(userInfo);
		}

		String platName = getIntent().getStringExtra("platName");
		// When no platform comes back (null), initData skips the copy and userInfo keeps its empty
		// values.
		platform = ShareSDK.getPlatform(platName);
		initData();

	}

	private static final String PICTURE_NAME = "userIcon.jpg";
	private String picturePath;

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.llayout_login:
			Intent intent_login = new Intent(this, LoginActivity.class);
			startActivity(intent_login);
			finishAffinity();
			break;
		case R.id.llayout_cancel:
			showDemo();
			finishAffinity();
			break;
		case R.id.btn_ok:

			Intent intent = new Intent(this, MainActivity.class);

			// MainActivity receives intent_type set to this class's name.
			intent.putExtra("intent_type", "ThirdMessageActivity");

			startActivity(intent);
			finishAffinity();
			break;
		default:
			break;
		}
	}

	private void showDemo() {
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
								// The callback creates <storage>/<package>/download/userIcon.jpg
								// if needed and saves its path in picturePath, the same field
								// loadIcon writes to.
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

	private void initData() {
		if (platform != null) {
			// Name and icon URL come from the platform's local database record; only the name is
			// put on screen here.
			userInfo.setUserIcon(platform.getDb().getUserIcon());
			userInfo.setUserName(platform.getDb().getUserName());
		}
		tv_name.setText(userInfo.getUserName());
		if (TextUtils.isEmpty(userInfo.getUserIcon())) {
		}
	}

	public void loadIcon() {
		final String imageUrl = userInfo.getUserIcon();
		new Thread(new Runnable() {

			public void run() {
				try {
					URL picUrl = new URL(imageUrl);
					// Runs off the main thread because it opens a network stream; decodeStream
					// reads the whole image into one Bitmap.
					Bitmap bitmap = BitmapFactory.decodeStream(picUrl
							.openStream());
					FileOutputStream out = null;
					try {
						try {
							out = new FileOutputStream(picturePath);
							// Quality 100 writes the JPEG with the least compression. The finally
							// block flushes and closes the stream whether or not the write
							// succeeded.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
									out);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					} finally {
						try {
							out.flush();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// After saving, userIcon holds the local file path instead of the remote URL.
					userInfo.setUserIcon(picturePath);
					Message msg = new Message();
					// 2 matches LOAD_USER_ICON, which handleMessage checks.
					msg.what = 2;

					// UIHandler hands the message to this activity's handleMessage, off the
					// download thread, where the ImageView is updated.
					UIHandler.sendMessage(msg, ThirdMessageActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static final int LOAD_USER_ICON = 2;

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case LOAD_USER_ICON:
			image_userIcon.setImageURI(Uri.parse(picturePath));
			break;
		}
		// Returning false tells the Handler this Callback did not consume the message.
		return false;
	}

	public interface OnLoginInfoListener {
		public void getInfo(UserInfo userInfo);
	}

	/**
	 * Each listener acts only when its box becomes checked, clearing the other two. Those cleared
	 * boxes fire their own listeners with false, which do nothing, so no loop starts. Tapping a
	 * checked box clears it, so all three can end up unchecked.
	 */
	public void checkBox() {
		check_man
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							check_man.setChecked(true);
							check_secret.setChecked(false);
							check_woman.setChecked(false);
						}
					}
				});

		check_woman
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							check_man.setChecked(false);
							check_secret.setChecked(false);
							check_woman.setChecked(true);
						}
					}
				});
		check_secret
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							check_man.setChecked(false);
							check_secret.setChecked(true);
							check_woman.setChecked(false);
						}
					}
				});
	}
}
