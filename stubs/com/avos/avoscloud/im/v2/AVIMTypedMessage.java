/* Stand-in for LeanCloud IM's AVIMTypedMessage (com.avos.avoscloud.im.v2), not served by any registry: only what
   the app calls. */
package com.avos.avoscloud.im.v2;

public class AVIMTypedMessage extends AVIMMessage {

    public int getMessageType() {
        return 0;
    }
}
