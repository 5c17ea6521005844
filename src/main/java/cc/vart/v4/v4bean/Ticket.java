/*
 * Serializable activity product with display texts, dates, status, stock, three prices and flags,
 * plus its space, sessions and member program. The models list holds every session that came with
 * the product, while modelsBean holds a single one; setting either never changes the other, so the
 * caller keeps them in step. Prices are doubles stored as given, and nothing here chooses which
 * price to show, since isDisplayMemberPrice is only a flag for the caller.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.ModelsBean;
import cc.vart.bean.pavilion.Pavilions;
import cc.vart.bean.user.MemberProgramBean;

import java.io.Serializable;
import java.util.List;

/**
 * An activity product (ticket) with its sessions (models), prices and space.
 */
public class Ticket implements Serializable {

    private int id;
    private String name;
    private String titleImage;
    private String coverImage;
    private String description;
    private String briefIntroduction;
    private String prompt;//温馨提示
    private String shareUrl;
    /**
     * Start and end dates are strings, with no parsing, ordering or validity check here.
     */
    private String startDate;
    private String endDate;
    /**
     * The status is an int stored on its own; it is not derived from startDate and endDate here.
     */
    private int status;//0 进行中 1 即将开始 2 已结束
    /**
     * Stock is an int that defaults to 0, and this class never changes it on its own.
     */
    private int stock;
    private String skuCode;
    /**
     * Three prices with no derived relation, so for example a discountPrice above originalPrice is
     * kept as given.
     */
    private double discountPrice;
    private double originalPrice;
    private double memberPrice;
    private boolean isDisplayMemberPrice;
    /**
     * canBook is a boolean while canAttend and isCollected are strings, so checks on the latter
     * two compare text.
     */
    private boolean canBook;
    private String canAttend;
    private String isCollected;
    /**
     * isEnabled and isDeleted are independent flags, so both can be true at once.
     */
    private boolean isEnabled;
    private boolean isDeleted;
    /**
     * Ids of related activities, stored and returned by reference.
     */
    private List<Integer> activityIds;
    private Pavilions pavilion;
    private List<ModelsBean> models;//场次
    private ModelsBean modelsBean;//选中的场次
    private MemberProgramBean memberProgram;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBriefIntroduction() {
        return briefIntroduction;
    }

    public void setBriefIntroduction(String briefIntroduction) {
        this.briefIntroduction = briefIntroduction;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    /**
     * Boolean getters keep the is prefix after get, matching the field names.
     */
    public boolean getIsDisplayMemberPrice() {
        return isDisplayMemberPrice;
    }

    public void setIsDisplayMemberPrice(boolean isDisplayMemberPrice) {
        this.isDisplayMemberPrice = isDisplayMemberPrice;
    }

    public boolean getCanBook() {
        return canBook;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public String getCanAttend() {
        return canAttend;
    }

    public void setCanAttend(String canAttend) {
        this.canAttend = canAttend;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public List<Integer> getActivityIds() {
        return activityIds;
    }

    public void setActivityIds(List<Integer> activityIds) {
        this.activityIds = activityIds;
    }

    public Pavilions getPavilion() {
        return pavilion;
    }

    public void setPavilion(Pavilions pavilion) {
        this.pavilion = pavilion;
    }

    public List<ModelsBean> getModels() {
        return models;
    }

    public void setModels(List<ModelsBean> models) {
        this.models = models;
    }

    /**
     * Returns the single chosen session, null until one is set.
     */
    public ModelsBean getModelsBean() {
        return modelsBean;
    }

    public void setModelsBean(ModelsBean modelsBean) {
        this.modelsBean = modelsBean;
    }

    public MemberProgramBean getMemberProgram() {
        return memberProgram;
    }

    public void setMemberProgram(MemberProgramBean memberProgram) {
        this.memberProgram = memberProgram;
    }
}
