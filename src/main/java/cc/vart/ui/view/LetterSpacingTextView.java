/*
 * Widens character spacing on every instance: each constructor ends in init, which on API 21 and
 * later applies a default spacing only when the inflated attributes left letter spacing at zero.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 字间距加宽的TextView；布局里写了 android:letterSpacing 时用布局的值
 */
public class LetterSpacingTextView extends TextView {

    private static final float LETTER_SPACING = 0.1f; // 以字号为单位

    public LetterSpacingTextView(Context context) {
        super(context);
        init();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LetterSpacingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // getLetterSpacing exists only from API 21, and a nonzero value means the layout already
        // set its own spacing, which is kept.
        if (Build.VERSION.SDK_INT >= 21 && getLetterSpacing() == 0) {
            setLetterSpacing(LETTER_SPACING);
        }
    }
}
