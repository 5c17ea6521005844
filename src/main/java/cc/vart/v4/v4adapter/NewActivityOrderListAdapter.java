/*
 * Binds activity orders into the same row layout as MyTicketAllListAdapter, but maps status codes
 * 1 to 5 and takes quantity, image and name from the first order detail.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.newbean.NewActivityOrderDetail;

import java.util.List;

public class NewActivityOrderListAdapter extends CommonAdapter<NewActivityOrderDetail> {

	public NewActivityOrderListAdapter(Context context, List<NewActivityOrderDetail> mDatas, int itemLayoutId) {
		// The layout is fixed whatever itemLayoutId is passed.
		super(context, mDatas, R.layout.v4_item_my_ticket_all_list);
	}

	@Override
	public void convert(ViewHolder holder, NewActivityOrderDetail item,final int position) {
		TextView tv_order_statue = (TextView) holder.getView(R.id.tv_order_statue);//订单状态
//		1 未支付
//		2已支付（redis已保存）
//		3已支付（DB存储中）
//		4已支付（DB存储完成）
//		5作废
		if (1 ==item.getOrderStatus()) { //未支付
			tv_order_statue.setText(R.string.no_payment);
			tv_order_statue.setTextColor(Color.parseColor("#852C2B"));
		} else if (2 ==item.getOrderStatus()||3 ==item.getOrderStatus()||4 ==item.getOrderStatus()) { //已支付
			tv_order_statue.setText(R.string.yes_payment);
			tv_order_statue.setTextColor(Color.parseColor("#969696"));
		} else if (5 ==item.getOrderStatus()) { //作废
			tv_order_statue.setText(R.string.cancelled);
			tv_order_statue.setTextColor(Color.parseColor("#969696"));
		} else {
			tv_order_statue.setText("");
		}
	
		// Only the first order detail is shown, so getOrderDetails is read at index 0 and must
		// hold at least one entry; the quantity shown is that detail's goods count.
		holder.setText(R.id.tv_ticket_number, mContext.getString(R.string.number)+":" + item.getOrderDetails().get(0).getGoodsCount());

		holder.setText(R.id.tv_order_no, mContext.getString(R.string.order_on)+":" + item.getOrderNo());

		if(item.getOrderDetails().get(0)!=null){
			// The cover is cut to 200x200 from the ticket product's order images.
			holder.setImageByUrl(R.id.iv_ticket, Config.cutFigure(item.getOrderDetails().get(0).getTicketProduct().getOrderImages(), 200, 200));
			holder.setText(R.id.tv_activity_name, item.getOrderDetails().get(0).getTicketProduct().getName());
		}
		// There is no order-type branch here; every total uses the same prefix and the order sum.
		holder.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "\uff1a\uffe5" + item.getOrderSumTotal());
	}
}
