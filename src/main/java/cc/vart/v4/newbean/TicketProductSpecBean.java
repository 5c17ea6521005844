/*
 * Keeps the values that describe a spec together with the values a buyer picks, with no logic
 * between them. The chosen session is a separate reference, not an index into ticketProductModels,
 * so replacing the list neither clears nor updates the choice. If the chosen session is one of the
 * list's elements, Java serialization restores it as that same shared element.
 */
package cc.vart.v4.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * A spec of a new-style product with its prices, stock and sessions; quantity, printString and the chosen session are set on the buy screens.
 */
public class TicketProductSpecBean implements Serializable {

    private int id;
    private int shopProductId;
    private String name;
    /**
     * Kept as a String even though it holds an id, so comparisons need equals rather than ==.
     */
    private String spec;//属性id
    private String image;
    private String reminder;
    /**
     * All three prices default to 0.0 when unset; as doubles, totals such as price times quantity
     * can carry binary rounding error.
     */
    private double disCountPrice;
    private double originalPrice;
    private double memberPrice;
    /**
     * Only a flag; memberPrice keeps its value whether this is true or false, and nothing here
     * links the two.
     */
    private boolean isDisplayMemberPrice;
    /**
     * Stock and quantity are separate ints, and setQuantity accepts any value, including 0,
     * negatives or more than stock.
     */
    private int stock;
    private int quantity;
    /**
     * Null until set; nothing here builds it from the other fields.
     */
    private String printString;
    private List<TicketProductModelsBean> ticketProductModels;
    /**
     * Held by reference, so changes made to that session object elsewhere show here too.
     */
    private TicketProductModelsBean ticketProductModelsBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShopProductId() {
        return shopProductId;
    }

    public void setShopProductId(int shopProductId) {
        this.shopProductId = shopProductId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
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

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPrintString() {
        return printString;
    }

    public void setPrintString(String printString) {
        this.printString = printString;
    }

    public List<TicketProductModelsBean> getTicketProductModels() {
        return ticketProductModels;
    }

    public void setTicketProductModels(List<TicketProductModelsBean> ticketProductModels) {
        this.ticketProductModels = ticketProductModels;
    }

    public TicketProductModelsBean getTicketProductModelsBean() {
        return ticketProductModelsBean;
    }

    public void setTicketProductModelsBean(TicketProductModelsBean ticketProductModelsBean) {
        this.ticketProductModelsBean = ticketProductModelsBean;
    }
}
