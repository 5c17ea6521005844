/* Stand-in for LeanCloud IM's AVIMConversationCallback (com.avos.avoscloud.im.v2.callback), not served by any registry:
   only what the app calls. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMConversationCallback {

    public abstract void done(AVIMException e);
}
