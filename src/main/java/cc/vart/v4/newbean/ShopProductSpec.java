/*
 * Describes one product variant as a Serializable data holder. Prices, stock, quantity, images and
 * a list of ShopProductProperty entries are set and read through plain accessors, with no checks
 * or derived values. toString builds a one-line summary from some of the fields.
 */
package cc.vart.v4.newbean;

import cc.vart.v4.v4bean.ImagBean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing fields changes it, and forms written earlier can no longer be read back. Serializing
 * also fails unless the ImagBean and ShopProductProperty objects held in the fields are
 * serializable too.
 */
public class ShopProductSpec implements Serializable {

    private int id;
    private int shopProductId;
    private String extend;//"extend": "",
    private double freight;//"freight": 0.00,
    private boolean isEnable;//"isEnable": true,
    private double memberPrice;//"memberPrice": 0.00,
    /**
     * quantity is separate from stock. Nothing here limits quantity to stock, so a caller can set
     * quantity 5 with stock 2.
     */
    private int quantity;
    private int stock;//"stock": 100,
    private String address;
    /**
     * images holds many ImagBean entries and image holds one; each has its own setter and they are
     * not kept in step.
     */
    private List<ImagBean> images;
    private ImagBean image;
    /**
     * price, memberPrice and activityPrice are independent doubles. No method here picks one of
     * them as the price to charge.
     */
    private double price;//"price": 0.01,
    private double activityPrice;
    private String spec;//"spec": "",
    private String sku;//"sku": "",
    private String name;
    /**
     * Stored as given and never built from name, spec or address.
     */
    private String printString;

    public List<ShopProductProperty> getShopProductPropertys() {
        return shopProductPropertys;
    }

    public void setShopProductPropertys(List<ShopProductProperty> shopProductPropertys) {
        this.shopProductPropertys = shopProductPropertys;
    }

    private List<ShopProductProperty> shopProductPropertys;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setShopProductId(int shopProductId) {
        this.shopProductId = shopProductId;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setImage(ImagBean image) {
        this.image = image;
    }

    public void setImages(List<ImagBean> images) {
        this.images = images;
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

    public double getPrice() {
        return price;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public double getFreight() {
        return freight;
    }

    public boolean getIsEnable() {
        return isEnable;
    }

    public String getExtend() {
        return extend;
    }

    public ImagBean getImage() {
        return image;
    }

    public List<ImagBean> getImages() {
        return images;
    }

    /**
     * The output lists id, shopProductId, spec, sku, stock, the three prices, freight, isEnable,
     * extend, image and images, and leaves out quantity, address, name, printString and
     * shopProductPropertys. A null string prints inside its quotes, e.g. spec='null'.
     */
    @Override
    public String toString() {
        return "ShopProductSpec{" +
                "id=" + id +
                ", shopProductId=" + shopProductId +
                ", spec='" + spec + '\'' +
                ", sku='" + sku + '\'' +
                ", stock=" + stock +
                ", price=" + price +
                ", memberPrice=" + memberPrice +
                ", activityPrice=" + activityPrice +
                ", freight=" + freight +
                ", isEnable=" + isEnable +
                ", extend='" + extend + '\'' +
                ", image=" + image +
                ", images=" + images +
                '}';
    }
}
