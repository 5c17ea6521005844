/* Stand-in for LeanCloud IM's AVIMMessagesQueryCallback (com.avos.avoscloud.im.v2.callback), not served by any registry:
   only what the app calls. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

public abstract class AVIMMessagesQueryCallback {

    public abstract void done(List<AVIMMessage> messages, AVIMException e);
}
