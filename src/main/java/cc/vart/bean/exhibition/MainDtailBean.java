/*
 * Holds the detail data of one exhibition as a plain serializable bean: identity and dates,
 * images, address and coordinate, counters, guide package, pavilions, ticket and member prices,
 * preview tags and seckill data. Each field is read and written through a plain getter and setter
 * with no checks or conversions, so callers get back exactly what was stored, nulls included. The
 * type field also serves as the view type that a multi-item list adapter reads through
 * getItemType, so one list can show detail rows in different layouts.
 */
package cc.vart.bean.exhibition;

import cc.vart.bean.buy.VSecKill;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.guide.GuidePackage;
import cc.vart.bean.pavilion.Pavilions;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.TicketProduct;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @describe MainDtailBean    展览详情
 */

public class MainDtailBean implements Serializable,MultiItemEntity{

    /**
     * These are the values 0, 1 and 2 for the type field. getItemType returns type unchanged, so a
     * bean whose type is set to T_SECKILL reports view type 2, and a bean never given a type
     * reports 0, the same as T_DEFAULT.
     */
    public static final int T_DEFAULT=0;
    public static final int T_MEMBER=1;
    public static final int T_SECKILL=2;

    /**
     * activityType is stored apart from type and is returned as given; it plays no part in
     * getItemType.
     */
    private int activityType;
    /**
     * Flags such as hasTicket, isLongTerm and isCollected are kept as strings, not booleans, so
     * each caller decides how to read them, and a missing value stays null rather than false.
     */
    private String hasTicket;
    private String  vrTourUrl;
    private String isLongTerm;
    private boolean canView;//是否具备预览权限
    private boolean needToPay;//是否需要支付门票
    private Coordinate coordinate;
    private String id;
    private String name;
    private String startDate;
    private String endDate;
    private String  statusText;
    private String brief;
    private String openTime;
    private String  titleImage;     //图片
    private String  coverImage;
    private String  address;
    private String  sponsor; // 主办方

    private GuidePackage guidePackage;

    /**
     * Counts are strings too, so "12" and "012" are both kept as written and no arithmetic happens
     * here.
     */
    private String  visitCount;
    private String  collectCount;
    private String  isCollected;
    private String  shareUrl;
    private String  commentCount;
    private List<Pavilions> pavilions;

    private double price;//门票价格
    /**
     * The member price range and the single member price are separate doubles. Nothing checks that
     * min is at most max or that memberPrice lies between them, and all three are 0.0 until set.
     */
    private double maxMemberPrice;
    private double minMemberPrice;
    private double memberPrice;
    /**
     * This only stores the flag; nothing in this class shows or hides memberPrice based on it.
     */
    private boolean isDisplayMemberPrice;
    private CanViewTag canViewTag;//是否具备预览权限的标签
    /**
     * The two ticket lists, ticketProducts and product, have different element types. Each setter
     * stores the reference it is given, so a caller that later changes that list also changes what
     * the getter returns.
     */
    private List<TicketProduct> ticketProducts;
    private List<Ticket> product;

    /**
     * guidePackageId is set on its own, apart from the guidePackage object; neither setter touches
     * the other field.
     */
    private int guidePackageId;

    private String coverImage2;

    private float score;

    private String audioReminder;//语音提醒

    public CanViewTag getIsOnTopTag() {
        return isOnTopTag;
    }

    public void setIsOnTopTag(CanViewTag isOnTopTag) {
        this.isOnTopTag = isOnTopTag;
    }

    /**
     * This field is declared after its accessors, which Java allows. It has the same CanViewTag
     * type as canViewTag but holds a separate value.
     */
    private CanViewTag isOnTopTag;

    public CanViewTag getCanViewTag() {
        return canViewTag;
    }

