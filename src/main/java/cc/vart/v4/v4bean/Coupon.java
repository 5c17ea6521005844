/*
 * Holds one coupon's ids, code, name, value, description and validity period, plus a per-item
 * select flag. The times and the expiry marker are raw strings, and nothing here works out from
 * them whether the coupon is still usable.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * A coupon (preferential card) of the user.
 */
public class Coupon implements Serializable {

    private int id;
    /**
     * A second int id next to id; both default to 0 and nothing here relates them.
     */
    private int cardID;
    private String cardCode;
    private String cardName;
    /**
     * A double, so adding several values can carry binary rounding error; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double cardPrice;//面值
    private String decription;
    private String startTime;
    private String endTime;
    /**
     * A String rather than a boolean, so compare it with equals and expect null when unset.
     */
    private String isExpire;
    /**
     * Defaults to false and is read with isSelect.
     */
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCardID() {
        return cardID;
    }

    public void setCardID(int cardID) {
        this.cardID = cardID;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }

    public String getDecription() {
        return decription;
    }

    public void setDecription(String decription) {
        this.decription = decription;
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

    public String getIsExpire() {
        return isExpire;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
