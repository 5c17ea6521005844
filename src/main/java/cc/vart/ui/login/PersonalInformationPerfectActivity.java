/*
 * Collects a nickname, an introduction and a gender after registration and sends them to the
 * user-update endpoint with a PUT request. init wires the gender radio group and reads the
 * destination settings passed in the intent. btnClick handles the buttons and checks that the
 * nickname is not empty before updateUser runs. On a 200 reply with a non-empty body, the screen
 * posts an EventBus event carrying intentType and closes. Cancelling closes the screen and opens
 * the social login page through showDemo, whose callback prepares a path for a user icon file on
 * external storage.
 */
package cc.vart.ui.login;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.V4BaseAcivity;
import cc.vart.v4.v4bean.EventBusType;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 完善个人信息
 */
@ContentView(R.layout.activity_message)
public class PersonalInformationPerfectActivity extends V4BaseAcivity {
	/**
	 * Set when the login page hands its SignupPage back through GetSignupPage.
	 */
	private SignupPage signupPageMine;
	private static final String PICTURE_NAME = "userIcon.jpg";
	/**
	 * Absolute path of userIcon.jpg under the app's download folder on external storage, set once
	 * that folder is prepared.
	 */
	private String picturePath;

	@ViewInject(R.id.nickname_edit)
	private EditText nickNameEditText;
	@ViewInject(R.id.ed_introduce)
	private EditText introduceEditText;

	@ViewInject(R.id.radioGroup)
	private RadioGroup rg;
	
	private String alias;
	private String signature;
	/**
	 * Gender code sent to the server: 1 is male, 2 is female and 0 is secret; 0 is also the value
	 * when nothing is chosen.
	 */
	private int gender = 0;

	private boolean isIntentMain = true;
	private String intentType;
	@Override
	public void init() {
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_male) {
					gender = 1;
				} else if (checkedId == R.id.rb_female) {
					gender = 2;
				} else if (checkedId == R.id.rb_secret) {
					gender = 0;
				}
			}
		});
		// Missing extras give isIntentMain true and a null intentType, matching the login screen's
		// defaults.
		isIntentMain = getIntent().getBooleanExtra("isIntentMain",true);
		intentType = getIntent().getStringExtra("intentType");

	}

	@Override
	public void bindViews() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking; onPageStart here is paired with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("PersonalInformationPerfectActivity");

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("PersonalInformationPerfectActivity");
	}
	@Event({ R.id.tv_cancel, R.id.btn_down,R.id.llayout_cancel,R.id.llayout_login})
	private void btnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
		case R.id.llayout_cancel:
			// finish is called first, and showDemo then opens the login page using this activity
			// as its context.
			finish();
			showDemo();
			break;
			case R.id.llayout_login:
				// Unlike the login screen's own buttons, this intent carries no isIntentMain or
				// intentType extras.
				Intent intent = new Intent(PersonalInformationPerfectActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
		case R.id.btn_down:
			alias = nickNameEditText.getText().toString();
			signature = introduceEditText.getText().toString();
			// Only the nickname is required; an empty introduction is sent as an empty string.
			if (alias.isEmpty()) {
				Toast.makeText(this, R.string.net_name_empty, Toast.LENGTH_SHORT).show();
			} else {
				updateUser();
			}
			break;
		default:
			break;
		}

	}
	
	private void showDemo () {
        // Builds the third-party login page directly and shows it with show(this), which
        // initialises ShareSDK first.
        LoginOrRegisterActivity loginOrRegister = new LoginOrRegisterActivity();
        loginOrRegister.setGetSignupPage(new LoginOrRegisterActivity.GetSignupPage() {
            @Override
            public void getPage(SignupPage signupPage) {
                signupPageMine = signupPage;
                signupPageMine.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {
                    @Override
                    public void getInfo(UserInfo info) {
                        if (!TextUtils.isEmpty(info.getUserIcon())) {

                        }

                        // When external storage is mounted, this makes sure <storage
                        // root>/<package>/download/userIcon.jpg exists, creating the folder and an
                        // empty file if needed; e.g. package p gives
                        // <root>/p/download/userIcon.jpg.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String thumPicture = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+
                                    getApplicationContext().getPackageName()+ "/download";
                            File pictureParent = new File(thumPicture);
                            File pictureFile = new File(pictureParent, PICTURE_NAME);

                            if (!pictureParent.exists()) {
                                pictureParent.mkdirs();
                            }

                            try {
                                if (!pictureFile.exists()) {
                                    pictureFile.createNewFile();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            picturePath = pictureFile.getAbsolutePath();
                            Log.e("picturePath ==>>", picturePath);

                        } else {
                            Log.e("change user icon ==>>", "there is not sdcard!");
                        }
                    }
                });

            }
            });
		// Returning true from onSignin lets the login page go on to the server login after a
		// third-party authorization.
		loginOrRegister.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onSignin(String plat, HashMap<String, Object> res) {
                return true;
            }

            @Override
            public boolean onSignUp(UserInfo info) {
                return true;
            }
        });
        loginOrRegister.show(this);

    }
	public void updateUser(){
		// Shows a loading animation before the request is sent.
		ShowDialog.getInstance().showActivityAnimation(PersonalInformationPerfectActivity.this, "");
		BaseRequestHttpClient client = new BaseRequestHttpClient();
		// 上传用户信息
		JSONObject json = new JSONObject();
		StringEntity entity = null;
		try {
			json.put("alias", alias);
			json.put("signature", signature);
			json.put("gender", gender);
			// The body is encoded as UTF-8 so non-ASCII nicknames and introductions are sent
			// intact.
			entity = new StringEntity(json.toString(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		client.put(FusionCode.USER_UPDATE, this, entity, new ResponseHandler() {

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content, PersonalInformationPerfectActivity.this);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				LogUtil.i("Seting:" + content);
				// Success needs both a 200 status and a non-empty body; otherwise the screen stays
				// open.
				if (statusCode == 200) {
					if (content != null && content.length() > 0) {

						Toast.makeText(PersonalInformationPerfectActivity.this, R.string.update_ok, Toast.LENGTH_SHORT).show();
						EventBusType event = new EventBusType();
						// The event carries the intentType received in init, so a subscriber can
						// choose where to go next.
						event.setType(EventBusType.IS_INTENT_MAIN);
						event.setIntentType(intentType);
						EventBus.getDefault().post(event);
						finish();
					}
				}

			}
		});
	}
}
