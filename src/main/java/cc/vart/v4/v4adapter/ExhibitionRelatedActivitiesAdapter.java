/*
 * Binds each Ticket to the fixed related-activity row layout, filling the image (cover passed to
 * Config.cutFigure with 600 and 300), the name, and the brief introduction, which goes into the
 * view with id tv_distance.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Ticket;

import java.util.List;

/**
 * Description 展览关联活动适配器
 */

public class ExhibitionRelatedActivitiesAdapter extends CommonAdapter<Ticket> {

    public ExhibitionRelatedActivitiesAdapter(Context context, List<Ticket> mDatas, int layoutId) {
        super(context, mDatas, R.layout.v4_item_exhibition_relate_activites);
    }

    @Override
    public void convert(ViewHolder holder, Ticket ticket, int position) {
        holder.setImageByUrl(R.id.iv_1, Config.cutFigure(ticket.getCoverImage(), 600, 300));
        holder.setText(R.id.tv_name, ticket.getName());
        holder.setText(R.id.tv_distance, ticket.getBriefIntroduction());
    }
}
