/*
 * Shows a remaining time as hours:minutes:seconds and refreshes it once a second through a posted
 * Runnable. The remaining time is recomputed from a fixed end time on every tick, so late ticks do
 * not make the display drift. setCountdownTime restarts the count, attaching resumes it, and
 * detaching cancels the pending tick.
 */
package cc.vart.ui.view.countdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时：显示剩余的 时:分:秒，每秒减一，到 0 停止
 */
public class CountdownView extends TextView {

    private long endTime; // 到点的系统时间，毫秒
    private String key;

    /**
     * Reposts itself only while time remains, so the loop ends at zero.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (showRemain()) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param seconds 剩余秒数
     * @param key     这次倒计时属于哪一行；列表复用本控件时每次绑定都重新给时间，旧的倒计时随之作废
     */
    public void setCountdownTime(int seconds, String key) {
        this.key = key;
        endTime = System.currentTimeMillis() + seconds * 1000L;
        // Removing the pending tick first keeps a single loop running when the view is rebound.
        removeCallbacks(tick);
        if (showRemain()) {
            postDelayed(tick, 1000);
        }
    }

    /**
     * 显示剩余时间，还没到点返回true
     */
    private boolean showRemain() {
        // Adding 500 ms rounds to the nearest second: 1,400 ms left shows 1 and 1,600 ms shows 2;
        // hours are not capped, so 90,000 seconds shows 25:00:00.
        long remain = (endTime - System.currentTimeMillis() + 500) / 1000;
        if (remain < 0) {
            remain = 0;
        }
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", remain / 3600, remain / 60 % 60, remain % 60));
        return remain > 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only a countdown that was started; a set key marks that.
        if (key != null) {
            removeCallbacks(tick);
            if (showRemain()) {
                postDelayed(tick, 1000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
