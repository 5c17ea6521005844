/* Stand-in for ScaleRatingBar (com.willy.ratingbar), not served by any registry: only what the app calls. */
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a rating from 0 to 5 as five stars drawn filled up to it, e.g. 3.5 fills three and a half
 * stars. Display only.
 */
public class BaseRatingBar extends View {

    private static final int NUM_STARS = 5;
    private static final int FILLED = 0xFFFFB300;
    private static final int EMPTY = 0xFFDDDDDD;

    private float rating;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();

    public BaseRatingBar(Context context) {
        super(context);
    }

    /**
     * The attributes reach only View: the star count, star drawables and star size that the
     * library reads from XML are not read here, so there are always five stars of 14dp.
     */
    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The library lets the user change the rating by touch unless the bar is an indicator; this
     * stub has no touch handling, so only this setter changes it.
     */
    public void setRating(float rating) {
        if (rating > NUM_STARS) {
            rating = NUM_STARS;
        }
        if (rating < 0) {
            rating = 0;
        }
        if (this.rating != rating) {
            this.rating = rating;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int starSize = (int) (14 * density);
        int padding = (int) (2 * density);
        int width = NUM_STARS * (starSize + 2 * padding) + getPaddingLeft() + getPaddingRight();
        int height = starSize + 2 * padding + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = Math.min(w / NUM_STARS, h);
        if (cell <= 0) {
            return;
        }
        float r = cell * 0.45f;
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < NUM_STARS; i++) {
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            buildStar(cx, cy, r);
            paint.setColor(EMPTY);
            canvas.drawPath(star, paint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                int save = canvas.save();
                canvas.clipRect(cx - r, cy - r, cx - r + 2 * r * fill, cy + r);
                paint.setColor(FILLED);
                canvas.drawPath(star, paint);
                canvas.restoreToCount(save);
            }
        }
    }

    private void buildStar(float cx, float cy, float r) {
        star.reset();
        float inner = r * 0.4f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float radius = k % 2 == 0 ? r : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy - (float) (radius * Math.sin(angle));
            if (k == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }
}
