/*
 * Static helpers around the signed-in user. Login is judged only by a non-empty stored token. The
 * profile JSON is stored under USER_DATA_KEY and mirrored in the static mUser cache. The
 * asynchronous getUserInfo and updataUsersInfo fetch users/self and write the JSON back;
 * updataUsersInfo also logs out a user whose memberId is 0 through blackLogin. blackLogin clears
 * the message table, stored profile, token, LeanCloud client and ShareSDK authorisations. Other
 * helpers show the login screen or a bind-phone prompt, open or close the LeanCloud IM client,
 * refresh the coupon count and post score logs.
 */
package cc.vart.v4.v4utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.bean.user.UserInfo;
import cc.vart.listener.OnLoginListener;
import cc.vart.ui.thirdlogo.SignupPage;
import cc.vart.ui.login.VLoginActivity;
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.PublicBean;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * 用户相关的工具类，比如登录等。
 */
public class UserUtils {
    /**
     * Preference key holding the user's JSON; blackLogin writes an empty string here.
     */
    public static final String USER_DATA_KEY = "login";
    private static final String PICTURE_NAME = "userIcon.jpg";
    private static final String TAG = "UserUtils";
    /**
     * Shared cache of the last user parsed from preferences or fetched from users/self; blackLogin
     * sets it to null.
     */
    private static User mUser;

    /**
     * 是否显示登录界面
     *
     * @param context
     * @return
     */
    public static boolean isShowLoginView(Context context) {
        // Passes "iv_back" as the intent type given to the login screen.
        return isShowLoginView(context, "iv_back");
    }

    /**
     * 是否显示登录界面
     *
     * @param context
     * @param intentType
     * @return
     */
    public static boolean isShowLoginView(Context context, String intentType) {
        // Returns true when logged in; otherwise it opens the login screen and returns false so
        // the caller can stop its action.
        if (!isLogin(context)) {
            showLoginView(context, intentType);
            return false;
        }
        return true;
    }

