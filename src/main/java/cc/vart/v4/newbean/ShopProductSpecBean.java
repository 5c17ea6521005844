/*
 * Holds one product variant for Java serialization. It has the same keys as ShopProductSpec but
 * types freight and all three prices as int, and it has no images, quantity or properties. The
 * accessors store and return values unchanged, except setSpec.
 */
package cc.vart.v4.newbean;

import java.io.Serializable;

public class ShopProductSpecBean implements Serializable {

    private int id;
    private int shopProductId;
    private String extend;//"extend": "",
    /**
     * freight and the price fields are ints here, unlike the doubles in ShopProductSpec. A caller
     * holding a value such as 0.01 must convert it first, and a plain Java cast turns it into 0.
     */
    private int freight;//"freight": 0.00,
    private boolean isEnable;//"isEnable": true,
    private int memberPrice;//"memberPrice": 0.00,
    private int stock;//"stock": 100,
    private int price;//"price": 0.01,
    private int activityPrice;
    private String spec;//"spec": "",
    private String sku;//"sku": "",

    public void setId(int id) {
        this.id = id;
    }

    public void setShopProductId(int shopProductId) {
        this.shopProductId = shopProductId;
    }

    public void setSpec(String spec) {
        // Appending an empty string turns a null argument into the four-letter text null, so
        // getSpec never returns null once setSpec has run; a value like "L" stays "L".
        this.spec = spec+"";
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setMemberPrice(int memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setActivityPrice(int activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getId() {
        return id;
    }

    public int getShopProductId() {
        return shopProductId;
    }

    public String getSpec() {
        return spec;
    }

    public String getSku() {
        return sku;
    }

    public int getStock() {
        return stock;
    }

    public int getPrice() {
        return price;
    }

    public int getMemberPrice() {
        return memberPrice;
    }

    public int getActivityPrice() {
        return activityPrice;
    }

    public int getFreight() {
        return freight;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getExtend() {
        return extend;
    }

}
