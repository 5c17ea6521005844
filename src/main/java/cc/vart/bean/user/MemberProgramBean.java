/*
 * Holds one membership program entry: name, price, valid days, start and expiry strings,
 * activation and expiry flags, card number, order id and an audit status, each set and read
 * through plain accessors with no checks. The expiry flag is stored rather than computed from
 * expiryDate or validDays, so the two agree only if whoever fills the bean sets both.
 */
package cc.vart.bean.user;

import java.io.Serializable;

public class MemberProgramBean implements Serializable {
    private int id;
    private String programName;
    private double price;
    private int validDays;
    private String startDate;
    private String expiryDate;
    private boolean isActivated;
    private String activateTime;
    private boolean isExpiry;
    private String cardNo;
    private int orderId;
    /**
     * The field name starts with a capital letter, yet bean introspection still names the property
     * auditStatus through getAuditStatus and setAuditStatus.
     */
    private int AuditStatus;

    public void setId(int id) {
        this.id = id;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIsActivated(boolean isActivated) {
        this.isActivated = isActivated;
    }

    public void setActivateTime(String activateTime) {
        this.activateTime = activateTime;
    }

    public void setIsExpiry(boolean isExpiry) {
        this.isExpiry = isExpiry;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setAuditStatus(int auditStatus) {
        // The parameter auditStatus differs from the field AuditStatus only in case, so the bare
        // name on the left refers to the field and no this prefix is needed.
        AuditStatus = auditStatus;
    }

    public int getId() {

        return id;
    }

    public String getProgramName() {
        return programName;
    }

    public double getPrice() {
        return price;
    }

    public int getValidDays() {
        return validDays;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public boolean getIsActivated() {
        return isActivated;
    }

    public String getActivateTime() {
        return activateTime;
    }

    public boolean getIsExpiry() {
        return isExpiry;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getOrderId() {
        return orderId;
    }

    public int getAuditStatus() {
        return AuditStatus;
    }
}
