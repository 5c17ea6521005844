/*
 * Base popup that injects its content view's annotated fields and click handlers, then applies
 * shared window settings.
 */
package cc.vart.utils.sandy;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lidroid.xutils.ViewUtils;

/**
 * 弹窗基类(xUtils 2 注入): 子类在构造方法里调用 init(contentView), 注入 @ViewInject 控件和
 * 带 @OnClick 的 clickEvent
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * Must run after the content view exists and before any injected field is used. Focusable is
     * needed so the soft keyboard and the back key reach the popup.
     */
    protected void init(View view) {
        ViewUtils.inject(this, view);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setTouchable(true);
        // 透明背景, 点外面可以关闭
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * 点击事件, 子类加 @OnClick 注解后覆盖
     */
    protected void clickEvent(View view) {

    }
}
