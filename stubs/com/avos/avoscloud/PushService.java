/* Stand-in for LeanCloud's PushService (com.avos.avoscloud), not served by any registry: only what the app
   calls. No push channel is opened. */
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    public static void setNotificationIcon(int icon) {
    }
}
