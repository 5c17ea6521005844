/*
 * Describes one bookable session of a product: ids, a SKU code, the date and time window as
 * Strings, two prices, a stock count and a check flag. It implements Serializable, and every field
 * is a primitive or a String, so Java serialization can write an instance as it is. Nothing ties
 * the fields together: startTime is never compared with endTime, and discountPrice is not bounded
 * by originalPrice.
 */
package cc.vart.bean;

import java.io.Serializable;

/**
 * 活动场次
 */
public class ModelsBean implements Serializable {

    private int id;
    private int productId;
    private String name;
    private String skuCode;
    private String date;
    private String startTime;
    private String endTime;
    /**
     * Prices are doubles, so amounts such as 0.1 are not exact, and sums of several prices can
     * carry rounding error.
     */
    private double originalPrice;
    private double discountPrice;
    private int stock;
    /**
     * Defaults to false and is a plain flag that any caller may toggle.
     */
    private boolean check;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
