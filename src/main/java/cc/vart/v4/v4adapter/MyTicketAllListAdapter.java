/*
 * Binds ticket order rows with a status label and colour taken from the order status, plus
 * quantity, order number, product cover, name and a total whose suffix depends on the order type.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.OrderProduction;

import java.util.List;

public class MyTicketAllListAdapter extends CommonAdapter<OrderProduction> {

	public MyTicketAllListAdapter(Context context, List<OrderProduction> mDatas, int itemLayoutId) {
		// The layout is fixed to v4_item_my_ticket_all_list, the same layout
		// NewActivityOrderListAdapter uses.
		super(context, mDatas, R.layout.v4_item_my_ticket_all_list);
	}

	@Override
	public void convert(ViewHolder holder, OrderProduction item,final int position) {
		TextView tv_order_statue = (TextView) holder.getView(R.id.tv_order_statue);//订单状态
		// Only statuses 0, 1 and 5 set the label; any other status clears the label.
		if (item.getOrderStatus() == 0) {
			tv_order_statue.setText(R.string.no_payment);
			// Unpaid gets its own text colour; paid and cancelled share a second colour.
			tv_order_statue.setTextColor(Color.parseColor("#852C2B"));
		} else if (1 ==item.getOrderStatus()) {
			tv_order_statue.setText(R.string.yes_payment);
			tv_order_statue.setTextColor(Color.parseColor("#969696"));
		} else if (5 ==item.getOrderStatus()) {
			tv_order_statue.setText(R.string.cancelled);
			tv_order_statue.setTextColor(Color.parseColor("#969696"));
		} else {
			tv_order_statue.setText("");
		}
	
		holder.setText(R.id.tv_ticket_number, mContext.getString(R.string.number)+":" + item.getQuantity());

		holder.setText(R.id.tv_order_no, mContext.getString(R.string.order_on)+":" + item.getOrderNo());

		// Without a product, the image and name views are left as they were.
		if(item.getProduct()!=null){
			holder.setImageByUrl(R.id.iv_ticket, Config.cutFigure(item.getProduct().getCoverImage(), 200, 200));
			holder.setText(R.id.tv_activity_name, item.getProduct().getName());
		}
		// An orderType of "1" puts the vart_coin string after the amount. Any other value, null
		// included, uses the other prefix and adds no suffix.
		if("1".equals(item.getOrderType())){
			holder.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "\uff1a" + item.getTotalAmount()
			+mContext.getString(R.string.vart_coin));
		}else {
			holder.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "\uff1a\uffe5" + item.getTotalAmount());
		}
	}
}
