/*
 * Shows one shop order whose number comes from the launching intent's "orderNo" extra. init stores
 * that number and starts a GET to shopOrders. On success the JSON is parsed into OrderGoodsBean
 * and the result fills the injected views: the delivery address, a status label with an optional
 * icon, and the image, name, price, dates and counts of the first order detail. Request errors
 * appear as a long toast, and the back button closes the screen.
 */
package cc.vart.v4.v4ui.goods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.DateUtil;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.OrderGoodsBean;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_orders_goods)
public class OrdersGoodsDetailActivity extends V4AppCompatBaseAcivity {

    /**
     * Appended to the query string as is, so a missing extra makes the request ask for
     * "orderNo=null".
     */
    private String orderNo;

    @ViewInject(R.id.tv_edit)
    TextView tv_edit;
    @ViewInject(R.id.iv_next)
    ImageView iv_next;
    @ViewInject(R.id.tv_address_name)
    TextView tv_address_name;
    @ViewInject(R.id.tv_address_detail)
    TextView tv_address_detail;

    @ViewInject(R.id.iv_subtract)
    ImageView iv_subtract;
    @ViewInject(R.id.iv_ticket)
    ImageView iv_ticket;
    @ViewInject(R.id.tv_activity_name)
    TextView tv_activity_name;
    @ViewInject(R.id.tv_vart_coin)
    TextView tv_vart_coin;
    @ViewInject(R.id.tv_time)
    TextView tv_time;
    @ViewInject(R.id.tv_ticket_number)
    TextView tv_ticket_number;
    @ViewInject(R.id.tv_activity_price)
    TextView tv_activity_price;
    @ViewInject(R.id.tv_number)
    TextView tv_number;
    @ViewInject(R.id.tv_logistics_information)
    TextView tv_logistics_information;
    @ViewInject(R.id.tv_order_no)
    TextView tv_order_no;
    @ViewInject(R.id.tv_order_date)
    TextView tv_order_date;
    @ViewInject(R.id.tv_total)
    TextView tv_total;

    /**
     * Bound to the tv_pay_complete view, which shows the order status text and, for some statuses,
     * a left icon.
     */
    @ViewInject(R.id.tv_pay_complete)
    TextView tv_order_statue;

    @Override
    public void init() {
        // submitOrder builds its URL from orderNo, so the extra must be read before the call.
        orderNo = getIntent().getStringExtra("orderNo");
        submitOrder();
    }

    @Override
    public void bindViews() {
        tv_edit.setText(R.string.order_detail);
        // INVISIBLE, unlike GONE, keeps the arrow's space in the header so the title does not
        // shift.
        iv_next.setVisibility(View.INVISIBLE);
    }

