/*
 * Fills each recommended-set row with a title, subtitle, comment and like counts, a title image
 * sized to the screen width, and a divider hidden on the last row.
 */
package cc.vart.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

public class VCompositionAdapter extends  CommonAdapter<RecommendSet>{

	@Override
	public void convert(ViewHolder holder, RecommendSet item,int position) {
		holder.setText(R.id.tvTitle,item.getName());
		holder.setText(R.id.tvContent,item.getSubTitle());
		holder.setText(R.id.tvComment,item.getCommentCount()+"");
		holder.setText(R.id.tvLike,item.getLikes()+"");
		// The image is requested at 640x390, but the view height comes from a 1280:780 ratio on
		// the full screen width. For example, a 1080px screen gives 1080 * 780 / 1280 = 658px.
		ImageUtils.setImage(mContext,item.getTitleImage(),(ImageView)holder.getView(R.id.ivImage),640,390);
		ImageView ivImage=holder.getView(R.id.ivImage);
		LinearLayout.LayoutParams params= (LinearLayout.LayoutParams) ivImage.getLayoutParams();
		params.height= DeviceUtil.getScreenWidth(mContext)*780/1280;
		ivImage.setLayoutParams(params);
		ImageView ivLine=holder.getView(R.id.ivLine);
		// Hiding the line on the last position avoids a trailing divider; it uses the adapter's
		// own mDatas size.
		if (position==mDatas.size()-1){
			ivLine.setVisibility(View.GONE);
		}else {
			ivLine.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds rows to v_item_composition; the position argument is not passed on.
	 */
	public VCompositionAdapter(Context context, List<RecommendSet> datas,int position) {
		super(context, datas,R.layout.v_item_composition);
	}
}
