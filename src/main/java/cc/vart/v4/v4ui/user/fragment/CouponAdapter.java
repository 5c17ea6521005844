/*
 * Binds each coupon to a list row: the price with a yuan sign in front, the card name, and a
 * start-to-end date range. The row's status badge then depends on the tab type given at
 * construction: 1 hides it, 2 shows a used stamp, and 3 shows an expired stamp. Any other type
 * leaves the badge as it already was.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.utils.DateUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Coupon;

import java.util.List;

public class CouponAdapter extends CommonAdapter<Coupon> {

    /**
     * Fixed for the adapter's lifetime, so one adapter serves exactly one status tab.
     */
    private int type;

    public CouponAdapter(Context context, List<Coupon> mDatas, int type) {
        super(context, mDatas, R.layout.v4_item_coupon);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, Coupon coupon, int pos) {

        holder.setText(R.id.tv_integral, "￥" + coupon.getCardPrice());
        holder.setText(R.id.tv_integral_des, coupon.getCardName());
        holder.setText(R.id.tv_time, DateUtil.formatDate(coupon.getStartTime()) + " ~ " + DateUtil.formatDate(coupon.getEndTime()));

        ImageView iv = (ImageView) holder.getView(R.id.iv_in);
        // Runs for every row, so the badge is set on each bind rather than once per view.
        switch (type) {
            case 1:
                iv.setVisibility(View.GONE);
                break;
            case 2:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_has_been_used);
                break;
            case 3:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_expired);
                break;
        }
    }


}
