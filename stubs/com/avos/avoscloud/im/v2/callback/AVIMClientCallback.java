/* Stand-in for LeanCloud IM's AVIMClientCallback (com.avos.avoscloud.im.v2.callback), not served by any registry:
   only what the app calls. */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;

public abstract class AVIMClientCallback {

    public abstract void done(AVIMClient client, AVIMException e);
}
