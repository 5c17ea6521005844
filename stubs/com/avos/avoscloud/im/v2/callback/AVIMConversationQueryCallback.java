/* Stand-in for LeanCloud IM's AVIMConversationQueryCallback (com.avos.avoscloud.im.v2.callback), not served by any registry:
   only what the app calls. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;

import java.util.List;

public abstract class AVIMConversationQueryCallback {

    public abstract void done(List<AVIMConversation> conversations, AVIMException e);
}
