/*
 * Button that draws a small filled dot after its normal drawing when the tip state is 1. The state
 * comes from the first styled XML attribute or from setVisibility1, and each change triggers a
 * redraw.
 */
package cc.vart.utils.sandy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import cc.vart.R;

/**
 * 可在右上角画红点（未读提示）的按钮；有上方图标时红点画在图标的右上角。
 */
public class RedTipButton extends Button {

    public static final int RED_TIP_VISIBLE = 1;
    public static final int RED_TIP_GONE = 2;

    /**
     * Starts at 0. Like every value other than 1, 0 leaves the dot hidden.
     */
    private int tipVisibility = 0;
    private Paint paint;

    public RedTipButton(Context context) {
        super(context);
        init(null);
    }

    public RedTipButton(Context context, AttributeSet attr) {
        super(context, attr);
        init(attr);
    }

    public RedTipButton(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(attr);
    }

    private void init(AttributeSet attr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#f54642"));
        paint.setStyle(Paint.Style.FILL);
        if (attr != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attr, R.styleable.RedTipButton);
            // 与 RedTipButton2 相同：按下标读第一个属性，1 显示、2 隐藏
            tipVisibility = ta.getInt(0, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tipVisibility == RED_TIP_VISIBLE) {
            // The radius is 4 dp in pixels, so at density 3 it is 12 px. Adding it to the top
            // padding keeps the whole dot below the padding edge.
            float radius = 4 * getResources().getDisplayMetrics().density;
            float cx;
            float cy;
            Drawable top = getCompoundDrawables()[1];
            if (top != null) {
                // Centres the dot on the right edge of a horizontally centred top icon: a 300 px
                // wide button with a 60 px icon gives cx = 180.
                cx = (getWidth() + top.getBounds().width()) / 2f;
                cy = getPaddingTop() + radius;
            } else {
                // With no top icon, the dot sits in the top-right corner, just inside the right
                // padding.
                cx = getWidth() - getPaddingRight() - radius;
                cy = getPaddingTop() + radius;
            }
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }

    /**
     * 1 显示红点，2 隐藏
     */
    public void setVisibility1(int visibility) {
        tipVisibility = visibility;
        invalidate();
    }
}
