/* Stand-in for LeanCloud's SaveCallback (com.avos.avoscloud), not served by any registry: only what the app calls. */
package com.avos.avoscloud;

public abstract class SaveCallback {

    public abstract void done(AVException e);
}
