/* Stand-in for LeanCloud IM's AVIMClient (com.avos.avoscloud.im.v2), not served by any registry: only what the
   app calls. There is no server: conversations and their messages live in memory for the run, and every
   callback comes on the main thread. */
package com.avos.avoscloud.im.v2;

import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMClient {

    private static final Map<String, AVIMClient> clients = new HashMap<String, AVIMClient>();

    private final String clientId;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public String getClientId() {
        return clientId;
    }

    public void open(final AVIMClientCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    public void close(final AVIMClientCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(AVIMClient.this, null);
                }
            }
        });
    }

    public AVIMConversationQuery getQuery() {
        return new AVIMConversationQuery(this);
    }

    /**
     * 新建会话，成员中自动加入自己
     */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   boolean isTransient, final AVIMConversationCreatedCallback callback) {
        // name and isTransient are ignored here, whereas LeanCloud keeps the conversation's name
        // and makes a transient conversation when isTransient is true.
        List<String> all = new ArrayList<String>();
        all.add(clientId);
        if (members != null) {
            for (String member : members) {
                if (!all.contains(member)) {
                    all.add(member);
                }
            }
        }
        Map<String, Object> attrs = new HashMap<String, Object>();
        if (attributes != null) {
            attrs.putAll(attributes);
        }
        final AVIMConversation conversation = AVIMConversation.store(new AVIMConversation(this,
                UUID.randomUUID().toString().replace("-", ""), all, attrs, new ArrayList<AVIMMessage>()));
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(conversation, null);
                }
            }
        });
    }

    /**
     * 按 id 取会话；内存中没有时得到一个空会话
     */
    public AVIMConversation getConversation(String conversationId) {
        AVIMConversation stored = AVIMConversation.find(conversationId);
        if (stored == null) {
            return new AVIMConversation(this, conversationId, new ArrayList<String>(),
                    new HashMap<String, Object>(), new ArrayList<AVIMMessage>());
        }
        return new AVIMConversation(this, stored);
    }
}