    public void setCanViewTag(CanViewTag canViewTag) {
        this.canViewTag = canViewTag;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getAudioReminder() {
        return audioReminder;
    }

    public void setAudioReminder(String audioReminder) {
        this.audioReminder = audioReminder;
    }

    private boolean isOnTop;

    private VSecKill secKill;//秒杀数据

    public boolean getIsOnTop() {
        return isOnTop;
    }

    public void setIsOnTop(boolean isOnTop) {
        this.isOnTop = isOnTop;
    }



    public VSecKill getSecKill() {
        return secKill;
    }

    public void setSecKill(VSecKill secKill) {
        this.secKill = secKill;
    }

    /**
     * getItemType hands this value to the list adapter, so its value at the moment the adapter
     * asks decides which layout the row gets.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getNeedToPay() {
        return needToPay;
    }

    public void setNeedToPay(boolean needToPay) {
        this.needToPay = needToPay;
    }
    public boolean getCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }



    public double getMaxMemberPrice() {
        return maxMemberPrice;
    }

    public void setMaxMemberPrice(double maxMemberPrice) {
        this.maxMemberPrice = maxMemberPrice;
    }

    public double getMinMemberPrice() {
        return minMemberPrice;
    }

    public void setMinMemberPrice(double minMemberPrice) {
        this.minMemberPrice = minMemberPrice;
    }

    public boolean getIsDisplayMemberPrice() {
        return isDisplayMemberPrice;
    }

    public void setIsDisplayMemberPrice(boolean isDisplayMemberPrice) {
        this.isDisplayMemberPrice = isDisplayMemberPrice;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public List<TicketProduct> getTicketProducts() {
        return ticketProducts;
    }

    public void setTicketProducts(List<TicketProduct> ticketProducts) {
        this.ticketProducts = ticketProducts;
    }

    public String getCoverImage2() {
        return coverImage2;
    }

    public void setCoverImage2 (String coverImage2) {
        this.coverImage2 = coverImage2;
    }

    public List<Ticket> getProduct() {
        return product;
    }

    public void setProduct(List<Ticket> product) {
        this.product = product;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String  getHasTicket() {
        return hasTicket;
    }

    public void setHasTicket(String  hasTicket) {
        this.hasTicket = hasTicket;
    }

    public String  getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String  vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }

    public String  getIsLongTerm() {
        return isLongTerm;
    }

    public void setIsLongTerm(String  isLongTerm) {
        this.isLongTerm = isLongTerm;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public GuidePackage getGuidePackage() {
        return guidePackage;
    }

    public void setGuidePackage(GuidePackage guidePackage) {
        this.guidePackage = guidePackage;
    }

    public List<Pavilions> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<Pavilions> pavilions) {
        this.pavilions = pavilions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getGuidePackageId() {
        return guidePackageId;
    }

    public void setGuidePackageId(int guidePackageId) {
        this.guidePackageId = guidePackageId;
    }

    /**
     * Leaves every field at its Java default: null for objects and strings, 0 for numbers and
     * false for booleans.
     */
    public MainDtailBean() {
    }

    /**
     * Fills only the sixteen text fields passed in, in the listed order. Coordinate, guide
     * package, pavilions, prices, tags, tickets, type and the other fields keep their defaults, so
     * a bean built here reports item type 0.
     */
    public MainDtailBean(String id, String name, String startDate, String endDate, String statusText, String brief, String openTime, String titleImage, String coverImage, String address, String sponsor, String visitCount, String collectCount, String isCollected, String shareUrl, String commentCount) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.statusText = statusText;
        this.brief = brief;
        this.openTime = openTime;
        this.titleImage = titleImage;
        this.coverImage = coverImage;
        this.address = address;
        this.sponsor = sponsor;
        this.visitCount = visitCount;
        this.collectCount = collectCount;
        this.isCollected = isCollected;
        this.shareUrl = shareUrl;
        this.commentCount = commentCount;
    }


    /**
     * score is a float that reads 0.0 until set; nothing here limits its range.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // String concatenation turns null fields into the text null, and coordinate, guidePackage
        // and pavilions are printed through their own toString. Prices, tags, tickets, score, type
        // and seckill data are left out, so two beans that differ only in those fields print the
        // same.
        return "MainDtailBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", statusText='" + statusText + '\'' +
                ", brief='" + brief + '\'' +
                ", openTime='" + openTime + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", address='" + address + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", guidePackageId=" + guidePackageId +
                ", visitCount='" + visitCount + '\'' +
                ", collectCount='" + collectCount + '\'' +
                ", isCollected='" + isCollected + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", coordinate=" + coordinate +
                ", guidePackage=" + guidePackage +
                ", pavilions=" + pavilions +
                '}';
    }

    /**
     * Required by MultiItemEntity from the BaseRecyclerViewAdapterHelper library, whose multi-type
     * adapter calls it for each row to pick a layout; here it simply mirrors the type field.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
