/*
 * Draws a pill-shaped sale progress bar with a centred status text. Callers set stock and sold
 * counts and a status of 1, 2 or 3; each setter only stores and invalidates. onDraw derives the
 * fill ratio, picks colours from the status, and chooses the text: not started, finished, sold
 * out, or the sold percentage.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cc.vart.R;

/**
 * 秒杀进度条：按已售/库存填充，中间写状态：
 * 1 未开始“即将开始”，2 进行中“已抢xx%”（抢完为“已售罄”），3 已结束
 */
public class SaleProgressView extends View {

    private int totalCount;
    private int currentCount;
    /**
     * Defaults to the in-progress state, so progress is shown before any status is set.
     */
    private int status = 2;

    private Paint paint;
    private float density;
    private final RectF rect = new RectF();

    public SaleProgressView(Context context) {
        super(context);
        init();
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SaleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        density = getResources().getDisplayMetrics().density;
    }

    /**
     * @param totalCount   库存
     * @param currentCount 已售
     */
    public void setTotalAndCurrentCount(int totalCount, int currentCount) {
        this.totalCount = totalCount;
        this.currentCount = currentCount;
        invalidate();
    }

    /**
     * 1 未开始，2 进行中，3 已结束
     */
    public void setStauts(int status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 16 dp of height, bounded by the parent's spec; the width simply follows the
        // spec.
        int height = resolveSize((int) (16 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float radius = height / 2f;
        float ratio = 0;
        // Ratio is clamped to 0..1; with no stock it stays 0, which also avoids dividing by zero.
        if (totalCount > 0) {
            ratio = Math.min(1f, Math.max(0f, (float) currentCount / totalCount));
        }
        // No stock counts as sold out, so a zero total shows the sold-out text while status is 2.
        boolean soldOut = totalCount <= 0 || currentCount >= totalCount;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(status == 3 ? Color.parseColor("#E5E5E5") : Color.parseColor("#FFE3C4"));
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill is skipped before the sale starts and when nothing is sold; otherwise it is at
        // least as wide as the bar is high so both rounded ends stay whole; width 300 and height
        // 32 with 5 of 100 sold gives 15, widened to 32.
        if (status != 1 && ratio > 0) {
            paint.setColor(status == 3 ? Color.parseColor("#B3C3CA") : Color.parseColor("#F5A623"));
            rect.set(0, 0, Math.max(height, width * ratio), height);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }

        String text;
        if (status == 1) {
            text = getResources().getString(R.string.about_to_begin);
        } else if (status == 3) {
            text = getResources().getString(R.string.finished);
        } else if (soldOut) {
            text = getResources().getString(R.string.has_been_sold_out);
        } else {
            // The percentage is truncated, so 199 of 200 sold shows 99, not 100.
            text = getResources().getString(R.string.saleprogressview_sold_percent, (int) (ratio * 100));
        }
        // Text turns white only in progress and once the fill passes the middle, where the text
        // sits on the fill.
        paint.setColor(status == 2 && ratio > 0.5f ? Color.WHITE : Color.parseColor("#666666"));
        paint.setTextSize(height * 0.65f);
        float textWidth = paint.measureText(text);
        // Centres the text vertically: ascent is negative, so subtracting half of descent plus
        // ascent moves the baseline below the bar's middle.
        float baseline = height / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, (width - textWidth) / 2f, baseline, paint);
    }
}
