/*
 * Serializable order of tickets or an audio guide with its number, status, type, time, quantity,
 * many amounts, the activity, the discounts applied, entry codes and detail lines. Each amount is
 * a separate double set as given, and the class adds nothing up, so sumTotal is never checked
 * against totalAmount, freight, discountElse or vartCoin. Line items are OrderDetail, each with
 * its own product, properties and count.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.GiftCodeDto;

import java.io.Serializable;
import java.util.List;

/**
 * An order of new-style tickets, or of an audio guide (activity); amounts are in yuan.
 */
public class TicketOrder implements Serializable {

    private int id;
    private String orderNo;
    private int orderStatus;//1 待付款 2 已付款 6 已取消
    /**
     * The type is a string while the status is an int.
     */
    private String orderType;
    private String createdTime;
    private int quantity;
    private double sumTotal;//实付
    /**
     * totalAmount, orderPrice and originalTotal are three independent totals; nothing here picks
     * or reconciles them.
     */
    private double totalAmount;
    private double orderPrice;
    private double originalTotal;
    private double freight;
    private double discountElse;
    private double vartCoin;
    /**
     * activityId and activity are kept apart, and setting one leaves the other as it was.
     */
    private int activityId;
    private ExhibitionDetailBean activity;
    /**
     * The preferential card and the gift code are separate objects, and either is null when never
     * set.
     */
    private PreferentialCard preferentialCard;
    private GiftCodeDto giftCodeDto;
    /**
     * Entry codes reuse RedemptionCode, the same type OrderProduction uses for its tickets.
     */
    private List<RedemptionCode> ticketEntrance;
    private List<OrderDetail> orderDetails;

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

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getSumTotal() {
        return sumTotal;
    }

    public void setSumTotal(double sumTotal) {
        this.sumTotal = sumTotal;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public double getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(double originalTotal) {
        this.originalTotal = originalTotal;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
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

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public ExhibitionDetailBean getActivity() {
        return activity;
    }

    public void setActivity(ExhibitionDetailBean activity) {
        this.activity = activity;
    }

    public PreferentialCard getPreferentialCard() {
        return preferentialCard;
    }

    public void setPreferentialCard(PreferentialCard preferentialCard) {
        this.preferentialCard = preferentialCard;
    }

    public GiftCodeDto getGiftCodeDto() {
        return giftCodeDto;
    }

    public void setGiftCodeDto(GiftCodeDto giftCodeDto) {
        this.giftCodeDto = giftCodeDto;
    }

    public List<RedemptionCode> getTicketEntrance() {
        return ticketEntrance;
    }

    public void setTicketEntrance(List<RedemptionCode> ticketEntrance) {
        this.ticketEntrance = ticketEntrance;
    }

    public List<OrderDetail> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
    }
}
