/*
 * Rounds the whole view, background and the MyImageView overlays included, by clipping the canvas
 * to a rounded rectangle in draw before anything paints. The radius is given in dp and stored in
 * pixels; zero or less leaves drawing unclipped.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆角ImageView，圆角半径以dp计；同样可显示GIF角标和播放按钮
 */
public class ShapeImageView extends MyImageView {

    private float cornerRadius; // px
    /**
     * Path and rect are reused on every frame, so draw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public ShapeImageView(Context context) {
        super(context);
    }

    public ShapeImageView(Context context, int cornerRadius) {
        super(context);
        setCornerRadius(cornerRadius);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置圆角半径（dp）
     */
    public void setCornerRadius(int radius) {
        cornerRadius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    /**
     * 背景和图片一起裁成圆角
     */
    @Override
    public void draw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        // Saving and restoring around the clip keeps it from affecting later drawing on the same
        // canvas.
        int save = canvas.save();
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
