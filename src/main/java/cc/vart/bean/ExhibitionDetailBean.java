/*
 * Carries the full detail of one exhibition or activity: text fields, counters, flags, nested
 * lists of venues, people, comments and related items, plus a coordinate, a city and a guide
 * package. Almost every member is a plain getter or setter over its field. The exception is
 * setEliteFragmentImages, which rewrites each image string to a fixed 300|300 suffix and appends
 * it to the held list. Because the class implements Serializable, an instance and its nested
 * objects are written out as one graph, and it nests itself through nearbyActivities and
 * activityBeforeSleep.
 */
package cc.vart.bean;

import cc.vart.bean.guide.GuidePackage;
import cc.vart.v4.v4bean.ExhibitionCity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 展览详情的实体类
 *
 */
public class ExhibitionDetailBean implements Serializable {

    /**
     * Numeric id of this item, kept apart from exhibitionId; nothing here keeps the two equal.
     */
    private int id;
    /**
     * Held as a string even though id is an int; no conversion between them happens in this class.
     */
    private String cityId;
    /* 展览名称 */
    private String name;
    /* 起始时间 */
    private String startDate;
    /* 结束时间 */
    private String endDate;
    // 展览当前状态
    private String statusText;
    /* 开展时间 */
    private String openTime;
    /* 封面图 */
    private String coverImage;
    /* 展览地址 */
    private String address;
    /* 主办方 */
    private String sponsor;
    /* 票价 */
    private String ticketInfo;
    // 是否有语音导览
    private boolean hasAudio;
    /* 展览的简介 */
    private String description;
    // 展览包id
    private String guidePackageId;
    /* 分享展览的路径地址 */
    private String shareUrl;
    /* 所有展馆 */
    private List<Pavilions> pavilions;
    /* 附近活动 */
    private List<ExhibitionDetailBean> nearbyActivities;
    /* 展览精美片段展览的缩略图 */
    private List<String> eliteFragmentImages;
    /* 策（x）展人 */
    private List<Artists> curators;
    /* 艺术家 */
    private List<Artists> artists;
    /* 展览头图 */
    private String titleImage;
    /* 展览的坐标 */
    private Coordinate coordinate;
    /*语音导览包*/
    private GuidePackage guidePackage;
    /*是否已收藏*/
    private String isCollected;
    /*收藏个数*/
    private int collectCount;
    /*访问次数*/
    private int visitCount;
    /*热门评论*/
    private List<Comment> hotComments;
    /*评论个数*/
    private int commentCount;
    /**
     * No range is enforced; whatever the setter receives is stored.
     */
    private int downloadProgress;
    /*展览简介*/
    private String brief;
    /*展览的区域*/
    private ExhibitionCity city;
    /*活动类型*/
    private int activityType;

    /**
     * Defaults to 0 when never set, since the class gives it no initial value.
     */
    private int exhibitionId;
    /**
     * Nothing here checks this list's length against any count field.
     */
    private List<String> userImages;
    /* 附近展馆*/
    private List<SpaceHallBean> nearByPavilions;

    /**
     * A free-standing number; no code here derives it from, or checks it against, any list length.
     */
    private int size;

    /*展馆名称*/
    private String pavilionsNmae;
    /*签到用户*/
    private List<User> checkInUsers;

    /**
     * Stored apart from sceneImages; nothing keeps it equal to sceneImages.size(), so the two can
     * disagree.
     */
    private int sceneImagesCount;
    /* 现场图片*/
    private List<String> sceneImages;
    /*活动数量*/
    private int activityCount;
    /**
     * Likewise independent of the activityBeforeSleep list declared further down; the count is not
     * computed from that list.
     */
    private int activityBeforeSleepCount;

    public int getActivityBeforeSleepCount() {
        return activityBeforeSleepCount;
    }

    public void setActivityBeforeSleepCount(int activityBeforeSleepCount) {
        this.activityBeforeSleepCount = activityBeforeSleepCount;
    }

    /**
     * Returns the held list itself, or null when it was never set; each element is a full
     * ExhibitionDetailBean, so items can nest to any depth.
     */
    public List<ExhibitionDetailBean> getActivityBeforeSleep() {

        return activityBeforeSleep;
    }

    public void setActivityBeforeSleep(List<ExhibitionDetailBean> activityBeforeSleep) {
        this.activityBeforeSleep = activityBeforeSleep;
    }

    /*睡前活动列表*/
    private List<ExhibitionDetailBean> activityBeforeSleep;

    public List<SpaceHallBean> getNearByPavilions() {
        return nearByPavilions;
    }

