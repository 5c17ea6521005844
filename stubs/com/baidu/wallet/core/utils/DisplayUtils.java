/* Stand-in for com.baidu.wallet.core.utils.DisplayUtils, not served by any registry: only what the app calls. */
package com.baidu.wallet.core.utils;

import android.content.Context;

public class DisplayUtils {

    /** dp to pixels, rounded, e.g. 30 dp at density 3 is 90 px. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
