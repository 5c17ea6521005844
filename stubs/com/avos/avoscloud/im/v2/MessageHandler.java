/* Stand-in for LeanCloud IM's MessageHandler (com.avos.avoscloud.im.v2), not served by any registry: the common
   base of the handlers the app registers with AVIMMessageManager. */
package com.avos.avoscloud.im.v2;

public abstract class MessageHandler<T extends AVIMMessage> {

    public void onMessage(T message, AVIMConversation conversation, AVIMClient client) {
    }

    public void onMessageReceipt(T message, AVIMConversation conversation, AVIMClient client) {
    }
}
