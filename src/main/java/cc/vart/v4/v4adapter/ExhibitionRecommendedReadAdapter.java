/*
 * Binds each Composition to the fixed recommended-read row layout, showing its title image (passed
 * to Config.cutFigure with 600 and 300) and its name; the CommonAdapter base drives row creation
 * and calls convert per item.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.select.Composition;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

public class ExhibitionRecommendedReadAdapter extends CommonAdapter<Composition>{

    public ExhibitionRecommendedReadAdapter(Context context, List<Composition> mDatas, int layoutId) {
        super(context, mDatas, R.layout.v4_item_exhibition_recommended_read);
    }

    @Override
    public void convert(ViewHolder holder, Composition composition, int position) {
        holder.setImageByUrl(R.id.iv_1, Config.cutFigure(composition.getTitleImage(), 600, 300));
        holder.setText(R.id.tv_name, composition.getName());
    }
}
