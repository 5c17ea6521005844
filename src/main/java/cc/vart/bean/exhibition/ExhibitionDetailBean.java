/*
 * Holds the detail record of one exhibition or activity: text, dates, prices and member prices,
 * ticket and product lists, related people, nearby and recommended activities, and comment and
 * visitor data. Nearly every member is a field with a plain getter and setter. The one setter that
 * does more than store is setEliteFragmentImages, which appends to the existing list and rewrites
 * the size suffix of each image string. Only the seven fields marked @Column are mapped to the
 * xUtils table; the rest live only in memory. Several values are held twice, as a count beside a
 * list or an id beside an object, and this class never keeps such pairs in step.
 */
package cc.vart.bean.exhibition;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.guide.GuidePackage;
import cc.vart.bean.pavilion.Pavilions;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.timeline.DynamicBean;
import cc.vart.bean.user.MemberProduct;
import cc.vart.bean.user.User;
import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.v4bean.ExhibitionCity;
import cc.vart.v4.v4bean.Ticket;
import cc.vart.v4.v4bean.TicketProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "cc_vart_bean_ExhibitionDetailBean")
public class ExhibitionDetailBean implements Serializable {

    /**
     * isId = true makes id the key column of the table, so beans with the same id stand for the
     * same row.
     */
    @Column(isId = true, name = "id")
    private int id;
    /**
     * Held as a string, apart from the city object further down; neither setter updates the other.
     */
    private String cityId;
    @Column(name = "name")
    private String name;
    /**
     * Dates are kept as the strings supplied, with no parsing and no check that the start comes
     * before the end.
     */
    private String startDate;
    private String endDate;
    private String statusText;
    private String openTime;
    @Column(name = "coverImage")
    private String coverImage;
    private String address;
    private String sponsor;
    private String ticketInfo;
    /**
     * Audio presence is a real boolean, while isCollected, isLongTerm and hasTicket below are
     * strings, so callers must compare their text.
     */
    private boolean hasAudio;
    private String description;
    /**
     * A string id kept apart from the guidePackage object; setting one leaves the other unchanged.
     */
    private String guidePackageId;
    private String shareUrl;
    private List<Pavilions> pavilions;
    /**
     * Holds beans of this same class, so one detail record can nest others; activityBeforeSleep
     * and activityAll do the same.
     */
    private List<ExhibitionDetailBean> nearbyActivities;
    private List<String> eliteFragmentImages;
    private List<Artists> curators;
    private List<Artists> artists;
    /**
     * A second stored id beside the key id; nothing here requires the two to match.
     */
    @Column(name = "exhibitionId")
    private int exhibitionId;
    private int visitCount;
    private int collectCount;

    private String brief;//简介

    private String isCollected;

    /**
     * Not stored in the table and not taken by the constructor; it starts at 0 and changes only
     * through its setter.
     */
    private int downloadProgress;

    private String titleImage;

    private GuidePackage guidePackage;

    /**
     * The count is held apart from hotComments and can differ from that list's size;
     * sceneImagesCount and activityBeforeSleepCount work the same way beside their lists.
     */
    private int commentCount;
    private List<Comment> hotComments;

    private Coordinate coordinate;

    /**
     * The string is the column name xUtils uses, so changing its spelling makes it look for a
     * different column than the one already holding this value.
     */
    @Column(name = "pavilionsNmae")
    private String pavilionsNmae;


    /**
     * Stored as its own column; it is a plain int and is not worked out from the length of any
     * list here.
     */
    @Column(name = "size")
    private int size;

    private List<User> checkInUsers;

    private List<String> userImages;//当前活动参与用户
    private String isLongTerm;
    private String scheduleTime;
    private List<String> sceneImages;//现场图片
    private int sceneImagesCount;
    private List<Ticket> product;
    private List<Ticket> activityProducts;
    private List<ExhibitionDetailBean> activityBeforeSleep;
    private int activityBeforeSleepCount;         //其他推荐总数
    private int activityType;//活动类型
    private String compositions;//支持的作品类型
    /**
     * Score, startPrice and endPrice are float while the other prices are double, so copying a
     * double price into one of them can lose precision.
     */
    private float score;//后台给的分数
    private int activityCount;
    /**
     * Stored as a string, while the other two stored ids, id and exhibitionId, are ints.
     */
    @Column(name = "userId")
    private String userId;

    private float startPrice;

    private float endPrice;
    private List<TicketProduct> ticketProducts;//订单产品集合
    private String hasTicket;//是否有票

    private String audioReminder;//语音提醒介绍

    /**
     * Each price is stored as given; none is computed here from memberProducts, ticketProducts or
     * the min and max member prices.
     */
    private double disCountPrice;//购票处显示的金额
    private boolean isDisplayMemberPrice;

    private double maxMemberPrice;
    private double minMemberPrice;

    private double price;

    private double memberPrice;

