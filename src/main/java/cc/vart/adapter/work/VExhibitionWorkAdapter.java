/*
 * Lays out each work's cover at a fixed height of 100 density-scaled units, deriving the width
 * from a width|height pair that may follow '#' in the cover string. The sized cover goes through
 * Config.cutFigure to ImageUtils, and the play icon is shown on every item or on none, per the
 * constructor flag.
 */
package cc.vart.adapter.work;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.work.Works;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import java.util.List;

/**
 * 展示页相关作品适配器
 */
public class VExhibitionWorkAdapter extends CommonAdapter<Works> {

    private boolean isShowPlay;

    /**
     * Row height in pixels, density times 100, e.g. 200 at density 2.0; the constructor casts the
     * context to Activity, so any other Context type throws ClassCastException.
     */
    private int ss;

    public VExhibitionWorkAdapter(Context context, List<Works> datas, boolean isShowPlay) {
        super(context, datas, R.layout.v_item_exhibition_work);
        this.isShowPlay = isShowPlay;
        ss = (int) (DeviceUtil.getDensity((Activity) context) * 100);
    }

    @Override
    public void convert(ViewHolder holder, Works works, int position) {
        ImageView imageView = holder.getView(R.id.iv);
        ImageView ivPlay = holder.getView(R.id.ivExhibitioinWorkPlay);
        if (isShowPlay) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
        String src = works.getCoverImage();
        String[] _ss = src.split("#");
        String size = _ss.length > 1 ? _ss[1] : null;
        //宽
        int sw = 0;
        //高
        int sh = 0;
        if (size != null) {
            // The brackets make the bar literal; a size with no '|' throws out of range on
            // temp[1], which the catch swallows.
            String[] temp = size.split("[|]");
            if (temp != null && temp.length > 0) {
                try {
                    // If parsing fails, sh stays 0 and the width below falls back to ss.
                    sh = Integer.parseInt(temp[1]);
                    sw = Integer.parseInt(temp[0]);
                } catch (Exception e) {
                }
            }
        }
        // Keeps the cover's aspect ratio: for '...#800|600' with ss at 200, the width is 800 * 200
        // / 600 = 266 after integer division.
        int _w = sh > 0 ? sw * ss / sh : ss;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = _w;
        lp.height = ss;
        imageView.setLayoutParams(lp);
        src = Config.cutFigure(src, _w, ss);
        ImageUtils.setImage(mContext, src, imageView);
    }
}
