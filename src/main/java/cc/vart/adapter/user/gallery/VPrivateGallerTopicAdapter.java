/*
 * Binds each DynamicBean into the same topic row layout the article adapter uses. The row shows
 * the post's first image, its title and text, and the posting user's name and avatar, both images
 * cropped to 100 by 100.
 */
package cc.vart.adapter.user.gallery;

import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.sandy.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;

public class VPrivateGallerTopicAdapter  extends BaseQuickAdapter<DynamicBean,BaseViewHolder>{
    public VPrivateGallerTopicAdapter() {
        super(R.layout.v_item_private_gallery_topic);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicBean item) {
        ImageView ivTitle=(ImageView) holder.getView(R.id.ivTitle);
        CustomShapeImageView  csvExhibition=(CustomShapeImageView)holder.getView(R.id.csv_exhibition_1);
        // The title image loads only when listIsValid accepts the image list, and only the first
        // image is used. Otherwise ivTitle is not set by this bind.
        if(Utils.listIsValid(item.getImages())){
            ImageUtils.setImage(mContext, Config.cutFigure(item.getImages().get(0),100,100),ivTitle);
        }
        // getUser is dereferenced without a check, so every DynamicBean bound here must carry a
        // user.
        ImageUtils.setImage(mContext, Config.cutFigure(item.getUser().getAvatarImage(),100,100),csvExhibition);
        holder.setText(R.id.tvTitle,item.getTitle());
        holder.setText(R.id.tv_exhibition, Utils.toString(item.getText()));
        holder.setText(R.id.tvName,item.getUser().getName());
    }
}