    /**
     * The switch handles iv_back, which ends the activity.
     */
    @Event({R.id.iv_back, R.id.iv_next, R.id.tv_logistics_information, R.id.iv_subtract, R.id.tv_pay_complete, R.id.tv_total})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Starts the loading animation, then sends a GET for the order; the callbacks below fill the
     * views or show the error.
     */
    private void submitOrder() {
        ShowDialog.getInstance().showActivityAnimation(context);
        // Stored in the inherited requestDataHttpUtils field, and a new instance is created on
        // each call.
        requestDataHttpUtils = new RequestDataHttpUtils(this);
        requestDataHttpUtils.setUrlHttpMethod("shopOrders?orderNo=" + orderNo,
                HttpMethod.GET);
        requestDataHttpUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                OrderGoodsBean orderGoodsBean = JsonUtil.convertJsonToObject(result, OrderGoodsBean.class);
                // A null parse result returns before any view is touched, so the layout defaults
                // stay on screen.
                if (orderGoodsBean == null) {
                    return;
                }
                // An order without getShopAddressDto() leaves the address fields at their layout
                // defaults.
                AddressBean addressBean = orderGoodsBean.getShopAddressDto();
                if (addressBean != null) {
                    // Name and phone share one line, separated by six spaces.
                    tv_address_name.setText(addressBean.getReceiveName() + "      " + addressBean.getReceivePhone());
                    tv_address_detail.setVisibility(View.VISIBLE);
                    // Province, city, county and street are joined with no separator between them.
                    tv_address_detail.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getCounty() + addressBean.getAddress());
                }
                // Codes 0 to 10 each choose a status string, and only 2, 3, 4, 8 and 10 also set a
                // left icon, with 8 and 10 sharing the refund-completed drawable. Any other code
                // leaves the label as the layout defines it.
                switch (orderGoodsBean.getOrderStatus()){
                    case 0:
                        tv_order_statue.setText(R.string.unknown);
                        break;
                    case 1:
                        tv_order_statue.setText(R.string.create);
                        break;
                    case 2:
                        tv_order_statue.setText(R.string.send_goods);
                        tv_order_statue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_send_goods, 0, 0, 0);
                        break;
                    case 3:
                        tv_order_statue.setText(R.string.for_goods);
                        tv_order_statue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_for_goods, 0, 0, 0);
                        break;
                    case 4:
                        tv_order_statue.setText(R.string.collect_goods);
                        tv_order_statue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_collect_goods, 0, 0, 0);
                        break;
                    case 5:
                        tv_order_statue.setText(R.string.apply_refund);
                        break;
                    case 6:
                        tv_order_statue.setText(R.string.agree_refund);
                        break;
                    case 7:
                        tv_order_statue.setText(R.string.refund_failure);
                        break;
                    case 8:
                        tv_order_statue.setText(R.string.cancel_order);
                        tv_order_statue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_completed, 0, 0, 0);
                        break;
                    case 9:
                        tv_order_statue.setText(R.string.wait_lift);
                        break;
                    case 10:
                        tv_order_statue.setText(R.string.refund_completed);
                        tv_order_statue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_refund_completed, 0, 0, 0);
                        break;
                }

                // Every product field below comes from the first entry of getOrderDetails(), and
                // later entries are not shown.
                String imageUrl = orderGoodsBean.getOrderDetails().get(0).getShopProduct().getOrderImages().getKey();
                // A key without an "http" prefix is treated as relative and gets the CDN base.
                // Full "http" or "https" URLs pass through unchanged, and a null key is handed to
                // the image loader as null.
                if (null != imageUrl && !imageUrl.startsWith("http")) {
                    imageUrl = "http://cdn.shopapp.example/" + imageUrl;
                }
                x.image().bind(iv_ticket, imageUrl);
                tv_activity_name.setText(orderGoodsBean.getOrderDetails().get(0).getShopProduct().getName());
                // The cast truncates toward zero, so a price of 12.9 shows as "12".
                tv_vart_coin.setText((int)(orderGoodsBean.getOrderDetails().get(0).getPrice()) + "");
                tv_time.setText(DateUtil.formatDate(orderGoodsBean.getOrderDetails().get(0).getShopProduct().getStartDate()) + " - " +
                        DateUtil.formatDate(orderGoodsBean.getOrderDetails().get(0).getShopProduct().getEndDate()));
                String ticket = OrdersGoodsDetailActivity.this.getString(R.string.total_piece);
                // The total_piece template gets the goods count as a string argument.
                ticket = String.format(ticket, orderGoodsBean.getOrderDetails().get(0).getGoodsCount() + "");
                String vart = OrdersGoodsDetailActivity.this.getString(R.string.total_vart);
                // The product is taken first and the cast comes after, so sumTotal 3 times price
                // 12.5 gives 37.5, which shows as "37".
                vart = String.format(vart, (int)(orderGoodsBean.getSumTotal() * orderGoodsBean.getOrderDetails().get(0).getPrice()) + "");
                tv_ticket_number.setText(ticket);
                tv_activity_price.setText(vart);
                // sumTotal is truncated for display, so 3.0 shows as "x3".
                tv_number.setText("x" + (int)orderGoodsBean.getSumTotal());
                tv_order_no.setText(OrdersGoodsDetailActivity.this.getString(R.string.order_on) + ":" + orderGoodsBean.getOrderNo());
                // The same created timestamp is formatted twice, once by formatDate and once by
                // formatDate2, and the two are joined with a space.
                tv_order_date.setText(OrdersGoodsDetailActivity.this.getString(R.string.create_date) + ":" + DateUtil.formatDate(orderGoodsBean.getCreatedTime()) + " " + DateUtil.formatDate2(orderGoodsBean.getCreatedTime()));
            }

            @Override
            public void onError(String error, int code) {
                ToastUtil.showLongText(OrdersGoodsDetailActivity.this.context, error);
            }
        });
    }
}
