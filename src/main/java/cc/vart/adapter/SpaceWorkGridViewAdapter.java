/*
 * Fills a grid of works. Each cell shows a 300x300 cover, the work name, and its artists' names
 * joined with commas. The list reference is shared with the caller.
 */
package cc.vart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.artist.Artists;
import cc.vart.bean.work.Works;
import cc.vart.utils.ImageUtils;

import java.util.List;

/**
 * 作品宫格：封面、艺术家和作品名
 */
public class SpaceWorkGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<Works> list;

    public SpaceWorkGridViewAdapter(Context context, List<Works> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.space_gridview_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image_space = (ImageView) convertView.findViewById(R.id.image_space);
            viewHolder.tv_artist = (TextView) convertView.findViewById(R.id.tv_artist);
            viewHolder.tv_work = (TextView) convertView.findViewById(R.id.tv_work);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Works works = list.get(position);
        //多位艺术家用逗号隔开
        StringBuilder artists = new StringBuilder();
        if (works.getArtists() != null) {
            for (Artists a : works.getArtists()) {
                // A comma goes only between names, so ["A", "B"] gives "A,B".
                if (artists.length() > 0) {
                    artists.append(",");
                }
                artists.append(a.getName());
            }
        }
        // A null or empty artist list yields "", which also clears text left by a recycled cell.
        viewHolder.tv_artist.setText(artists.toString());
        viewHolder.tv_work.setText(works.getName());
        ImageUtils.setImage(context, Config.cutFigure(works.getCoverImage(), 300, 300), viewHolder.image_space);
        return convertView;
    }

    class ViewHolder {
        ImageView image_space;
        TextView tv_artist;
        TextView tv_work;
    }
}
