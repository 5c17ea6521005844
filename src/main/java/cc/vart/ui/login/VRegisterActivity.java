/*
 * Registration screen that checks a phone number with an image captcha and an SMS code, then
 * creates the account. On open, and whenever the captcha image is tapped, getVerficationCode loads
 * a captcha whose id getCode sends along with the typed image code to request an SMS code. A
 * successful request starts a 60-second countdown on the send button. btnClick validates the
 * fields and calls register, which posts the account, saves the returned token, id and user JSON,
 * and moves on to the profile-completion screen.
 */
package cc.vart.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.bean.user.VerficationCode;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SHA;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.fm.openinstall.OpenInstall;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *
 * @category 注册页
 */

@ContentView(R.layout.v_activity_register)
public class VRegisterActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.btnGetcode)
    TextView btnGetcode;
    @ViewInject(R.id.etQuickPhone)
    EditText etQuickPhone;
    @ViewInject(R.id.etPassword)
    EditText etPassword;
    @ViewInject(R.id.etVerificationCoder)
    EditText etVerificationCoder;
    @ViewInject(R.id.etImageCode)
    EditText etImageCode;
    @ViewInject(R.id.ivImageCode)
    ImageView ivImageCode;
    @ViewInject(R.id.cbAgreement)
    AppCompatCheckBox cbAgreement;
    @ViewInject(R.id.ivShowHidePassword)
    ImageView ivShowHidePassword;

    /**
     * Copied from the input fields in btnClick just before register runs, and read by register
     * when it builds the request body.
     */
    private String username;
    private String captcha;
    private String password;

    /**
     * Countdown for the send-code button, created in init and started only after an SMS code
     * request succeeds.
     */
    private TimeCount time;

    /**
     * Last image captcha loaded, or null until one loads. getCode will not request an SMS code
     * while it is null, because its id is part of the request.
     */
    private VerficationCode verficationCode;
    /**
     * Defaults to true, is overwritten from the launching intent in init, and is forwarded
     * unchanged to the profile-completion screen.
     */
    private boolean isIntentMain=true;


    @Override
    public void onResume() {
        super.onResume();
        // Umeng session and page tracking, paired with the onPause calls below under the same page
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VRegisterActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VRegisterActivity");
    }

    @Override
    public void init() {
        immersive();
        // Must be created before getVerficationCode at the end of init, which uses it for the
        // first captcha request.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        // 60000 ms total with a 1000 ms interval, so the button label counts down about once per
        // second for a minute.
        time = new TimeCount(60000, 1000);
        ivShowHidePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the toggle state: non-null means the password is currently shown,
                // so this tap masks it again and clears the tag.
                if (ivShowHidePassword.getTag() != null) {
                    ivShowHidePassword.setTag(null);
                    ivShowHidePassword.setImageResource(R.mipmap.v_btn_hide_password);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowHidePassword.setImageResource(R.mipmap.v_btn_show_password);
                    ivShowHidePassword.setTag("显示密码");
                }
            }
        });
        isIntentMain=getIntent().getBooleanExtra("isIntentMain",true);
        // Loads the first image captcha as soon as the screen opens, so verficationCode is
        // normally ready before the user asks for an SMS code.
        getVerficationCode();
    }

    @Override
    public void bindViews() {
        btnGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = etQuickPhone.getText().toString();
                getCode();
            }
        });

        ivImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the image fetches a new captcha, which replaces verficationCode and the
                // picture.
                getVerficationCode();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure. The phone check is only a minimum of 11
     * characters, so "1380013800" fails and any longer text passes.
     */
    public void getCode() {
        if (TextUtils.isEmpty(etQuickPhone.getText().toString())) {
            ToastUtil.showLongText(context, R.string.input_phonenumber);
        } else if (etQuickPhone.getText().toString().length() < 11) {
            ToastUtil.showLongText(context, R.string.input_phonenumber_error);
        } else {
            // Needs both a loaded captcha, for its id, and a non-empty typed image code. Otherwise
            // only a toast is shown.
            if (verficationCode != null && !TextUtils.isEmpty(etImageCode.getText().toString())) {
                ShowDialog.getInstance().showActivityAnimation(this, "");
                // The query carries the phone, the captcha id and the typed image code, which the
                // server checks together before it sends the SMS.
                String url = "common/captchaNew?cell=" + etQuickPhone.getText().toString()
                        + "&id=" + verficationCode.getId() + "&code=" + etImageCode.getText().toString();
                requestDataHttpUtils.setUrlHttpMethod(url, HttpMethod.GET);
                requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.showLongText(context, R.string.captcha_ok);
                        // Runs only on success. onError does nothing, so after a failed request
                        // the button stays clickable and no countdown runs.
                        time.start();
                    }

                    @Override
                    public void onError(String error, int code) {

                    }
                });
            } else {
                ToastUtil.showLongText(context, R.string.please_input_verification_coder);
            }
        }
    }


    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                username = etQuickPhone.getText().toString();
                captcha = etVerificationCoder.getText().toString();
                password = etPassword.getText().toString();
                // The agreement check comes before field validation, so an unchecked box gives
                // only the agreement message, even when the fields are empty.
                if(!cbAgreement.isChecked()){
                    ToastUtil.showLongText(context,"注册前需阅读并同意下方协议");
                    return;
                }
                // Field checks in order: phone present, phone at least 11 characters, SMS code
                // present, password present, password at least 6 characters. For example, "abc12"
                // fails the last check and register is not called.
                if (username.isEmpty()) {
                    ToastUtil.showLongText(context, R.string.input_phonenumber);
                } else if (username.length() < 11) {
                    ToastUtil.showLongText(context, R.string.input_phonenumber_error);
                } else if (captcha.isEmpty()) {
                    ToastUtil.showLongText(context, R.string.please_input_verification_coder);
                } else if (password.isEmpty()) {
                    ToastUtil.showLongText(context, R.string.input_password);
                } else if (password.length() < 6) {
                    ToastUtil.showLongText(context, R.string.input_password_error);
                } else {
                    register();
                }
                break;
            case R.id.cbUserServiceProtocol:
                // A separate view with this id toggles the agreement checkbox.
                cbAgreement.setChecked(!cbAgreement.isChecked());
                break;
            case R.id.tvUserServiceProtocol:
                startActivity(new Intent(this, VHtmlActivity.class).putExtra("url",
                        FusionCode.USER_AGREEMENT).putExtra("title", getString(R.string.user_register_agreement)));
                break;
            case R.id.tvPrivacyProtocol:
                startActivity(new Intent(this, VHtmlActivity.class).putExtra("url", FusionCode.USER_PRIVACY_POLICY).putExtra("title", getString(R.string.privacy_policy)));
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    public void register() {
        ShowDialog.getInstance().showActivityAnimation(this, "");
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            // The password is passed to SHA.Encrypt with the prefix "vart:", and only that result
            // is sent, never the typed password.
            json.put("password", SHA.Encrypt("vart:" + password));
            json.put("captcha", captcha);
            json.put("userDevice", DeviceUtil.getPesudoUniqueID());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ShowDialog.getInstance().showActivityAnimation(this, "");
        requestDataHttpUtils.setUrlHttpMethod("users", HttpMethod.POST);
        requestDataHttpUtils.publicRequestDataHttp(json.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject result = new JSONObject(response);
                    JSONObject userJson = JsonUtil.getJSONObject(result, "user");
                    // The token is stored with a "Bearer " prefix. If accessToken is missing,
                    // getString throws, the catch below runs, and nothing after this line happens,
                    // so neither the toast nor the navigation occurs.
                    SharedPreferencesUtils.putValue(VRegisterActivity.this,
                            SharedPreferencesUtils.NAME_TOKEN, "Bearer " + result.getString("accessToken"));
                    SharedPreferencesUtils.putValue(VRegisterActivity.this,
                            SharedPreferencesUtils.NAME_ID, JsonUtil.getString(userJson, "id"));

                    // If conversion yields null, the "login" entry is not saved and the next
                    // screen receives a null user extra.
                    final User user = JsonUtil.convertJsonToObject(userJson.toString(), User.class);
                    if (user != null) {
                        SharedPreferencesUtils.putValue(VRegisterActivity.this,
                                "login", userJson.toString());
                        UserUtils.associatedLeanCloud(user.getId());
                    }

                    Toast.makeText(VRegisterActivity.this, R.string.register_ok, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(VRegisterActivity.this, VPersonalInformationPerfectActivity.class);
                    intent.putExtra("user", user);
                    intent.putExtra("isIntentMain",isIntentMain);
                    // Passes on the caller's intentType extra, which may be null if the caller did
                    // not set it.
                    intent.putExtra("intentType",getIntent().getStringExtra("intentType"));
                    // Reports the completed registration to the OpenInstall SDK before leaving the
                    // screen.
                    OpenInstall.reportRegister();
                    startActivity(intent);
                    // Finishing here means Back from the profile screen does not return to
                    // registration.
                    VRegisterActivity.this.finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }

    /**
     * Requests a new image captcha, parses it into VerficationCode, and loads the image named by
     * its file name into ivImageCode. An empty or unparseable response leaves the previous captcha
     * in place.
     */
    public void getVerficationCode() {
        requestDataHttpUtils.setUrlHttpMethod("users/getVerficationCode", HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    verficationCode = JsonUtil.convertJsonToObject(response, VerficationCode.class);
                    if (verficationCode != null) {
                        ImageUtils.setImage(context, verficationCode.getFileName(), ivImageCode);
                    }
                }
            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }


    /**
     * Locks the send-code button while the countdown runs and unlocks it when the countdown ends.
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
            // The button is disabled on every tick and enabled again in onFinish, so repeated taps
            // cannot request codes during the countdown.
            btnGetcode.setClickable(false);
            // Remaining milliseconds are divided by 1000 with integer division, so 42500 ms shows
            // 42 followed by the second_send text.
            btnGetcode.setText(millisUntilFinished / 1000 + getResources().getText(R.string.second_send).toString());
        }
    }
}
