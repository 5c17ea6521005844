/*
 * Binds a list of WorkDetailBean objects to list rows, reusing recycled rows through a ViewHolder
 * kept in each row's tag. Each bind rewrites the image, title and artist fields, so a recycled row
 * does not keep another work's values.
 */
package cc.vart.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.WorkDetailBean;
import cc.vart.utils.sandy.ImageLoaderUtil;

import java.util.List;

/**
 * Each row shows the first image, the name and the first artist's name of a work, so every work
 * needs at least one image.
 */
public class CollectWorkListViewAdapter extends BaseAdapter {
    private List<WorkDetailBean> list;
    private Context context;
    private Drawable drawable;

    public CollectWorkListViewAdapter(List<WorkDetailBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is read without a null check, so it must be non-null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params,
            // while the list view attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.listview_collect_work_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.itemImg = (ImageView) view.findViewById(R.id.item_image_iv);
            viewHolder.itemTitle = (TextView) view.findViewById(R.id.item_title_tv);
            viewHolder.itemIntroduce = (TextView) view.findViewById(R.id.item_introduce_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // A fresh ImageLoaderUtil is built on each bind and given the work's first image.
        new ImageLoaderUtil(context).display(viewHolder.itemImg, list.get(position).getImages().get(0));
        viewHolder.itemTitle.setText(list.get(position).getName());
        // Shows no artist name when the work has no artists, like the size check used in
        // DynamicAdapter.production.
        if (list.get(position).getArtists().size() > 0) {
            viewHolder.itemIntroduce.setText(list.get(position).getArtists().get(0).getName());
        } else {
            // Cleared so that a recycled row does not show the artist of the work it held before.
            viewHolder.itemIntroduce.setText("");
        }
        return view;
    }

    class ViewHolder {
        ImageView itemImg;
        TextView itemTitle;
        TextView itemIntroduce;
    }
}
