/*
 * Binds each TicketOrder into a download-list row. The row shows the order's activity cover,
 * cropped to 100 by 100, the activity name, and a status message taken from the order's gift code.
 */
package cc.vart.adapter.user;

import android.widget.ImageView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.v4bean.TicketOrder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VGuideGivingOrdersAdpter extends BaseQuickAdapter<TicketOrder,BaseViewHolder> {

    public VGuideGivingOrdersAdpter() {
        super(R.layout.activity_user_download_listitem);
    }

    @Override
    protected void convert(BaseViewHolder helper, TicketOrder item) {
        ImageView imageView=(ImageView)helper.getView(R.id.activity_user_download_listitems_head_icon);
        // The cover and title are set only when the order has an activity attached.
        if(item.getActivity()!=null){
            ImageUtils.setImage(mContext, Config.cutFigure(item.getActivity().getCoverImage(),100,100),imageView);
            helper.setText(R.id.activity_user_download_listitems_title,item.getActivity().getName());
        }
        if(item.getGiftCodeDto()!=null){
            // Gift-code status 1, 2 and 3 map to the do_not_use, has_change and has_failure
            // strings; any other status gives an empty message. The location line is cleared
            // whenever a gift code is present.
            helper.setText(R.id.activity_user_download_listitems_message, item.getGiftCodeDto().getStatus()==1?mContext.getString(R.string.do_not_use):item.getGiftCodeDto().getStatus()==2?mContext.getString(R.string.has_change):item.getGiftCodeDto().getStatus()==3?mContext.getString(R.string.has_failure):"");
            helper.setText(R.id.activity_user_download_listitems_location,"");
        }

    }


}