    public void setNearByPavilions(List<SpaceHallBean> nearByPavilions) {
        this.nearByPavilions = nearByPavilions;
    }

    /*动态显示*/

    private List<DynamicBean> feeds;
    /*活动时间表*/
    private String scheduleTime;
    /*长期展览*/
    private String isLongTerm;
    /*介绍*/
    private String compositions;
    /*虚拟导览图*/
    private String vrTourUrl;

    public String getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }

    public int getActivityType() {
        return activityType;
    }

    public ExhibitionCity getCity() {
        return city;
    }

    public void setCity(ExhibitionCity city) {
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

    /*分数*/
    private float score;

    /**
     * The score is a float that defaults to 0.0f, so an unset score cannot be told from a real
     * zero by this value alone.
     */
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

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /**
     * The long-term flag is text here, while hasAudio is a real boolean, so callers compare this
     * one as a string.
     */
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

    /**
     * The collected state is held as a string rather than a boolean, so its meaning depends on the
     * text the caller stores.
     */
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

    /**
     * Counters in this class are ints defaulting to 0, unlike the string counters in
     * Ex_contentBean, so a missing count reads as zero.
     */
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

    /**
     * The is prefix follows the JavaBean form for a boolean getter of the field hasAudio.
     */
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

    /**
     * List getters return the held list, not a copy, and may return null when the field was never
     * set.
     */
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
     * Returns the rewritten list built by the setter, the constructor's list as given, or null if
     * neither ran.
     */
    public List<String> getEliteFragmentImages() {
        return eliteFragmentImages;
    }

    /**
     * Expects a non-null list: a null argument throws NullPointerException at size(). Each entry
     * is split on "#", only the part before the first '#' is kept, and "#300|300" is appended. For
     * example, "a.jpg#640|480" becomes "a.jpg#300|300" and "b.jpg" becomes "b.jpg#300|300".
     */
    public void setEliteFragmentImages(List<String> eliteFragmentImages) {
        // Creates the target list only when none is held yet. An existing list, including one
        // passed to the constructor, is kept and added to, so a second call appends to the first
        // call's results rather than replacing them.
        if (this.eliteFragmentImages == null) {
            this.eliteFragmentImages = new ArrayList<String>();
        }
        // 去掉原有尺寸后缀，统一裁剪为 300 * 300
        for (int i = 0; i < eliteFragmentImages.size(); i++) {
            // split takes a regular expression, but '#' has no special meaning there, so it splits
            // on the literal character; an entry with several '#' keeps only its first piece.
            String[] images = eliteFragmentImages.get(i).split("#");
            this.eliteFragmentImages.add(images[0] + "#300|300");
        }
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    /**
     * Coordinate, like the other nested types, is serialized with the bean, so writing this object
     * out fails with NotSerializableException if any non-null nested object is not serializable.
     */
    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Fills the twenty core fields positionally and stores eliteFragmentImages as given, without
     * the 300|300 rewrite the setter applies; every other field keeps its default of 0, false,
     * 0.0f or null.
     */
    public ExhibitionDetailBean(int id, String cityId, String name, String startDate, String endDate, String statusText, String openTime, String coverImage,
                                String address, String sponsor, String ticketInfo, boolean hasAudio, String description, String guidePackageId, String shareUrl,
                                List<Pavilions> pavilions, List<ExhibitionDetailBean> nearbyActivities, List<String> eliteFragmentImages,
                                List<Artists> curators, List<Artists> artists) {
        super();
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

    /**
     * Prints only the twenty fields the long constructor takes; lists print through their own
     * toString, so nearbyActivities expands each nested bean in full.
     */
    @Override
    public String toString() {
        return "ExhibitionDetailBean [id=" + id + ", cityId=" + cityId + ", name=" + name + ", startDate=" + startDate + ", endDate=" + endDate
                + ", statusText=" + statusText + ", openTime=" + openTime + ", coverImage=" + coverImage + ", address=" + address + ", sponsor=" + sponsor
                + ", ticketInfo=" + ticketInfo + ", hasAudio=" + hasAudio + ", description=" + description + ", guidePackageId=" + guidePackageId
                + ", shareUrl=" + shareUrl + ", pavilions=" + pavilions + ", nearbyActivities=" + nearbyActivities + ", eliteFragmentImages="
                + eliteFragmentImages + ", curators=" + curators + ", artists=" + artists + "]";
    }

    /**
     * Leaves every field at its default, so all lists, including eliteFragmentImages, start as
     * null until set.
     */
    public ExhibitionDetailBean() {
    }

}
