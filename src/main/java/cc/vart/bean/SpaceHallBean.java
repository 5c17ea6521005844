/*
 * Holds the detail of one exhibition hall as a Serializable bean: contact and opening data,
 * images, follow state, nested lists of services, activities, audio guides, works, pavilions and
 * comments, plus several counts. Every value arrives through a setter after the implicit
 * no-argument constructor. Nothing here derives one field from another, so each count and its
 * matching list hold only what the server or caller supplied. The setters store lists and the
 * titleImages array by reference, so later changes made through the caller's copy show through the
 * getters.
 */
package cc.vart.bean;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 展馆实体信息类
 */
public class SpaceHallBean implements Serializable {
    /**
     * {
     * id	int	非空	编号
     * name	String	非空	名称
     * address	String	非空	地址
     * openTime	String	非空	开馆时间
     * tel	String	非空	联系方式
     * description	String	非空	描述
     * logoImage	String	非空	Logo图
     * titleImage	String	非空	标题图
     * followCount	Int	非空	关注人数
     * isFollowed	String	非空	是否关注（Y:是，N:否）
     * <p/>
     * coordinate	Object	非空	坐标
     * latitude	Double	非空	纬度
     * longitude	Double	非空	经度
     * }
     */

    private int id;
    private String name;  //名称
    private String address;
    private String openTime;
    private String tel;
    private String description;
    private String logoImage;
    private String titleImage;

    /**
     * Int follower count, 0 when unset. isFollowed is kept as the raw string received and is not
     * checked against the values in the comment above.
     */
    private int followCount;
    private String isFollowed;
    /**
     * Set and read only through its accessors; toString does not print it.
     */
    private String vrTourUrl;


