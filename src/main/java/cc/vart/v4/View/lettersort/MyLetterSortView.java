/*
 * Draws 27 index labels from top to bottom, each in an equal slice of the view height, and turns a
 * touch's y position back into a label index. Only onTouchEvent writes choose. When the finger
 * enters a new slot, it stores the index, calls the optional listener, fills and shows the
 * optional TextView, and invalidates. onDraw then repaints with that slot coloured and bold.
 * Lifting or cancelling resets choose to -1, hides the TextView and redraws with no highlight.
 */
package cc.vart.v4.View.lettersort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：竖排 A-Z 和 #，手指按住或滑过某个字母时回调它，
 * 并在给定的TextView里放大显示该字母，松手后隐藏
 */
public class MyLetterSortView extends View {

    /**
     * 手指所在的字母变了
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The array order is the slot order from the top down, and its length sets the slot height in
     * both onDraw and onTouchEvent, so adding an entry makes every slot smaller.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private TextView mTextView;
    /**
     * Index into LETTERS of the highlighted slot; -1 matches no loop index in onDraw, so nothing
     * is highlighted, and it lets a first touch on slot 0 count as a change.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterSortView(Context context) {
        super(context);
        init();
    }

    public MyLetterSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyLetterSortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The default size is 12 scaled by screen density, for example 36 px at density 3.0;
        // setTextSize later replaces it with a raw pixel value.
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.onTouchingLetterChangedListener = listener;
    }

    /**
     * 触摸时放大显示当前字母的TextView
     */
    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    /**
     * 字母的字号，px
     */
    public void setTextSize(int size) {
        paint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#405E79") : Color.parseColor("#888888"));
            paint.setFakeBoldText(i == choose);
            // The slot top plus half a slot gives the slot centre; subtracting half of ascent plus
            // descent (ascent is negative) lowers the baseline so the glyph's middle sits on that
            // centre.
            float y = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // For example, y 95 on a height of 540 gives 95 / 540 * 27 = 4.75, truncated to 4, which
        // is "E". The cast truncates toward zero, so y -10 gives -0.5 and then 0, still picking
        // "A". Indexes further outside 0 to 26 are dropped below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // This is checked before the range test, so a release always clears the highlight, even
        // when the finger ends outside the strip.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextView != null) {
                mTextView.setVisibility(View.GONE);
            }
            invalidate();
            return true;
        }
        // Comparing with choose fires the callback once per slot entered, not on every move inside
        // the same slot.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (mTextView != null) {
                mTextView.setText(LETTERS[index]);
                mTextView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every event, DOWN included, keeps this view receiving the rest of the
        // gesture.
        return true;
    }
}
