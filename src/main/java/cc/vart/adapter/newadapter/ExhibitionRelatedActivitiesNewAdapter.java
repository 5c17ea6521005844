/*
 * Fills a fixed row layout with each related activity's cover image, name and description.
 */
package cc.vart.adapter.newadapter;

import android.content.Context;
import android.text.Html;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.newbean.NewActivityBean;

import java.util.List;

public class ExhibitionRelatedActivitiesNewAdapter extends CommonAdapter<NewActivityBean> {
    public ExhibitionRelatedActivitiesNewAdapter(Context context, final List<NewActivityBean> data, int layoutId) {
        super(context, data, R.layout.v4_item_exhibition_relate_activites);
    }

    @Override
    public void convert(ViewHolder holder, NewActivityBean item, int position) {
        // The cover image value is passed through Config.cutFigure with 600 and 300 before the
        // holder loads it as a URL.
        holder.setImageByUrl(R.id.iv_1, Config.cutFigure(item.getCoverImages(), 600, 300));
        holder.setText(R.id.tv_name, item.getName());
        // The description is parsed as HTML so its markup renders as styled text instead of
        // showing as raw tags.
        holder.setText(R.id.tv_distance, Html.fromHtml(item.getDescription()));
    }
}
