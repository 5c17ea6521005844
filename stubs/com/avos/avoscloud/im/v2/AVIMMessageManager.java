/* Stand-in for LeanCloud IM's AVIMMessageManager (com.avos.avoscloud.im.v2), not served by any registry: only
   what the app calls. A message goes to the handler registered for its class or the nearest superclass, else
   to the default handler. One handler per class: registering again replaces it. */
package com.avos.avoscloud.im.v2;

import java.util.HashMap;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Class<?>, MessageHandler<?>> handlers = new HashMap<Class<?>, MessageHandler<?>>();
    private static MessageHandler<?> defaultHandler;

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, MessageHandler<?> handler) {
        handlers.put(clazz, handler);
    }

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void dispatch(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        MessageHandler handler = null;
        synchronized (AVIMMessageManager.class) {
            for (Class<?> c = message.getClass(); handler == null && c != Object.class; c = c.getSuperclass()) {
                handler = handlers.get(c);
            }
            if (handler == null) {
                handler = defaultHandler;
            }
        }
        if (handler != null) {
            handler.onMessage(message, conversation, client);
        }
    }
}
