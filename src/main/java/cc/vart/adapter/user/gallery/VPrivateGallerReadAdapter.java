/*
 * Binds each Article into a private-gallery topic row. The row shows a title image cropped to 100
 * by 100, the article's title and brief, and, when the article has an author, the author's name
 * and avatar.
 */
package cc.vart.adapter.user.gallery;

import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.Article;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.meg7.widget.CustomShapeImageView;

public class VPrivateGallerReadAdapter  extends BaseQuickAdapter<Article,BaseViewHolder>{
    public VPrivateGallerReadAdapter() {
        super(R.layout.v_item_private_gallery_topic);
    }

    @Override
    protected void convert(BaseViewHolder holder, Article item) {
        ImageView ivTitle=(ImageView) holder.getView(R.id.ivTitle);
        CustomShapeImageView csvExhibition = (CustomShapeImageView) holder.getView(R.id.csv_exhibition_1);
        ImageUtils.setImage(mContext, Config.cutFigure(item.getTitleImage(),100,100),ivTitle);
        // When there is no author, the name and avatar views are not set by this bind.
        if(item.getAuthor()!=null){
            holder.setText(R.id.tvName,item.getAuthor().getName());
            ImageUtils.setImage(mContext, Config.cutFigure(item.getAuthor().getAvatarImage(),100,100),csvExhibition);
        }
        holder.setText(R.id.tvTitle,item.getName());
        holder.setText(R.id.tv_exhibition,item.getBrief());
    }
}