    private List<MemberProduct> memberProducts;//所有产品的集合
    private String vrTourUrl;
    private boolean needToPay;
    private boolean canView;
    /**
     * An object held apart from the canView boolean; the two are set separately and are not
     * checked against each other.
     */
    private CanViewTag canViewTag;

    private List<NewActivityBean> activityProductsNew;
    private List<SpaceHallBean> nearByPavilions;
    private ExhibitionCity city;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public CanViewTag getCanViewTag() {
        return canViewTag;
    }

    public void setCanViewTag(CanViewTag canViewTag) {
        this.canViewTag = canViewTag;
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

    public String getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }

    public List<MemberProduct> getMemberProducts() {
        return memberProducts;
    }

    public void setMemberProducts(List<MemberProduct> memberProducts) {
        this.memberProducts = memberProducts;
    }

    public double getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public double getDisCountPrice() {
        return disCountPrice;
    }

    public void setDisCountPrice(double disCountPrice) {
        this.disCountPrice = disCountPrice;
    }

    /**
     * Returns the list reference itself, like the other list getters, so changes made through it
     * change this bean.
     */
    public List<ExhibitionDetailBean> getActivityAll() {
        return activityAll;
    }

    public void setActivityAll(List<ExhibitionDetailBean> activityAll) {
        this.activityAll = activityAll;
    }

    /**
     * Declared after its accessors; no constructor sets it, so it stays null until setActivityAll
     * is called.
     */
    private List<ExhibitionDetailBean> activityAll;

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

    public List<NewActivityBean> getActivityProductsNew() {
        return activityProductsNew;
    }

    public void setActivityProductsNew(List<NewActivityBean> activityProductsNew) {
        this.activityProductsNew = activityProductsNew;
    }

    public List<TicketProduct> getTicketProducts() {
        return ticketProducts;
    }

    public void setTicketProducts(List<TicketProduct> ticketProducts) {
        this.ticketProducts = ticketProducts;
    }

    public List<Ticket> getProduct() {
        return product;
    }

    public void setProduct(List<Ticket> product) {
        this.product = product;
    }

    public String getHasTicket() {
        return hasTicket;
    }

    public void setHasTicket(String hasTicket) {
        this.hasTicket = hasTicket;
    }

    public int getActivityBeforeSleepCount() {
        return activityBeforeSleepCount;
    }

    public void setActivityBeforeSleepCount(int activityBeforeSleepCount) {
        this.activityBeforeSleepCount = activityBeforeSleepCount;
    }

    public float getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public float getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(float endPrice) {
        this.endPrice = endPrice;
    }

    public List<Ticket> getActivityProducts() {
        return activityProducts;
    }

    public void setActivityProducts(List<Ticket> activityProducts) {
        this.activityProducts = activityProducts;
    }

    public List<ExhibitionDetailBean> getActivityBeforeSleep() {
        return activityBeforeSleep;
    }

    public void setActivityBeforeSleep(List<ExhibitionDetailBean> activityBeforeSleep) {
        this.activityBeforeSleep = activityBeforeSleep;
    }

    public List<SpaceHallBean> getNearByPavilions() {
        return nearByPavilions;
    }

    public void setNearByPavilions(List<SpaceHallBean> nearByPavilions) {
        this.nearByPavilions = nearByPavilions;
    }

    public int getActivityType() {
        return activityType;
    }

    public ExhibitionCity getCity(){
        return city;
    }

