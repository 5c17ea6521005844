/*
 * Binds each Ticket into a half-screen-wide exhibition card. The card shows a title image cropped
 * to the card's size, the ticket name and a "pavilion|opening time" line.
 */
package cc.vart.adapter.user.gallery;

import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.Ticket;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VPrivateGalleryActivityAdapter extends BaseQuickAdapter<Ticket,BaseViewHolder>{

    public VPrivateGalleryActivityAdapter() {
        super(R.layout.v_item_private_gallery_exhibition);
    }

    @Override
    protected void convert(BaseViewHolder holder, Ticket item) {
        ImageView ivTitle=(ImageView) holder.getView(R.id.ivTitle);
        // The card width is half the screen width after 45 dp of margins. On a 1080-pixel screen
        // at 3x density, (1080-135)/2 = 472. The height follows a 165:100 ratio: 100*472/165 =
        // 286.
        int width=(DeviceUtil.getScreenWidth(mContext)-DisplayUtils.dip2px(mContext,45))/2;
        int height=100*width/165;
        ImageUtils.setImage(mContext,Config.cutFigure(item.getTitleImage(),width,height),ivTitle);
        holder.setText(R.id.tvTitle,item.getName());
        // getPavilion is dereferenced directly, so every Ticket bound here must have a pavilion.
        holder.setText(R.id.tv_exhibition,item.getPavilion().getName()+"|"+item.getPavilion().getOpenTime());
    }
}
