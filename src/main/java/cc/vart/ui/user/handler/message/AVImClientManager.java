/*
 * Keeps one process-wide holder for the logged-in user's instant-messaging client and its id. open
 * records the id and opens the SDK client. close forgets the stored state only when the given id
 * matches the current one, but always closes the SDK client for the given id.
 */
package cc.vart.ui.user.handler.message;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

/**
 * 当前登录用户的即时通讯客户端：登录时以用户 id 打开，退出时关闭
 */
public class AVImClientManager {

    private static AVImClientManager imClientManager;

    private AVIMClient avimClient;
    private String clientId;

    /**
     * Created on the first call; synchronized so that concurrent first calls share one instance.
     */
    public synchronized static AVImClientManager getInstance() {
        if (null == imClientManager) {
            imClientManager = new AVImClientManager();
        }
        return imClientManager;
    }

    private AVImClientManager() {
    }

    public void open(String clientId, AVIMClientCallback callback) {
        this.clientId = clientId;
        avimClient = AVIMClient.getInstance(clientId);
        avimClient.open(callback);
    }

    public void close(String clientId, AVIMClientCallback callback) {
        if (clientId != null && clientId.equals(this.clientId)) {
            this.clientId = null;
            avimClient = null;
        }
        AVIMClient.getInstance(clientId).close(callback);
    }

    /**
     * 没有打开时为 null
     */
    public AVIMClient getClient() {
        return avimClient;
    }

    public String getClientId() {
        // Null or empty means open has not been called, or close has cleared it since.
        if (TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException("Please call AVImClientManager.open first");
        }
        return clientId;
    }
}
