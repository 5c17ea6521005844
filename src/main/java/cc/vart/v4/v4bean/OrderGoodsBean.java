/*
 * Order of the points mall: number, int status, creation time, total, an AddressBean and detail
 * lines that reuse the nested entity type of ShopOrderBean.
 */
package cc.vart.v4.v4bean;

import cc.vart.v4.newbean.ShopOrderBean;

import java.util.List;

/**
 * An order of the points mall with its address and lines.
 */
public class OrderGoodsBean {

    private String orderNo;
    /**
     * Kept as a raw int; no status values are defined here.
     */
    private int orderStatus;
    private String createdTime;
    /**
     * A double total, so the amount is held in floating point.
     */
    private double sumTotal;
    private AddressBean shopAddressDto;
    /**
     * Lines are ShopOrderBean.OrderDetailsEntity, not this package's OrderDetail, so they differ
     * in type from the lines of TicketOrder.
     */
    private List<ShopOrderBean.OrderDetailsEntity> orderDetails;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public double getSumTotal() {
        return sumTotal;
    }

    public void setSumTotal(double sumTotal) {
        this.sumTotal = sumTotal;
    }

    public AddressBean getShopAddressDto() {
        return shopAddressDto;
    }

    public void setShopAddressDto(AddressBean shopAddressDto) {
        this.shopAddressDto = shopAddressDto;
    }

    public List<ShopOrderBean.OrderDetailsEntity> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<ShopOrderBean.OrderDetailsEntity> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
