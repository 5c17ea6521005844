/*
 * Binds each activity row: a banner image sized from the screen width, the name and open time, and
 * a state label that acts as a group header. Whether the header and its divider show is decided by
 * comparing the row's state with the previous row's. So the list must keep beans of one state next
 * to each other for each group to get a single label.
 */
package cc.vart.v4.v4ui.v4citywide;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

import org.xutils.x;

public class SpaceAllActivityAdapter extends CommonAdapter<SpaceAllActivityBean> {

    public SpaceAllActivityAdapter(Context context, List<SpaceAllActivityBean> datas, int layoutId) {
        super(context, datas, R.layout.item_space_all_activity);

    }

    @Override
    public void convert(ViewHolder holder, SpaceAllActivityBean bean, int mPosition) {

        ImageView iv = holder.getView(R.id.iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        // Keeps a 600:288 aspect; integer math multiplies first, so a 1080-pixel-wide screen gives
        // 1080*288/600 = 518.
        int height = DeviceUtil.getScreenWidth(mContext) * 288 / 600;
        lp.height = height;
        iv.setLayoutParams(lp);

        Glide.with(mContext).load(bean.getImageUrl());
        x.image().bind(iv, bean.getImageUrl());
        holder.setText(R.id.tvName, bean.getName());
        holder.setText(R.id.tvBriefIntroduction, bean.getOpenTime());

        // Both visibilities are set in every branch so a reused row view does not keep another
        // row's header state; the first row shows the label but no divider above it.
        if (mPosition == 0) {
            holder.setVisibilityVisible(R.id.tvState);
            holder.setVisibilityGone(R.id.ivLine);
        } else if (mDatas.get(mPosition - 1).getState() == bean.getState()) {
            holder.setVisibilityGone(R.id.tvState);
            holder.setVisibilityGone(R.id.ivLine);
        } else {
            holder.setVisibilityVisible(R.id.tvState);
            holder.setVisibilityVisible(R.id.ivLine);
        }
        if (bean.getState() == 0) {
            holder.setText(R.id.tvState, mContext.getString(R.string.in_the_show)+"(" + bean.getCount() + ")");
        } else if (bean.getState() == 1) {
            holder.setText(R.id.tvState, mContext.getString(R.string.about_to_begin)+"(" + bean.getCount() + ")");
        } else if (bean.getState() == 2) {
            holder.setText(R.id.tvState, mContext.getString(R.string.has_ended) +"(" + bean.getCount() + ")");
        }

        // The tvBo view appears only on the last row.
        if (mPosition == (mDatas.size() -1)){
            holder.setVisibilityVisible(R.id.tvBo);
        }else {
            holder.setVisibilityGone(R.id.tvBo);
        }

    }

}
