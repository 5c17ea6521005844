/*
 * Binds group rows: each GroupBean shows its first title image as the icon, along with its name
 * and description.
 */
package cc.vart.adapter;

import android.widget.ImageView;

import cc.vart.R;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.GroupBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VGroupAdpter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {
    public VGroupAdpter(){
        super(R.layout.v4_item_my_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        ImageView iconG = helper.getView(R.id.iv_group_icon);
        // When the image list is null or empty, the image call is still made with an empty URL, so
        // the icon is rebound on every row instead of keeping a recycled row's picture.
        if (item.getTitleImage() != null && item.getTitleImage().size() > 0) {
            ImageUtils.setImage(mContext, item.getTitleImage().get(0), iconG,100, 100);
        } else {
            ImageUtils.setImage(mContext, "", iconG);
        }


        helper.setText(R.id.tv_group_name, item.getName());
        helper.setText(R.id.tv_group_de, item.getDescription());
    }
}
