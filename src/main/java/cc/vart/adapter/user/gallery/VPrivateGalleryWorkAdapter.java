/*
 * Binds each Works into a column tile whose height follows the cover image's own aspect, read from
 * size data appended to the cover URL. The tile width is half the width given to the constructor.
 * A cover already on local storage loads from that file; otherwise a cropped remote image is
 * requested at the tile's size.
 */
package cc.vart.adapter.user.gallery;

import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.work.Works;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.sandy.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;

public class VPrivateGalleryWorkAdapter  extends BaseQuickAdapter<Works,BaseViewHolder>{

    /**
     * The tile width in pixels, fixed at construction as half the given width; a width of 1000
     * gives 500.
     */
    private int width2;

    public VPrivateGalleryWorkAdapter(int width) {
        super(R.layout.v_item_private_work_exhibition);
        width2=width/2;
    }

    @Override
    protected void convert(BaseViewHolder holder, Works item) {

        ImageView ivTitle=(ImageView) holder.getView(R.id.ivTitle);
        holder.setText(R.id.tvTitle,Utils.toString(item.getName()));
        // cover image is "url#width|height"; fall back to a square when the size is missing
        String[] coverImages=item.getCoverImage().split("#");
        int coverWidth;
        int coverHeight;
        // A missing "#" part, a missing "|" part or a non-numeric size all throw here and land in
        // the catch, which makes the tile square at width2.
        try {
            String[] size=coverImages[1].split("[|]");
            coverWidth=Integer.parseInt(size[0]);
            coverHeight=Integer.parseInt(size[1]);
        }catch (Exception e){
            coverWidth=width2;
            coverHeight=coverWidth;
        }


        // When there are artists, the second line shows the first artist's name and setGone
        // receives true; when there are none, it receives false.
        if(item.getArtists()!=null&&item.getArtists().size()>0){
            holder.setGone(R.id.tv_exhibition,true);
            holder.setText(R.id.tv_exhibition,item.getArtists().get(0).getName());
        }else{
            holder.setGone(R.id.tv_exhibition,false);
        }

        // Scales the cover to the tile width. A 400 by 600 cover with width2 of 500 gives
        // 500*600/400 = 750 pixels.
        int height=width2*coverHeight/coverWidth;
        ViewGroup.LayoutParams layoutParams = ivTitle.getLayoutParams();
        layoutParams.height=height;
        layoutParams.width=width2;
        ivTitle.setLayoutParams(layoutParams);
        // The local path is Config.pathIamge followed by whatever Config.getPath derives from the
        // URL part before "#".
        String pathImage=Config.pathIamge+Config.getPath(coverImages[0]);
        if(new File(pathImage).exists()){
            ImageUtils.setImage(mContext,pathImage,ivTitle);
        }else {
            // The remote load uses the URL without its size suffix, cropped to width2 by the
            // computed height.
            ImageUtils.setImage(mContext,Config.cutFigure(coverImages[0],width2,height),ivTitle);
        }
    }
}
