/*
 * Holds one product record as mutable, Java-serializable data, with images as ImagBean objects and
 * a list of ShopProductSpecBean entries. Each accessor stores or returns its field unchanged;
 * nothing is validated or derived. The isEnable and canExchangeScore fields each have two getters,
 * and isEnable also has two setters, all touching the same field.
 */
package cc.vart.v4.newbean;

import cc.vart.v4.v4bean.ImagBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the objects these fields hold, so any non-null ImagBean or
 * ShopProductSpecBean here must itself be serializable or writeObject throws
 * NotSerializableException.
 */
public class PhysicalCommodityBean implements Serializable {

    /**
     * Declared apart from the other fields but serialized and accessed like them.
     */
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    private int id;
    private String name;
    private int tenantId;
    private int productCategoryId;
    private String sku;
    private int commentCount;
    /**
     * price, freight, startPrice and endPrice are independent ints; no method relates them or
     * checks startPrice <= endPrice.
     */
    private int price;
    private int freight;
    private int startPrice;
    private int endPrice;
    /**
     * Dates stay as Strings with no parsing.
     */
    private String startDate;
    private String endDate;
    private String description;
    /**
     * stock and safeStock are not compared anywhere here.
     */
    private int stock;
    private String reminder;
    private String summary;
    private boolean isEnable;
    private int sortId;
    private String brand;
    /**
     * Single ImagBean objects here, unlike the String image fields in NewActivityOrderDetail's
     * TicketProductEntity.
     */
    private ImagBean orderImages;
    private ImagBean coverImages;
    private String supplierSku;
    private int safeStock;
    private int supplier;
    private boolean canExchangeScore;
    /**
     * Null until setShopProductSpec is called; the getter hands back this same list.
     */
    private List<ShopProductSpecBean> shopProductSpec;

    /**
     * A list of ImagBean, not Strings; null until set.
     */
    private List<ImagBean> imageLists;


    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public void setStartPrice(int startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(int endPrice) {
        this.endPrice = endPrice;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSupplierSku(String supplierSku) {
        this.supplierSku = supplierSku;
    }

    public void setSafeStock(int safeStock) {
        this.safeStock = safeStock;
    }

    public void setSupplier(int supplier) {
        this.supplier = supplier;
    }

    public void setCanExchangeScore(boolean canExchangeScore) {
        this.canExchangeScore = canExchangeScore;
    }

    /**
     * Stores the reference; later changes to the caller's list show up here.
     */
    public void setShopProductSpec(List<ShopProductSpecBean> shopProductSpec) {
        this.shopProductSpec = shopProductSpec;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getTenantId() {
        return tenantId;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public String getSku() {
        return sku;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getPrice() {
        return price;
    }

    public int getFreight() {
        return freight;
    }

    public int getStartPrice() {
        return startPrice;
    }

    public int getEndPrice() {
        return endPrice;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }

    public int getStock() {
        return stock;
    }

    public String getReminder() {
        return reminder;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * getIsEnable and isEnable both return this field; bean introspection reports them as the
     * properties isEnable and enable.
     */
    public boolean getIsEnable() {
        return isEnable;
    }

    public int getSortId() {
        return sortId;
    }

    public String getBrand() {
        return brand;
    }

    public String getSupplierSku() {
        return supplierSku;
    }

    public int getSafeStock() {
        return safeStock;
    }

    public int getSupplier() {
        return supplier;
    }

    public boolean getCanExchangeScore() {
        return canExchangeScore;
    }

    public List<ShopProductSpecBean> getShopProductSpec() {
        return shopProductSpec;
    }

    /**
     * Returns the ImagBean itself, so edits made through it change this record.
     */
    public ImagBean getOrderImages() {
        return orderImages;
    }

    public void setOrderImages(ImagBean orderImages) {
        this.orderImages = orderImages;
    }

    public ImagBean getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(ImagBean coverImages) {
        this.coverImages = coverImages;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * Writes the same field as setIsEnable, so for example setEnable(true) makes getIsEnable()
     * return true.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    /**
     * Second getter for canExchangeScore; setCanExchangeScore is the only method that writes it.
     */
    public boolean isCanExchangeScore() {
        return canExchangeScore;
    }

    /**
     * Returns the stored list, not a copy, or null if it was never set.
     */
    public List<ImagBean> getImageLists() {
        return imageLists;
    }

    public void setImageLists(List<ImagBean> imageLists) {
        this.imageLists = imageLists;
    }
}
