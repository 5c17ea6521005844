/*
 * Runs the login screen inside a ShareSDK FakeActivity host. It offers SMS-code login, password
 * login, and third-party sign-in through QQ zone, Sina Weibo and WeChat. On creation it inflates
 * the layout, registers the device with AVOSCloud to get an installation id, and loads an image
 * captcha that must be answered before an SMS code can be requested. Third-party results are
 * passed through a Handler to handleMessage, which sends the platform token and open id to
 * users/login. Phone and password logins both end in loginDataHandler, which stores the bearer
 * token and user id, opens the main screen or posts an EventBus event depending on isIntentMain,
 * then finishes.
 */
package cc.vart.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.bean.user.User;
import cc.vart.bean.user.VerficationCode;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SHA;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.flyn.Eyes;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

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
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class VLoginActivity extends FakeActivity implements PlatformActionListener, Handler.Callback,
        View.OnClickListener {

    /**
     * Its label and clickability are driven by TimeCount while the 60-second resend countdown
     * runs.
     */
    private Button btnGetcode;

    private LinearLayout relativeLayout;

    /**
     * Message codes that the ShareSDK callbacks send to handleMessage through handler. Only their
     * distinctness matters.
     */
    private static final int MSG_AUTH_CANCEL = 2;
    private static final int MSG_AUTH_ERROR = 3;
    private static final int MSG_AUTH_COMPLETE = 4;
    /**
     * Filled in handleMessage during third-party login and sent to the server as type, openId and
     * accessToken.
     */
    private String type, openId, token;
    /**
     * Created in onCreate with this class as its Callback, so every message lands in
     * handleMessage.
     */
    private Handler handler;
    /**
     * An authorized third-party result is sent to the server only when this listener is set and
     * its onSignin returns true.
     */
    private OnLoginListener signupListener;
    private GetSignupPage getSignupPage;
    private SignupPage signupPage;
    /**
     * A 60-second countdown started only after the server accepts an SMS code request.
     */
    private TimeCount time;
    /**
     * The latest image captcha from getVerficationCode. It is null until the first fetch succeeds,
     * and getVerificationCoder refuses to run while it is null because its id goes into the SMS
     * request.
     */
    private VerficationCode verficationCode;

    /**
     * When true, a successful login opens VMainActivity. When false, an EventBus event carrying
     * intentType is posted instead. The value is also forwarded to the register screen.
     */
    private boolean isIntentMain = true;
    private String intentType;
    private RadioGroup rg;
    private LinearLayout llPasswordLogin, llQuickLogin;
    private EditText etQuickPhone, etImageCode, etVerificationCoder, etPassswordPhoneNumber, etPassword;
    private TextView cbUserServiceProtocol, tvUserServiceProtocol, tvPrivacyProtocol;
    private AppCompatCheckBox cbAgreement;
    /**
     * Holds the checked radio id. It decides which login method btn_login runs and which phone
     * field loginDataHandler saves.
     */
    private int currentCheckid;// 记录当前选择的

    private ImageView ivImageCode, ivShowHidePassword;
    /**
     * Stays null until the AVOSCloud save succeeds. The phone and password logins put it
     * regardless, and org.json's put with a null value leaves the key out of the request.
     */
    private String installationId;

    public void setGetSignupPage(GetSignupPage getSignupPage) {
        this.getSignupPage = getSignupPage;
    }

    public SignupPage getSignupPage() {
        return signupPage;
    }

    /**
     * 设置登陆成功的监听器
     */
    public void setOnLoginListener(OnLoginListener l) {
        signupListener = l;
    }

    /**
     * The layout must be set before initView looks up views. The handler and timer are created
     * before any network callback can use them.
     */
    @Override
    public void onCreate() {
        activity.setContentView(R.layout.v_activity_login);

        Eyes.translucentStatusBar(activity, false);

        handler = new Handler(this);
        time = new TimeCount(60000, 1000);

        initView();

        initInstallationId();

        // Runs after initView because the fetched captcha image is drawn into ivImageCode.
        getVerficationCode();
    }

    /**
     * Counts failed saves. It is bumped after the retry is launched: failure at 0 retries and
     * becomes 1, failure at 1 retries and becomes 2, a third failure sees 2 and stops, giving
     * three attempts in total.
     */
    private int getInstallationIdCount = 0;

    private void initInstallationId() {
        // 记录设备的信息到 AVOSCloud，失败时最多重试两次
        AVInstallation.getCurrentInstallation().saveInBackground(
                new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                            LogUtil.i("installationId>>> " + installationId);
                        } else {
                            LogUtil.i("installationId>>> 获取失败" + e.getMessage());
                            if (getInstallationIdCount < 2) {
                                initInstallationId();
                            }
                            ++getInstallationIdCount;
                        }
                    }
                }
        );
    }

    /**
     * Binds the views, prefills both phone fields from the last saved number, routes all buttons
     * to onClick, and lets the radio group swap the two login panels.
     */
    private void initView() {
        rg = (RadioGroup) findViewById(R.id.rg);
        relativeLayout = (LinearLayout) activity.findViewById(R.id.rlayout);
        llPasswordLogin = (LinearLayout) activity.findViewById(R.id.llPasswordLogin);
        llQuickLogin = (LinearLayout) activity.findViewById(R.id.llQuickLogin);
        ivShowHidePassword = (ImageView) activity.findViewById(R.id.ivShowHidePassword);
        etQuickPhone = (EditText) activity.findViewById(R.id.etQuickPhone);
        etImageCode = (EditText) activity.findViewById(R.id.etImageCode);
        etVerificationCoder = (EditText) activity.findViewById(R.id.etVerificationCoder);
        etPassswordPhoneNumber = (EditText) activity.findViewById(R.id.etPassswordPhoneNumber);
        etPassword = (EditText) activity.findViewById(R.id.edPassword);
        cbUserServiceProtocol = (TextView) activity.findViewById(R.id.cbUserServiceProtocol);
        tvUserServiceProtocol = (TextView) activity.findViewById(R.id.tvUserServiceProtocol);
        tvPrivacyProtocol = (TextView) activity.findViewById(R.id.tvPrivacyProtocol);
        ivImageCode = (ImageView) activity.findViewById(R.id.ivImageCode);
        cbAgreement = (AppCompatCheckBox) activity.findViewById(R.id.cbAgreement);

        // This value is written by loginDataHandler after a successful phone or password login. It
        // is therefore empty on first use and skipped.
        String user_phone_number = SharedPreferencesUtils.getValue(activity, "user_phone_number");
        if (!TextUtils.isEmpty(user_phone_number)) {
            etQuickPhone.setText(user_phone_number);
            etPassswordPhoneNumber.setText(user_phone_number);

            if ("13800000000".equals(user_phone_number)) {
                etPassword.setText("TEST_ACCOUNT_PASSWORD");
            }
        }

        if (LogUtil.isLog) {
            etPassswordPhoneNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(s.toString()) && "13800000000".equals(s.toString())) {
                        etPassword.setText("TEST_ACCOUNT_PASSWORD");
                    }
                }
            });
        }


        // Every clickable view below shares onClick, which tells them apart by view id.
        btnGetcode = (Button) activity.findViewById(R.id.btnGetcode);
        btnGetcode.setOnClickListener(this);
        ivShowHidePassword.setOnClickListener(this);
        activity.findViewById(R.id.btn_login).setOnClickListener(this);
        activity.findViewById(R.id.btn_register).setOnClickListener(this);
        activity.findViewById(R.id.btn_weix).setOnClickListener(this);
        activity.findViewById(R.id.btn_weibo).setOnClickListener(this);
        activity.findViewById(R.id.btn_qq).setOnClickListener(this);
        activity.findViewById(R.id.ivBack).setOnClickListener(this);
        ivImageCode.setOnClickListener(this);
        activity.findViewById(R.id.tvUserServiceProtocol).setOnClickListener(this);
        activity.findViewById(R.id.tvPrivacyProtocol).setOnClickListener(this);
        activity.findViewById(R.id.cbUserServiceProtocol).setOnClickListener(this);

        // Starts in quick-login mode, so btn_login calls quickLogin until the user switches tabs.
        currentCheckid = R.id.rbQuickLogin;

        // Stores every checked id, but only the two known ids change visibility. Each one shows
        // its own panel and hides the other.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                currentCheckid = checkedId;
                switch (currentCheckid) {
                    case R.id.rbQuickLogin:
                        llPasswordLogin.setVisibility(View.GONE);
                        llQuickLogin.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rbPasswordLogin:
                        llPasswordLogin.setVisibility(View.VISIBLE);
                        llQuickLogin.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * ShareSDK is initialized before the host is shown, so later ShareSDK.getPlatform lookups in
     * onClick and handleMessage work. No intent is passed to the host.
     */
    public void show(Context context) {
        ShareSDK.initSDK(context);
        super.show(context, null);
    }


    /**
     * Used for QQ zone and WeChat with SSO turned off. showUser(null) asks for the authorized
     * user's info, which is why the callbacks below act only on ACTION_USER_INFOR. A null platform
     * is ignored silently.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(this);
        // 关闭SSO授权
        plat.SSOSetting(false);
        plat.showUser(null);
    }

    /**
     * Same as authorize except that SSO is turned on, and it is used only for Sina Weibo.
     */
    private void authorizeWeibo(Platform plat) {
        if (plat == null) {
            return;
        }

        plat.setPlatformActionListener(this);
        // sso授权
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Other action codes are ignored. Only a cancelled user-info request produces a toast.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }
    }

    /**
     * Packs the platform name and result map into a two-element array that handleMessage unpacks
     * by index 0 and 1.
     */
    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = new Object[]{plat.getName(), res};
            handler.sendMessage(msg);
        }
    }

    /**
     * Only user-info failures reach the UI as a toast, but the stack trace is printed for every
     * action.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == Platform.ACTION_USER_INFOR) {
            handler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        throwable.printStackTrace();
    }

    /**
     * Runs on the handler's thread and turns the three auth outcomes into toasts. Only a completed
     * authorization continues to a server login. Returning false lets Handler's own handleMessage
     * run as well, which does nothing for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                //取消授权
                Toast.makeText(activity, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_ERROR:
                //授权失败
                Toast.makeText(activity, R.string.auth_faile, Toast.LENGTH_SHORT).show();
                break;
            case MSG_AUTH_COMPLETE:
                //成功授权
                Toast.makeText(activity, R.string.auth_success, Toast.LENGTH_SHORT).show();
                Object[] objs = (Object[]) msg.obj;
                String platName = (String) objs[0];
                @SuppressWarnings("unchecked")
                HashMap<String, Object> res = (HashMap<String, Object>) objs[1];

                // If no listener is set, or it returns false, the flow stops after the success
                // toast.
                if (signupListener != null && signupListener.onSignin(platName, res)) {
                    Platform plat = ShareSDK.getPlatform(platName);

                    // Maps ShareSDK platform names to the server's type. Any name other than QZone
                    // or SinaWeibo, WeChat included, becomes "wechat".
                    if ("QZone".equals(platName)) {
                        type = "qq";
                    } else if ("SinaWeibo".equals(platName)) {
                        type = "weibo";
                    } else {
                        type = "wechat";
                    }

                    // Token and open id are read from the platform's stored auth data. If the
                    // platform lookup returns null, the fields keep whatever they held before.
                    if (plat != null) {
                        token = plat.getDb().getToken();
                        openId = plat.getDb().getUserId();
                        plat.getDb().getTokenSecret();
                    }

                    // 向服务器提交数据
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", type);

                        // Unlike the phone logins, the key is added only once AVOSCloud has
                        // produced an id.
                        if (installationId != null) {
                            jsonObject.put("installationId", installationId);
                        }

                        jsonObject.put("accessToken", token);
                        jsonObject.put("openId", openId);
                        jsonObject.put("userDevice", DeviceUtil.getPesudoUniqueID());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(getContext());
                    requestDataHttpUtils.setUrlHttpMethod("users/login", HttpMethod.POST);
                    requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                JSONObject userObject = JsonUtil.getJSONObject(jsonObject, "user");
                                final User user = JsonUtil.convertJsonToObject(userObject.toString(), User.class);

                                // 数据统计
                                MobclickAgent.onProfileSignIn(platName, user.getId());

                                if (user != null) {
                                    UserUtils.saveUserLocation(activity, user);
                                    UserUtils.associatedLeanCloud(user.getId());
                                }

                                // The raw token is stored with a "Bearer " prefix, so an
                                // accessToken of abc is saved as "Bearer abc". The application
                                // flag and the isLogin preference are both set to 1 to mark the
                                // session as logged in.
                                SharedPreferencesUtils.putValue(activity, SharedPreferencesUtils.NAME_TOKEN, "Bearer " + jsonObject.getString("accessToken"));
                                SharedPreferencesUtils.putValue(activity, SharedPreferencesUtils.NAME_ID, JsonUtil.getString(userObject, "id"));
                                VartApplication.instance.flag = 1;
                                SharedPreferencesUtils.putInt(activity, "isLogin", 1);

                                // Same navigation split as loginDataHandler, but the main screen
                                // receives intent_type "loginOrRegisterActivity" instead of
                                // "loginActivity".
                                if (isIntentMain) {
                                    Intent intent = new Intent(activity, VMainActivity.class);
                                    intent.putExtra("intent_type", "loginOrRegisterActivity");
                                    intent.putExtra("user", user);
                                    startActivity(intent);
                                } else {
                                    EventBusType eventBusType = new EventBusType();
                                    eventBusType.setType(EventBusType.IS_INTENT_MAIN);
                                    eventBusType.setIntentType(intentType);
                                    EventBus.getDefault().post(eventBusType);
                                }

                                // Any value other than the exact string "true", including null,
                                // sends the user to bind a phone number. The login toast is shown
                                // only when the account is already merged.
                                String hasMergedMember = user.getHasMergedMember();
                                if (!"true".equals(hasMergedMember)) {
                                    Intent nextIntent = new Intent(activity, BindMobilePhoneNumberActivity.class);
                                    activity.startActivity(nextIntent);
                                } else {
                                    Toast.makeText(activity, R.string.login_ok, Toast.LENGTH_SHORT).show();
                                }
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String result, int type) {
                        }
                    });
                }
                break;
        }
        return false;
    }

    /**
     * Dispatches every wired view by id. The agreement checkbox gates only btn_login; SMS code
     * requests and third-party buttons skip that check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGetcode://获取验证码
                getVerificationCoder();
                break;
            case R.id.ivImageCode://刷新验证码
                getVerficationCode();
                break;
            case R.id.btn_login:
                if (!cbAgreement.isChecked()) {
                    ToastUtil.showLongText(activity, "登录前需阅读并同意下方协议");
                    return;
                }

                // The tab last recorded by the radio listener chooses the login request. An
                // unknown id does nothing.
                switch (currentCheckid) {
                    case R.id.rbQuickLogin:
                        quickLogin();//快速登录
                        break;
                    case R.id.rbPasswordLogin:
                        passwordLogin();//密码登录
                        break;
                }
                break;
            // Forwards isIntentMain and intentType to the register screen, then closes this
            // screen.
            case R.id.btn_register://注册
                Intent intent = new Intent(getContext(), VRegisterActivity.class);
                intent.putExtra("isIntentMain", isIntentMain);
                intent.putExtra("intentType", intentType);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_qq://qq
                authorize(ShareSDK.getPlatform(QZone.NAME));
                break;
            case R.id.btn_weibo://微博
                authorizeWeibo(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
            case R.id.btn_weix://微信
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvUserServiceProtocol:
                startActivity(new Intent(activity, VHtmlActivity.class)
                        .putExtra("url", FusionCode.USER_AGREEMENT)
                        .putExtra("title", activity.getString(R.string.service_protocol)));
                break;
            case R.id.tvPrivacyProtocol:
                startActivity(new Intent(activity, VHtmlActivity.class)
                        .putExtra("url", FusionCode.USER_PRIVACY_POLICY)
                        .putExtra("title", activity.getString(R.string.privacy_policy)));
                break;
            // Tapping this text flips the agreement checkbox, acting as a larger hit area for it.
            case R.id.cbUserServiceProtocol:
                cbAgreement.setChecked(!cbAgreement.isChecked());
                break;
            // The image's tag serves as the state flag. Non-null means the password is currently
            // shown, so the click masks it and clears the tag; null means masked, so the click
            // reveals it and sets the tag.
            case R.id.ivShowHidePassword://show hide_password显示隐藏密码
                if (ivShowHidePassword.getTag() != null) {
                    ivShowHidePassword.setTag(null);
                    ivShowHidePassword.setImageResource(R.mipmap.v_btn_hide_password);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowHidePassword.setImageResource(R.mipmap.v_btn_show_password);
                    ivShowHidePassword.setTag("显示密码");
                }
                break;
        }
    }

    /**
     * 快速登录
     */
    private void quickLogin() {
        // Only emptiness is checked here. The 11-character length rule is applied when the SMS
        // code is requested, not at login.
        if (TextUtils.isEmpty(etQuickPhone.getText().toString())) {
            Toast.makeText(activity, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(etVerificationCoder.getText().toString())) {
            Toast.makeText(activity, R.string.please_input_verification_coder, Toast.LENGTH_SHORT).show();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", etQuickPhone.getText().toString());
            jsonObject.put("userDevice", DeviceUtil.getPesudoUniqueID());

            jsonObject.put("installationId", installationId);
            jsonObject.put("captcha", etVerificationCoder.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress animation is shown before the request starts. A successful response
        // continues in loginDataHandler.
        ShowDialog.getInstance().showActivityAnimation(activity, "");
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(activity);
        requestDataHttpUtils.setUrlHttpMethod("users/mobileLogin", HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject userObject = JsonUtil.getJSONObject(jsonObject, "user");
                    // A JSONException, such as a response without accessToken, is caught here and
                    // printed, and the screen stays open.
                    loginDataHandler(jsonObject, userObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result, int type) {
            }
        });
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        if (TextUtils.isEmpty(etPassswordPhoneNumber.getText().toString())) {
            Toast.makeText(activity, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(etPassword.getText().toString())) {
            Toast.makeText(activity, R.string.please_input_password, Toast.LENGTH_SHORT).show();
            return;
        }

        // The server type is fixed to "password", which sets this request apart from the
        // third-party logins that share users/login.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "password");
            jsonObject.put("username", etPassswordPhoneNumber.getText().toString());
            jsonObject.put("userDevice", DeviceUtil.getPesudoUniqueID());
            jsonObject.put("installationId", installationId);
            // The typed password is prefixed before SHA.Encrypt. For example, an input of secret
            // is passed as "vart:secret".
            jsonObject.put("password", SHA.Encrypt("vart:" + etPassword.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShowDialog.getInstance().showActivityAnimation(activity, "");
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(activity);
        requestDataHttpUtils.setUrlHttpMethod("users/login", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject userObject = JsonUtil.getJSONObject(jsonObject, "user");
                    loginDataHandler(jsonObject, userObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result, int type) {
            }
        });
    }

    /**
     * 处理登录成功后的数据
     */
    private void loginDataHandler(JSONObject jsonObject, JSONObject userObject) throws JSONException {
        final String userJson = userObject.toString();
        final User user = JsonUtil.convertJsonToObject(userJson, User.class);
        if (user != null) {
            // 保存用户数据
            UserUtils.saveUserLocation(activity, userJson);
            UserUtils.associatedLeanCloud(user.getId());

            // Registers the sign-in with the analytics SDK using the user id as a string, with no
            // platform name, unlike the third-party path.
            MobclickAgent.onProfileSignIn("" + user.getId());

            SharedPreferencesUtils.putValue(activity, SharedPreferencesUtils.NAME_TOKEN, "Bearer " + jsonObject.getString("accessToken"));
            SharedPreferencesUtils.putValue(activity, SharedPreferencesUtils.NAME_ID, JsonUtil.getString(userObject, "id"));

            // Saves the phone field of the active tab, so initView can prefill both fields on the
            // next visit.
            switch (currentCheckid) {
                case R.id.rbPasswordLogin:
                    // 保存用户登录的手机号
                    if (!TextUtils.isEmpty(etPassswordPhoneNumber.getText().toString())) {
                        SharedPreferencesUtils.putValue(activity, "user_phone_number", etPassswordPhoneNumber.getText().toString());
                    }
                    break;
                case R.id.rbQuickLogin:
                    // 保存用户登录的手机号
                    if (!TextUtils.isEmpty(etQuickPhone.getText().toString())) {
                        SharedPreferencesUtils.putValue(activity, "user_phone_number", etQuickPhone.getText().toString());
                    }
                    break;
            }

            // With isIntentMain true, the main screen gets the parsed user and intent_type
            // "loginActivity". Otherwise the caller is told through EventBus with the stored
            // intentType.
            if (isIntentMain) {
                Intent intent = new Intent(activity, VMainActivity.class);
                intent.putExtra("intent_type", "loginActivity");
                intent.putExtra("user", user);
                startActivity(intent);
            } else {
                EventBusType eventBusType = new EventBusType();
                eventBusType.setType(EventBusType.IS_INTENT_MAIN);
                eventBusType.setIntentType(intentType);
                EventBus.getDefault().post(eventBusType);
            }

            // 手机号未验证
            String hasMergedMember = user.getHasMergedMember();
            // Only the exact string "false" opens the bind page here. A null or any other value
            // skips it, which is narrower than the third-party path.
            if ("false".equals(hasMergedMember)) {
                Intent intent = new Intent(activity, BindMobilePhoneNumberActivity.class);
                activity.startActivity(intent);
            }

            // The toast and finish run after any bind-page launch, so this screen closes while
            // that page opens.
            ToastUtil.showShortText(activity, R.string.login_ok);
            finish();
        }
    }


    /**
     * Requests an SMS code for the quick-login phone. It needs a non-empty number of at least 11
     * characters, a loaded image captcha, and typed captcha text, and shows a toast and returns at
     * the first failed check.
     */
    public void getVerificationCoder() {
        if (TextUtils.isEmpty(etQuickPhone.getText().toString())) {
            ToastUtil.showLongText(activity, R.string.input_phonenumber);
            return;
        }

        if (etQuickPhone.getText().toString().length() < 11) {
            ToastUtil.showLongText(activity, R.string.input_phonenumber_error);
            return;
        }

        if (verficationCode == null || TextUtils.isEmpty(etImageCode.getText().toString())) {
            ToastUtil.showLongText(activity, R.string.please_input_verification_img_coder);
            return;
        }

        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(activity);
        // The phone, the captcha id from verficationCode and the typed image code are joined into
        // the query string of a GET request.
        requestDataHttpUtils.setUrlHttpMethod("common/captchaNew?cell=" + etQuickPhone.getText().toString() + "&id=" + verficationCode.getId() + "&code=" + etImageCode.getText().toString(), HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.showLongText(VLoginActivity.this.activity, R.string.captcha_ok);
                // Starting the timer disables the button on its first tick until the countdown
                // ends.
                time.start();
            }

            @Override
            public void onError(String result, int type) {
            }
        });
    }


    /**
     * Loads a new image captcha on creation and whenever the image is tapped, replacing
     * verficationCode so SMS requests use the newest id. An empty or unparsable response leaves
     * the previous captcha in place.
     */
    public void getVerficationCode() {

        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(activity);
        requestDataHttpUtils.setUrlHttpMethod("users/getVerficationCode", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    verficationCode = JsonUtil.convertJsonToObject(result, VerficationCode.class);
                    if (verficationCode != null) {
                        ImageUtils.setImage(activity, verficationCode.getFileName(), ivImageCode);
                    }
                }
            }

            @Override
            public void onError(String result, int type) {

            }
        });
    }

    /**
     * Drives the resend countdown on btnGetcode. It is created in onCreate with 60000 ms total and
     * a 1000 ms tick.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btnGetcode.setText(R.string.send_again);
            btnGetcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // The button is disabled on every tick. CountDownTimer ticks right after start, so it
            // locks immediately.
            btnGetcode.setClickable(false);
            // Integer division truncates to whole seconds. For example, 45300 ms left shows "45"
            // followed by the second_send text.
            btnGetcode.setText("" + millisUntilFinished / 1000 + activity.getResources().getText(R.string.second_send));
        }
    }


    /**
     * Carried in the EventBus event when isIntentMain is false, and forwarded to the register
     * screen.
     */
    public void setIntentType(String intentType) {
        this.intentType = intentType;
    }

    /**
     * Must be called before a login completes to take effect. The default is true.
     */
    public void setIsIntentMain(boolean isIntentMain) {
        this.isIntentMain = isIntentMain;
    }

    /**
     * Callback type for handing a SignupPage to a caller, stored through setGetSignupPage.
     */
    public interface GetSignupPage {
        void getPage(SignupPage page);
    }
}
