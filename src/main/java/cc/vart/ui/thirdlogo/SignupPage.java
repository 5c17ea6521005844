/*
 * Shows a sign-up page after a third-party login, drawn into the host activity that FakeActivity
 * supplies. The user enters a nickname and may pick a gender. The caller registers an
 * OnLoginInfoListener before the page is shown. On confirm the page builds a UserInfo, hands it to
 * that listener and closes; the back button closes without a callback.
 */
package cc.vart.ui.thirdlogo;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import cc.vart.R;
import cc.vart.bean.user.UserInfo;
import cc.vart.utils.ToastUtil;

import com.mob.tools.FakeActivity;

/**
 * 第三方登录后补填资料的页面: 填昵称、选性别, 确定后把资料交给 OnLoginInfoListener
 */
public class SignupPage extends FakeActivity implements View.OnClickListener {

    private EditText et_name;
    private RadioGroup rg_gender;
    private OnLoginInfoListener onLoginInfoListener;

    public void setOnLoginInfoListener(OnLoginInfoListener onLoginInfoListener) {
        this.onLoginInfoListener = onLoginInfoListener;
    }

    @Override
    public void onCreate() {
        // Views are looked up only after the layout is set on the host activity.
        activity.setContentView(R.layout.page_signup);
        et_name = (EditText) activity.findViewById(R.id.et_name);
        rg_gender = (RadioGroup) activity.findViewById(R.id.rg_gender);
        ((Button) activity.findViewById(R.id.btn_ok)).setOnClickListener(this);
        activity.findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String name = et_name.getText().toString().trim();
                // The trimmed nickname must not be empty; otherwise the page stays open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShortText(activity, "请输入昵称");
                    return;
                }
                UserInfo userInfo = new UserInfo();
                userInfo.setUserName(name);
                // 性别与 set_gender 一致: 0 保密, 1 男, 2 女
                if (rg_gender.getCheckedRadioButtonId() == R.id.rb_boy) {
                    userInfo.setUserGender(UserInfo.Gender.BOY);
                    userInfo.setUserGenderInt(1);
                } else if (rg_gender.getCheckedRadioButtonId() == R.id.rb_girl) {
                    userInfo.setUserGender(UserInfo.Gender.GIRL);
                    userInfo.setUserGenderInt(2);
                }
                // With no gender chosen, UserInfo keeps its own default gender values. Without a
                // listener the data is dropped, but the page still closes.
                if (onLoginInfoListener != null) {
                    onLoginInfoListener.getInfo(userInfo);
                }
                finish();
                break;
            case R.id.ivBack:
                finish();
                break;
        }
    }

    public interface OnLoginInfoListener {
        void getInfo(UserInfo userInfo);
    }
}
