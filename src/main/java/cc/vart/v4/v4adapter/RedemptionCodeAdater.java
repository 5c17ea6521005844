/*
 * Binds one redemption code row: the code text, a status label, text colours and a code image
 * taken from the RedemptionCode bean. The label comes from the numeric ticket status, with the
 * isUsed string as a fallback, while the colours depend only on isUsed.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.RedemptionCode;

import java.util.List;

public class RedemptionCodeAdater extends CommonAdapter<RedemptionCode> {

    public RedemptionCodeAdater(Context context, List<RedemptionCode> datas, int layoutId) {
        super(context, datas, R.layout.v4_item_redemption_code);
    }

    @Override
    public void convert(ViewHolder holder, RedemptionCode code, int position) {
        TextView tvDoNotUse = (TextView) holder.getView(R.id.tv_conversion_code);
        TextView tvCode = (TextView) holder.getView(R.id.tv_code);
        ImageView ivCode = (ImageView) holder.getView(R.id.iv_code);

        tvCode.setText(code.getRedemptionCode());

        // Statuses 1, 2 and 3 map to not used, used and invalid. Any other value, such as 0, falls
        // back to isUsed, where "true" means used and anything else means not used.
        if (code.getTicketStatus() == 1) {
            tvDoNotUse.setText(mContext.getString(R.string.conversion_code) + "    " + mContext.getString(R.string.do_not_use));
        } else if (code.getTicketStatus() == 2) {
            tvDoNotUse.setText(mContext.getString(R.string.conversion_code) + "    " + mContext.getString(R.string.hea_been_used));
        } else if (code.getTicketStatus() == 3) {
            tvDoNotUse.setText(mContext.getString(R.string.conversion_code) + "    " + mContext.getString(R.string.has_failure));
        } else {
            if ("true".equals(code.getIsUsed())) {
                tvDoNotUse.setText(mContext.getString(R.string.conversion_code) + "    " + mContext.getString(R.string.hea_been_used));
            } else {
                tvDoNotUse.setText(mContext.getString(R.string.conversion_code) + "    " + mContext.getString(R.string.do_not_use));
            }
        }

        // Colour follows isUsed alone. For example, status 3 with isUsed "false" gets the invalid
        // label in the dark 4a4a4a colour, and used codes get the grey 969696.
        if ("true".equals(code.getIsUsed())) {
            tvDoNotUse.setTextColor(getColor_(R.color.c_969696));
            tvCode.setTextColor(getColor_(R.color.c_969696));
        } else {
            tvDoNotUse.setTextColor(getColor_(R.color.c_4a4a4a));
            tvCode.setTextColor(getColor_(R.color.c_4a4a4a));
        }

        ivCode.setImageBitmap(code.getBitmap());
    }

}
