/*
 * Gates features on a stored login token and, when none is present, configures and shows the
 * login/register screen; it also opens an instant-messaging client for a given id. isShowLoginView
 * reads the token through SharedPreferencesUtils and calls showLoginView only when it is empty, so
 * a false return means the login screen was shown. showLoginView sets two callbacks before calling
 * show: one creates an empty local avatar file when sign-up info arrives, the other accepts every
 * sign-up and sign-in.
 */
package cc.vart.v4.v4utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.login.LoginOrRegisterActivity;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.io.File;
import java.util.HashMap;

public class LoginViewUtil {

	/**
	 * Returns true when a token is stored; on a null or empty token it opens the login view with
	 * intentType and returns false.
	 */
	public static boolean isShowLoginView(Context context, String intentType) {
		boolean flag = false;
		if (TextUtils.isEmpty(SharedPreferencesUtils.getValue(context,
				SharedPreferencesUtils.NAME_TOKEN))) {
			flag = false;
			showLoginView(context, intentType);
		} else {
			flag = true;
		}
		return flag;
	}

	public static void showLoginView(final Context context, String intentType) {
        LoginOrRegisterActivity loginActivity = new LoginOrRegisterActivity();
        // The screen is told not to go to the main page afterwards, and intentType is passed
        // through unchanged.
        loginActivity.setIsIntentMain(false);
        loginActivity.setIntentType(intentType);
        loginActivity.setGetSignupPage(new LoginOrRegisterActivity.GetSignupPage() {
            @Override
            public void getPage(SignupPage signupPage) {
                signupPage.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {
                    @Override
                    public void getInfo(UserInfo userInfo) {
                        // 在本地创建空的头像文件
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            // The avatar file goes to <external
                            // storage>/cc.vart/download/userIcon.jpg; the directory is made first
                            // because createNewFile fails when the parent is missing.
                            String pathDir = Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/cc.vart/download";
                            File dir = new File(pathDir);
                            File file = new File(dir, PICTURE_NAME);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            // An existing file is left as it is; I/O errors are only printed and
                            // not passed on.
                            try {
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            LogUtil.e("change user icon ==>>there is not sdcard!");
                        }
                    }
                });
            }
        });

        // Both hooks return true, so every sign-up and sign-in is accepted here without further
        // checks.
        loginActivity.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onSignUp(UserInfo info) {
                return true;
            }

            @Override
            public boolean onSignin(String platform, HashMap<String, Object> res) {
                return true;
            }
        });

        loginActivity.show(context);

	}

	private static final String PICTURE_NAME = "userIcon.jpg";

	/**
	 * 打开即时通讯客户端
	 *
	 * @param clientId
	 *            客户端 id
	 */
	public static void jerryReceiveMsgFromTom(String clientId) {

		// A null or empty clientId skips the open call; the result arrives later in done and is
		// only logged, with a null e meaning success.
		if (!TextUtils.isEmpty(clientId)) {
			AVImClientManager imClientManager = AVImClientManager.getInstance();
			imClientManager.open(clientId, new AVIMClientCallback() {

				@Override
				public void done(AVIMClient avimClient, AVIMException e) {
					if (e == null) {
						LogUtil.i("login Seuss");
					} else {
						LogUtil.i("AVIMException>>>0" + e.toString());
					}
				}
			});
		}
	}
}
