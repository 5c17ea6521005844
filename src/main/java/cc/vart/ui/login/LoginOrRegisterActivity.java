/*
 * Shows a screen offering account login, registration, or sign-in through WeChat, Sina Weibo or QQ
 * (QZone) via ShareSDK, and turns a third-party authorization into the app's own session. A
 * platform button calls authorize, and the SDK reports back through the PlatformActionListener
 * methods. Those methods pass results to handleMessage through a Handler, so toasts and the login
 * request run on the thread that ran onCreate. On completion, the platform's token and user id,
 * plus the push installation id saved in onCreate, are posted to the users/login endpoint. The
 * reply is stored in shared preferences and MyApplication, and then the screen either opens
 * MainActivity or posts an EventBus event, depending on isIntentMain.
 */
package cc.vart.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.user.User;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.fragment.MainActivity;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.LoginViewUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.mob.tools.FakeActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs as a ShareSDK FakeActivity, so it is opened with show(Context) rather than an Intent, and
 * it uses the inherited activity field for views, toasts and preferences.
 */
public class LoginOrRegisterActivity extends FakeActivity implements PlatformActionListener, Handler.Callback, View.OnClickListener {
	/**
	 * Message codes passed from the SDK callbacks to handleMessage; only the user-info action
	 * produces them.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR= 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private SignupPage signupPage;
	private RelativeLayout relativeLayout;
	private Handler handler;
	private OnLoginListener signupListener;
	private ImageView imageView;
	private GetSignupPage getSignupPage;
	/**
	 * type, token and openId are filled in handleMessage just before the login request and hold
	 * the values of the last completed authorization.
	 */
	private String type;
	private String token;
	private String openId;
	private String url = FusionCode.URL + "users/login";
	private LinearLayout llayout;
	/**
	 * Set asynchronously once the push installation is saved; it stays null if the save fails or
	 * has not finished yet, and then the login request leaves it out.
	 */
	private String installationId;

	/**
	 * When isIntentMain is true (the default), a successful login opens MainActivity; when it is
	 * false, an EventBus event carrying intentType is posted instead. Both values are also
	 * forwarded to the login and register screens.
	 */
	private String intentType;
	private boolean isIntentMain = true;
	public interface GetSignupPage{
		void getPage(SignupPage page);
	}
	
	public void setGetSignupPage (GetSignupPage getSignupPage) {
		this.getSignupPage = getSignupPage;
	}
	
	public SignupPage getSignupPage() {
		return signupPage;
	}
	
	public void setOnLoginListener(OnLoginListener l) {
		signupListener = l;
	}

