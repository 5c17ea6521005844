/*
 * Serializable order of an activity product: number, status, type, creation time, quantity,
 * several amounts and coin use, the product as a Ticket, and its redemption codes. Every amount is
 * a double held as given, and nothing here computes one from another, so totals and discounts must
 * already agree when they arrive. The status is an int, but the type is a string.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;
import java.util.List;

/**
 * An order of an activity product; orderType "1" is paid in VART coins.
 */
public class OrderProduction implements Serializable {

    private int id;
    private String orderNo;
    private int orderStatus;//0 待付款 1 已付款 5 已取消
    /**
     * A string, so a check of the type compares text, not numbers.
     */
    private String orderType;
    /**
     * Spelled createdtime in lowercase, unlike createdTime in TicketOrder and Order, and the
     * accessors follow this spelling.
     */
    private String createdtime;
    private int quantity;
    /**
     * totalAmount and orderAmount are stored independently, and no relation between them is
     * enforced here.
     */
    private double totalAmount;
    private double orderAmount;
    private double discountAmount;//优惠券
    private double discountElse;//其他活动
    private double vartCoin;//瓦特币抵扣
    /**
     * Reuses Ticket, so the product carries its sessions, prices and space.
     */
    private Ticket product;
    private List<RedemptionCode> tickets;//兑换码

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getDiscountElse() {
        return discountElse;
    }

    public void setDiscountElse(double discountElse) {
        this.discountElse = discountElse;
    }

    public double getVartCoin() {
        return vartCoin;
    }

    public void setVartCoin(double vartCoin) {
        this.vartCoin = vartCoin;
    }

    public Ticket getProduct() {
        return product;
    }

    public void setProduct(Ticket product) {
        this.product = product;
    }

    public List<RedemptionCode> getTickets() {
        return tickets;
    }

    public void setTickets(List<RedemptionCode> tickets) {
        this.tickets = tickets;
    }
}
