/*
 * Binds one work per row of the watch-path list. It fills the cover (cropped to 200x200), the
 * author's avatar, the work's name and brief, and the author's name. Each item must have a
 * non-null author.
 */
package cc.vart.v4.v4ui;

import android.content.Context;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.WatchPathBean;

import java.util.List;

public class WatchPathAdapter extends CommonAdapter<WatchPathBean> {
    public WatchPathAdapter(Context context, List<WatchPathBean> datas, int layoutId) {
        // The `layoutId` argument is not passed on; every row uses `item_watch_path`.
        super(context, datas, R.layout.item_watch_path);
    }
    @Override
    public void convert(ViewHolder viewHolder, WatchPathBean item, int pos) {
        viewHolder.setImageByUrl(R.id.ivSpace, Config.cutFigure(item.getTitleImage(), 200, 200));
        viewHolder.setImageByUrl(R.id.user_csiv_head, Config.cutFigure(item.getAuthor().getAvatarImage()));
        viewHolder.setText(R.id.tvSpaceTitle, item.getName());
        viewHolder.setText(R.id.tvAddress, item.getBrief());//作品简介
        viewHolder.setText(R.id.tv_time_, item.getAuthor().getName());
    }
}
