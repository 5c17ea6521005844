/* Stand-in for LeanCloud IM's AVIMConversation (com.avos.avoscloud.im.v2), not served by any registry: only
   what the app calls. A message sent is kept in the conversation for the run and handed to the registered
   message handlers of every other member's client. */
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AVIMConversation {

    // 本次运行中建立的全部会话
    private static final Map<String, AVIMConversation> conversations = new LinkedHashMap<String, AVIMConversation>();

    final AVIMClient client;
    final String conversationId;
    final List<String> members;
    final Map<String, Object> attributes;
    final List<AVIMMessage> messages;

    AVIMConversation(AVIMClient client, String conversationId, List<String> members,
                     Map<String, Object> attributes, List<AVIMMessage> messages) {
        this.client = client;
        this.conversationId = conversationId;
        this.members = members;
        this.attributes = attributes;
        this.messages = messages;
    }

    // 同一会话在另一个客户端中的对象，数据共用
    AVIMConversation(AVIMClient client, AVIMConversation shared) {
        this(client, shared.conversationId, shared.members, shared.attributes, shared.messages);
    }

    static synchronized AVIMConversation store(AVIMConversation conversation) {
        conversations.put(conversation.conversationId, conversation);
        return conversation;
    }

    static synchronized AVIMConversation find(String conversationId) {
        return conversations.get(conversationId);
    }

    static synchronized List<AVIMConversation> all() {
        return new ArrayList<AVIMConversation>(conversations.values());
    }

    public String getConversationId() {
        return conversationId;
    }

    public List<String> getMembers() {
        return new ArrayList<String>(members);
    }

    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    public void sendMessage(final AVIMMessage message, int messageFlag, final AVIMConversationCallback callback) {
        // messageFlag is ignored here, while in LeanCloud it can mark a message transient or ask
        // for a receipt.
        message.setFrom(client.getClientId());
        message.conversationId = conversationId;
        message.messageId = UUID.randomUUID().toString().replace("-", "");
        message.timestamp = System.currentTimeMillis();
        message.ioType = AVIMMessage.AVIMMessageIOType.AVIMMessageIOTypeOut;
        message.status = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusSent;
        synchronized (messages) {
            messages.add(message);
        }
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(null);
                }
                for (String member : getMembers()) {
                    if (!member.equals(message.getFrom())) {
                        AVIMClient receiver = AVIMClient.getInstance(member);
                        AVIMMessageManager.dispatch(message, new AVIMConversation(receiver, AVIMConversation.this), receiver);
                    }
                }
            }
        });
    }

    /**
     * 最近的 limit 条消息，按时间先后
     */
    public void queryMessages(int limit, final AVIMMessagesQueryCallback callback) {
        synchronized (messages) {
            deliver(messages.size(), limit, callback);
        }
    }

    /**
     * 早于指定消息（按 id，找不到时按时间戳）的 limit 条消息，按时间先后
     */
    public void queryMessages(String msgId, long timestamp, int limit, final AVIMMessagesQueryCallback callback) {
        synchronized (messages) {
            int end = -1;
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageId() != null && messages.get(i).getMessageId().equals(msgId)) {
                    end = i;
                    break;
                }
            }
            if (end < 0) {
                end = 0;
                while (end < messages.size() && messages.get(end).getTimestamp() < timestamp) {
                    end++;
                }
            }
            deliver(end, limit, callback);
        }
    }

    private void deliver(int end, int limit, final AVIMMessagesQueryCallback callback) {
        final List<AVIMMessage> result = new ArrayList<AVIMMessage>(messages.subList(Math.max(0, end - limit), end));
        AVIMClient.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(result, null);
                }
            }
        });
    }
}
