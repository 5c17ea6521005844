/*
 * Password-reset screen that works against a phone number. The user requests a captcha, which
 * sends GET common/captcha/<phone> and, on success, starts a 60-second countdown on the code
 * button. Submitting sends PUT users/password with the phone, the captcha and a hash of the new
 * password. On success the returned accessToken is stored as the session token and the screen
 * closes. btnClick validates input before either request and fills the fields that getCode and
 * resetPassword read.
 */
package cc.vart.ui.user;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SHA;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.set_new_password)
public class SetNewPasswordActivity extends V4AppCompatBaseAcivity {
    @ViewInject(R.id.ed_phonenumber)
    EditText mEditText_phonenumber;
    @ViewInject(R.id.ed_password)
    private EditText mEditTextCode;
    @ViewInject(R.id.ed_input_password)
    EditText mEditText_password;
    @ViewInject(R.id.btn_getcode)
    private Button btn_code;
    /**
     * Counts 60,000 ms down in 1,000 ms ticks; it is created in init and started only after a
     * captcha request succeeds.
     */
    private TimeCount time;

    /**
     * Filled by btnClick during validation; getCode reads username, and resetPassword reads
     * captcha and newPassword.
     */
    private String username;
    private String captcha;
    private String newPassword;

    @Override
    public void init() {
        new HeadViewUtils(context).setTitle(R.string.change_password);
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SetNewPasswordActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SetNewPasswordActivity");
    }

    @Override
    public void bindViews() {

    }

    /**
     * Checks run in order and stop at the first failure with a toast. The phone must be non-empty
     * and at least 11 characters, so a 10-digit entry is rejected while longer ones pass. The code
     * must be non-empty, and the password needs at least 6 characters.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                username = mEditText_phonenumber.getText().toString();
                if (username.isEmpty()) {
                    Toast.makeText(this, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (username.length() < 11) {
                    Toast.makeText(this, R.string.input_phonenumber_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode();
                break;
            case R.id.btn_next:
                username = mEditText_phonenumber.getText().toString();
                captcha = mEditTextCode.getText().toString();
                newPassword = mEditText_password.getText().toString();
                if (username.isEmpty()) {
                    Toast.makeText(this, R.string.input_phonenumber, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (username.length() < 11) {
                    Toast.makeText(this, R.string.input_phonenumber_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (captcha.isEmpty()) {
                    Toast.makeText(this, R.string.input_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.isEmpty()) {
                    Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.length() < 6) {
                    Toast.makeText(this, R.string.input_password_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                resetPassword();
                break;
        }
    }

    public void getCode() {
        ShowDialog.getInstance().showActivityAnimation(this, "");
        RequestDataHttpUtils mUtilsOne = new RequestDataHttpUtils(context);
        // The phone number is appended to the path as typed, with no encoding.
        mUtilsOne.setUrlHttpMethod("common/captcha/" + username, HttpMethod.GET);
        mUtilsOne.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                Toast.makeText(SetNewPasswordActivity.this, R.string.captcha_ok, Toast.LENGTH_SHORT).show();
                // Started only after a successful request; onTick then keeps the button
                // unclickable until onFinish.
                time.start();
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }

    public void resetPassword() {
        ShowDialog.getInstance().showActivityAnimation(this, "");
        // The phone is read again from the field, while captcha and newPassword come from the
        // values saved during validation.
        String phonenumber = mEditText_phonenumber.getText().toString();
        JSONObject obj = new JSONObject();
        try {
            obj.put("username", phonenumber);
            obj.put("captcha", captcha);
            // The password is prefixed with "vart:" before SHA.Encrypt, so "abc123" is hashed as
            // "vart:abc123"; the server must apply the same prefix when it checks the password.
            obj.put("newPassword", SHA.Encrypt("vart:" + newPassword));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        RequestDataHttpUtils mUtils = new RequestDataHttpUtils(context);
        mUtils.setUrlHttpMethod("users/password", HttpMethod.PUT);
        mUtils.publicRequestDataHttp(obj.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    ToastUtil.showShortText(context, R.string.reset_password_ok);
                    // Stored with a "Bearer " prefix under the same token key SetActivity checks
                    // to decide whether a user is logged in. If parsing fails, no token is stored,
                    // but finish() below still closes the screen.
                    SharedPreferencesUtils.putValue(context, SharedPreferencesUtils.NAME_TOKEN,
                            "Bearer " + JsonUtil.getString(jsonObject, "accessToken"));
                    VartApplication.instance.finishActivity(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onError(String error, int errorNo) {
            }
        });
    }

    /**
     * 计时器 内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; 59,999 ms remaining displays as 59
            // followed by the "second_send" text.
            btn_code.setClickable(false);
            btn_code.setTextColor(getResources().getColor(R.color.green));
            btn_code.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second_send));
        }

        @Override
        public void onFinish() {
            // Restores the "send again" label and makes the button clickable again so a new
            // captcha can be requested.
            btn_code.setText(R.string.send_again);
            btn_code.setClickable(true);
            btn_code.setTextColor(getResources().getColor(R.color.green));
        }
    }
}
