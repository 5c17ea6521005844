/*
 * Binds posts as a thumbnail of the first image, requested at 300 by 300 through Config.cutFigure,
 * together with the post title.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

public class ExhibitionFeedAdapter extends CommonAdapter<DynamicBean> {
    public ExhibitionFeedAdapter(Context context, List<DynamicBean> mDatas, int itemLayoutId) {
        // The itemLayoutId argument is ignored; the row layout is always v4_item_feed_exhibition.
        super(context, mDatas, R.layout.v4_item_feed_exhibition);
    }

    @Override
    public void convert(ViewHolder holder, DynamicBean dynamicBean, int position) {
        // Without images, iv_1 is cleared, so a recycled row keeps no picture of the previous item.
        if(dynamicBean.getImages() != null && dynamicBean.getImages().size()>0) {
            holder.setImageByUrl(R.id.iv_1, Config.cutFigure(dynamicBean.getImages().get(0), 300, 300));
        } else {
            holder.setImageByUrl(R.id.iv_1, null);
        }
        holder.setText(R.id.tv_name, dynamicBean.getTitle());
    }
}
