/* Stand-in for com.lvfq.pickerview (wheel picker), not served by any registry: only what the app calls. */
package com.lvfq.pickerview.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.lvfq.pickerview.adapter.ArrayWheelAdapter;
import com.lvfq.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of the adapter's items (their toString), seven rows high, the middle row
 * between two lines being the selected one. Dragging or flinging scrolls it; on release it
 * settles on the nearest row and tells OnItemSelectedListener. Not cyclic unless setCyclic(true).
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 7;

    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private int initPosition;
    private float totalScrollY;
    private float textSize;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuterText.setColor(0xffa8a8a8);
        paintCenterText.setColor(0xff2a2a2a);
        paintIndicator.setColor(0xffd5d5d5);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    /** Size in dp. */
    public void setTextSize(float size) {
        if (size > 0) {
            textSize = getResources().getDisplayMetrics().density * size;
            paintOuterText.setTextSize(textSize);
            paintCenterText.setTextSize(textSize);
            requestLayout();
            invalidate();
        }
    }

    public void setCurrentItem(int currentItem) {
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getCurrentItem() {
        return normalize(initPosition + Math.round(totalScrollY / itemHeight()));
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        if (isLoop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        return textSize * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (int i = 0; i < count(); i++) {
            maxWidth = Math.max(maxWidth, paintCenterText.measureText(String.valueOf(adapter.getItem(i))));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintIndicator);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintIndicator);
        if (count == 0) {
            return;
        }
        int change = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - change * itemHeight;
        float x = getWidth() / 2f;
        // Every row is drawn flat, evenly spaced and at one text size; the library's wheel draws
        // its rows on a curved surface, squeezing them as they move away from the middle row.
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = initPosition + change + row;
            if (!isLoop && (index < 0 || index >= count)) {
                continue;
            }
            float y = centerY + row * itemHeight - offset;
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? paintCenterText : paintOuterText;
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(adapter.getItem(normalize(index))), x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY = clamp(totalScrollY + dy);
                invalidate();
                break;
            default:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release gives one 200 ms snap to the row nearest a point 0.15 of the release
                // speed further on, and a tap without movement just snaps back to the current row;
                // the library's wheel lets a fling coast and slow down before it settles, and
                // scrolls a tapped row to the middle.
                smoothScrollTo(clamp(totalScrollY - velocityY * 0.15f));
                break;
        }
        return true;
    }

    private float clamp(float scrollY) {
        if (isLoop) {
            return scrollY;
        }
        float itemHeight = itemHeight();
        float min = -initPosition * itemHeight;
        float max = (count() - 1 - initPosition) * itemHeight;
        return Math.max(min, Math.min(max, scrollY));
    }

    private void smoothScrollTo(float scrollY) {
        float itemHeight = itemHeight();
        float target = Math.round(scrollY / itemHeight) * itemHeight;
        animator = ValueAnimator.ofFloat(totalScrollY, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                totalScrollY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (canceled) {
                    return;
                }
                int index = getCurrentItem();
                initPosition = index;
                totalScrollY = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(index);
                }
            }
        });
        animator.start();
    }
}
