/*
 * Draws optional overlays over the image after the normal image drawing: a dark rounded badge with
 * white GIF text in the bottom-right corner, and a centred translucent circle with a white outline
 * and a play triangle. The two setters only store a flag and invalidate, so the overlays appear on
 * the next onDraw. One anti-aliased Paint is shared by both overlays, and its style and colour are
 * set again before each shape.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片上可叠加标记的ImageView：setVisibilityT 在右下角显示“GIF”角标，
 * setVisibilityView 在中间显示视频播放按钮
 */
public class MyImageView extends ImageView {

    private boolean isGif;
    private boolean isVideo;
    private Paint paint;
    /**
     * Pixels per dp, used to scale every overlay size.
     */
    private float density;

    public MyImageView(Context context) {
        super(context);
        init();
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * 是否显示GIF角标
     */
    public void setVisibilityT(boolean isGif) {
        this.isGif = isGif;
        invalidate();
    }

    /**
     * 是否显示播放按钮
     */
    public void setVisibilityView(boolean isVideo) {
        this.isVideo = isVideo;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (isGif) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(10 * density);
            float textWidth = paint.measureText("GIF");
            float pad = 3 * density;
            // The badge box is the text plus two paddings in each direction, inset one padding
            // from the bottom-right corner; at density 2, pad is 6 px and the text size 20 px, so
            // the box is 32 px tall.
            RectF rect = new RectF(width - textWidth - pad * 3, height - paint.getTextSize() - pad * 3,
                    width - pad, height - pad);
            paint.setColor(0x99000000);
            canvas.drawRoundRect(rect, pad, pad, paint);
            paint.setColor(Color.WHITE);
            // Text starts one padding inside the box, and its baseline sits one padding above the
            // box bottom, raised by half the descent.
            canvas.drawText("GIF", rect.left + pad, rect.bottom - pad - paint.descent() / 2, paint);
        }
        if (isVideo) {
            // Radius is 22 dp but never more than a third of the shorter side, so small thumbnails
            // keep a margin; a 90 px tall view at density 2 gets radius 30 instead of 44.
            float radius = Math.min(22 * density, Math.min(width, height) / 3f);
            float cx = width / 2f;
            float cy = height / 2f;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x66000000);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.5f * density);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            Path triangle = new Path();
            // Triangle points right and sits right of centre: its left edge is 0.3 radius left of
            // the centre and its tip 0.5 radius right.
            triangle.moveTo(cx - radius * 0.3f, cy - radius * 0.45f);
            triangle.lineTo(cx + radius * 0.5f, cy);
            triangle.lineTo(cx - radius * 0.3f, cy + radius * 0.45f);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
