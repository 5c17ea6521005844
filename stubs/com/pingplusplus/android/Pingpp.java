/* Stand-in for Ping++ (com.pingplusplus.android, payment), not served by any registry: only what the app calls.
   Nothing is paid: the calling activity's onActivityResult gets REQUEST_CODE_PAYMENT, RESULT_OK and pay_result
   "cancel", on the main thread. Only a test's own call to setPaidForTests(true) makes it answer "success". */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    private static boolean paidForTests = false;

    /**
     * For tests only: true makes every later payment answer "success" until set back to false.
     */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /**
     * The charge in data and qq_app_id are ignored and no payment screen opens here; the library
     * hands the charge to its own payment activity, whose result then reaches onActivityResult.
     */
    public static void createPayment(final Activity activity, String data, String qq_app_id) {
        final Intent result = new Intent();
        result.putExtra("pay_result", paidForTests ? "success" : "cancel");
        result.putExtra("error_msg", paidForTests ? "" : "user_cancelled");
        result.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, result);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
