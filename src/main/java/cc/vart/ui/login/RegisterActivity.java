/*
 * Registers a new account by phone number. The user first asks for an SMS captcha, then submits
 * the phone number, the captcha and a password. On success the returned token and user are stored
 * and the user moves on to a profile screen. The get-code button checks the number and calls
 * getCode, whose success starts a 60-second TimeCount that locks the button. btnClick runs the
 * same number checks plus captcha and password checks before calling register. The username,
 * captcha and password fields are shared state, filled from the inputs just before each request.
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
import cc.vart.app.MyApplication;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SHA;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.http.BaseRequestHttpClient;
import cc.vart.utils.http.ResponseHandler;
import cc.vart.v4.v4utils.LoginViewUtil;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity {


    private EditText mEditText_phonenumber;
    /**
     * Defaults to true and is replaced in onCreate by the launching intent's extra of the same
     * name, again defaulting to true. It is only passed on to the profile screen after
     * registration.
     */
    private boolean isIntentMain = true;
    private EditText mEditText_password;
    /**
     * Read from the inputs at click time and then used by getCode (username only) and register, so
     * each request sends what was typed when its button was pressed.
     */
    private String username, captcha, password;
    private Button btn_getcode;
    /**
     * A single timer instance created in onCreate and restarted after every successful captcha
     * request.
     */
    TimeCount time;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("RegisterActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("RegisterActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // 60000 ms in total with a tick every 1000 ms, so the get-code button counts down for one
        // minute.
        time = new TimeCount(60000, 1000);
        btn_getcode = (Button) findViewById(R.id.btn_getcode);
        mEditText_phonenumber = (EditText) findViewById(R.id.ed_phonenumber);
        // The captcha input is bound to the view with id ed_password, while the password input is
        // ed_input_password.
        mEditText_captcha = (EditText) findViewById(R.id.ed_password);
        mEditText_password = (EditText) findViewById(R.id.ed_input_password);
        btn_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                username = mEditText_phonenumber.getText().toString();
                // An empty number and a number shorter than 11 characters get different messages,
                // and neither reaches the network.
                if (username.isEmpty()) {
                    Toast.makeText(RegisterActivity.this, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (username.length() < 11) {
                    Toast.makeText(RegisterActivity.this, R.string.input_phonenumber_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress animation is shown before the request starts, with an empty
                // message.
                ShowDialog.getInstance().showActivityAnimation(RegisterActivity.this, "");
                getCode();

            }
        });

        isIntentMain = getIntent().getBooleanExtra("isIntentMain", true);
    }

    private SignupPage signupPageMine;

    /**
     * Sends a GET to the SMS code endpoint with the phone number appended to the URL and no query
     * parameters.
     */
    public void getCode() {
        String url = FusionCode.SMSCODE + username;
        BaseRequestHttpClient httpClient = new BaseRequestHttpClient(this);
        RequestParams params = new RequestParams();
        httpClient.get(url, params,
                new ResponseHandler() {

                    @Override
                    public void
                    onFailure(int statusCode, Throwable error, String coent) {
                        super.onFailure(statusCode, error, coent);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        Toast.makeText(RegisterActivity.this, R.string.captcha_ok, Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server accepts the request, so the
                        // button is locked only once a code has been sent.
                        time.start();
                        Log.i("===", content);
                    }
                });
    }

    /**
     * Drives the get-code button during the lockout: each tick disables it and shows the seconds
     * left, and the finish re-enables it with a resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); // 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            btn_getcode.setText(R.string.send_again);
            btn_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { // 计时过程显示
            btn_getcode.setClickable(false);
            // Integer division drops the remainder, so 45500 ms left shows as 45 followed by the
            // localized seconds text.
            btn_getcode.setText("" + millisUntilFinished / 1000 + getResources().getText(R.string.second_send));
        }
    }

    private EditText mEditText_captcha;

    /**
     * Handles cancel, next and login by view id; ids not listed fall through and do nothing.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel: // 返回
            case R.id.llayout_cancel:
                finish();
                // The activity is finished before showDemo runs, so the sign-up page opens while
                // this screen is closing.
                showDemo();
                break;
            case R.id.btn_next: // 下一步
                username = mEditText_phonenumber.getText().toString();
                captcha = mEditText_captcha.getText().toString();
                password = mEditText_password.getText().toString();
                if (username.isEmpty()) {
                    Toast.makeText(this, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The checks run in order: number present, number at least 11 characters, captcha
                // present, password present, password at least 6 characters. The first failing
                // check shows its toast and stops.
                if (username.length() < 11) {
                    Toast.makeText(this, R.string.input_phonenumber_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (captcha.isEmpty()) {
                    Toast.makeText(this, R.string.input_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.isEmpty()) {
                    Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (password.length() < 6) {
                    Toast.makeText(this, R.string.input_password_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                register();
                break;

            case R.id.tv_login:
            case R.id.llayout_login:
                // Switches to LoginActivity and closes this screen, so Back does not return here.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }


    /**
     * Creates a LoginOrRegisterActivity directly and registers callbacks on it before calling
     * show. Both login callbacks simply return true.
     */
    private void showDemo() {
        LoginOrRegisterActivity demo = new LoginOrRegisterActivity();
        demo.setGetSignupPage(new LoginOrRegisterActivity.GetSignupPage() {
            @Override
            public void
            getPage(final SignupPage signupPage) {
                // The page handed back is kept in signupPageMine so its info listener stays
                // attached.
                signupPageMine = signupPage;
                signupPageMine.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {
                    @Override
                    public void
                    getInfo(UserInfo userInfo) {

                        if (!TextUtils.isEmpty(userInfo.getUserIcon())) {

                        }

                        final String PICTURE_NAME = "userIcon.jpg";

                        // With external storage mounted, it creates the folder download under the
                        // package-named directory on external storage, and inside it an empty
                        // userIcon.jpg if none exists yet. Its absolute path is stored in
                        // picturePath. Without storage it only logs.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {

                            // 创建保存用户图像的文件夹
                            String thumPicture = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + "/" + getApplicationContext().getPackageName() + "/download";
                            File thumFile = new File(thumPicture);
                            File picture = new File(thumFile, PICTURE_NAME);
                            if (!thumFile.exists()) {
                                thumFile.mkdirs();
                            }
                            try {
                                if (!picture.exists()) {
                                    // An exception while creating the file is printed, and the
                                    // path is recorded anyway.
                                    picture.createNewFile();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            picturePath = picture.getAbsolutePath();
                            Log.e("picturePath ==>>", picturePath);

                        } else {

                            Log.e("change user icon ==>>", "there is not sdcard!");
                        }
                    }
                });

            }
        });

        demo.setOnLoginListener(new OnLoginListener() {
            public boolean onSignin(String platform, HashMap<String, Object> res) {
                return true;
            }

            public boolean onSignUp(UserInfo info) {
                return true;
            }
        });
        demo.show(this);

    }

    private String picturePath;

    /**
     * Builds a JSON body with the username, the hashed password and the captcha, and posts it to
     * the register endpoint. Only a 200 response is acted on.
     */
    public void register() {

        ShowDialog.getInstance().showActivityAnimation(this, "");

        BaseRequestHttpClient httpClient = new BaseRequestHttpClient();
        JSONObject object = new JSONObject();
        StringEntity entity = null;
        try {
            object.put("username", username);
            // The password is prefixed with vart: before SHA.Encrypt, so the server receives only
            // the encrypted value of that combined string.
            object.put("password", SHA.Encrypt("vart:" + password));
            object.put("captcha", captcha);
            // If any step in this block throws, the trace is printed and entity stays null, and
            // that null is what gets posted.
            entity = new StringEntity(object.toString(), "UTF-8");
        } catch (
                Exception e
                )

        {
            e.printStackTrace();
        }

        ShowDialog.getInstance().showActivityAnimation(this, "");

        httpClient.post(this, FusionCode.USER_REGISTER, entity,
                new ResponseHandler() {

                    @Override
                    public void
                    onFailure(int statusCode, Throwable error, String coent) {
                        super.onFailure(statusCode, error, coent, RegisterActivity.this);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        // A reply whose status is not 200 leaves the user on this screen with no
                        // message.
                        if (statusCode == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                JSONObject object = JsonUtil.getJSONObject(jsonObject,
                                        "user");
                                // The access token is stored with a Bearer prefix, for example abc
                                // becomes Bearer abc.
                                SharedPreferencesUtils.putValue(RegisterActivity.this,
                                        SharedPreferencesUtils.NAME_TOKEN, "Bearer " + jsonObject.getString("accessToken"));

                                SharedPreferencesUtils.putValue(RegisterActivity.this,
                                        SharedPreferencesUtils.NAME_ID, JsonUtil.getString(object, "id"));
                                // The whole user JSON object is kept under the key login, next to
                                // the token and the id taken from the same object.
                                SharedPreferencesUtils.putValue(RegisterActivity.this, "login", object.toString());
                                User user = JsonUtil.convertJsonToObject(object.toString(), User.class);
                                // If the user object cannot be converted, the application-wide
                                // user is not set and no message listener is registered. The
                                // profile screen then receives a null user extra.
                                if (user != null) {
                                    MyApplication.setUser(user);
                                    LoginViewUtil.jerryReceiveMsgFromTom(user.getId());
                                }
                                Toast.makeText(RegisterActivity.this, R.string.register_ok, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RegisterActivity.this, PersonalInformationPerfectActivity.class);
                                intent.putExtra("user", user);
                                // isIntentMain and the launcher's intentType are forwarded
                                // unchanged, so the profile screen can decide where to go next.
                                intent.putExtra("isIntentMain", isIntentMain);
                                intent.putExtra("intentType", getIntent().getStringExtra("intentType"));
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

    }


}
