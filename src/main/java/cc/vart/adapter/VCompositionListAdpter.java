/*
 * Binds composition records into v4_item_composition rows, showing a 640x390 title image, a
 * 200x200 author avatar, the title and the author's name. getAuthor must be non-null, since both
 * the avatar and the name read from it.
 */
package cc.vart.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.select.Composition;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VCompositionListAdpter extends  BaseQuickAdapter<Composition, BaseViewHolder> {


	public VCompositionListAdpter() {
		super(R.layout.v4_item_composition);
	}


	@Override
	protected void convert(BaseViewHolder helper, Composition item) {
		ImageView ivIamge = helper.getView(R.id.iv_iamge);
		ImageView csvExhibition1 = helper.getView(R.id.csv_exhibition_1);

		ImageUtils.setImage(mContext,Config.cutFigure(item.getTitleImage(), 640, 390), ivIamge);
		ImageUtils.setImage(mContext, Config.cutFigure(item.getAuthor().getAvatarImage(), 200, 200), csvExhibition1);
		ViewGroup.LayoutParams params= ivIamge.getLayoutParams();
		// Height keeps a 1280:780 ratio on the screen width less 15dp on each side. For example,
		// 1080px at density 3 gives (1080 - 90) * 780 / 1280 = 603px after integer division.
		params.height= (DeviceUtil.getScreenWidth(mContext)- DisplayUtils.dip2px(mContext,15*2))*780/1280;
		ivIamge.setLayoutParams(params);
		helper.setText(R.id.tv_title, item.getName());
		helper.setText(R.id.tv_exhibition, item.getAuthor().getName());
	}
}
