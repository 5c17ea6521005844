/*
 * Holds one shop product's data for passing around the app: every field is written only through
 * its setter and read back through its getter, with no checks, defaults or derived values. The
 * class implements Serializable, so Java serialization succeeds only if any non-null ImagBean,
 * ShopProductSpec and list objects it holds are serializable too. Price, stock and date fields are
 * independent values, and no method compares or combines them.
 */
package cc.vart.bean;

import cc.vart.v4.newbean.ShopProductSpec;
import cc.vart.v4.v4bean.ImagBean;

import java.io.Serializable;
import java.util.List;

/**
 * 产品bean
 */
public class VShopProductBean implements Serializable {

    /**
     * 是否为门票商品
     */
    private boolean isTicketProduct;
    /**
     * id
     */
    private int id;
    /**
     * 产品名称
     */
    private String name;
    /**
     * Unset int fields such as these read as 0, so 0 cannot be told apart from a missing value.
     */
    private int tenantId;
    private int productCategoryId;
    /**
     * 产品编码
     */
    private String sku;
    /**
     * 评论数
     */
    private int commentCount;
    /**
     * 产品价格
     */
    private int price;
    /**
     * 运费
     */
    private int freight;
    /**
     * 起始价格
     */
    private int startPrice;
    /**
     * 终止价格
     */
    private int endPrice;
    /**
     * 开始时间
     */
    private String startDate;
    /**
     * 结束时间
     */
    private String endDate;

    /**
     * 描述
     */
    private String description;
    /**
     * 产品数量
     */
    private int stock;
    /**
     * Unset String fields such as these stay null until their setters run.
     */
    private String reminder;
    private String summary;
    /**
     *  是否激活
     */
    private boolean isEnable;
    /**
     * Nothing in this class sorts by sortId; it is only stored and returned.
     */
    private int sortId;
    private String brand;
    /**
     * 安全库存数
     */
    private int safeStock;
    /**
     * Held as a plain int; setSupplier names its parameter SupplierId, but the field and getter
     * use supplier.
     */
    private int supplier;
    /**
     * 是否是票
     */
    private boolean isTicket;
    /**
     * 是否可以兑换积分
     */
    private boolean canExchangeScore;
    /**
     * 分享链接
     */
    private String shareUrl;
    /**
     * 订单图片信息
     */
    private ImagBean orderImages;
    /**
     * 封面信息
     */
    private ImagBean coverImages;
    /**
     * 图片集
     */
    private List<ImagBean> imageLists;
    /**
     * 规格信息
     */
    private List<ShopProductSpec> shopProductSpec;


    /**
     * Under JavaBeans naming this pair exposes a property called ticketProduct, separate from the
     * isTicket flag exposed by getIsTicket and setIsTicket, and nothing keeps the two flags in
     * step.
     */
    public boolean isTicketProduct() {
        return isTicketProduct;
    }

    public void setTicketProduct(boolean ticketProduct) {
        isTicketProduct = ticketProduct;
    }

    /**
     * Named getIsTicket rather than isTicket, so JavaBeans tools see the property as isTicket, not
     * ticket.
     */
    public boolean getIsTicket() {
        return isTicket;
    }

    public void setIsTicket(boolean ticket) {
        isTicket = ticket;
    }

    /**
     * Like every setter here, this stores the argument as given, with no range or null check.
     */
    public void setId(int Id) {
        this.id = Id;
    }

    public void setName(String Name) {
        this.name = Name;
    }

    public void setTenantId(int TenantId) {
        this.tenantId = TenantId;
    }

    public void setProductCategoryId(int ProductCategoryId) {
        this.productCategoryId = ProductCategoryId;
    }

    public void setSku(String Sku) {
        this.sku = Sku;
    }

    public void setCommentCount(int CommentCount) {
        this.commentCount = CommentCount;
    }

    /**
     * Prices and freight are ints; setting startPrice and endPrice enforces no order, so
     * startPrice greater than endPrice is accepted.
     */
    public void setPrice(int Price) {
        this.price = Price;
    }

    public void setFreight(int Freight) {
        this.freight = Freight;
    }

    public void setStartPrice(int StartPrice) {
        this.startPrice = StartPrice;
    }

    public void setEndPrice(int EndPrice) {
        this.endPrice = EndPrice;
    }

    /**
     * Dates are kept as raw strings and never parsed, so any text, or null, is accepted.
     */
    public void setStartDate(String StartDate) {
        this.startDate = StartDate;
    }

    public void setEndDate(String EndDate) {
        this.endDate = EndDate;
    }

    public void setDescription(String Description) {
        this.description = Description;
    }

    /**
     * Stock and safeStock are set separately, and nothing here warns when stock falls below
     * safeStock.
     */
    public void setStock(int Stock) {
        this.stock = Stock;
    }

    public void setReminder(String Reminder) {
        this.reminder = Reminder;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * This flag starts false, so a product reports as not enabled until setIsEnable(true) is
     * called.
     */
    public void setIsEnable(boolean IsEnable) {
        this.isEnable = IsEnable;
    }

    public void setSortId(int SortId) {
        this.sortId = SortId;
    }

    public void setBrand(String Brand) {
        this.brand = Brand;
    }

    public void setSafeStock(int SafeStock) {
        this.safeStock = SafeStock;
    }

    public void setSupplier(int SupplierId) {
        this.supplier = SupplierId;
    }

    public void setCanExchangeScore(boolean canExchangeScore) {
        this.canExchangeScore = canExchangeScore;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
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
     * Paired with setIsEnable, so JavaBeans tools see the property as isEnable.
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

    public int getSafeStock() {
        return safeStock;
    }

    public int getSupplier() {
        return supplier;
    }

    public boolean getCanExchangeScore() {
        return canExchangeScore;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * The stored ImagBean reference is returned as is, so changes made through it show in this
     * bean.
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

    /**
     * Returns the same list object passed to setImageLists, with no copy, so adding to it changes
     * the bean's contents.
     */
    public List<ImagBean> getImageLists() {
        return imageLists;
    }

    public void setImageLists(List<ImagBean> imageLists) {
        this.imageLists = imageLists;
    }

    public List<ShopProductSpec> getShopProductSpec() {
        return shopProductSpec;
    }

    /**
     * A null list is accepted and later returned as null, so callers must check before iterating.
     */
    public void setShopProductSpec(List<ShopProductSpec> shopProductSpec) {
        this.shopProductSpec = shopProductSpec;
    }
}
