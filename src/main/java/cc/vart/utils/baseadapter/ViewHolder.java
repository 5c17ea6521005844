/*
 * Keeps one inflated row view and a cache of its child views looked up by id. The holder is stored
 * as the row view's tag, so a recycled row brings its cache back with it. get either reuses that
 * tagged holder or inflates a new one. The setters all find their views through getView and return
 * the holder so calls can be chained.
 */
package cc.vart.utils.baseadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.utils.ImageUtils;

import com.willy.ratingbar.BaseRatingBar;

/**
 * CommonAdapter 一行的 ViewHolder: 缓存这一行里按 id 找到的控件, 并提供常用的赋值方法
 */
public class ViewHolder {

    private final SparseArray<View> mViews;
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mContext = context;
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflating with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to the list.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * 复用 convertView 里的 ViewHolder, 没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A view without a ViewHolder tag, such as one inflated elsewhere, is not reused, and a
        // new row is inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the position changes on reuse; the cached views and their contents stay as the last
        // item left them.
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getItemPosition() {
        return mPosition;
    }

    /**
     * 通过控件的 id 获取控件, 没有则加入 mViews
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the layout caches null, so each later call searches again and returns
        // null.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, int textId) {
        TextView view = getView(viewId);
        view.setText(textId);
        return this;
    }

    /**
     * 文字为空时隐藏控件
     */
    public ViewHolder setTextIsNullGone(int viewId, String text) {
        TextView view = getView(viewId);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier item.
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        }
        return this;
    }

    /**
     * 显示评分, 没有评分(0)时隐藏
     */
    public ViewHolder setTextScore(int viewId, float score) {
        TextView view = getView(viewId);
        // Negative and NaN scores also fail this test, so the view is hidden for them as well.
        if (score > 0) {
            view.setVisibility(View.VISIBLE);
            // Concatenation prints the float as it is: 4.5f shows "4.5" and 4f shows "4.0".
            view.setText("" + score);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 评分星星, 没有评分(0)时隐藏
     */
    public ViewHolder setRating(int viewId, float score) {
        BaseRatingBar view = getView(viewId);
        // Same rule as setTextScore: only a positive score shows the stars.
        if (score > 0) {
            view.setVisibility(View.VISIBLE);
            view.setRating(score);
        } else {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        ImageUtils.setImage(mContext, url, view);
        return this;
    }

    /**
     * 按宽高取裁剪后的网络图片
     */
    public ViewHolder setImageByUrl(int viewId, String url, int width, int height) {
        ImageView view = getView(viewId);
        ImageUtils.setImage(mContext, url, view, width, height);
        return this;
    }

    public ViewHolder setVisibilityVisible(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder setVisibilityGone(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
