/*
 * Serializable spec of a ticket product: an image, a print string, three prices, two flags, its
 * own stock and a list of properties.
 */
package cc.vart.v4.v4bean;

import cc.vart.v4.newbean.TicketProductPropertysBean;

import java.io.Serializable;
import java.util.List;

/**
 * A spec of a ticket product with its prices, stock and properties.
 */
public class TicketProductSpec implements Serializable {

    private int id;
    private String image;
    private String printString;
    /**
     * Spelled disCountPrice with a capital C, unlike discountPrice in Ticket; the accessors keep
     * this spelling, so any code that matches by name must use it too.
     */
    private double disCountPrice;
    private double originalPrice;
    private double memberPrice;
    /**
     * A display flag only, so the member price is stored whether or not it is shown.
     */
    private boolean isDisplayMemberPrice;
    /**
     * Named isEnable here, not isEnabled as in Ticket, and the accessors follow suit.
     */
    private boolean isEnable;
    /**
     * Stock for this spec alone, independent of the stock of TicketProduct.
     */
    private int stock;
    /**
     * The properties list is stored and returned by reference.
     */
    private List<TicketProductPropertysBean> ticketProductPropertys;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrintString() {
        return printString;
    }

    public void setPrintString(String printString) {
        this.printString = printString;
    }

    public double getDisCountPrice() {
        return disCountPrice;
    }

    public void setDisCountPrice(double disCountPrice) {
        this.disCountPrice = disCountPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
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

    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public List<TicketProductPropertysBean> getTicketProductPropertys() {
        return ticketProductPropertys;
    }

    public void setTicketProductPropertys(List<TicketProductPropertysBean> ticketProductPropertys) {
        this.ticketProductPropertys = ticketProductPropertys;
    }
}
