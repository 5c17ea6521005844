/*
 * Opens and closes instant-messaging client sessions through the shared AVImClientManager
 * singleton, keyed by a client id. Opening takes a User and uses its id; closing has a private
 * form that takes a User and a public form that takes a raw client id. Each call is asynchronous,
 * and its outcome goes to an AVIMClientCallback that only logs it, so callers get no result back.
 */
package cc.vart.v4.v4utils;

import android.content.Context;

import cc.vart.bean.user.User;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.sandy.LogUtil;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class PushUtil {

    /**
     * 以用户 id 打开即时通讯客户端
     */
    public static void jerryReceiveMsgFromTom(final User user) {
        // A null user is ignored; user is final because the callback reads its alias.
        if (user != null) {
            AVImClientManager imClientManager = AVImClientManager.getInstance();
            imClientManager.open(user.getId(),
                    new AVIMClientCallback() {

                        @Override
                        public void done(AVIMClient avimClient,
                                         AVIMException e) {
                            if (e == null) {
                                LogUtil.i(user.getAlias() + "Push Login Succeed");
                            } else {
                                // A failure logs the exception text; a success logs the user's
                                // alias.
                                LogUtil.i("AVIMException>>>" + 0 + e.toString());
                            }
                        }
                    });
        }
    }

    /**
     * Same close flow as the public overload, but keyed by the user's id and skipped for a null
     * user; only success is logged.
     */
    private static void jerryReceiveMsgFromTom2(final User user) {
        if (user != null) {
            AVImClientManager imClientManager = AVImClientManager.getInstance();
            imClientManager.close(user.getId(),
                    new AVIMClientCallback() {

                        @Override
                        public void done(AVIMClient avimClient,
                                         AVIMException e) {
                            if (e == null) {
                                LogUtil.i(user.getAlias() + "Push Login out Succeed");
                            }
                        }
                    });

        }

    }

    /**
     * 关闭即时通讯客户端
     */
    public static void jerryReceiveMsgFromTom2(Context context, String clientId) {
        // clientId goes to close without an empty check, and a failed close produces no log.
        AVImClientManager imClientManager = AVImClientManager.getInstance();
        imClientManager.close(clientId,
                new AVIMClientCallback() {

                    @Override
                    public void done(AVIMClient avimClient,
                                     AVIMException e) {
                        if (e == null) {
                            LogUtil.i(" loginOut Seuss");
                        }
                    }
                });
    }

}
