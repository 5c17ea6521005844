/*
 * Lists order records, each showing a name and its order date.
 */
package cc.vart.adapter.buy;

import cc.vart.R;
import cc.vart.bean.buy.VOrderInfo;
import cc.vart.utils.sandy.Utils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VRecordTransactionAdapter extends BaseQuickAdapter<VOrderInfo, BaseViewHolder> {
    public VRecordTransactionAdapter(List<VOrderInfo> data) {
        super(R.layout.v_item_record_transaction, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VOrderInfo item) {
        helper.setText(R.id.tvName, item.getName());
        // The date text is made readable by turning every T into a space and dropping everything
        // from the first dot, so yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy-MM-dd HH:mm:ss; text without
        // a dot is kept whole.
        helper.setText(R.id.tvDate, Utils.toString(item.getOrderDate()).replaceAll("T", " ").split("\\.")[0]);
    }
}