    public void setCity(ExhibitionCity city){
        this.city = city;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getCompositions() {
        return compositions;
    }

    public void setCompositions(String compositions) {
        this.compositions = compositions;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public List<String> getSceneImages() {
        return sceneImages;
    }

    public void setSceneImages(List<String> sceneImages) {
        this.sceneImages = sceneImages;
    }

    public int getSceneImagesCount() {
        return sceneImagesCount;
    }

    public void setSceneImagesCount(int sceneImagesCount) {
        this.sceneImagesCount = sceneImagesCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public List<DynamicBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<DynamicBean> feeds) {
        this.feeds = feeds;
    }

    /**
     * Declared between accessors like activityAll; it stays null until setFeeds is called.
     */
    private List<DynamicBean> feeds;//当前展览的动态

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getIsLongTerm() {
        return isLongTerm;
    }

    public void setIsLongTerm(String isLongTerm) {
        this.isLongTerm = isLongTerm;
    }

    public List<User> getCheckInUsers() {
        return checkInUsers;
    }

    public void setCheckInUsers(List<User> checkInUsers) {
        this.checkInUsers = checkInUsers;
    }

    public List<String> getUserImages() {
        return userImages;
    }

    public void setUserImages(List<String> userImages) {
        this.userImages = userImages;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPavilionsNmae() {
        return pavilionsNmae;
    }

    public void setPavilionsNmae(String pavilionsNmae) {
        this.pavilionsNmae = pavilionsNmae;
    }


    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public int getExhibitionId() {
        return exhibitionId;
    }

    public void setExhibitionId(int exhibitionId) {
        this.exhibitionId = exhibitionId;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }


    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public GuidePackage getGuidePackage() {
        return guidePackage;
    }

    public void setGuidePackage(GuidePackage guidePackage) {
        this.guidePackage = guidePackage;
    }


    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<Comment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGuidePackageId() {
        return guidePackageId;
    }

    public void setGuidePackageId(String guidePackageId) {
        this.guidePackageId = guidePackageId;
    }


    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public String getName() {
        return name;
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

    public String getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(String ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


    public List<Pavilions> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<Pavilions> pavilions) {
        this.pavilions = pavilions;
    }


    public List<ExhibitionDetailBean> getNearbyActivities() {
        return nearbyActivities;
    }

    public void setNearbyActivities(List<ExhibitionDetailBean> nearbyActivities) {
        this.nearbyActivities = nearbyActivities;
    }


    public List<Artists> getCurators() {
        return curators;
    }

    public void setCurators(List<Artists> curators) {
        this.curators = curators;
    }


    public List<Artists> getArtists() {
        return artists;
    }

    public void setArtists(List<Artists> artists) {
        this.artists = artists;
    }

    /**
     * Returns the list built by setEliteFragmentImages or the one given to the full constructor,
     * and null if neither ran.
     */
    public List<String> getEliteFragmentImages() {
        return eliteFragmentImages;
    }


    // 追加到现有列表，每张图片统一改为 300|300 尺寸
    public void setEliteFragmentImages(List<String> list) {

        // The field is null after the no-argument constructor, so the list is created on first
        // use. After the full constructor it may already be the caller's own list, which then
        // receives the new entries.
        if (null == eliteFragmentImages) {

            eliteFragmentImages = new ArrayList<String>();

        }

        // Each call adds to what is already there rather than replacing it, so two calls with the
        // same two images leave four entries. A null argument or a null element throws
        // NullPointerException.
        for (int i = 0; i < list.size(); i++) {

            // '#' has no special meaning in a regular expression, so the string is split at each
            // '#', and only the part before the first one is used.
            String[] str = list.get(i).split("#");

            // For "a.jpg#640|480" the kept part is "a.jpg" and "a.jpg#300|300" is added. "b.jpg",
            // which has no '#', becomes "b.jpg#300|300", and an empty string becomes "#300|300".
            eliteFragmentImages.add(str[0] + "#300|300");

        }
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }


    /**
     * Assigns eliteFragmentImages directly, so those images keep their own suffixes and are not
     * rewritten to 300|300. Fields that are not parameters keep Java defaults: 0 for numbers,
     * false for booleans, null for objects and lists.
     */
    public ExhibitionDetailBean(int id, String cityId, String name, String startDate, String endDate, String statusText, String openTime, String coverImage, String address, String sponsor, String ticketInfo, boolean hasAudio, String description, String guidePackageId, String shareUrl, List<Pavilions> pavilions, List<ExhibitionDetailBean> nearbyActivities, List<String> eliteFragmentImages, List<Artists> curators, List<Artists> artists) {
        this.id = id;
        this.cityId = cityId;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.statusText = statusText;
        this.openTime = openTime;
        this.coverImage = coverImage;
        this.address = address;
        this.sponsor = sponsor;
        this.ticketInfo = ticketInfo;
        this.hasAudio = hasAudio;
        this.description = description;
        this.guidePackageId = guidePackageId;
        this.shareUrl = shareUrl;
        this.pavilions = pavilions;
        this.nearbyActivities = nearbyActivities;
        this.eliteFragmentImages = eliteFragmentImages;
        this.curators = curators;
        this.artists = artists;
    }

    @Override
    public String toString() {
        // Prints only the twenty fields the full constructor takes; prices, products, counts and
        // the stored userId and size are left out. Nested beans in nearbyActivities print through
        // their own toString.
        return "ExhibitionDetailBean [id=" + id + ", cityId=" + cityId + ", name=" + name + ", startDate=" + startDate + ", endDate=" + endDate + ", statusText=" + statusText + ", openTime=" + openTime + ", coverImage=" + coverImage + ", address=" + address + ", sponsor=" + sponsor + ", ticketInfo=" + ticketInfo + ", hasAudio=" + hasAudio + ", description=" + description + ", guidePackageId=" + guidePackageId + ", shareUrl=" + shareUrl + ", pavilions=" + pavilions + ", nearbyActivities=" + nearbyActivities + ", eliteFragmentImages=" + eliteFragmentImages + ", curators=" + curators + ", artists=" + artists + "]";
    }

    /**
     * Leaves every field at its default, so eliteFragmentImages starts null and the first
     * setEliteFragmentImages call creates it. Reflective mappers such as the xUtils database layer
     * create instances through a constructor like this.
     */
    public ExhibitionDetailBean() {

    }

}
