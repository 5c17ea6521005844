/*
 * Binds each Ticket to a list row: the cover image through Config.cutFigure with 600 and 300, the
 * name, and the brief introduction, which goes into the tv_distance view.
 */
package cc.vart.ui.user;

import android.content.Context;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Ticket;

import java.util.List;

/**
 * 收藏的活动
 */
public class ActivityAdapter extends CommonAdapter<Ticket> {

    public ActivityAdapter(Context context, List<Ticket> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Ticket ticket, int position) {
        holder.setImageByUrl(R.id.iv_1, Config.cutFigure(ticket.getCoverImage(), 600, 300));
        holder.setText(R.id.tv_name, ticket.getName());
        holder.setText(R.id.tv_distance, ticket.getBriefIntroduction());
    }
}
