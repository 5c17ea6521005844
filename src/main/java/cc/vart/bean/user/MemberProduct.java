/*
 * Holds one member product record: identity and tenant ids, descriptive text and images, stock and
 * date strings, several prices, boolean flags, and nested lists of ticket products, shop products,
 * comments and related exhibitions. Each field is stored and returned exactly as given through a
 * getter and setter pair, with no validation, conversion or derived values, so the object can be
 * filled in any order. The class is Serializable, and its nested lists are written along with it.
 */
package cc.vart.bean.user;

import cc.vart.bean.VShopProductBean;
import cc.vart.bean.common.Comment;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.v4.v4bean.TicketProduct;

import java.io.Serializable;
import java.util.List;

public class MemberProduct implements Serializable {
    /**
     * Primitive fields such as id, tenantId, stock and the prices default to 0, and booleans
     * default to false, so an unset value looks the same as a real zero or false.
     */
    private int id;
    private int tenantId;
    private int productType;
    private String name;
    private String skuCode;
    private String coverImage;
    private String description;
    private int stock;
    /**
     * The boolean flags use getIsX and setIsX accessors rather than isX, so bean introspection
     * exposes them as properties named isEnabled, isActivity, isAppUser and isCollected.
     */
    private boolean isEnabled;
    /**
     * startDate and endDate are plain strings that are neither parsed nor compared here, so an
     * endDate earlier than startDate is stored as given.
     */
    private String startDate;
    private String endDate;
    /**
     * price, memberPrice and activityPrice are doubles, while freight, originalPrice and
     * discountPrice are ints that hold whole numbers only; nothing here relates these prices to
     * each other.
     */
    private double price;
    private int freight;
    private double memberPrice;
    private int pavilionId;
    private String titleImage;
    private String prompt;
    private String productMoreDetail;
    private String briefIntroduction;
    private int productCategoryId;
    private boolean isActivity;
    private int inputTenantId;
    private double activityPrice;
    private boolean isAppUser;
    private String shareUrl;
    private int originalPrice;
    private int discountPrice;
    private boolean isCollected;
    private boolean canExchangeScore;
    private boolean canBook;
    private boolean canDisplayInApp;
    /**
     * An int that defaults to 0; any ordering by it happens outside this class.
     */
    private int sortIdInApp;
    private String coverImage1;
    /**
     * Serialization writes each element of these lists, so TicketProduct, VShopProductBean,
     * Comment and ExhibitionDetailBean must be Serializable whenever their lists hold elements.
     * The getters return the stored lists themselves, not copies.
     */
    private List<TicketProduct> ticketProducts;
    private List<VShopProductBean> shopProducts;
    /**
     * shopProductIds and activityIds are single strings kept beside the shopProducts and
     * activitiesMemberProduct lists; this class neither parses them nor keeps them consistent with
     * those lists.
     */
    private String shopProductIds;
    private String activityIds;
    private String models;
    /**
     * Set on its own, apart from hotComments, so nothing here makes it equal to that list's size.
     */
    private int commentCount;
    private List<Comment> hotComments;
    private List<ExhibitionDetailBean> activitiesMemberProduct;

    public List<ExhibitionDetailBean> getActivitiesMemberProduct() {
        return activitiesMemberProduct;
    }

    public void setActivitiesMemberProduct(List<ExhibitionDetailBean> activitiesMemberProduct) {
        this.activitiesMemberProduct = activitiesMemberProduct;
    }

    public List<Comment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCoverImage1() {
        return coverImage1;
    }

    public void setCoverImage1(String coverImage1) {
        this.coverImage1 = coverImage1;
    }

    public List<TicketProduct> getTicketProducts() {
        return ticketProducts;
    }

    public void setTicketProducts(List<TicketProduct> ticketProducts) {
        this.ticketProducts = ticketProducts;
    }

    public List<VShopProductBean> getShopProducts() {
        return shopProducts;
    }

    public void setShopProducts(List<VShopProductBean> shopProducts) {
        this.shopProducts = shopProducts;
    }

    public String getShopProductIds() {
        return shopProductIds;
    }

    public void setShopProductIds(String shopProductIds) {
        this.shopProductIds = shopProductIds;
    }

    public String getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(String activityIds) {
        this.activityIds = activityIds;
    }

    public String getModels() {
        return models;
    }

    public void setModels(String models) {
        this.models = models;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setPavilionId(int pavilionId) {
        this.pavilionId = pavilionId;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setProductMoreDetail(String productMoreDetail) {
        this.productMoreDetail = productMoreDetail;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public void setIsActivity(boolean isActivity) {
        this.isActivity = isActivity;
    }

    public void setInputTenantId(int inputTenantId) {
        this.inputTenantId = inputTenantId;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public void setIsAppUser(boolean isAppUser) {
        this.isAppUser = isAppUser;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setCanExchangeScore(boolean canExchangeScore) {
        this.canExchangeScore = canExchangeScore;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public void setCanDisplayInApp(boolean canDisplayInApp) {
        this.canDisplayInApp = canDisplayInApp;
    }

    public void setSortIdInApp(int sortIdInApp) {
        this.sortIdInApp = sortIdInApp;
    }

    public int getId() {

        return id;
    }

    public int getTenantId() {
        return tenantId;
    }

    public int getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getDescription() {
        return description;
    }

    public int getStock() {
        return stock;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public double getPrice() {
        return price;
    }

    public int getFreight() {
        return freight;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public int getPavilionId() {
        return pavilionId;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getProductMoreDetail() {
        return productMoreDetail;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public boolean getIsActivity() {
        return isActivity;
    }

    public int getInputTenantId() {
        return inputTenantId;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public boolean getIsAppUser() {
        return isAppUser;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public boolean getCanExchangeScore() {
        return canExchangeScore;
    }

    public boolean getCanBook() {
        return canBook;
    }

    public boolean getCanDisplayInApp() {
        return canDisplayInApp;
    }

    public int getSortIdInApp() {
        return sortIdInApp;
    }


}
