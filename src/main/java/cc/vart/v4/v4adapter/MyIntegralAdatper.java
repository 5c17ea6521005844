/*
 * Fills one row per points record with its score type text, its description and its creation time
 * formatted by DateUtil.formatDate.
 */
package cc.vart.v4.v4adapter;

import android.content.Context;

import cc.vart.R;
import cc.vart.utils.DateUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.v4bean.Order;

import java.util.List;

public class MyIntegralAdatper extends CommonAdapter<Order> {

	public MyIntegralAdatper(Context context, List<Order> mDatas, int itemLayoutId) {
		// The layout is fixed to v4_item_my_integral whatever itemLayoutId is passed.
		super(context, mDatas, R.layout.v4_item_my_integral);
	}

	@Override
	public void convert(ViewHolder holder, Order item,final int position) {
		holder.setText(R.id.tv_integral, item.getScoreTypeDesc());
		holder.setText(R.id.tv_integral_des, item.getDescription());
		holder.setText(R.id.tv_time, DateUtil.formatDate(item.getCreatedTime()));
	}
}
