/*
 * Binds each CoinOrder into a record row showing its description, formatted creation date and a
 * signed, coloured amount. The sign and colour follow the same rules as the coin detail screen.
 */
package cc.vart.adapter.user;

import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.user.CoinOrder;
import cc.vart.utils.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VVartCoinRecordAdapter extends BaseQuickAdapter<CoinOrder,BaseViewHolder> {

    public VVartCoinRecordAdapter() {
        super(R.layout.v_item_vart_coin_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoinOrder item) {
        helper.setText(R.id.tvDes,item.getDescription());
        helper.setText(R.id.tvDate,DateUtil.formatDate(item.getCreatedtime()));
        TextView tvVartCoin=(TextView)helper.getView(R.id.tvVartCoin);
        // Type 0 shows a plus sign in c_f5a623 and type 1 a minus sign in c_405e79. Any other type
        // leaves the amount view untouched by this bind.
        if(item.getScoreType()==0){
            tvVartCoin.setText("+"+item.getScore());
            tvVartCoin.setTextColor(mContext.getResources().getColor(R.color.c_f5a623));
        }else if(item.getScoreType()==1){
            tvVartCoin.setText("-"+item.getScore());
            tvVartCoin.setTextColor(mContext.getResources().getColor(R.color.c_405e79));
        }

    }
}