	public void onCreate() {
		// Handler(this) delivers queued messages to handleMessage on the thread running onCreate,
		// which is how SDK callback results reach the UI.
		handler = new Handler(this);
		activity.setContentView(R.layout.activity_looginandregister);
		relativeLayout = (RelativeLayout)activity.findViewById(R.id.rlayout);
		activity.findViewById(R.id.btn_login).setOnClickListener(this);
		activity.findViewById(R.id.btn_register).setOnClickListener(this);
		activity.findViewById(R.id.btn_weix).setOnClickListener(this);

		activity.findViewById(R.id.btn_weibo).setOnClickListener(this);
		activity.findViewById(R.id.btn_qq).setOnClickListener(this);


		llayout = (LinearLayout)activity.findViewById(R.id.llayout_close);

		/**关闭界面*/
        llayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回到 MainActivity
                Intent intent2 = new Intent(getContext(), MainActivity.class);
                // The intent_type extra tells MainActivity which screen it came from.
                intent2.putExtra("intent_type", "loginOrRegisterActivity");
                startActivity(intent2);
                    finish();
            }
        });

        // Saves the push installation in the background so its id can be sent with a third-party
        // login; a failed save is only logged.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                    LogUtil.i("installationId>>> " + installationId);
                }else {
                    LogUtil.i("installationId>>> 保存失败" + e.getMessage());
                }

            }
        });
	}
	
	public void show(Context context) {
		// ShareSDK is initialised before the page is shown, ahead of any getPlatform call made
		// from onClick.
		initSDK(context);
		super.show(context, null);
	}
	
	/**
	 * Registers this object as the result listener and requests the user's profile with
	 * showUser(null); the outcome comes back through onComplete, onError or onCancel. A null
	 * platform is ignored.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}
	

	/**
	 * Same as authorize, except that SSOSetting receives true; it is used only for Sina Weibo.
	 */
	private void authorizeWeibo(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}
	
	private void initSDK(Context context) {
		//初始化SDK
		ShareSDK.initSDK(context);
	}
	
	@Override
	public void onCancel(Platform platform, int action) {
		// Only the user-info action is reported; cancels of other actions are dropped.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}
	
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// Packs the platform name and the result map into one Object[], so handleMessage can
			// unpack them at indexes 0 and 1.
			msg.obj = new Object[] {platform.getName(), res};
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, while the toast is queued only for
		// user-info errors.
		t.printStackTrace();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what) {
			case MSG_AUTH_CANCEL: {
				//取消授权
				Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_ERROR: {
				//授权失败
				Toast.makeText(activity, R.string.auth_faile, Toast.LENGTH_SHORT).show();
			}
			break;
			case MSG_AUTH_COMPLETE: {
				//成功授权
				Toast.makeText(activity, R.string.auth_success, Toast.LENGTH_SHORT).show();
				Object[] objs = (Object[]) msg.obj;
				String platName = (String) objs[0];
				HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
				// The server login happens only when a listener is set and its onSignin returns
				// true; otherwise only the success toast is shown.
				if(signupListener != null && signupListener.onSignin(platName, res)){
					Platform platform = ShareSDK.getPlatform(platName);
					// 第三方登陆
					if("QZone".equals(platName)){
						type = "qq";
					} else if("SinaWeibo".equals(platName)){
						type = "weibo";
					} else {
						type = "wechat";
					}
					// 获取用户的openId 和 accessToken 用来第三方登陆
					if(platform != null){
						token = platform.getDb().getToken();
						openId = platform.getDb().getUserId();
						platform.getDb().getTokenSecret();
					}
					BaseRequestHttpClient client = new BaseRequestHttpClient();
					JSONObject json = new JSONObject();
					StringEntity entity = null;
					try {
						json.put("type", type);
						if(installationId != null){
							json.put("installationId", installationId);
						}
						json.put("accessToken", token);
						json.put("openId", openId);
						entity = new StringEntity(json.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					client.post(getContext(), url, entity, new ResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
											  String content) {
							super.onFailure(statusCode, error, content,
									getContext());
						}
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								// Only a 200 reply is handled. The raw body is cached under login
								// before parsing, so it is stored even if parsing later throws.
								if (statusCode == 200) {
									SharedPreferencesUtils.putValue(activity, "login", content);
									JSONObject jsonObject = new JSONObject(content);
					
									JSONObject user = JsonUtil.getJSONObject(jsonObject, "user");
									User users  = JsonUtil.convertJsonToObject(user.toString(), User.class);
									if (users != null) {
										MyApplication.setUser(users);
										LoginViewUtil.jerryReceiveMsgFromTom(users.getId());
									}
									// Stores the access token with a Bearer prefix, e.g. abc is
									// saved as "Bearer abc", alongside the user id.
									SharedPreferencesUtils.putValue(activity,
											SharedPreferencesUtils.NAME_TOKEN,
											"Bearer " + jsonObject.getString("accessToken"));
									SharedPreferencesUtils.putValue(activity,
											SharedPreferencesUtils.NAME_ID,
											JsonUtil.getString(user, "id"));
									// flag 1 marks the logged-in state in memory and is mirrored
									// to the isLogin preference.
									MyApplication.flag = 1;
									SharedPreferencesUtils.putInt(activity, "isLogin", MyApplication.flag);

									// Set through setIsIntentMain: true opens MainActivity with
									// the user object, and false lets an EventBus subscriber
									// decide using the saved intentType.
									if (isIntentMain) {
										Intent intent2 = new Intent(activity, MainActivity.class);
										intent2.putExtra("intent_type", "loginOrRegisterActivity");
										intent2.putExtra("user",users);
										startActivity(intent2);
									} else {
										EventBusType event = new EventBusType();
										event.setType(EventBusType.IS_INTENT_MAIN);
										event.setIntentType(intentType);
										EventBus.getDefault().post(event);
									}

									// cellRequired is compared as the string true; when it
									// matches, the user is sent to bind a phone number instead of
									// seeing the login toast.
									if ("true".equals(users.getCellRequired())) {
										Intent intentBind = new Intent(activity, BindMobilePhoneNumberActivity.class);
										activity.startActivity(intentBind);
									} else {
										Toast.makeText(activity, R.string.login_ok, Toast.LENGTH_SHORT).show();
									}
									// The screen closes after either branch.
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
					});

				}
			} 
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this one.
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆
		case R.id.btn_login:
			Intent intent1 = new Intent(getContext(), LoginActivity.class);
			// Forwards isIntentMain and intentType so the next screen receives the same
			// destination settings.
			intent1.putExtra("isIntentMain",isIntentMain);
			intent1.putExtra("intentType",intentType);
			startActivity(intent1);
			finish();
			break;
		// 注册
		case R.id.btn_register:
			Intent intent = new Intent(getContext(), RegisterActivity.class);
			intent.putExtra("isIntentMain",isIntentMain);
			intent.putExtra("intentType",intentType);
			startActivity(intent);
			finish();
			break;
		//新浪登录
		case R.id.btn_weibo:
			Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
			authorizeWeibo(sina);
			break;
		//微信登录
		case R.id.btn_weix:
			Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
			authorize(wechat);
			break;
		// QQ登录
		case R.id.btn_qq:
			Platform qzone = ShareSDK.getPlatform(QZone.NAME);
			authorize(qzone);
			break;
		default:
			break;
		}
	}

	/**
	 * These setters take effect only if called before login; their values are read when the login
	 * reply arrives or when login or register is opened.
	 */
	public void setIntentType(String intentType) {
		this.intentType = intentType;
	}

	public void setIsIntentMain(boolean isIntentMain) {
		this.isIntentMain = isIntentMain;
	}
}
