/*
 * Binds a list of items to rows that all use one layout: getView gets a reused or new ViewHolder
 * for the row and passes it, with the item, to the subclass's convert, which fills the row. The
 * adapter keeps the caller's list object itself, so later changes to that list show only after
 * notifyDataSetChanged.
 */
package cc.vart.utils.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的列表适配器: 每行用同一个布局, 子类在 convert 里通过 ViewHolder 给这一行赋值
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem still needs a non-null list.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // A recycled row keeps whatever the previous item set, so convert must set every view it
        // touches on every call.
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    /**
     * 给一行赋值
     *
     * @param holder   这一行的 ViewHolder
     * @param item     这一行的数据
     * @param position 位置
     */
    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Returns the live list, not a copy; callers that change it must call notifyDataSetChanged.
     */
    public List<T> getmDatas() {
        return mDatas;
    }

    protected int getColor_(int colorId) {
        return mContext.getResources().getColor(colorId);
    }
}
