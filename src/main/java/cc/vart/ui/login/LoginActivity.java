/*
 * Runs a phone-and-password sign-in screen. onCreate binds the inputs, reads the launch extras and
 * opens a messaging client. btnClick routes taps: a login tap checks both fields, saves the push
 * installation in the background, and then calls UserLogin with the installation id, or with an
 * empty string if the save fails. UserLogin posts the credentials. On success it stores the user,
 * token and id in shared preferences, then either starts the main screen or posts an event, as
 * chosen by the isIntentMain extra. Cancel shows a third-party sign-up page whose callback
 * prepares an icon file path.
 */
package cc.vart.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SHA;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;

public class LoginActivity extends Activity {
    private Button mButton_sure;
    private EditText mEditText_phone, mEditText_password;
    private TextView mTextView_forget;

    /**
     * Read in onCreate from the LOGIN_TYPE_NANE extra, defaulting to 0; LOGIN_TYPE_CODE is 1 for
     * that same extra.
     */
    private int mLoginType = 0;
    public static final String LOGIN_TYPE_NANE = "LOGIN_TYPE_NANE";
    public static final int LOGIN_TYPE_CODE = 1;


    boolean result = false;
    /**
     * Overwritten in onCreate from the isIntentMain extra, which also defaults to true; the login
     * success path reads it to choose between starting VMainActivity and posting an EventBus
     * event.
     */
    private boolean isIntentMain = true;
    /**
     * Taken from the intentType extra, so it is null when the launcher did not set it; it is
     * passed unchanged into the posted event.
     */
    private String intentType;

    /**
     * Set only inside showDemo's getPage callback, to the page that delivered itself there.
     */
    private SignupPage signupPageMine;

    private static final String PICTURE_NAME = "userIcon.jpg";
    /**
     * Absolute path of the icon file, set by the sign-up info callback only when external storage
     * is mounted; otherwise it keeps its previous value.
     */
    private String picturePath;

