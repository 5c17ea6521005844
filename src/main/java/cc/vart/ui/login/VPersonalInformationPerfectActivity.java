/*
 * Lets a user fill in a nickname and gender, and optionally set an avatar, then sends them to the
 * server and opens the main screen. The radio group listener keeps the chosen gender in a field.
 * The confirm button reads the nickname and sends both values in a PUT to "users". On success it
 * reloads the stored user info and only then moves on. Tapping the avatar opens the base class's
 * picture popup; once the upload tokens arrive in callback, the first token's key is sent to
 * "users/avatar" and the returned URL is shown. Page tracking is started in onResume and ended in
 * onPause under the same page name.
 */
package cc.vart.ui.login;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.common.UploadToken;
import cc.vart.bean.common.Url;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.activity.common.VImageBaseActivitiy;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.JsonUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.meg7.widget.CustomShapeImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人信息完善界面
 */
@ContentView(R.layout.v_activity_personal_information_perfect)
public class VPersonalInformationPerfectActivity extends VImageBaseActivitiy {
    @ViewInject(R.id.ivUserHeadPortrait)
    private CustomShapeImageView ivUserHeadPortrait;
    @ViewInject(R.id.etAlias)
    private EditText etAlias;
    @ViewInject(R.id.radioGroup)
    private RadioGroup rg;

    private String alias;
    /**
     * Starts at 0, the same value the "secret" button sets, so a user who never touches the radio
     * group is sent as gender 0.
     */
    private int gender = 0;
    private String picturePath;
    private SignupPage signupPageMine;

    @Override
    public void init() {
        immersive();
        // Maps the checked button to the value sent to the server: male 1, female 2, secret 0. Any
        // other id leaves gender as it was.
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
    }

    @Override
    public void bindViews() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VPersonalInformationPerfectActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VPersonalInformationPerfectActivity");
    }

    @Event({R.id.btn_down, 2131298042, R.id.ivBlack, R.id.tv_skip, R.id.ivUserHeadPortrait})

    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_down:
                // Read at click time. Only a zero-length nickname is rejected; text made of spaces
                // is sent as typed.
                alias = etAlias.getText().toString();
                if (alias.isEmpty()) {
                    Toast.makeText(VPersonalInformationPerfectActivity.this, R.string.net_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                //更新用户信息
                updateUser();
                break;
            case R.id.tv_skip:
                // Skipping sends nothing to the server, and finish() drops this screen from the
                // back stack.
                Intent intent1 = new Intent(context, VMainActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.ivBlack:
                finish();
                break;
            case R.id.ivUserHeadPortrait:
                // Set before the popup opens. The static selection list is then cleared, so this
                // pick starts from an empty list.
                uploadType = 201;
                Bimp.tempSelectBitmap.clear();
                initPopupwindowSetBackground();
                ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
                // The popup slides in with the animation started just above and is shown at the
                // bottom of the window.
                pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

        }
    }

    public void updateUser() {
        // This screen shows its own loading dialog, so the request's dialog is turned off below to
        // avoid showing two at once; it is dismissed in onBack or onError.
        ShowDialog.getInstance().showActivityAnimation(this, "");
        // If a put throws, the error is only printed and the request goes out with whatever fields
        // were added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("alias", alias);
            jsonObject.put("gender", gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestDataHttpUtils requestData = new RequestDataHttpUtils(context);
        requestData.setUrlHttpMethod("users", HttpMethod.PUT);
        requestData.setIsShowDialog(false);
        requestData.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                // Navigation waits for the refreshed user info. The dialog is dismissed and the
                // main screen opened only inside onBack.
                UserUtils.updataUsersInfo(context, new UserUtils.UserInfoBack() {
                    @Override
                    public void onBack(User user) {
                        ShowDialog.getInstance().dismiss();
                        ToastUtil.showLongText(context, R.string.edit_success);
                        startActivity(new Intent(context, VMainActivity.class));
                        finish();
                    }
                });

            }

            @Override
            public void onError(String e, int code) {
                // On failure the dialog closes and the user stays on this screen with their input,
                // so they can try again.
                ShowDialog.getInstance().dismiss();
            }
        });
    }

    @Override
    public void callback(List<UploadToken> tokens) {
        // Only the first token is used. Nothing is sent when listIsNotEmpyt rejects the list.
        if (listIsNotEmpyt(tokens)) {
            putUserTitleImage(tokens.get(0));
        }
    }

    private void putUserTitleImage(UploadToken token) {

        JSONObject jsonObject = new JSONObject();
        // With a null token the body is an empty JSON object, "{}".
        if (token != null) {
            try {
                jsonObject.put("key", token.getKey());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stored in the inherited requestDataHttpUtils field rather than a local variable.
        requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("users/avatar", HttpMethod.PUT);
        requestDataHttpUtils.publicRequestDataHttp(jsonObject.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                JsonUtils<Url> url = new JsonUtils<>();
                // A null parse result leaves the avatar image unchanged. Otherwise the URL is
                // passed through Config.cutFigure before it is loaded.
                Url u = url.getJsonObject(result, Url.class);
                if (u != null) {
                    ImageUtils.setImage(context, Config.cutFigure(u.getUrl()), ivUserHeadPortrait);
                }
            }

            @Override
            public void onError(String e, int code) {

            }
        });
    }

}
