/*
 * Wraps a child view made by the subclass and turns vertical drags at its ends into
 * pull-to-refresh. startDragIfReady decides whether a move past the touch slop starts a pull from
 * the start or the end, and each later move sizes the matching LoadingLayout to half the finger
 * travel. Releasing at or past the layout's content height enters the refreshing state and calls
 * the listener; otherwise the layout collapses. While refreshing, touches are ignored until
 * onRefreshComplete resets both layouts.
 */
package cc.vart.ui.view.parallax.refreash;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.vart.R;

/**
 * 下拉刷新、上拉加载的基类：包着一个可刷新的View（由子类创建），在其顶端下拉或底端上拉时拉开
 * 头部或底部的加载布局，拉过加载布局的高度松手即回调 OnRefreshListener2，页面取完数据后调
 * onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * 下拉、上拉的回调
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * A 120 px drag opens the layout 60 px.
     */
    private static final float FRICTION = 2.0f; // 手指移动与拉开距离之比

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener2<T> mOnRefreshListener;

    /**
     * Minimum travel before a move counts as a pull.
     */
    private int mTouchSlop;
    /**
     * Y of the last down event; the pull distance is measured from here.
     */
    private float mInitialY;
    private boolean mIsBeingDragged;
    /**
     * True when the current or last pull came from the top; it picks the header layout and the
     * pull-down callback.
     */
    private boolean mPullFromStart;
    /**
     * Set when a refresh starts and cleared only by onRefreshComplete; while true, both touch
     * methods return false at once.
     */
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Header and footer are built before createRefreshableView so the subclass can fetch them
        // through the getters and place them.
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        mRefreshableView = createRefreshableView(context, attrs);
        // Only the refreshable view is added here; the loading layouts are placed inside it by the
        // subclass.
        addView(mRefreshableView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 建可刷新的View，并把头部、底部加载布局（getHeaderLayout、getFooterLayout）放进去
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 已在顶端，可以下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 已在底端，可以上拉
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * 头部或底部拉开的高度变了
     *
     * @param fromStart 是头部
     * @param onTouch   手指还在拖动
     * @param height    拉开的高度，px
     */
    protected void onPullScroll(boolean fromStart, boolean onTouch, int height) {
    }

    protected final LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * 刷新或加载结束，收起头部和底部
     */
    public final void onRefreshComplete() {
        // Calls with no refresh running do nothing.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            // Tells the subclass the pull height is back to 0.
            onPullScroll(mPullFromStart, false, 0);
        }
    }

    /**
     * 由代码开始下拉刷新：头部显示“正在加载”并回调 onPullDownToRefresh
     *
     * @param doScroll 同时拉开头部
     */
    public final void setRefreshing(boolean doScroll) {
        // Ignored while a refresh is running, so the listener is not called a second time.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mPullFromStart = true;
        mHeaderLayout.setState(LoadingLayout.STATE_REFRESHING);
        if (doScroll) {
            // Opens the header to exactly its content height, the same as after a release.
            mHeaderLayout.setPullHeight(mHeaderLayout.getContentHeight());
            onPullScroll(true, false, mHeaderLayout.getContentHeight());
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Starts a drag once the finger has moved more than the slop from the down point: downward
     * while at the top pulls the header, upward while at the bottom pulls the footer. If neither
     * side is ready it stays false and is tried again on the next move. Returns the dragging flag,
     * which may already have been true.
     */
    private boolean startDragIfReady(float y) {
        float dy = y - mInitialY;
        if (Math.abs(dy) > mTouchSlop) {
            if (dy > 0 && isReadyForPullStart()) {
                mIsBeingDragged = true;
                mPullFromStart = true;
            } else if (dy < 0 && isReadyForPullEnd()) {
                mIsBeingDragged = true;
                mPullFromStart = false;
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh no event is intercepted, so the child scrolls normally.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfReady(ev.getY());
                }
                break;
            default:
                break;
        }
        // Once dragging starts, the rest of the gesture goes to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // Claims the gesture only when a pull is possible, so later moves reach this
                // method.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged || startDragIfReady(ev.getY())) {
                    // Pull is measured from the down point and halved; for the footer the sign is
                    // flipped, and moving back past the start gives 0; from the top, moving 150 px
                    // down gives 75, moving back to 20 px gives 10.
                    int pull = Math.round((ev.getY() - mInitialY) / FRICTION);
                    pull = Math.max(0, mPullFromStart ? pull : -pull);
                    LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
                    layout.setPullHeight(pull);
                    // At or past the content height the label switches to the release text.
                    layout.setState(pull >= layout.getContentHeight() ? LoadingLayout.STATE_RELEASE : LoadingLayout.STATE_PULL);
                    onPullScroll(mPullFromStart, true, pull);
                    return true;
                }
                break;
            // Cancel is handled the same as lifting the finger, so a cancelled long pull also
            // starts a refresh.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
                    // Refresh starts when the last pull reached the content height; the layout
                    // snaps back to that height and the callback is chosen by direction.
                    if (layout.getPullHeight() >= layout.getContentHeight()) {
                        mRefreshing = true;
                        layout.setPullHeight(layout.getContentHeight());
                        layout.setState(LoadingLayout.STATE_REFRESHING);
                        onPullScroll(mPullFromStart, false, layout.getContentHeight());
                        if (mOnRefreshListener != null) {
                            if (mPullFromStart) {
                                mOnRefreshListener.onPullDownToRefresh(this);
                            } else {
                                mOnRefreshListener.onPullUpToRefresh(this);
                            }
                        }
                    } else {
                        // Short pull: collapse and report height 0.
                        layout.reset();
                        onPullScroll(mPullFromStart, false, 0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 头部或底部的加载布局：高度随拉动变化，内容是图标、转圈、提示文字和上次更新时间
     */
    static class LoadingLayout extends FrameLayout implements ILoadingLayout {

        /**
         * Pull shows the pull text, release shows the release text, refreshing shows the spinner
         * and the refreshing text.
         */
        static final int STATE_PULL = 0;
        static final int STATE_RELEASE = 1;
        static final int STATE_REFRESHING = 2;

        /**
         * Height of the content row, 60 dp; pulling to this height is the refresh threshold.
         */
        private final int contentHeight;
        private final ImageView imageView;
        private final ProgressBar progressBar;
        private final TextView labelText;
        private final TextView subLabelText;
        private CharSequence pullLabel;
        private CharSequence releaseLabel;
        private CharSequence refreshingLabel;
        private int state = STATE_PULL;

        LoadingLayout(Context context, boolean isHeader) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            contentHeight = (int) (60 * density);
            // Header and footer differ only in the pull label; the release and refreshing labels
            // are shared.
            pullLabel = context.getString(isHeader ? R.string.pulltorefresh_pull_label
                    : R.string.pulltorefresh_from_bottom_pull_label);
            releaseLabel = context.getString(R.string.pulltorefresh_release_label);
            refreshingLabel = context.getString(R.string.pulltorefresh_refreshing_label);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER);
            imageView = new ImageView(context);
            // Icon stays hidden until a drawable is set.
            imageView.setVisibility(View.GONE);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setVisibility(View.GONE);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            texts.setPadding((int) (8 * density), 0, 0, 0);
            labelText = new TextView(context);
            labelText.setText(pullLabel);
            subLabelText = new TextView(context);
            subLabelText.setVisibility(View.GONE);
            texts.addView(labelText);
            texts.addView(subLabelText);
            content.addView(imageView);
            content.addView(progressBar);
            content.addView(texts);
            // 头部内容贴底，随下拉从上方露出；底部内容贴顶
            addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, contentHeight,
                    isHeader ? Gravity.BOTTOM : Gravity.TOP));
            // Starts collapsed at height 0 with list layout params so it can sit in a list as a
            // header or footer row; the height in these params is the pull height.
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        }

        int getContentHeight() {
            return contentHeight;
        }

        int getPullHeight() {
            // The pull height lives in the layout params, so this is whatever setPullHeight last
            // set.
            return getLayoutParams().height;
        }

        void setPullHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // Negative heights are clamped to 0.
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
            // The icon shows in the non-refreshing states only when a drawable was set.
            imageView.setVisibility(state != STATE_REFRESHING && imageView.getDrawable() != null ? View.VISIBLE : View.GONE);
            if (state == STATE_RELEASE) {
                labelText.setText(releaseLabel);
            } else if (state == STATE_REFRESHING) {
                labelText.setText(refreshingLabel);
            } else {
                labelText.setText(pullLabel);
            }
        }

        /**
         * Collapses to 0 and returns to the pull label.
         */
        void reset() {
            setPullHeight(0);
            setState(STATE_PULL);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            subLabelText.setText(label);
            subLabelText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void setLoadingDrawable(Drawable imageDrawable) {
            imageView.setImageDrawable(imageDrawable);
            // Re-applying the current state updates icon visibility at once.
            setState(state);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            // Re-applying the state shows the new label now if it belongs to the current state.
            setState(state);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            setState(state);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
            setState(state);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            labelText.setTypeface(tf);
            subLabelText.setTypeface(tf);
        }
    }
}
