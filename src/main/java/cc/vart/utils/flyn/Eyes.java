/*
 * Static helpers that change an activity window's status bar: one colours it and asks for dark
 * icons, the other lets content draw underneath it. Each returns without change on releases older
 * than the flags it uses. Both write the same window state, so whichever is called later decides
 * the result.
 */
package cc.vart.utils.flyn;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 设颜色并换成深色图标, 或让内容延伸到状态栏下面
 */
public class Eyes {

    /**
     * 状态栏设为 color (如 -1 即白色), 图标和文字改成深色 (6.0 以上才有深色图标)
     */
    public static void setStatusBarLightMode(Activity activity, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        // must be on for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(color);
            View decorView = window.getDecorView();
            // The light flag is ORed in so that visibility flags already set are kept.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 5.x 不能换深色图标, 白底上看不见白色图标, 所以加一层灰
            window.setStatusBarColor(color == Color.WHITE ? 0xFFBDBDBD : color);
        }
    }

    /**
     * 沉浸式: 内容画到状态栏下面; hideStatusBarBackground 为 true 时状态栏全透明, 否则留一层半透明黑
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // An alpha of 0x33 out of 0xFF gives black at about 20% opacity.
            window.setStatusBarColor(hideStatusBarBackground ? Color.TRANSPARENT : 0x33000000);
            View decorView = window.getDecorView();
            // This assigns the flags rather than ORing them, so it clears any set before,
            // including the light-status-bar flag from setStatusBarLightMode.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // Android 4.4 has no status-bar colour call, so the system draws its own translucent
            // bar instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
