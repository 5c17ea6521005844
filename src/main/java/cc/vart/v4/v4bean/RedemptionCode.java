/*
 * Serializable record of one redemption code tied to a ticket order: ids for tenant, member,
 * order, ticket product and spec, plus pavilion, phone number, code, used flag, price and status.
 * An optional Bitmap can be attached through setBitmap for display; it stays with the object in
 * memory but does not pass through Java serialization. Accessors store and return values as given,
 * and toString lists every field including the bitmap.
 */
package cc.vart.v4.v4bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Description:兑换码
 */
public class RedemptionCode implements Serializable {
    /**
     * Serializable; the android Bitmap field is transient and is not written, so it is null
     * after an instance is read back.
     */
    private int tenantId;
    private int memberId;//用户id
    /**
     * The order number is kept as a String, unlike the int ids around it, so leading zeros or
     * letters are preserved.
     */
    private String orderNo;
    private int ticketProductSpecId;
    private int ticketProductId;
    private String ticketName;
    private String cellNumber;//转账手机号
    private String redemptionCode;//兑换码
    private int pavilionId;//场馆ID（门票适用场馆）
    /**
     * The accessors are named getIsUsed and setIsUsed rather than isUsed, so JavaBeans
     * introspection sees a property named isUsed.
     */
    private boolean isUsed;//是否已经使用了兑换码
    /**
     * Stored as an int, so fractional amounts cannot be held.
     */
    private int price;
    /**
     * Int status code whose values this class never interprets; it defaults to 0.
     */
    private int ticketStatus;

    /**
     * Null until setBitmap is called; the getter returns that same Bitmap object, not a copy.
     */
    private transient Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getTenantId() {
        return tenantId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTicketProductSpecId() {
        return ticketProductSpecId;
    }

    public void setTicketProductSpecId(int ticketProductSpecId) {
        this.ticketProductSpecId = ticketProductSpecId;
    }

    public int getTicketProductId() {
        return ticketProductId;
    }

    public void setTicketProductId(int ticketProductId) {
        this.ticketProductId = ticketProductId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public int getPavilionId() {
        return pavilionId;
    }

    public void setPavilionId(int pavilionId) {
        this.pavilionId = pavilionId;
    }

    public boolean getIsUsed() {
        return isUsed;
    }

    public void setIsUsed(boolean used) {
        isUsed = used;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    /**
     * The bitmap part prints Bitmap's own toString or null, so the text differs between an
     * in-memory instance and one read back from a stream.
     */
    @Override
    public String toString() {
        return "RedemptionCode{" +
                "tenantId=" + tenantId +
                ", memberId=" + memberId +
                ", orderNo='" + orderNo + '\'' +
                ", ticketProductSpecId=" + ticketProductSpecId +
                ", ticketProductId=" + ticketProductId +
                ", ticketName='" + ticketName + '\'' +
                ", cellNumber='" + cellNumber + '\'' +
                ", redemptionCode='" + redemptionCode + '\'' +
                ", pavilionId=" + pavilionId +
                ", isUsed=" + isUsed +
                ", price=" + price +
                ", ticketStatus=" + ticketStatus +
                ", bitmap=" + bitmap +
                '}';
    }
}
