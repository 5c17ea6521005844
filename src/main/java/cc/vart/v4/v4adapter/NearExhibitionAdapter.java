/*
 * Binds nearby exhibition rows with a 640x390 cut of the title image, the name, the score as text
 * and as a rating, and the distance from the user when one is known.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

/**
 * 附近展览的adapter
 */
public class NearExhibitionAdapter extends CommonAdapter<ExhibitionDetailBean> {

	public NearExhibitionAdapter(Context context, List<ExhibitionDetailBean> mDatas, int itemLayoutId) {
		// The layout is fixed to v4_item_near_exhibition whatever itemLayoutId is passed.
		super(context, mDatas, R.layout.v4_item_near_exhibition);
	}

	@Override
	public void convert(ViewHolder holder, ExhibitionDetailBean item,final int position) {
		holder.setImageByUrl(R.id.iv_1, Config.cutFigure(item.getTitleImage(), 640, 390));
		holder.setText(R.id.tv_name, item.getName());
		
		holder.setTextScore(R.id.tv_score, item.getScore());
		holder.setRating(R.id.rb_grade, item.getScore());
		// A distance of zero or less counts as unknown and hides the label. getCoordinate is read
		// without a null check.
		if(item.getCoordinate().getDistance()>0){
			holder.setVisibilityVisible(R.id.tv_distance);
			holder.setText(R.id.tv_distance, mContext.getString(R.string.distance_my)+item.getCoordinate().getDistanceText());
		}else {
			holder.setVisibilityGone(R.id.tv_distance);
		}
	}
}