    /**
     * 判断是否登录
     *
     * @return 返回 true 已登录，false 未登录
     */
    public static boolean isLogin(Context context) {
        // Only the presence of a non-empty token is checked here; nothing is verified with the
        // server.
        String token = SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN);
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        return true;
    }

    /**
     * 得到本地存储的用户信息。
     *
     * @param context
     * @return
     */
    public static User getUserInfo(Context context) {
        // Parses the stored JSON on every call and refreshes mUser; when logged out it returns
        // null and leaves mUser as it was.
        if (isLogin(context)) {
            //已登录
            mUser = JsonUtil.convertJsonToObject(SharedPreferencesUtils.getValue(context, USER_DATA_KEY), User.class);
            return mUser;
        } else {
            return null;
        }
    }

    public static User getCacheUserInfo(Context context) {
        // Parses preferences only while the cache is empty; afterwards it returns the cached user
        // without rechecking login, and can still return null when logged out with an empty cache.
        if (mUser == null) getUserInfo(context);
        return mUser;
    }

    public interface UserInfoBack {
        void onBack(User user);
    }

    public interface GetCallBack {
        void getSuecss(User user);
    }

    /**
     * Adapts GetCallBack to UserInfoBack; getSuecss receives null when logged out.
     */
    public static void getUserInfo(Context context, final GetCallBack getCallBack) {
        getUserInfo(context, new UserInfoBack() {
            @Override
            public void onBack(User user) {
                getCallBack.getSuecss(user);
            }
        });
    }

    /**
     * 得到缓存的用户信息，如果没有则调用用户信息接口访问。
     *
     * @param context
     */
    public static void getUserInfo(final Context context, final UserInfoBack userInfoBack) {
        // Not logged in gives onBack(null) at once. A stored user with an id and a membership
        // product gives onBack synchronously. Otherwise users/self is fetched, and onBack runs
        // only after a successful parse, so on a request error the callback is never called.
        if (isLogin(context)) {
            User user = getUserInfo(context);
            if (user != null && !TextUtils.isEmpty(user.getId())) {
                if (user.getMemberProgramProduct() == null || user.getMemberProgramProduct().getProduct() == null) {
                    //用户会员字段不存在，重新获取用户信息
                } else {
                    userInfoBack.onBack(user);
                    return;
                }

            }
            RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
            requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET, false);
            requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                @Override
                public void onSuccess(String s) {
                    // Responses of 10 characters or fewer are treated as carrying no user.
                    if (!TextUtils.isEmpty(s) && s.length() > 10) {
                        User user = JsonUtil.convertJsonToObject(s, User.class);
                        if (user != null) {
                            mUser = user;
                            if (userInfoBack != null) userInfoBack.onBack(user);
                            // The raw response is saved as-is, so later getUserInfo(context) calls
                            // parse the same JSON.
                            saveUserLocation(context, s);

                        }
                    }
                }

                @Override
                public void onError(String s, int i) {

                }
            });

        } else {
            userInfoBack.onBack(null);
        }
    }

    /**
     * 判断是否绑定手机号
     *
     * @param context
     * @return
     */
    public static boolean isBindMoble(Context context) {
        // Uses the default not-bound prompt from string resources.
        return isBindMoble(context, context.getString(R.string.not_bind_moble_phone_tips));
    }

    /**
     * 判断是否绑定手机号
     *
     * @param context
     * @return
     */
    public static boolean isBindMoble(final Context context, String tips) {
        // Requires a logged-in user: the cached user is dereferenced without a null check.
        User user = getCacheUserInfo(context);
        // Bound only when the field equals the string "true"; null or any other value shows the
        // prompt, whose OK button opens BindMobilePhoneNumberActivity.
        boolean isBindMoble = "true".equals(user.getHasMergedMember());
        if (!isBindMoble) {
            Utils.fullAlert(context, tips, new Utils.AlertFullCallback() {

                @Override
                public void okAlert() {
                    Intent intent = new Intent(context, BindMobilePhoneNumberActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void cancelAlert() {

                }
            });
        }
        // Returns before the user answers the dialog, so false means only that the prompt was
        // shown.
        return isBindMoble;
    }

    /**
     * 更新用户信息
     *
     * @param context
     */
    public static void updataUsersInfo(Context context) {
        // Refreshes without a callback.
        updataUsersInfo(context, null);
    }

    /**
     * 更新用户信息
     *
     * @param context
     */
    public static void updataUsersInfo(final Context context, final UserInfoBack userInfoBack) {
        // Always fetches from the server, unlike getUserInfo. The callback runs before the
        // memberId check, so it still receives a user who is then logged out.
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(context);
        requestDataHttpUtils.setUrlHttpMethod("users/self", HttpMethod.GET, false);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 10) {
                        User user = JsonUtil.convertJsonToObject(s, User.class);
                        if (user != null) {
                            if (userInfoBack != null) userInfoBack.onBack(user);
                            if (user.getMemberId() == 0) {
                                // 用户被黑名单
                                blackLogin(context);
                                return;
                            }
                            // Runs only when the user was not logged out above.
                            saveUserLocation(context, s);
                            // getPreferentialCardMembers rebuilds the user from the JSON just
                            // saved, so it must run after saveUserLocation; score log type 4 is
                            // then posted.
                            getPreferentialCardMembers(context);
                            scoreLogs(4, context);
                        }
                    }
                }
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }

    /**
     * 本地存储用户信息
     *
     * @param context
     * @param userJson
     */
    public static void saveUserLocation(Context context, String userJson) {
        // Overwrites the profile that getUserInfo(context) parses; mUser is not updated here.
        SharedPreferencesUtils.putValue(context, USER_DATA_KEY, userJson);
    }

    /**
     * 保存用户的信息
     *
     * @param context
     * @param user
     */
    public static void saveUserLocation(Context context, User user) {
        // Serialises with fastjson into the same key getUserInfo parses.
        String msg = JSON.toJSONString(user);
        saveUserLocation(context, msg);
    }

    /**
     * 用户被黑名单了。退出。
     *
     * @param context
     */
    public static void blackLogin(Context context) {
        // Clears the cache, the local message table, the app login, the stored profile, the IM
        // client, the token and third-party auth, in that order. Failures in the database delete
        // or the IM close are only printed, so the later steps still run.
        mUser = null;
        try {
            DbManager dbManager = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
            dbManager.delete(MyMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Config.userLogoOut(context);
        SharedPreferencesUtils.putValue(context, USER_DATA_KEY, "");
        try {
            cancelAssociatedLeanCloud(AVImClientManager.getInstance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With the token empty, isLogin returns false from here on.
        SharedPreferencesUtils.putValue(context, SharedPreferencesUtils.NAME_TOKEN, "");
        cancelAuthValid(context);
    }


    /**
     * 清除三方服务保存的用户信息
     *
     * @param context
     */
    public static void cancelAuthValid(Context context) {
        // ShareSDK is initialised before platforms are looked up; QZone, WeChat and Sina Weibo are
        // each cleared only when present and holding a valid authorisation.
        ShareSDK.initSDK(context);
        // 清除QZone的授权状态
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        if (qzone != null && qzone.isAuthValid()) {
            qzone.removeAccount(true);
        }

        // 清除微信保存的授权信息
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (wechat != null && wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }

        // 清除新浪微博保存的授权信息
        Platform sinaweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sinaweibo != null && sinaweibo.isAuthValid()) {
            sinaweibo.removeAccount(true);
        }
    }

    /**
     * 获取优惠券
     *
     * @param context
     */
    public static void getPreferentialCardMembers(final Context context) {
        // Needs a logged-in user, since getUserInfo returns null otherwise and the id is read
        // directly. The request asks for page 1 of non-expired cards, and only its total record
        // count is kept, as the "couponsNumber" int preference.
        User user = getUserInfo(context);
        RequestDataHttpUtils mRequestDataHttpUtils = new RequestDataHttpUtils(context);
        mRequestDataHttpUtils.setUrlHttpMethod("preferentialCardMembers/" + user.getId() + "/" + false + "?isExpire=false&page=1", HttpMethod.GET, false);
        mRequestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String s) {
                if (!TextUtils.isEmpty(s)) {
                    PublicBean bean = JsonUtil.convertJsonToObject(s, PublicBean.class);
                    SharedPreferencesUtils.putInt(context, "couponsNumber", bean.getTotalRecords());
                }
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }

    /**
     * 弹出登录界面
     *
     * @param context
     * @param intentType
     */
    public static void showLoginView(Context context, String intentType) {

        // isIntentMain defaults to false.
        showLoginView(context, intentType, false);
    }

    /**
     * 弹出登录界面
     *
     * @param context
     * @param intentType
     * @isIntentMain login页面是否需要跳转到二级页面分类页
     */
    public static void showLoginView(Context context, String intentType, boolean isIntentMain) {
        // The login UI object is configured fully before show is called.
        VLoginActivity vLoginActivity = new VLoginActivity();
        vLoginActivity.setIsIntentMain(isIntentMain);
        vLoginActivity.setIntentType(intentType);
        vLoginActivity.setGetSignupPage(new VLoginActivity.GetSignupPage() {

            @Override
            public void getPage(SignupPage signupPage) {
                signupPage.setOnLoginInfoListener(new SignupPage.OnLoginInfoListener() {

                    @Override
                    public void getInfo(UserInfo userInfo) {
                        // When external storage is mounted, creates the download folder if needed
                        // and makes sure an empty userIcon.jpg exists in it; file creation errors
                        // are printed and ignored.
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            String appFolderPath = Environment
                                    .getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/cc.vart/download";
                            File appDir = new File(appFolderPath);
                            File file = new File(appDir, PICTURE_NAME);
                            if (!appDir.exists()) {
                                appDir.mkdirs();
                            }

                            try {
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        });
        // Both login hooks simply return true.
        vLoginActivity.setOnLoginListener(new OnLoginListener() {
            @Override
            public boolean onSignin(String s, HashMap<String, Object> hashMap) {
                return true;
            }

            @Override
            public boolean onSignUp(UserInfo userInfo) {
                return true;
            }
        });
        vLoginActivity.show(context);
    }


    /**
     * 关联leanCloud
     *
     * @param userId 要关联的用户Id
     */
    public static void associatedLeanCloud(String userId) {
        // An empty id is logged and ignored; otherwise the IM client is opened under that id, and
        // any error is only logged.
        if (TextUtils.isEmpty(userId)) {
            LogUtil.e(TAG, "关联leanCloud，用户没有登录");
            return;
        }
        AVImClientManager.getInstance().open(userId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    LogUtil.e(TAG, "AVIMException" + e.toString());
                }
            }
        });
    }

    /**
     * 取消关联leanCloud Id
     *
     * @param userId
     */
    public static void cancelAssociatedLeanCloud(String userId) {
        // An empty id is logged and ignored; a successful close is logged, and errors produce no
        // output.
        if (TextUtils.isEmpty(userId)) {
            LogUtil.e(TAG, "关联leanCloud，用户Id为空");
            return;
        }
        AVImClientManager.getInstance().close(userId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    LogUtil.i(TAG, "LeanCloud 登出成功");
                }
            }
        });
    }

    /**
     * Description:    积分记录保存
     *
     * @param type
     */
    public static void scoreLogs(int type, Context context){
        // Posts {"scoreType": type} to scoreLogs and ignores both the response and errors;
        // updataUsersInfo sends type 4.
        RequestDataHttpUtils mRequestDataHttpUtils = new RequestDataHttpUtils(context);
        JSONObject object = new JSONObject();
        try {
            object.put("scoreType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRequestDataHttpUtils.setUrlHttpMethod("scoreLogs", HttpMethod.POST, false);
        mRequestDataHttpUtils.publicRequestDataHttp(object.toString(), new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(String s, int i) {

            }
        });
    }
}
