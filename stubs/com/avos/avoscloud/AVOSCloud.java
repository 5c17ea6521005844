/* Stand-in for LeanCloud's AVOSCloud (com.avos.avoscloud, push and instant messaging), not served by any
   registry: only what the app calls. Nothing leaves the app. */
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        // applicationId and clientKey are ignored here, though LeanCloud uses them to reach the
        // app's backend.
        applicationContext = context.getApplicationContext();
    }
}
