/*
 * Shows the screen that follows a password reset and reports its page start and end to analytics
 * in onResume and onPause. btnClick routes taps: register replaces this screen with
 * VRegisterActivity, login opens the main screen, and cancel runs the same third-party sign-up
 * page flow as LoginActivity. The login and cancel paths call finishAffinity, which also closes
 * activities below this one in the task that share its affinity.
 */
package cc.vart.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cc.vart.R;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.thirdlogo.SignupPage;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class ResetPasswordActivity extends Activity {
    /**
     * Set only in showDemo's getPage callback, to the page passed in.
     */
    private SignupPage signupPageMine;

    private static final String PICTURE_NAME = "userIcon.jpg";
    /**
     * Set by the sign-up info callback only when external storage is mounted; otherwise it keeps
     * its previous value.
     */
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ResetPasswordActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ResetPasswordActivity");
    }

    /**
     * Dispatches taps by view id; unknown ids do nothing. The register path finishes only this
     * activity, so lower screens stay on the back stack.
     */
    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.llayout_register:
                startActivity(new Intent(ResetPasswordActivity.this,VRegisterActivity.class));
                finish();
                break;
            case R.id.btn_login:
                // The intent_type extra "ResetPasswordActivity" tells the main screen where it was
                // opened from.
                Intent intent = new Intent(ResetPasswordActivity.this, VMainActivity.class);
                intent.putExtra("intent_type", "ResetPasswordActivity");
                startActivity(intent);
                finishAffinity();
                break;
            case R.id.llayout_cancel:
                showDemo();
                finishAffinity();
                break;

            default:
                break;
        }

    }
    /**
     * Builds a VLoginActivity page, takes its SignupPage through the getPage callback, attaches an
     * info listener that prepares the icon file, sets a login listener, and shows the page with
     * this activity as host.
     */
    private void showDemo() {
        VLoginActivity testPage=new VLoginActivity();
        testPage.setGetSignupPage(new VLoginActivity.GetSignupPage() {

            @Override
            public void getPage(SignupPage signPage) {
                signupPageMine=signPage;
                signupPageMine.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {

                    @Override
                    public void getInfo(UserInfo userInfo) {
                        TextUtils.isEmpty(userInfo.getUserIcon());
                        // The path is <external root>/<package name>/download/userIcon.jpg.
                        // Folders and an empty file are created if missing, with file errors only
                        // printed; when storage is not mounted, only a log line is written.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+ getApplicationContext().getPackageName()+"/download";
                            File storageDir = new File(path);
                            File mFile = new File(storageDir, PICTURE_NAME);

                            if (!storageDir.exists()) {
                                storageDir.mkdirs();//make files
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
                            Log.e("change user icon ==>>",
                                    "there is not sdcard!");
                        }
                    }
                });
            }
        });
        // Both methods return true and do not use their arguments.
        testPage.setOnLoginListener(new OnLoginListener() {

            @Override
            public boolean onSignUp(UserInfo userInfo) {
                return true;
            }

            @Override
            public boolean onSignin(String mPhoneNumber,
                                    HashMap<String, Object> userInfo) {
                return true;
            }
        });
        testPage.show(this);
    }
}
