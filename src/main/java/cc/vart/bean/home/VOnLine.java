/*
 * Describes one online activity as a node in a two-level list. A parent row can carry child
 * activities of the same class in subActivities, and each node records its parentId and whether it
 * is expanded. The itemType field, returned through getItemType, tells a multi-item list adapter
 * whether to draw an empty placeholder, a parent or a child row. The other fields are plain stored
 * values for name, status, images, payment, price and preview tags.
 */
package cc.vart.bean.home;

import cc.vart.bean.exhibition.CanViewTag;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 在线活动的实体bean
 */

public class VOnLine implements Serializable,MultiItemEntity{

    /**
     * A node whose itemType was never set reports 0, which matches ON_LINE_EMPTY. Parents and
     * children therefore need setItemType(PARENT_TYPE) or setItemType(CHILD_TYPE) to report 1 or
     * 2.
     */
    public static final int ON_LINE_EMPTY=0;

    public static final int PARENT_TYPE=1;

    public static final int CHILD_TYPE=2;

    private int id;
    private int activityType;
    private String name;
    private String pavilionName;
    private String  statusText;
    private int status;
    private boolean isLongTerm;   //是否是长期展出 0 1
    private String  titleImage;
    private String  coverImage;
    private boolean needToPay;    //是否需要支付
    private boolean canView;      // 是否需要预览
    private double price;        //价格

    /**
     * parentId links a child to its parent by id only. Nothing here keeps it in step with
     * subActivities, so whoever builds the tree sets both.
     */
    private int parentId;   //父类布局id
    private boolean isOpen;   //是否打开
    /**
     * Children are the same class, so a child may hold its own subActivities. The list is stored
     * as passed in and stays null until set.
     */
    private List<VOnLine> subActivities;
    private int itemType;

    private int guidePackageId;

    public boolean getIsDisplayMemberPrice() {
        return isDisplayMemberPrice;
    }

    public void setIsDisplayMemberPrice(boolean isDisplayMemberPrice) {
        this.isDisplayMemberPrice = isDisplayMemberPrice;
    }
    private boolean isDisplayMemberPrice;
    private double memberPrice;

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    private CanViewTag canViewTag;

    public CanViewTag getCanViewTag() {
        return canViewTag;
    }

    public void setCanViewTag(CanViewTag canViewTag) {
        this.canViewTag = canViewTag;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    /**
     * isOpen starts false, so a node reads as collapsed until setOpen(true) is called.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIsLongTerm(boolean longTerm) {
        isLongTerm = longTerm;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public void setNeedToPay(boolean needToPay) {
        this.needToPay = needToPay;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setGuidePackageId(int guidePackageId) {
        this.guidePackageId = guidePackageId;
    }

    public int getId() {
        return id;
    }

    public int getActivityType() {
        return activityType;
    }

    public String getName() {
        return name;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getStatus() {
        return status;
    }

    public boolean getIsLongTerm() {
        return isLongTerm;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public boolean getNeedToPay() {
        return needToPay;
    }

    public boolean getCanView() {
        return canView;
    }

    public double getPrice() {
        return price;
    }

    public int getGuidePackageId() {
        return guidePackageId;
    }

    public List<VOnLine> getSubActivities() {
        return subActivities;
    }

    public void setSubActivities(List<VOnLine> subActivities) {
        this.subActivities = subActivities;
    }

    /**
     * Returns the stored itemType, not activityType; the two fields are set independently.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
