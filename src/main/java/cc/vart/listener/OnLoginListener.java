package cc.vart.listener;

import cc.vart.bean.user.UserInfo;

import java.util.HashMap;

/**
 * 登录/注册页面的回调
 */
public interface OnLoginListener {

    /**
     * 授权登录成功
     *
     * @param platform 平台名称
     * @param res      平台返回的用户资料
     * @return true 表示已处理
     */
    boolean onSignin(String platform, HashMap<String, Object> res);

    /**
     * 填写完资料
     *
     * @return true 表示已处理
     */
    boolean onSignUp(UserInfo info);
}
