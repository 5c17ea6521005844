/*
 * Holds one product record as plain fields with getters and setters and no logic: identifiers,
 * names and images, stock, several prices, flags for enablement, activity, booking, score exchange
 * and in-app display, a list of shop product ids and a nested MemberProgramBean. Setters store
 * what they are given without checks, and toString prints the fields as one string.
 */
package cc.vart.bean;

import cc.vart.bean.user.MemberProgramBean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the runtime computes one from the class structure; adding,
 * removing or retyping a field changes it, and a stream written before such a change will not read
 * back.
 */
public class ProductBean implements Serializable {

    /**
     * Unset numeric fields stay 0, booleans false and object fields null, because no constructor
     * or initializer assigns them.
     */
    private int id;
    private int tenantId;
    private int productType;
    private String name;
    private String skuCode;
    private String coverImage;
    private String description;
    private int stock;
    private boolean isEnabled;
    /**
     * Both dates are kept as raw strings; nothing here parses them or checks that endDate falls
     * after startDate.
     */
    private String startDate;
    private String endDate;
    /**
     * price, freight, memberPrice, activityPrice, originalPrice and discountPrice are independent
     * doubles; no getter derives one from another, so each must be set on its own.
     */
    private double price;
    private double freight;
    private double memberPrice;
    /**
     * tenantId and inputTenantId are separate ints with separate accessors; nothing here links
     * them.
     */
    private int pavilionId;
    /**
     * models is a plain string; this class gives it no structure.
     */
    private String models;
    private String titleImage;
    private String prompt;
    private String productMoreDetail;
    private String briefIntroduction;
    //商品类别Id
    private int productCategoryId;
    /**
     * isActivity and activityPrice are independent: setting one does not change the other.
     */
    private boolean isActivity;
    private int inputTenantId;
    //活动金额
    private double activityPrice;
    private boolean isAppUser;

    /**
     * Kept as a single string exactly as received; this class does not split or validate it.
     */
    private String activityIds;
    private String shareUrl;
    private double originalPrice;
    private double discountPrice;

    private boolean isCollected;
    /**
     * canExchangeScore, canBook and canDisplayInApp are independent flags, each false until set.
     */
    private boolean canExchangeScore;
    private boolean canBook;
    private boolean canDisplayInApp;
    /**
     * Only stored and returned; nothing here sorts by it.
     */
    private int sortIdInApp;
    private String giftInfo;

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getShopProductIds, and the field is null until set.
     */
    private List<Integer> shopProductIds;

    /**
     * The one field of a custom type; it is reached through its own getter and setter and printed
     * through its own toString.
     */
    private MemberProgramBean memberProgram;

    /**
     * Returns null until setMemberProgram is called.
     */
    public MemberProgramBean getMemberProgram() {
        return memberProgram;
    }

    public void setMemberProgram(MemberProgramBean memberProgram) {
        this.memberProgram = memberProgram;
    }

    /**
     * Setters assign directly with no range checks, so a negative id or stock is stored as given.
     */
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

    /**
     * Boolean accessors use the setIsX and getIsX form rather than isX, so tools that follow
     * JavaBeans naming see properties such as isEnabled, not enabled.
     */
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

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setPavilionId(int pavilionId) {
        this.pavilionId = pavilionId;
    }

    public void setModels(String models) {
        this.models = models;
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

    public void setActivityIds(String activityIds) {
        this.activityIds = activityIds;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setDiscountPrice(double discountPrice) {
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

    /**
     * Accepts null, which getShopProductIds then returns and toString prints as null.
     */
    public void setShopProductIds(List<Integer> shopProductIds) {
        this.shopProductIds = shopProductIds;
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

    /**
     * Returns false both when the flag was set false and when it was never set; the two cases
     * cannot be told apart.
     */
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

    public double getFreight() {
        return freight;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public int getPavilionId() {
        return pavilionId;
    }

    public String getModels() {
        return models;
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

    public String getActivityIds() {
        return activityIds;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getDiscountPrice() {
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

    /**
     * Returns the stored reference itself, not a copy.
     */
    public List<Integer> getShopProductIds() {
        return shopProductIds;
    }

    public String getGiftInfo() {
        return giftInfo;
    }

    /**
     * giftInfo does not appear in the toString output below.
     */
    public void setGiftInfo(String giftInfo) {
        this.giftInfo = giftInfo;
    }

    @Override
    public String toString() {
        // String concatenation prints null object fields as the word null, so unset fields never
        // make this throw; memberProgram and shopProductIds are printed through their own
        // toString.
        return "ProductBean{" +
                "id=" + id +
                ", tenantId=" + tenantId +
                ", productType=" + productType +
                ", name='" + name + '\'' +
                ", skuCode='" + skuCode + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", description='" + description + '\'' +
                ", stock=" + stock +
                ", isEnabled=" + isEnabled +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", price=" + price +
                ", freight=" + freight +
                ", memberPrice=" + memberPrice +
                ", pavilionId=" + pavilionId +
                ", models='" + models + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", prompt='" + prompt + '\'' +
                ", productMoreDetail='" + productMoreDetail + '\'' +
                ", briefIntroduction='" + briefIntroduction + '\'' +
                ", productCategoryId=" + productCategoryId +
                ", isActivity=" + isActivity +
                ", inputTenantId=" + inputTenantId +
                ", activityPrice=" + activityPrice +
                ", isAppUser=" + isAppUser +
                ", activityIds='" + activityIds + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", originalPrice=" + originalPrice +
                ", discountPrice=" + discountPrice +
                ", isCollected=" + isCollected +
                ", canExchangeScore=" + canExchangeScore +
                ", canBook=" + canBook +
                ", canDisplayInApp=" + canDisplayInApp +
                ", sortIdInApp=" + sortIdInApp +
                ", shopProductIds=" + shopProductIds +
                ", memberProgram=" + memberProgram +
                '}';
    }
}
