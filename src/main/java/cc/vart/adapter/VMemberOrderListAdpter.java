/*
 * Binds member order beans to list rows. Each row shows the order number with a localized prefix,
 * the product name and cover image, the quantity and the total amount. It also shows a
 * payment-status label whose text and color depend on the numeric order status.
 */
package cc.vart.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.bean.VMemberOrderDetailBean;
import cc.vart.utils.ImageUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class VMemberOrderListAdpter extends BaseQuickAdapter<VMemberOrderDetailBean, BaseViewHolder> {

  public VMemberOrderListAdpter() {
    super(R.layout.v_item_member_order);
  }

  @Override
  protected void convert(BaseViewHolder helper, VMemberOrderDetailBean item) {
    helper.setText(R.id.tv_order_no, mContext.getString(R.string.order_on) + "：" + item.getOrderNo());
    helper.setText(R.id.tv_activity_name,item.getProduct().getName());
    // Appending "" turns the number into a CharSequence. This makes setText show the value itself
    // instead of treating it as a string resource id.
    helper.setText(R.id.tv_ticket_number, item.getQuantity() + "");
    helper.setText(R.id.tv_activity_price, item.getTotalAmount() + "");
    TextView tv_order_statue = helper.getView(R.id.tv_order_statue);
    // Only statuses 1, 2 and 6 set a label; any other status clears the label.
    if (1 == item.getOrderStatus()) {
      tv_order_statue.setText(R.string.no_payment);
      tv_order_statue.setTextColor(Color.parseColor("#852C2B"));
    } else if (2 == item.getOrderStatus()) {
      tv_order_statue.setText(R.string.yes_payment);
      tv_order_statue.setTextColor(Color.parseColor("#969696"));
    } else if (6 == item.getOrderStatus()) {
      tv_order_statue.setText(R.string.cancelled);
      tv_order_statue.setTextColor(Color.parseColor("#969696"));
    } else {
      tv_order_statue.setText("");
    }
    ImageView ticketimg=helper.getView(R.id.iv_ticket);
    // The order is expected to carry a product, because getProduct() is dereferenced here and for
    // the name above without a check.
    ImageUtils.setImage(mContext,item.getProduct().getCoverImage(),ticketimg);
    helper.setText(R.id.tv_order_no,mContext.getString(R.string.order_on)+"："+item.getOrderNo());
  }
}
