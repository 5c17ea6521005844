/*
 * Binds each shop order to one row of an order list, showing its number, a status label and data
 * from its first order detail only. Orders of type 1 are priced in coins and show the product's
 * date range. Every other type shows a yuan price and the product's property names.
 * OrdersGoodsFragment hands its order list to this adapter, and CommonAdapter calls convert for
 * each row it draws.
 */
package cc.vart.v4.v4ui.user.fragment;

import android.content.Context;
import android.text.TextUtils;

import cc.vart.R;
import cc.vart.utils.DateUtil;
import cc.vart.utils.baseadapter.CommonAdapter;
import cc.vart.utils.baseadapter.ViewHolder;
import cc.vart.v4.newbean.ShopOrderBean;

import java.util.List;

public class OrdersGoodsAdapter extends CommonAdapter<ShopOrderBean> {

    public OrdersGoodsAdapter(Context context, List<ShopOrderBean> mList, int type) {
        super(context, mList, R.layout.item_order_goods);
    }

    @Override
    public void convert(ViewHolder holder, ShopOrderBean item, int position) {
        holder.setText(R.id.tv_order_no, mContext.getString(R.string.order_on) + "：" + item.getOrderNo());
        // Status codes 0 to 10 each map to a label. Any other value matches no case and sets no
        // text, so the status view keeps whatever text it already had.
        switch (item.getOrderStatus()) {
            case 0://"未知状态";
                holder.setText(R.id.tv_order_statue, R.string.unknown);
                break;
            case 1://"未付款";
                holder.setText(R.id.tv_order_statue, R.string.not_paying);
                break;
            case 2://"待发货";
                holder.setText(R.id.tv_order_statue, R.string.send_goods);
                break;
            case 3://"待取货";
                holder.setText(R.id.tv_order_statue, R.string.for_goods);
                break;
            case 4://"已领取";
                holder.setText(R.id.tv_order_statue, R.string.collect_goods);
                break;
            case 5://"申请退款";
                holder.setText(R.id.tv_order_statue, R.string.apply_refund);
                break;
            case 6://"同意退货";
                holder.setText(R.id.tv_order_statue, R.string.agree_refund);
                break;
            case 7://"拒绝退货"; 退款失败
                holder.setText(R.id.tv_order_statue, R.string.refund_failure);
                break;
            case 8://"取消订单";
                holder.setText(R.id.tv_order_statue, R.string.cancel_order);
                break;
            case 9://"等待提货";
                holder.setText(R.id.tv_order_statue, R.string.wait_lift);
                break;
            case 10:
                holder.setText(R.id.tv_order_statue, R.string.refund_completed);
                break;
        }
        // Each order must carry at least one detail, because get(0) is read here and again for the
        // name, count and price below.
        String imageKey = item.getOrderDetails().get(0).getShopProduct().getOrderImages().getKey();
        // Keys that already start with http are used as they are. Other non-null keys get a fixed
        // base address in front, and a null key is passed on unchanged.
        if (imageKey != null && !imageKey.startsWith("http")) {
            imageKey = "http://cdn.example/" + imageKey;
        }
        holder.setImageByUrl(R.id.iv_ticket, imageKey);
        holder.setText(R.id.tv_activity_name, item.getOrderDetails().get(0).getShopProduct().getName());
        holder.setText(R.id.tv_ticket_number, String.format(mContext.getString(R.string.total_piece), "" + item.getOrderDetails().get(0).getGoodsCount()));
        // Coin total is sum total times the first detail's price, cast to int. For example, 2 and
        // 15.0 give 30, and 2.5 times 3 gives 7 because the fraction is dropped.
        if (item.getOrderType() == 1) {
            holder.setText(R.id.tv_activity_price, String.format(mContext.getString(R.string.total_vart), "" + (int) (item.getSumTotal() * item.getOrderDetails().get(0).getPrice())));
            holder.setText(R.id.tv_time, DateUtil.formatDate(item.getOrderDetails().get(0).getShopProduct().getStartDate()) + "-" + DateUtil.formatDate(item.getOrderDetails().get(0).getShopProduct().getEndDate()));
            holder.setVisibilityVisible(R.id.tvVartCoin);
            holder.setText(R.id.tv_vart_coin, ((int) item.getOrderDetails().get(0).getPrice()) + "");
        } else {
            // Collects property names separated by spaces. For example, Red and Large give "Red
            // Large " with a trailing space.
            String defaultKey = "";
            if (item.getOrderDetails().get(0).getShopProduct().getShopProductPropertys() != null) {
                for (int i = 0; i < item.getOrderDetails().get(0).getShopProduct().getShopProductPropertys().size(); i++) {
                    defaultKey += item.getOrderDetails().get(0).getShopProduct().getShopProductPropertys().get(i).getPropertyName() + " ";
                }
                holder.setText(R.id.tv_time, defaultKey);
            }
            // Falls back to the product name when the property list is null or empty, since either
            // case leaves defaultKey empty.
            if (TextUtils.isEmpty(defaultKey)) {
                holder.setText(R.id.tv_time, item.getOrderDetails().get(0).getShopProduct().getName());
            }
            holder.setText(R.id.tv_activity_price, "￥" + item.getOrderSumTotal());
            holder.setVisibilityGone(R.id.tvVartCoin);
            // The coin view is hidden, but tv_vart_coin still receives the unit price in yuan.
            holder.setText(R.id.tv_vart_coin, "￥" + item.getOrderDetails().get(0).getPrice());
        }
        holder.setText(R.id.tv_number, "x" + item.getOrderDetails().get(0).getGoodsCount());
    }
}
