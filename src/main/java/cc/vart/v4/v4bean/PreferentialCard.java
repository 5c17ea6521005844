/*
 * Serializable record of one preferential card or voucher held as plain fields; accessors store
 * and return values without conversion, and toString prints all seven fields.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

public class PreferentialCard implements Serializable {
    /**
     * Stored apart from preferentialId; the two ids are never compared or linked here.
     */
    private int id;
    private int preferentialId;//优惠卡ID
    private String cardType;//兑换券类型
    /**
     * Both times are raw strings; nothing here parses them or checks that the start comes before
     * expiry.
     */
    private String startTime;//开始时间
    private String expireTime;//过期时间
    private String cardCode;//兑换券编码
    /**
     * A double, so face values such as 0.1 are binary approximations, and sums over several cards
     * can show small rounding errors.
     */
    private double cardPrice;//面值

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPreferentialId() {
        return preferentialId;
    }

    public void setPreferentialId(int preferentialId) {
        this.preferentialId = preferentialId;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public double getCardPrice() {
        return cardPrice;
    }

    public void setCardPrice(double cardPrice) {
        this.cardPrice = cardPrice;
    }

    /**
     * Text fields are wrapped in single quotes, so a null one prints as 'null' with the quotes.
     */
    @Override
    public String toString() {
        return "PreferentialCard{" +
                "id=" + id +
                ", preferentialId=" + preferentialId +
                ", cardType='" + cardType + '\'' +
                ", startTime='" + startTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", cardPrice=" + cardPrice +
                '}';
    }
}
