/* Stand-in for LeanCloud IM's AVIMConversationQuery (com.avos.avoscloud.im.v2), not served by any registry: only
   what the app calls. It searches the conversations held in memory for this run. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVIMConversationQuery {

    private final AVIMClient client;
    private final Map<String, Object> equalTo = new HashMap<String, Object>();
    private List<String> containsMembers;
    private Set<String> exactMembers;

    AVIMConversationQuery(AVIMClient client) {
        this.client = client;
    }

    /**
     * objectId 对应会话 id，其余的键对应会话属性
     */
    public AVIMConversationQuery whereEqualTo(String key, Object value) {
        equalTo.put(key.startsWith("attr.") ? key.substring(5) : key, value);
        return this;
    }

    public AVIMConversationQuery containsMembers(List<String> peerIds) {
        containsMembers = new ArrayList<String>(peerIds);
        return this;
    }

    /**
     * 成员恰好是这些人（includeSelf 时再加上自己）的会话
     */
    public AVIMConversationQuery withMembers(List<String> peerIds, boolean includeSelf) {
        exactMembers = new HashSet<String>(peerIds);
        if (includeSelf) {
            exactMembers.add(client.getClientId());
        }
        return this;
    }

    public void findInBackground(final AVIMConversationQueryCallback callback) {
        final List<AVIMConversation> result = new ArrayList<AVIMConversation>();
        for (AVIMConversation conversation : AVIMConversation.all()) {
            if (matches(conversation)) {
                result.add(new AVIMConversation(client, conversation));
            }
        }
        // The callback here always gets a null error, while LeanCloud's query asks the server and
        // hands an AVIMException to done when that fails.
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(result, null);
                }
            }
        });
    }

    private boolean matches(AVIMConversation conversation) {
        List<String> members = conversation.getMembers();
        if (containsMembers != null && !members.containsAll(containsMembers)) {
            return false;
        }
        if (exactMembers != null && !exactMembers.equals(new HashSet<String>(members))) {
            return false;
        }
        for (Map.Entry<String, Object> entry : equalTo.entrySet()) {
            Object actual = "objectId".equals(entry.getKey()) ? conversation.getConversationId()
                    : conversation.getAttribute(entry.getKey());
            if (actual == null ? entry.getValue() != null : !actual.equals(entry.getValue())) {
                return false;
            }
        }
        return true;
    }
}
