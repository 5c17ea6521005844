/*
 * Shows a mixed list of artwork, activity-ticket and shop orders. Types 1 and 2 share one layout,
 * and type 3 uses the goods layout. The public convert dispatches on the item type to one of three
 * private overloads, and each one maps its own numeric status codes to a label. Each overload
 * fills the order number, count, cover, name and a total whose currency text depends on the order
 * type. Shop rows also get a comment button that opens a consulting screen after a login check.
 */
package cc.vart.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.bean.user.AllOrder;
import cc.vart.ui.activity.VConsultingActiivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.ImageUtils;
import cc.vart.v4.newbean.NewActivityOrderDetail;
import cc.vart.v4.newbean.ShopOrderBean;
import cc.vart.v4.v4bean.OrderProduction;
import cc.vart.v4.v4utils.UserUtils;
import cc.vart.v4.video.PublicUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VAllOrderAdapter extends BaseMultiItemQuickAdapter<AllOrder, BaseViewHolder> {


    /**
     * The type ids registered here must match the values AllOrder.getItemType returns, since they
     * select both the layout and the branch in convert.
     */
    public VAllOrderAdapter(List<AllOrder> data) {
        super(data);
        addItemType(1, R.layout.v_item_fragment_all_order);
        addItemType(2, R.layout.v_item_fragment_all_order);
        addItemType(3, R.layout.item_order_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllOrder item) {
        // A null payload for the row's type sets nothing, so that row keeps whatever a previous
        // binding left in its views.
        if (item.getItemType() == 2) {//活动
            if (item.getTicketOrder() != null) {
                convert(helper, item.getTicketOrder());
            }
        } else if (item.getItemType() == 1) {//画作
            if (item.getOrder() != null) {
                convert(helper, item.getOrder());
            }
        } else if (item.getItemType() == 3) {//商城
            if (item.getShopOrder() != null) {
                convert(helper, item.getShopOrder());
            }
        }
    }

    /**
     * Artwork order; status codes other than 0, 1, 3 and 5 clear the status text.
     */
    private void convert(BaseViewHolder helper, OrderProduction item) {
        TextView tvOrderStatue = helper.getView(R.id.tv_order_statue);
        if (item.getOrderStatus()==0) {
            tvOrderStatue.setText(R.string.to_be_paid);
        } else if (1==item.getOrderStatus()) {
            tvOrderStatue.setText(R.string.yes_payment);
        } else if (5==item.getOrderStatus()) {
            tvOrderStatue.setText(R.string.cancelled);
        }else if (3==item.getOrderStatus()) {
            tvOrderStatue.setText(R.string.has_change);
        } else {
            tvOrderStatue.setText("");
        }
        helper.setText(R.id.tv_ticket_number, mContext.getString(R.string.number) + "：" + item.getQuantity());
        helper.setText(R.id.tv_order_no, mContext.getString(R.string.order_on) + "：" + item.getOrderNo());
        if (item.getProduct() != null) {
            // The cover is requested cropped to 200x200. A null product leaves the image and name
            // untouched.
            ImageUtils.setImage(mContext, Config.cutFigure(item.getProduct().getCoverImage(), 200, 200), (ImageView) helper.getView(R.id.iv_ticket));
            helper.setText(R.id.tv_activity_name, item.getProduct().getName());
        }
        // Order type "1" shows totalAmount followed by the coin label; any other type prefixes it
        // with ￥.
        if ("1".equals(item.getOrderType())) {
            helper.setText(R.id.tv_activity_price, mContext.getString(R.string.total_ticked) + item.getTotalAmount() + mContext.getString(R.string.vart_coin));
        } else {
            helper.setText(R.id.tv_activity_price, mContext.getString(R.string.total_ticked) + "￥" + item.getTotalAmount());
        }
    }

    /**
     * Activity-ticket order, whose status codes (1, 2, 6) differ from the artwork codes. The
     * sec-kill flag shows or hides the v1 view and the comment button together.
     */
    private void convert(BaseViewHolder helper, NewActivityOrderDetail item) {
        TextView tvOrderStatue = helper.getView(R.id.tv_order_statue);
        View v1=helper.getView(R.id.v1);
        TextView tvComment = (TextView)helper.getView(R.id.tvComment);
        if (item.getIsSecKill()){
            v1.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.VISIBLE);
        }else {
            v1.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
        }
        // The codes map as 1 to be paid, 2 paid and 6 cancelled; any other code blanks the label.
        if (1==item.getOrderStatus()) {
            tvOrderStatue.setText(R.string.to_be_paid);
        } else if (2==item.getOrderStatus()) {
            tvOrderStatue.setText(R.string.yes_payment);
        } else if (6==item.getOrderStatus()) {
            tvOrderStatue.setText(R.string.cancelled);
        } else {
            tvOrderStatue.setText("");
        }
        helper.setText(R.id.tv_order_no, mContext.getString(R.string.order_on) + "：" + item.getOrderNo());
        // Only the first order detail supplies the count, cover and name, and a null or empty list
        // skips all three. The first detail's getTicketProduct must be non-null here.
        if (item.getOrderDetails()!=null&&item.getOrderDetails().size()>0){
            helper.setText(R.id.tv_ticket_number, mContext.getString(R.string.number) + "：" + item.getOrderDetails().get(0).getGoodsCount());
            ImageUtils.setImage(mContext, Config.cutFigure(item.getOrderDetails().get(0).getTicketProduct().getCoverImages(), 200, 200), (ImageView) helper.getView(R.id.iv_ticket));
            helper.setText(R.id.tv_activity_name, item.getOrderDetails().get(0).getTicketProduct().getName());
        }
        if ("1".equals(item.getOrderType())) {
            helper.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "：" + item.getSumTotal()+mContext.getString(R.string.vart_coin));
        } else {
            // Cash totals go through PublicUtils.doubleToString, while coin totals are appended as
            // returned.
            helper.setText(R.id.tv_activity_price, mContext.getString(R.string.total) + "：￥" + PublicUtils.doubleToString(item.getSumTotal()));
        }
    }

    /**
     * Shop order, with the same sec-kill toggle as ticket orders and a wider status range.
     */
    private void convert(BaseViewHolder helper, final ShopOrderBean item) {
        helper.setText(R.id.tv_order_no, mContext.getString(R.string.order_on) + "：" + item.getOrderNo());
        View v1=helper.getView(R.id.v1);
        TextView tvComment = (TextView)helper.getView(R.id.tvComment);
        if (item.getIsSecKill()){
            v1.setVisibility(View.VISIBLE);
            tvComment.setVisibility(View.VISIBLE);
        }else {
            v1.setVisibility(View.GONE);
            tvComment.setVisibility(View.GONE);
        }
        // Codes 0 to 12 each set a label. The default case sets nothing, so an unlisted code
        // leaves the recycled row's previous status text.
        switch (item.getOrderStatus()) {
            case 0:
                helper.setText(R.id.tv_order_statue, R.string.unknown);
                break;
            case 1:
                helper.setText(R.id.tv_order_statue, R.string.to_be_paid);
                break;
            case 2:
                helper.setText(R.id.tv_order_statue, R.string.send_goods);
                break;
            case 3:
                helper.setText(R.id.tv_order_statue, R.string.for_goods);
                break;
            case 4:
                helper.setText(R.id.tv_order_statue, R.string.collect_goods);
                break;
            case 5:
                helper.setText(R.id.tv_order_statue, R.string.apply_refund);
                break;
            case 6:
                helper.setText(R.id.tv_order_statue, R.string.agree_refund);
                break;
            case 7:
                helper.setText(R.id.tv_order_statue, R.string.refund_failure);
                break;
            case 8:
                helper.setText(R.id.tv_order_statue, R.string.cancelled);
                break;
            case 9:
                helper.setText(R.id.tv_order_statue, R.string.wait_lift);
                break;
            case 10:
                helper.setText(R.id.tv_order_statue, R.string.refund_completed);
                break;
            case 11:
                helper.setText(R.id.tv_order_statue, R.string.has_failure);
                break;
            case 12:
                helper.setText(R.id.tv_order_statue, R.string.has_change);
                break;
            default:
                break;
        }
        // This path requires at least one order detail, and that detail must carry a non-null shop
        // product and order image. Otherwise it throws a NullPointerException or
        // IndexOutOfBoundsException.
        String images = item.getOrderDetails().get(0).getShopProduct().getOrderImages().getKey();
        ImageUtils.setImage(mContext, images, (ImageView) helper.getView(R.id.iv_ticket));
        helper.setText(R.id.tv_activity_name, item.getOrderDetails().get(0).getShopProduct().getName());
        helper.setText(R.id.tv_ticket_number, mContext.getString(R.string.number) + "：" + item.getOrderDetails().get(0).getGoodsCount());
        // Here the order type is compared as an int. Type 1 puts the first detail's price, cast to
        // int, into the total_vart format (99.9 becomes "99") and shows the product's formatted
        // start and end dates.
        if (item.getOrderType()==1){
            helper.setText(R.id.tv_activity_price, String.format(mContext.getResources().getString(R.string.total_vart), (int)item.getOrderDetails().get(0).getPrice() + ""));
            helper.setText(R.id.tv_time, DateUtil.formatDate(item.getOrderDetails().get(0).getShopProduct().getStartDate()) + "-" + DateUtil.formatDate(item.getOrderDetails().get(0).getShopProduct().getEndDate()));
        }else {
            // Other types list each property name followed by a space, for example "Red L ". The
            // text falls back to the product name when the property list is null or empty.
            String specifications="";
            if (item.getOrderDetails().get(0).getShopProduct().getShopProductPropertys()!=null){
                for (int i=0;i<item.getOrderDetails().get(0).getShopProduct().getShopProductPropertys().size();i++){
                    specifications=specifications+item.getOrderDetails().get(0).getShopProduct().getShopProductPropertys().get(i).getPropertyName()+" ";
                }
                helper.setText(R.id.tv_time,specifications);
            }
            if (TextUtils.isEmpty(specifications)){
                helper.setText(R.id.tv_time,item.getOrderDetails().get(0).getShopProduct().getName());
            }
            helper.setText(R.id.tv_activity_price, "￥"+item.getSumTotal());

        }

        helper.setText(R.id.tv_number, "x" + item.getOrderDetails().get(0).getGoodsCount());

        // The listener is replaced on every bind so it captures this row's order. It opens the
        // consulting screen with commentType 7 and the order id only when
        // UserUtils.isShowLoginView returns true.
        helper.getView(R.id.tvComment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (UserUtils.isShowLoginView(mContext, "iv_back")) {
                    mContext.startActivity(new Intent(mContext, VConsultingActiivity.class)
                            .putExtra("commentType", 7)
                            .putExtra("id", item.getId()));
                }
            }
        });
    }
}