    /**
     * Reports the resume and the start of the page named LoginActivity to the analytics agent;
     * onPause ends the same page name, so the two strings must match.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LoginActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LoginActivity");
    }

    /**
     * Views are bound here before btnClick can read them, and the extras are stored in fields so
     * the asynchronous login callback can still see them later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mEditText_phone = (EditText) findViewById(R.id.ed_phonenumber);
        mEditText_password = (EditText) findViewById(R.id.ed_password);
        mButton_sure = (Button) findViewById(R.id.btn_login);
        mTextView_forget = (TextView) findViewById(R.id.forget_password);
        mLoginType = this.getIntent().getIntExtra(LOGIN_TYPE_NANE, 0);
        jerryReceiveMsgFromTom();
        isIntentMain = this.getIntent().getBooleanExtra("isIntentMain", true);
        intentType = this.getIntent().getStringExtra("intentType");
    }

    /**
     * Dispatches taps by view id; ids not listed reach default and do nothing.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                final String username = mEditText_phone.getText().toString();
                final String password = mEditText_password.getText().toString();
                // The checks run in order, so with both fields empty only the phone-number prompt
                // shows. The text is not trimmed, so input of only spaces passes.
                if (username.equals("")) {
                    Toast.makeText(LoginActivity.this,
                            R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
                    return;
                } else if (password.equals("")) {
                    Toast.makeText(LoginActivity.this,
                            R.string.please_input_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Login waits for the installation save so the installation id can be sent with
                // the credentials. The request is made from the callback in both outcomes, so a
                // failed save still logs in, with an empty id.
                AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            // 保存成功
                            String installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                            LogUtil.i("installationId>>> " + installationId);
                            UserLogin(username, password, installationId);
                        } else {
                            // 保存失败，输出错误信息
                            LogUtil.i("installationId>>> " + "保存失败" + e.getMessage());
                            UserLogin(username, password, "");
                        }
                    }
                });
                break;
            case R.id.forget_password:
                startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                break;
            case R.id.llayout_register:
                startActivity(new Intent(LoginActivity.this, VRegisterActivity.class));
                break;
            // Shows the sign-up page, then finishes this activity and any below it in the task
            // that share its affinity.
            case R.id.llayout_cancle:
                showDemo();
                finishAffinity();
                break;

            default:
                break;
        }
    }

    /**
     * Creates a VLoginActivity page, registers a callback that receives its SignupPage and
     * attaches an info listener to it, sets a login listener whose two methods both return true,
     * and shows the page with this activity as the host.
     */
    private void showDemo() {
        VLoginActivity testPage = new VLoginActivity();
        testPage.setGetSignupPage(new VLoginActivity.GetSignupPage() {

            @Override
            public void getPage(SignupPage signPage) {
                signupPageMine = signPage;
                signupPageMine
                        .setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {

                            @Override
                            public void getInfo(UserInfo userInfo) {
                                TextUtils.isEmpty(userInfo.getUserIcon());
                                // The icon path is built only when external storage is mounted, as
                                // <external root>/<package name>/download/userIcon.jpg. Missing
                                // folders are made, and an empty file is created if absent;
                                // creation errors are only printed.
                                if (Environment.getExternalStorageState().equals(
                                        Environment.MEDIA_MOUNTED)) {
                                    String path = Environment.getExternalStorageDirectory()
                                            .getAbsolutePath()
                                            + "/"
                                            + getApplicationContext().getPackageName()
                                            + "/download";
                                    File storageDir = new File(path);
                                    File mFile = new File(storageDir, PICTURE_NAME);
                                    if (!storageDir.exists()) {
                                        storageDir.mkdirs();
                                    }
                                    try {
                                        if (!mFile.exists()) {
                                            mFile.createNewFile();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    picturePath = mFile.getAbsolutePath();
                                    Log.e("picturePath ==>>", picturePath);
                                } else {
                                    Log.e("change user icon ==>>", "there is not sdcard!");
                                }
                            }
                        });
            }
        });
        testPage.setOnLoginListener(new OnLoginListener() {

            @Override
            public boolean onSignUp(UserInfo userInfo) {
                return true;
            }

            @Override
            public boolean onSignin(String mPhoneNumber, HashMap<String, Object> userInfo) {
                return true;
            }
        });
        testPage.show(this);
    }


    /**
     * Builds the request body with type "password", the username, a device id, the installation id
     * and the transformed password. An exception while filling it is only printed, and the request
     * is still sent with whatever fields were set. A loading animation is shown before the POST to
     * users/login.
     */
    private void UserLogin(String username, String password, String installationId) {
        JSONObject js = new JSONObject();
        try {
            js.put("type", "password");
            js.put("username", username);
            js.put("userDevice", DeviceUtil.getPesudoUniqueID());
            js.put("installationId", installationId);

            // The server gets SHA.Encrypt of the literal prefix "vart:" joined to the raw
            // password, so for the password abc the input is "vart:abc"; the plain password itself
            // is never put in the body.
            String passwordNew = SHA.Encrypt("vart:" + password);
            js.put("password", passwordNew);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShowDialog.getInstance().showActivityAnimation(this, "");

        RequestDataHttpUtils json = new RequestDataHttpUtils(LoginActivity.this);
        json.setUrlHttpMethod("users/login", HttpMethod.POST);
        json.publicRequestDataHttp(js.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The reply must hold a "user" object and an "accessToken" string. If
                    // accessToken is missing, getString throws JSONException after the user record
                    // is already saved; the catch only prints it, so nothing navigates and the
                    // screen stays open.
                    JSONObject jsobj = new JSONObject(result);
                    JSONObject userObject = JsonUtil.getJSONObject(jsobj, "user");
                    //登陆成功,保存数据
                    User user = JsonUtil.convertJsonToObject(userObject.toString(), User.class);
                    // A null conversion ends the callback here, before anything is stored or the
                    // screen changes.
                    if (user == null) {
                        return;
                    }
                    // Saves the user as JSON under "login", then the token with a "Bearer " prefix
                    // (accessToken xyz is stored as "Bearer xyz"), then the user id taken as a
                    // string from the reply.
                    SharedPreferencesUtils.putValue(LoginActivity.this, "login", JSON.toJSONString(user));
                    /***
                     * 关联LeadCloud
                     */
                    UserUtils.associatedLeanCloud(user.getId());
                    MobclickAgent.onProfileSignIn("" + user.getId());
                    SharedPreferencesUtils.putValue(LoginActivity.this, SharedPreferencesUtils.NAME_TOKEN, "Bearer " + jsobj.getString("accessToken"));
                    SharedPreferencesUtils.putValue(LoginActivity.this, SharedPreferencesUtils.NAME_ID, JsonUtil.getString(userObject, "id"));
                    /* 登录成功 设置登陆状态 */
                    SharedPreferencesUtils.putInt(LoginActivity.this, "isLogin", 0);
                    // When true, the main screen starts with the user attached; otherwise an
                    // IS_INTENT_MAIN event carrying intentType goes to the default EventBus for
                    // whatever subscribes.
                    if (isIntentMain) {
                        Intent mIntent = new Intent(LoginActivity.this, VMainActivity.class);
                        mIntent.putExtra("intent_type", "loginActivity");
                        mIntent.putExtra("user", user);
                        startActivity(mIntent);
                    } else {
                        EventBusType eventBus = new EventBusType();
                        eventBus.setType(EventBusType.IS_INTENT_MAIN);
                        eventBus.setIntentType(intentType);
                        EventBus.getDefault().post(eventBus);
                    }

                    // Only the exact string "false" opens the bind-phone screen; null or any other
                    // value skips it. It starts after the main screen or the event, so it is
                    // opened last.
                    if ("false".equals(user.getHasMergedMember())) {//如果没绑定手机号
                        Intent intent = new Intent(LoginActivity.this, BindMobilePhoneNumberActivity.class);
                        startActivity(intent);
                    }
                    // Every success path that gets this far finishes this screen, before the
                    // success toast is shown.
                    finish();


                    Toast.makeText(LoginActivity.this, R.string.login_ok, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(String error, int error_code) {
            }

        });
    }


    /**
     * Shows a server reply as a toast. A null, empty or "null" reply is shown as it is, and text
     * that is not JSON or has no "message" key is shown raw. A message of "2000" is replaced by
     * the network-error string, and any other message is shown directly; for example,
     * {"message":"2000"} shows the network-error text.
     */
    private void showToast(Context context, String info) {
        if (info == null || info.equals("null") || info.equals("")) {//无数据
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            JSONObject json = new JSONObject(info);
            info = json.getString("message");
        } catch (JSONException e) {//防止异常
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
            return;
        }

        if (info.equals("2000")) {
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Gets the messaging client for the client id "Jerry" and opens it asynchronously; only a
     * successful open is logged, and errors are ignored. onCreate calls it, so it runs each time
     * this screen is created.
     */
    public void jerryReceiveMsgFromTom() {
        AVIMClient jerry = AVIMClient.getInstance("Jerry");
        // Jerry 上线
        jerry.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    LogUtil.i("Jerry login Seuss");
                }
            }
        });

    }

    /**
     * Returns true only when no exception is given; a non-null exception is printed and gives
     * false.
     */
    protected boolean filterException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            return false;
        } else {
            return true;
        }
    }

}
