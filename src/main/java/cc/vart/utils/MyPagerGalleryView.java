/*
 * A ViewPager carousel that shows remote image URLs or local drawable ids, auto-advances on a
 * main-thread Handler, and wraps from the last page to the first. start must be called to supply
 * the images: it sets the count, rebuilds the indicator dots, installs the adapter and schedules
 * the timer. The page-change listener added in init keeps the dots and MyOnChangeListener in step
 * with the selected page. Touch events and window attach/detach pause and resume the
 * self-reposting switch task.
 */
package cc.vart.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.xutils.x;

/**
 * 轮播图：按网络图片地址（或本地图片id）逐页显示，定时自动翻到下一页，最后一页后回到第一页；
 * 手指按住时暂停。可在指示点布局里放一排圆点标出当前页。
 */
public class MyPagerGalleryView extends ViewPager {

    /**
     * 点击了第curIndex张图
     */
    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    /**
     * 翻到了第position张图
     */
    public interface MyOnChangeListener {
        void onChange(int position);
    }

    /**
     * Only one source is used: mUris whenever it is non-null, otherwise mImageIds; mCount is the
     * length of that source.
     */
    private String[] mUris;
    private int[] mImageIds;
    private int mCount;
    private int mSwitchTime;
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    /**
     * Records that auto-advance was started and not stopped; touch handling and reattach use it to
     * decide whether to reschedule.
     */
    private boolean mTimerOn;

    private MyOnItemClickListener mMyOnItemClickListener;
    private MyOnChangeListener mMyOnChangeListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run advances one page and reposts itself, so only removeCallbacks stops the cycle.
     */
    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1) {
                // With 3 pages, page 2 goes to (2+1)%3=0, back to the first.
                setCurrentItem((getCurrentItem() + 1) % mCount, true);
            }
            mHandler.postDelayed(this, mSwitchTime);
        }
    };

    public MyPagerGalleryView(Context context) {
        super(context);
        init();
    }

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called from both constructors, so the listener is in place before any start call.
     */
    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setOvalFocused(position);
                if (mMyOnChangeListener != null) {
                    mMyOnChangeListener.onChange(position);
                }
            }
        });
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        mMyOnItemClickListener = listener;
    }

    public void setMyOnChangeListener(MyOnChangeListener listener) {
        mMyOnChangeListener = listener;
    }

    public void start(Context context, String[] mris, int[] imageIds, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        // Uses a 5dp dot margin.
        start(context, mris, imageIds, switchTime, ovalLayout, focusedId, normalId, 5);
    }

    /**
     * 开始轮播
     *
     * @param mris       网络图片地址，为空时用 imageIds
     * @param imageIds   本地图片id
     * @param switchTime 自动翻页间隔，毫秒
     * @param ovalLayout 放指示圆点的布局，可为空
     * @param focusedId  当前页圆点的图片
     * @param normalId   其他页圆点的图片
     * @param ovalMargin 圆点左右间距，dp
     */
    public void start(Context context, String[] mris, int[] imageIds, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId, int ovalMargin) {
        mUris = mris;
        mImageIds = imageIds;
        // An empty but non-null mris gives a count of 0 and does not fall back to imageIds.
        mCount = mris != null ? mris.length : (imageIds != null ? imageIds.length : 0);
        mSwitchTime = switchTime;
        mOvalLayout = ovalLayout;
        mFocusedId = focusedId;
        mNormalId = normalId;

        if (mOvalLayout != null) {
            mOvalLayout.removeAllViews();
            // A single page gets no dots, only an emptied layout.
            if (mCount > 1) {
                // Converts the dp margin to px by density, truncating the result.
                int margin = (int) (ovalMargin * context.getResources().getDisplayMetrics().density);
                for (int i = 0; i < mCount; i++) {
                    ImageView oval = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    mOvalLayout.addView(oval, params);
                }
            }
        }
        // A new adapter on each call starts again at page 0; the calls below set the first dot and
        // notify the change listener for that page.
        setAdapter(new GalleryAdapter());
        setOvalFocused(0);
        if (mCount > 0 && mMyOnChangeListener != null) {
            mMyOnChangeListener.onChange(0);
        }
        startTimer();
    }

    /**
     * Marks the dot at position with mFocusedId and all others with mNormalId; it does nothing
     * when there is no dot layout.
     */
    private void setOvalFocused(int position) {
        if (mOvalLayout == null) {
            return;
        }
        for (int i = 0; i < mOvalLayout.getChildCount(); i++) {
            View oval = mOvalLayout.getChildAt(i);
            if (oval instanceof ImageView) {
                ((ImageView) oval).setImageResource(i == position ? mFocusedId : mNormalId);
            }
        }
    }

    /**
     * 开始（或恢复）自动翻页
     */
    public void startTimer() {
        // Removing first keeps at most one pending task, so repeated calls do not speed up
        // switching.
        mHandler.removeCallbacks(mSwitchTask);
        // With fewer than two pages or a non-positive interval, nothing is scheduled and mTimerOn
        // is left as it was.
        if (mCount > 1 && mSwitchTime > 0) {
            mTimerOn = true;
            mHandler.postDelayed(mSwitchTask, mSwitchTime);
        }
    }

    /**
     * 停止自动翻页
     */
    public void stopTimer() {
        mTimerOn = false;
        mHandler.removeCallbacks(mSwitchTask);
    }

    /**
     * Pausing applies only while mTimerOn is set; lifting the finger restarts the full interval
     * rather than the time that was left.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按住时暂停，松手后接着翻
        if (mTimerOn) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mSwitchTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mSwitchTask);
                mHandler.postDelayed(mSwitchTask, mSwitchTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the task on detach stops switching for a view that is off screen; mTimerOn is
        // kept, so reattaching resumes.
        mHandler.removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTimerOn) {
            startTimer();
        }
    }

    private class GalleryAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new CENTER_CROP ImageView; remote URLs are bound through xUtils'
            // image loader and local ids are set directly. The final position lets the click
            // report its page.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mUris != null) {
                x.image().bind(imageView, mUris[position]);
            } else {
                imageView.setImageResource(mImageIds[position]);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMyOnItemClickListener != null) {
                        mMyOnItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view the adapter added, which is also the key object, since
            // isViewFromObject compares them by identity.
            container.removeView((View) object);
        }
    }
}
