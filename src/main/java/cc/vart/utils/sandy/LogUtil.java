/*
 * Forwards messages to the platform log, under the shared tag or a given one, and prints nothing
 * unless the isLog switch is on.
 */
package cc.vart.utils.sandy;

import android.util.Log;

/**
 * 日志工具: isLog 为调试开关, 关闭时不打印
 */
public class LogUtil {

    /** 调试开关, 发布版为 false */
    public static boolean isLog = false;

    private static final String TAG = "vart";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isLog) {
            // String.valueOf turns a null message into the text "null", so null is never passed to
            // the platform log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable tr) {
        if (isLog) {
            // A null throwable logs the text "null" with no stack trace.
            Log.e(tag, tr == null ? "null" : tr.toString(), tr);
        }
    }
}
