/*
 * A PopupWindow whose content-view constructors inject annotated fields from that view through
 * xUtils. They then apply shared settings: dialog animation, touch and focus, a transparent
 * background, and a soft-input mode. The remaining constructors only delegate to PopupWindow and
 * skip init, so subclasses using them call init themselves to get these.
 */
package cc.vart.v4;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import org.xutils.x;

public class V4BasePopupWindow extends PopupWindow {
    public V4BasePopupWindow(View contentView, int width, int height,
                             boolean focusable) {
        super(contentView, width, height, focusable);
        init(contentView);
    }

    public V4BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        init(contentView);
    }

    public V4BasePopupWindow(View contentView) {
        super(contentView);
        init(contentView);
    }

    public V4BasePopupWindow() {
        super();
    }

    protected void init(View view) {
        // Injection needs a non-null view and runs before the window settings.
        x.view().inject(this, view);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setTouchable(true);
        // Color 0 is fully transparent; a non-null background lets outside touches dismiss the
        // popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Each call replaces the whole mode value, so ADJUST_RESIZE is the mode left in effect.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public V4BasePopupWindow(int screenWidth, int screenHeight) {
        super(screenWidth, screenHeight);
    }

    public V4BasePopupWindow(Context context) {
        super(context);
    }

    public V4BasePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V4BasePopupWindow(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public V4BasePopupWindow(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
