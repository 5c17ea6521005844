/*
 * Shows a list of compositions, each as a cover image, author avatar, title and author name, and
 * opens RecommendSetActivity for the tapped one. The cover's height is set from screen width so it
 * keeps a fixed aspect ratio.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.select.Composition;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.List;

public class CompositionAdater extends CommonAdapter<Composition> {
    public CompositionAdater(Context context, List<Composition> mDatas, int itemLayoutId) {
        // The itemLayoutId argument is ignored; the row layout is always v4_item_composition.
        super(context, mDatas, R.layout.v4_item_composition);
    }

    @Override
    public void convert(final ViewHolder holder, final Composition collection, int position) {
    	
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompositionAdater.this.mContext, RecommendSetActivity.class);
                // The id is passed as a string, not as an int.
                intent.putExtra("Id", collection.getId() + "");
                CompositionAdater.this.mContext.startActivity(intent);
            }
        });
        ImageView iv_iamge = (ImageView) holder.getView(R.id.iv_iamge);
        ImageView csv_exhibition = (ImageView) holder.getView(R.id.csv_exhibition_1);
        ImageUtils.setImage(this.mContext, Config.cutFigure(collection.getTitleImage(), 640, 390), iv_iamge);
        // getAuthor() is dereferenced directly here and below, so each Composition needs a
        // non-null author.
        ImageUtils.setImage(this.mContext, Config.cutFigure(collection.getAuthor().getAvatarImage(), 200, 200), csv_exhibition);
        
        int screenW = DeviceUtil.getScreenWidth(mContext);
        ViewGroup.LayoutParams params = iv_iamge.getLayoutParams();
        // Height is the cover width (screen minus 30dp) times 780/1280, multiplied before dividing
        // to keep integer precision; e.g. 1080px at density 3 gives (1080 - 90) * 780 / 1280 =
        // 603.
        params.height = ((screenW - DisplayUtils.dip2px(mContext, 30f)) * 780 / 1280);//1280*780
        iv_iamge.setLayoutParams(params);
        
        holder.setText(R.id.tv_title, collection.getName());
        holder.setText(R.id.tv_exhibition, collection.getAuthor().getName());
    }
}
