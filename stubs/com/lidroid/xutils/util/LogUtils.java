/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only what the app calls. */
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Logs with the calling class and method as tag, e.g. "WorkActivity.onClick(L:120)".
 */
public class LogUtils {

    private LogUtils() {
    }

    public static void i(String content) {
        Log.i(tag(), content);
    }

    private static String tag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
    }
}
