/* Stand-in for TalkingData analytics (com.tendcloud.tenddata), not served by any registry: only what the app
   calls. Records nothing. */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static boolean LOG_ON = false;

    public static void init(Context context, String appId, String channelId) {
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, Object> map) {
    }
}
