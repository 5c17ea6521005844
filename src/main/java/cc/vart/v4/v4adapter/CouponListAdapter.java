/*
 * Shows coupons with price, name, expiry date, an optional HTML description and a selected or
 * unselected icon driven by each bean's isSelect flag.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.DateUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.Coupon;

import java.text.NumberFormat;
import java.util.List;

public class CouponListAdapter extends CommonAdapter<Coupon>{

    public CouponListAdapter(Context context, List<Coupon> mDatas, int itemLayoutId) {
        // The itemLayoutId argument is ignored; the row layout is always v4_item_coupon_list.
        super(context, mDatas, R.layout.v4_item_coupon_list);
    }

    @Override
    public void convert(ViewHolder holder, Coupon mData, int position) {
       // NumberFormat.getInstance follows the default locale, so grouping and decimal marks vary,
       // e.g. 1234.5 may read "1,234.5". It also keeps at most three fraction digits.
       holder.setText(R.id.tv_card_price,"￥"+ NumberFormat.getInstance().format(mData.getCardPrice()));
        holder.setText(R.id.tv_name, mData.getCardName());

        holder.setTextIsNullGone(R.id.tv_valid_until, mContext.getString(R.string.valid_until) + DateUtil.formatDate(mData.getEndTime()));

        TextView tvDirections = (TextView) holder.getView(R.id.tv_directions);

        // A null or empty description hides the view; otherwise the text is rendered as HTML.
        if (TextUtils.isEmpty(mData.getDecription())) {

            tvDirections.setVisibility(View.GONE);

        } else {

            String text = Utils.toString(mData.getDecription());


            // The overload with flags exists from API 24; older versions use the single-argument
            // fromHtml.
            if (Build.VERSION.SDK_INT >= 24) {

                tvDirections.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT));
            } else {

                tvDirections.setText(Html.fromHtml(text));
            }
            tvDirections.setVisibility(View.VISIBLE);
        }

        // 是否选
        ImageView ivIsCheck=(ImageView) holder.getView(R.id.iv_is_check);
        // The icon is set in both branches, so a recycled row never keeps the previous coupon's
        // state.
        if(mData.isSelect()){
            ivIsCheck.setImageResource(R.drawable.ic_coupon_yes);
        }else{
            ivIsCheck.setImageResource(R.drawable.ic_coupon_no);
        }


    }
}
