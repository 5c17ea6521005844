/*
 * Follows touch movement in onTouchEvent and turns it into the height of the header row or the
 * bottom padding of the footer row, switching their hints between normal, ready and loading. The
 * mPullRefreshing and mPullLoading flags block a second start until the page's stop call clears
 * them. The enable flags decide which pulls are followed at all.
 */
package cc.vart.utils.mylistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.vart.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第 0 行是刷新头（平时高度为 0，下拉时露出），setAdapter 时在末尾加上“查看更多”的脚。
 * 头下拉超过自身内容高度后松手调用 onRefresh；脚上拉超过 50px 松手或点击脚调用 onLoadMore。
 * 数据回来后由页面调用 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

    /**
     * Hint states: NORMAL means not pulled far enough, READY means releasing will trigger, and
     * LOADING means waiting for stopRefresh or stopLoadMore.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * For example, a 90px finger move changes the header height or the footer padding by 50px.
     */
    private static final float OFFSET_RADIO = 1.8f; // 手指移动与头脚拉开距离之比
    /**
     * This is in pixels, not dp; with the ratio above, the finger must travel just over 90px.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过此距离松手加载更多

    /**
     * -1 marks that there is no reference point yet; it is reset on release so the next gesture
     * measures from its own first event.
     */
    private float mLastY = -1;
    private IXListViewListener mListViewListener;

    // 头
    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * 60dp in pixels, such as 180px at density 3. It is both the pull needed to arm a refresh and
     * the height held while refreshing.
     */
    private int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    // 脚
    private LinearLayout mFooterView;
    private LinearLayout mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Off by default, so load-more stays hidden until setPullLoadEnable(true) is called.
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderContentHeight = (int) (60 * density);

        // 头：外层高度随下拉变化，内容贴底
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.HORIZONTAL);
        headerContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        mHeaderHint.setPadding((int) (8 * density), 0, 0, 0);
        headerContent.addView(mHeaderProgress);
        headerContent.addView(mHeaderHint);
        mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
        // The header starts at height 0 and takes no space until pulled. Its content has a fixed
        // height and sits at the bottom, so a partly pulled header shows the lower part of it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable row at position 0 before any adapter; the
        // getFirstVisiblePosition() == 0 test in onTouchEvent relies on this.
        addHeaderView(mHeaderView, null, false);

        // 脚：内容可隐藏，底边距随上拉变化
        mFooterView = new LinearLayout(context);
        mFooterContent = new LinearLayout(context);
        mFooterContent.setOrientation(LinearLayout.HORIZONTAL);
        mFooterContent.setGravity(Gravity.CENTER);
        int pad = (int) (10 * density);
        mFooterContent.setPadding(pad, pad, pad, pad);
        mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint = new TextView(context);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        mFooterHint.setPadding((int) (8 * density), 0, 0, 0);
        mFooterContent.addView(mFooterProgress);
        mFooterContent.addView(mFooterHint);
        mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The footer row always exists; only its content is hidden until load-more is enabled.
        mFooterContent.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks go through startLoadMore, which ignores them while load-more is off or
                // already running.
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 脚只加一次，放在页面自己的脚之后
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            // Older Android versions accept footer views only before setAdapter, so the footer is
            // added here.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * 开关下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // This only collapses the header; a refresh already running keeps mPullRefreshing
            // until stopRefresh is called.
            setHeaderVisibleHeight(0);
        }
    }

    /**
     * 开关加载更多：关掉时脚隐藏
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterContent.setVisibility(View.GONE);
            mFooterView.setClickable(false);
            setFooterBottomMargin(0);
        } else {
            // Re-enabling clears a load in progress, so a later pull can start another even if
            // stopLoadMore never came.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterView.setClickable(true);
            setFooterState(STATE_NORMAL);
        }
    }

    /**
     * 设置下拉刷新和加载更多的监听，同 setXListViewListener
     */
    public void setPullEnable(IXListViewListener l) {
        // Writes the same field as setXListViewListener, so whichever is called last wins.
        mListViewListener = l;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    /**
     * 结束刷新，收起头
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
        }
        // The height is zeroed even when no refresh was running, so a header left partly open also
        // closes.
        setHeaderVisibleHeight(0);
    }

    /**
     * 结束加载更多
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
        }
    }

    public void stopAll() {
        stopRefresh();
        stopLoadMore();
    }

    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        // Holds the header open at content height so the spinner stays in view. The listener is
        // called right away on the touch thread.
        setHeaderVisibleHeight(mHeaderContentHeight);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getHeaderVisibleHeight() {
        // Reads the requested layout height rather than the measured one, so each change counts at
        // once within a single touch sequence.
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        if (height < 0) {
            // Upward moves can push the height below zero; clamping to 0 closes the header
            // instead.
            height = 0;
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        lp.height = height;
        mHeaderView.setLayoutParams(lp);
    }

    private void setHeaderState(int state) {
        mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mHeaderHint.setText(R.string.xlistview_header_hint_ready);
        } else if (state == STATE_LOADING) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        }
    }

    private int getFooterBottomMargin() {
        // The footer's pull distance is kept as its bottom padding; setFooterBottomMargin sets the
        // other three paddings to 0.
        return mFooterView.getPaddingBottom();
    }

    private void setFooterBottomMargin(int margin) {
        if (margin < 0) {
            margin = 0;
        }
        mFooterView.setPadding(0, 0, 0, margin);
    }

    private void setFooterState(int state) {
        mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mFooterHint.setText(R.string.xlistview_footer_hint_ready);
        } else if (state == STATE_LOADING) {
            mFooterHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            // Covers a gesture whose DOWN event never reached this view, so its first MOVE gives a
            // delta of 0.
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Follows the finger only at the top of the list, and only when the header is
                // already open or the move is downward. Once the header is open, upward moves
                // shrink it down to the clamp at 0.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // 在顶部下拉：拉开头
                    setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
                    // At density 3 the header is ready once it passes 180px, which takes about
                    // 325px of finger travel.
                    setHeaderState(getHeaderVisibleHeight() > mHeaderContentHeight ? STATE_READY : STATE_NORMAL);
                    // Keeps the list scrolled to the header while that row grows.
                    setSelection(0);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // 在底部上拉：拉开脚
                    setFooterBottomMargin(getFooterBottomMargin() + (int) (-deltaY / OFFSET_RADIO));
                    // deltaY is negative when pulling up, so the padding above grows; past 50px
                    // the hint changes to ready.
                    setFooterState(getFooterBottomMargin() > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including UP and CANCEL, ends the pull.
                mLastY = -1;
                if (getHeaderVisibleHeight() > 0) {
                    // A header released past content height starts a refresh. Released short of it
                    // while idle, it collapses. Released during a refresh, it snaps back to
                    // content height.
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderVisibleHeight() > mHeaderContentHeight) {
                        startRefresh();
                    } else if (!mPullRefreshing) {
                        setHeaderVisibleHeight(0);
                    } else {
                        setHeaderVisibleHeight(mHeaderContentHeight);
                    }
                }
                if (getFooterBottomMargin() > 0) {
                    if (mEnablePullLoad && getFooterBottomMargin() > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    // The footer always springs back to zero padding, whether or not a load
                    // started.
                    setFooterBottomMargin(0);
                }
                break;
        }
        // The list still scrolls normally; the header and footer changes are made on top of its
        // own touch handling.
        return super.onTouchEvent(ev);
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        /**
         * Called from startRefresh once per pull; the page must call stopRefresh afterwards, or
         * mPullRefreshing stays true and later pulls are ignored.
         */
        void onRefresh();

        /**
         * Called after a released pull or a footer click; stopLoadMore must follow, or further
         * loads stay blocked.
         */
        void onLoadMore();
    }

    /**
     * 作品瀑布流页面用的名字，与 IXListViewListener 相同
     */
    public interface OnIXListViewListener extends IXListViewListener {
    }
}