    public String getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }

    /**
     * coordinate	Object	非空	坐标
     */
    private Coordinate coordinate;

    /**
     * Service items, latestActivities and latestAudioGuides are separate lists. The last two share
     * the MainDtailBean element type with activitiesBeforeSleep and activitiesOnline, so the same
     * row type serves all four.
     */
    private List<ServiceItem> serviceItems;
    private List<MainDtailBean> latestActivities;
    private List<MainDtailBean> latestAudioGuides;

    /**
     * Returns the compositions string declared a few lines below. Like vrTourUrl, it is left out
     * of toString.
     */
    public String getCompositions() {
        return compositions;
    }

    public void setCompositions(String compositions) {
        this.compositions = compositions;
    }

    /**
     * Array of title images held alongside the single titleImage string. The two are independent,
     * and setting one never changes the other.
     */
    private String[] titleImages;
    private String compositions;

    public String[] getTitleImages() {
        return titleImages;
    }

    public void setTitleImages(String[] titleImages) {
        this.titleImages = titleImages;
    }

    /**
     * Works shown for the hall. The list is stored and returned as given, and may be null if never
     * set.
     */
    private List<Works> hotWorks;

    public List<MainDtailBean> getLatestAudioGuides() {
        return latestAudioGuides;
    }

    public void setLatestAudioGuides(List<MainDtailBean> latestAudioGuides) {
        this.latestAudioGuides = latestAudioGuides;
    }

    public List<ServiceItem> getServiceItems() {
        return serviceItems;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Declared after its accessors; Java field order has no effect on how they behave.
     */
    private String shareUrl; //    String	非空	分享地址

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }


    public void setServiceItems(List<ServiceItem> serviceItems) {
        this.serviceItems = serviceItems;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * Int id, unlike the string id of MainDtailBean. It reads 0 when never set.
     */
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public List<MainDtailBean> getLatestActivities() {
        return latestActivities;
    }

    public void setLatestActivities(List<MainDtailBean> latestActivities) {
        this.latestActivities = latestActivities;
    }

    public List<Works> getHotWorks() {
        return hotWorks;
    }

    public void setHotWorks(List<Works> hotWorks) {
        this.hotWorks = hotWorks;
    }


    /**
     * sceneImages and sceneImagesCount are set separately, so the count need not equal
     * sceneImages.size(). For example, a count of 20 may come with a shorter first page of images.
     */
    public List<String> getSceneImages() {
        return sceneImages;
    }

    public void setSceneImages(List<String> sceneImages) {
        this.sceneImages = sceneImages;
    }

    public List<Pavilions> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<Pavilions> pavilions) {
        this.pavilions = pavilions;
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

    public int getSceneImagesCount() {
        return sceneImagesCount;
    }

    public void setSceneImagesCount(int sceneImagesCount) {
        this.sceneImagesCount = sceneImagesCount;
    }

    /**
     * Total activity count. Nothing ties it to latestActivities or to the online and before-sleep
     * counts further down, which are set independently.
     */
    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    /**
     * Int sort value, 0 by default. No method in this class reads it for ordering.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    private List<String> sceneImages;   //展馆图片
    private List<Pavilions> pavilions;   //展馆区域
    private List<Comment> hotComments;   //评论

    private int commentCount;  //评论数量
    private int sceneImagesCount; //环境图数量
    private int activityCount; //活动数量
    private int workCount;//作品数量
    /**
     * Plain int with no range check; the caller decides what values mean.
     */
    private int sort;
    /**
     * Float score, 0.0 when unset. toString prints it bare, for example score=4.5.
     */
    private float score;//分数

    public int getActivityCountOfOnline() {
        return activityCountOfOnline;
    }

    public void setActivityCountOfOnline(int activityCountOfOnline) {
        this.activityCountOfOnline = activityCountOfOnline;
    }

    public int getActivityCountOfBeforSleep() {
        return activityCountOfBeforSleep;
    }

    public void setActivityCountOfBeforSleep(int activityCountOfBeforSleep) {
        this.activityCountOfBeforSleep = activityCountOfBeforSleep;
    }

    public List<MainDtailBean> getActivitiesBeforeSleep() {
        return activitiesBeforeSleep;
    }

    public void setActivitiesBeforeSleep(List<MainDtailBean> activitiesBeforeSleep) {
        this.activitiesBeforeSleep = activitiesBeforeSleep;
    }

    public List<MainDtailBean> getActivitiesOnline() {
        return activitiesOnline;
    }

    public void setActivitiesOnline(List<MainDtailBean> activitiesOnline) {
        this.activitiesOnline = activitiesOnline;
    }

    /**
     * Counts and lists for online activities and activities before sleep. The list sizes are not
     * checked against the counts, and none of these four values appears in toString.
     */
    private int activityCountOfOnline;
    private int activityCountOfBeforSleep;
    private List<MainDtailBean> activitiesBeforeSleep;
    private List<MainDtailBean> activitiesOnline;


    @Override
    public String toString() {
        // Builds a debug string of most fields. titleImages goes through Arrays.toString, so its
        // elements print as [a, b] and a null array prints as null. id and followCount are ints
        // yet sit inside quotes, as in id='12', while the other counts print bare.
        return "SpaceHallBean{" +
                "id='" + id + '\''   +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", openTime='" + openTime + '\'' +
                ", tel='" + tel + '\'' +
                ", description='" + description + '\'' +
                ", logoImage='" + logoImage + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", followCount='" + followCount + '\'' +
                ", isFollowed='" + isFollowed + '\'' +
                ", coordinate=" + coordinate +
                ", serviceItems=" + serviceItems +
                ", latestActivities=" + latestActivities +
                ", latestAudioGuides=" + latestAudioGuides +
                ", titleImages=" + Arrays.toString(titleImages) +
                ", hotWorks=" + hotWorks +
                ", shareUrl='" + shareUrl + '\'' +
                ", sceneImages=" + sceneImages +
                ", pavilions=" + pavilions +
                ", hotComments=" + hotComments +
                ", commentCount=" + commentCount +
                ", sceneImagesCount=" + sceneImagesCount +
                ", activityCount=" + activityCount +
                ", workCount=" + workCount +
                ", sort=" + sort +
                ", score=" + score +
                '}';
    }
}
