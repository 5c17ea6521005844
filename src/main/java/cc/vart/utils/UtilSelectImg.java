/*
 * Makes a view a square with a side of the screen width divided by num, reusing its layout params
 * when present; for example, a 1080px screen with num 3 gives 360x360.
 */
package cc.vart.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class UtilSelectImg {

    /**
     * 把 view 设成正方形, 边长为屏幕宽度的 1/num (每行 num 个)
     */
    public static void setViewHeightWidth(Context context, View view, int num) {
        // num must be non-zero; zero throws ArithmeticException.
        int size = context.getResources().getDisplayMetrics().widthPixels / num;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size, size);
        } else {
            params.width = size;
            params.height = size;
        }
        view.setLayoutParams(params);
    }
}
