/*
 * Layout that follows rightward drags on a chosen touch view by scrolling its own content. On
 * release it either completes the slide and notifies the listener, or snaps back. The down
 * position is stored, and every move is measured from it.
 */
package cc.vart.v4.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 向右滑动关闭的布局：在触摸视图上向右拖，内容跟着右移；松手时超过一半宽度回调
 * onSildingFinish（页面随之关闭），否则弹回原处
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

    /**
     * 滑动到可关闭的位置后松手
     */
    public interface OnSildingFinishListener {
        void onSildingFinish();
    }

    private OnSildingFinishListener onSildingFinishListener;
    private float downX;

    public SildingFinishLayout(Context context) {
        super(context);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
        this.onSildingFinishListener = onSildingFinishListener;
    }

    /**
     * 设置接收滑动手势的视图
     */
    public void setTouchView(View touchView) {
        touchView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what lets the later move and up events reach this
                // listener.
                downX = event.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                // A negative scroll shows the content shifted right. Leftward drags are clamped to
                // 0, so the content never moves left.
                scrollTo(-Math.max(0, dx), 0);
                return true;
            case MotionEvent.ACTION_UP:
                // Example: at width 1080 the threshold is 540, so releasing after a 600 px drag
                // finishes and a 500 px drag snaps back.
                if (-getScrollX() > getWidth() / 2) {
                    // The content is moved fully off screen before the listener runs.
                    scrollTo(-getWidth(), 0);
                    if (onSildingFinishListener != null) {
                        onSildingFinishListener.onSildingFinish();
                    }
                } else {
                    scrollTo(0, 0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always snaps back without notifying the listener.
                scrollTo(0, 0);
                return true;
            default:
                return false;
        }
    }
}
