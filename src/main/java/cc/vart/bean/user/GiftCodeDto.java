/*
 * Describes one redemption code together with its order and product as mutable fields, read and
 * written through getters and setters with no checks. toString prints only the scalar fields, not
 * orderDto or productDto.
 */
package cc.vart.bean.user;

import java.io.Serializable;

public class GiftCodeDto implements Serializable {
    private String orderNo;
    private int businessId;
    private int businessType;
    private String redemptionCode;
    private int status;
    /**
     * Because the class is Serializable, serializing it also writes orderDto and productDto, so
     * OrderDto and ProductDto must be Serializable whenever these fields are set.
     */
    private OrderDto orderDto;
    private ProductDto productDto;

    public OrderDto getOrderDto() {
        return orderDto;
    }

    public void setOrderDto(OrderDto orderDto) {
        this.orderDto = orderDto;
    }

    public ProductDto getProductDto() {
        return productDto;
    }

    public void setProductDto(ProductDto productDto) {
        this.productDto = productDto;
    }

    /**
     * Declared after the first accessors but still an ordinary instance field. Its accessors use
     * the getIsUsed/setIsUsed form, so bean introspection sees a property called isUsed, and the
     * value is false until set.
     */
    private boolean isUsed;
    private String updatedTime;
    private int updatedBy;


    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUpdatedBy(int updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public int getStatus() {
        return status;
    }

    public boolean getIsUsed() {
        return isUsed;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public int getUpdatedBy() {
        return updatedBy;
    }

    @Override
    public String toString() {
        return "GiftCodeDto{" +
                "orderNo='" + orderNo + '\'' +
                ", businessId=" + businessId +
                ", businessType=" + businessType +
                ", redemptionCode='" + redemptionCode + '\'' +
                ", status=" + status +
                ", isUsed=" + isUsed +
                ", updatedTime='" + updatedTime + '\'' +
                ", updatedBy=" + updatedBy +
                '}';
    }
}
