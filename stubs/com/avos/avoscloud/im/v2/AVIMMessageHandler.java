/* Stand-in for LeanCloud IM's AVIMMessageHandler (com.avos.avoscloud.im.v2), not served by any registry: only
   what the app calls. */
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler extends MessageHandler<AVIMMessage> {
}
