/*
 * Binds each ExhibitionDetailBean into the same half-screen-wide card as the ticket adapter, with
 * the sponsor and status text as the second line.
 */
package cc.vart.adapter.user.gallery;

import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VPrivateGalleryExhibitionAdapter  extends BaseQuickAdapter<ExhibitionDetailBean,BaseViewHolder>{

    public VPrivateGalleryExhibitionAdapter() {
        super(R.layout.v_item_private_gallery_exhibition);
    }

    @Override
    protected void convert(BaseViewHolder holder, ExhibitionDetailBean item) {
        ImageView ivTitle=(ImageView) holder.getView(R.id.ivTitle);
        // The width calculation matches the ticket adapter. On a 720-pixel screen at 2x density,
        // (720-90)/2 = 315, and the height is 100*315/165 = 190.
        int width=(DeviceUtil.getScreenWidth(mContext)-DisplayUtils.dip2px(mContext,45))/2;
        int height=100*width/165;
        ImageUtils.setImage(mContext,Config.cutFigure(item.getTitleImage(),width,height),ivTitle);
        holder.setText(R.id.tvTitle,item.getName());
        // Java string concatenation prints "null" for a missing sponsor or status rather than
        // failing.
        holder.setText(R.id.tv_exhibition,item.getSponsor()+"|"+item.getStatusText());
    }
}
