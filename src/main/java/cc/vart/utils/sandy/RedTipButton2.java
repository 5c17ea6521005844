/*
 * An ImageView that can paint a small filled dot near its top-right corner, over its image. An
 * integer decides whether the dot shows. It is read from the RedTipButton styleable at inflation,
 * or set later through setVisibility1, which also triggers a redraw. The dot is drawn only when
 * that value equals RED_TIP_VISIBLE. Its color is parsed from the colorRes string on every draw.
 */
package cc.vart.utils.sandy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cc.vart.R;

public class RedTipButton2 extends ImageView {

    public static final int RED_TIP_VISIBLE = 1;
    public static final int RED_TIP_GONE = 2;

    /**
     * The default 0 matches neither constant, so no dot is drawn until 1 is set.
     */
    private int tipVisibility = 0;
    private String colorRes = "#f54642";

    public RedTipButton2(Context context) {
        super(context);
        init(null);
    }

    public RedTipButton2(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr);
    }

    public RedTipButton2(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(attr);
    }

    public void init(AttributeSet attr) {
        if (attr != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attr,
                    R.styleable.RedTipButton);

            // Reads the styleable's first attribute by index. A missing attribute leaves 0, so no
            // dot.
            tipVisibility = ta.getInt(0, 0);

            ta.recycle();
        }

    }

    public String getColorRes() {
        return colorRes;
    }

    /**
     * Does not invalidate, so a new color appears only on the next draw. Color.parseColor then
     * throws on an unparseable string.
     */
    public void setColorRes(String colorRes) {
        this.colorRes = colorRes;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == RED_TIP_VISIBLE) {
            int width = getWidth();
            int paddingRight = getPaddingRight();

            Paint p = new Paint();
            p.setColor(Color.parseColor(colorRes));

            p.setAntiAlias(true);
            p.setDither(true);
            p.setStyle(Paint.Style.FILL_AND_STROKE);

            // Integer math: with paddingRight 30, the center is (width - 25, 25) and the radius is
            // 10. With no right padding, the radius is 0.
            canvas.drawCircle(width - (paddingRight / 2 + 10), paddingRight / 2 + 10, paddingRight / 3, p);
        }
    }

    public void setVisibility1(int visibility) {
        tipVisibility = visibility;
        invalidate();
    }
}
