/* Stand-in for LeanCloud IM's AVIMTypedMessageHandler (com.avos.avoscloud.im.v2), not served by any registry:
   only what the app calls. */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessageHandler<T extends AVIMTypedMessage> extends MessageHandler<T> {
}
