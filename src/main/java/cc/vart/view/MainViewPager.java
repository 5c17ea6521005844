/*
 * ViewPager that decides for each gesture whether its parent may intercept touches. It claims the
 * gesture on ACTION_DOWN and, while the finger moves, hands it back only for a mostly horizontal
 * rightward drag on the first page, so that swipe can reach the parent.
 */
package cc.vart.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MainViewPager extends ViewPager {
    private float startX;
    private float startY;
    private String TAG="mainviewpager";

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 当ViewPager处于第一个 往右滑动时
        // 让父控件拦截事件
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 请求父控件和祖宗控件不拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // The start point is set only here, so later moves measure their deltas from the
                // initial touch, not from the previous move.
                startX = ev.getX();
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float deltaX = moveX - startX;
                float deltaY = moveY - startY;
                // Example on page 0: moving from (100, 100) to (160, 110) gives deltaX 60 > deltaY
                // 10 with deltaX > 0, so the parent may intercept. A leftward or mostly vertical
                // move keeps it blocked.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    if(getCurrentItem() ==0){
                        if(deltaX>0){
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }else if(deltaX<0){
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
               break;
        }
        // Other actions change nothing here, and every event still reaches ViewPager's own
        // dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
