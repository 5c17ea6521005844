/*
 * Lays tags out left to right and starts a new line when the next tag would pass the right
 * padding, with a fixed gap between tags and between lines. setTags rebuilds one TagView per Tag.
 * onMeasure and onLayout apply the same wrapping rule, so the measured height matches the lines
 * that are actually laid out.
 */
package cc.vart.ui.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 标签流式布局：一行放不下就换行。点击标签回调 OnTagClickListener；
 * 删除模式下每个标签后带“×”，表示点它会被去掉
 */
public class TagListView extends ViewGroup {

    /**
     * 点击了一个标签
     */
    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    private OnTagClickListener mOnTagClickListener;
    private boolean mDeleteMode;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // 8dp truncated to whole pixels, for example 12px at density 1.5.
        mHorizontalSpacing = (int) (8 * density);
        mVerticalSpacing = (int) (8 * density);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setDeleteMode(boolean deleteMode) {
        // This flag is read only when a tag is added, so it must be set before setTags to change
        // the labels.
        mDeleteMode = deleteMode;
    }

    /**
     * 换上这组标签（先清掉原有的）
     */
    public void setTags(List<? extends Tag> tags) {
        removeAllViews();
        // A null list leaves the view empty rather than failing.
        if (tags == null) {
            return;
        }
        for (Tag tag : tags) {
            addTag(tag);
        }
    }

    private void addTag(final Tag tag) {
        final TagView tagView = new TagView(getContext());
        tagView.setText(mDeleteMode ? tag.getTitle() + " ×" : tag.getTitle());
        tagView.setChecked(tag.isChecked());
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so it may be set before or after the
                // tags.
                if (mOnTagClickListener != null) {
                    mOnTagClickListener.onTagClick(tagView, tag);
                }
            }
        });
        addView(tagView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no line limit, so every tag stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are capped at the line width, so a single tag wider than the line is
            // narrowed instead of overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(maxLineWidth == Integer.MAX_VALUE ? 0 : maxLineWidth,
                    maxLineWidth == Integer.MAX_VALUE ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps the first tag of a line on that line even if it alone is too
            // wide. Example with a 300px line and 8px gaps: tags of 150 and 140 put x at 150 + 8 +
            // 140 = 298, and the next tag starts at 306, so it wraps.
            if (x > 0 && x + w > maxLineWidth) {
                height += lineHeight + mVerticalSpacing;
                x = 0;
                lineHeight = 0;
            }
            x += w;
            // This is recorded before the gap is added, so a trailing gap never counts toward the
            // width.
            usedWidth = Math.max(usedWidth, x);
            x += mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the wrap branch never counted. With no visible children the
        // height is only the padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same test as in onMeasure, shifted by the left padding. maxRight -
            // paddingLeft equals the width onMeasure used when the final width is the measured
            // one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
