/*
 * Binds nearby pavilion items to rows of v4_item_near_exhibition: a cropped title image, the name,
 * the score as text and as a rating, and a distance line that is hidden when the item has no
 * distance text.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Context;
import android.text.TextUtils;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

public class NearPavilionAdapter extends CommonAdapter<SpaceHallBean>{

    public NearPavilionAdapter(Context context, List<SpaceHallBean> datas, int layoutId) {
        // The layoutId argument is ignored; every row uses v4_item_near_exhibition.
        super(context, datas, R.layout.v4_item_near_exhibition);
    }

    @Override
    public void convert(ViewHolder helper, SpaceHallBean item,int position) {
        helper.setImageByUrl(R.id.iv_1, Config.cutFigure(item.getTitleImage(),600,300));
        helper.setText(R.id.tv_name,item.getName());
        helper.setTextScore(R.id.tv_score,item.getScore());
        helper.setRating(R.id.rb_grade,item.getScore());
        // Each item must have a non-null coordinate, since its distance text is read here without
        // a check.
        if (TextUtils.isEmpty(item.getCoordinate().getDistanceText()))
            helper.setVisibilityGone(R.id.tv_distance);
        else {
            helper.setText(R.id.tv_distance,mContext.getString(R.string.distance_my)+item.getCoordinate().getDistanceText());
            helper.setVisibilityVisible(R.id.tv_distance);
        }
    }
}
