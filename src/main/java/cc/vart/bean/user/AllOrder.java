/*
 * Wraps one order for a list whose rows differ by kind. It holds shared identifiers and status
 * plus three nested order objects, and it reports orderType as its item type, so a multi-type
 * adapter can pick a layout for each row.
 */
package cc.vart.bean.user;

import cc.vart.v4.newbean.NewActivityOrderDetail;
import cc.vart.v4.newbean.ShopOrderBean;
import cc.vart.v4.v4bean.OrderProduction;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AllOrder implements MultiItemEntity {
    private int memberId;
    private int orderStatus;
    private int tenantId;
    private String orderNo;
    private int orderType;
    /**
     * Static, so a single value is shared by every AllOrder instance and is kept apart from the
     * per-object orderType.
     */
    public static int order_type;
    private NewActivityOrderDetail ticketOrder;
    private ShopOrderBean shopOrder ;
    private OrderProduction order;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public NewActivityOrderDetail getTicketOrder() {
        return ticketOrder;
    }

    public void setTicketOrder(NewActivityOrderDetail ticketOrder) {
        this.ticketOrder = ticketOrder;
    }

    public ShopOrderBean getShopOrder() {
        return shopOrder;
    }

    public void setShopOrder(ShopOrderBean shopOrder) {
        this.shopOrder = shopOrder;
    }

    public OrderProduction getOrder() {
        return order;
    }

    public void setOrder(OrderProduction order) {
        this.order = order;
    }

    /**
     * Required by MultiItemEntity; because it returns orderType, two orders with the same type get
     * the same view type, and an order whose type was never set reports 0.
     */
    @Override
    public int getItemType() {
        return orderType;
    }
}
