/*
 * Carries what is needed to place a ticket order: display text and images, two prices, a flag for
 * showing the member price, a chosen quantity, the available stock and three product ids. The
 * class only keeps these values. No method compares quantity with stock or chooses between
 * discountPrice and memberPrice, so that logic lives with the callers.
 */
package cc.vart.bean.buy;

import java.io.Serializable;

/**
 * 门票下单信息
 */
public class VNewTicketInfo implements Serializable {

    private int id;
    private String name;
    private String coverImage;
    private String briefIntroduction;
    private String printString;
    /**
     * Both prices are doubles, so multiplying by quantity can give an inexact result: for example,
     * 0.1 times 3 gives 0.30000000000000004, and totals need rounding before display.
     */
    private double discountPrice;
    private double memberPrice;
    /**
     * Uses the names getIsDisplayMemberPrice and setIsDisplayMemberPrice. It only says whether
     * memberPrice should be shown and does not change either price.
     */
    private boolean isDisplayMemberPrice;
    private int quantity;
    private int stock;
    /**
     * Three separate ids link this entry to a ticket product, one of its specs and a shop product;
     * none is checked against the others.
     */
    private int ticketProductId;
    private int ticketProductSpecId;
    private int shopProductId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getPrintString() {
        return printString;
    }

    public void setPrintString(String printString) {
        this.printString = printString;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public boolean getIsDisplayMemberPrice() {
        return isDisplayMemberPrice;
    }

    public void setIsDisplayMemberPrice(boolean isDisplayMemberPrice) {
        this.isDisplayMemberPrice = isDisplayMemberPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getTicketProductId() {
        return ticketProductId;
    }

    public void setTicketProductId(int ticketProductId) {
        this.ticketProductId = ticketProductId;
    }

    public int getTicketProductSpecId() {
        return ticketProductSpecId;
    }

    public void setTicketProductSpecId(int ticketProductSpecId) {
        this.ticketProductSpecId = ticketProductSpecId;
    }

    public int getShopProductId() {
        return shopProductId;
    }

    public void setShopProductId(int shopProductId) {
        this.shopProductId = shopProductId;
    }
}
