/*
 * Holds one venue record as plain mutable state: scalar details such as name, address, opening
 * time and phone, a set of counters, and lists of nested beans for activities, audio guides,
 * works, comments, pavilions and products. Each field is reached through a matching getter and
 * setter pair that stores or returns the reference as given, with no validation, copying or
 * derived values, so callers can fill the object in any order. The class is Serializable, and
 * toString joins most fields into one line for logging.
 */
package cc.vart.bean.pavilion;

import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Coordinate;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.bean.work.ServiceItem;
import cc.vart.bean.work.Works;
import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.v4bean.CountryCity;
import cc.vart.v4.v4bean.Ticket;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 空间场馆
 *
 */

public class SpaceHallBean implements Serializable {
    /**
     * Primitive fields default to 0 when never set, so an id, status, count or sort of 0 looks the
     * same as a value that was never filled in.
     */
    private int id;
    private int status;
    /**
     * These two counters are stored apart from the activitiesOnline and activitiesBeforeSleep
     * lists, and nothing in this class keeps them equal to those lists' sizes.
     */
    private int activityCountOfOnline;
    private int activityCountOfBeforSleep;
    private String name;
    private String address;
    private String openTime;
    private String tel;
    private String description;
    private String logoImage;
    private String titleImage;
    private int followCount;
    /**
     * Held as a String rather than a boolean, so callers have to compare its text themselves; it
     * stays null until the setter runs.
     */
    private String isFollowed;
    /**
     * Serializing the bean also writes this Coordinate and every element of the lists below, so
     * those types must be Serializable whenever the references are non-null or the lists hold
     * elements; otherwise writing the bean throws NotSerializableException.
     */
    private Coordinate coordinate;
    private List<ServiceItem> serviceItems;
    private List<MainDtailBean> latestActivities;
    private List<MainDtailBean> activitiesBeforeSleep;
    private List<MainDtailBean> activitiesOnline;
    private List<MainDtailBean> latestAudioGuides;
    /**
     * An array kept beside the single titleImage string; getTitleImages hands back this same
     * array, so writes to its elements change the bean.
     */
    private String[] titleImages;
    private List<Works> hotWorks;
    private String shareUrl;
    private String vrTourUrl;
    private List<String> sceneImages;
    private List<Pavilions> pavilions;
    private List<Comment> hotComments;
    /**
     * commentCount, sceneImagesCount, activityCount and workCount are plain totals set on their
     * own, and nothing here ties them to the sizes of hotComments, sceneImages or the activity and
     * work lists.
     */
    private int commentCount;
    private int sceneImagesCount;
    private int activityCount;
    private int workCount;
    private int sort;
    private List<RecommendSet> compositions;
    /**
     * activityProducts and activityProductsNew hold different element types, Ticket and
     * NewActivityBean, so a list built for one cannot be passed to the other's setter.
     */
    private List<Ticket> activityProducts;
    private int activityProductCount;
    private List<RecommendSet> compositionsNew;
    private List<NewActivityBean> activityProductsNew;
    private List<MainDtailBean> activityAll;
    /**
     * A float, so the score keeps fractional values at float precision; it reads 0.0 until set.
     */
    private float score;
    private String nameEn;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Like every list getter in this class, this returns the stored list itself rather than a
     * copy, so changes made through it show up in the bean, and it returns null if the setter was
     * never called.
     */
    public List<Ticket> getActivityProducts() {
        return activityProducts;
    }

    public void setActivityProducts(List<Ticket> activityProducts) {
        this.activityProducts = activityProducts;
    }

    /**
     * Declared after the first accessors but still an ordinary instance field, so it is serialized
     * and printed by toString like the others; CountryCity has to be Serializable for a bean with
     * a city set to serialize.
     */
    private CountryCity city;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }

    public List<RecommendSet> getCompositions() {
        return compositions;
    }

    public void setCompositions(List<RecommendSet> compositions) {
        this.compositions = compositions;
    }

    public String[] getTitleImages() {
        return titleImages;
    }

    public void setTitleImages(String[] titleImages) {
        this.titleImages = titleImages;
    }

    public List<MainDtailBean> getLatestAudioGuides() {
        return latestAudioGuides;
    }

    public void setLatestAudioGuides(List<MainDtailBean> latestAudioGuides) {
        this.latestAudioGuides = latestAudioGuides;
    }

    public int getActivityProductCount() {
        return activityProductCount;
    }

    public void setActivityProductCount(int activityProductCount) {
        this.activityProductCount = activityProductCount;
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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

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

    public List<NewActivityBean> getActivityProductsNew() {
        return activityProductsNew;
    }

    public void setActivityProductsNew(List<NewActivityBean> activityProductsNew) {
        this.activityProductsNew = activityProductsNew;
    }

    public List<RecommendSet> getCompositionsNew() {
        return compositionsNew;
    }

    public void setCompositionsNew(List<RecommendSet> compositionsNew) {
        this.compositionsNew = compositionsNew;
    }

    public List<MainDtailBean> getActivityAll() {
        return activityAll;
    }

    public void setActivityAll(List<MainDtailBean> activityAll) {
        this.activityAll = activityAll;
    }

    public CountryCity getCity() {
        return city;
    }

    public void setCity(CountryCity city) {
        this.city = city;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    /**
     * Builds the text by string concatenation: null references print as null and lists print
     * through their own toString. titleImages goes through Arrays.toString because an array's
     * default toString would show only its type and identity hash, not the image strings.
     */
    @Override
    public String toString() {
        return "SpaceHallBean{" +
                "id=" + id +
                ", status=" + status +
                ", activityCountOfOnline=" + activityCountOfOnline +
                ", activityCountOfBeforSleep=" + activityCountOfBeforSleep +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", openTime='" + openTime + '\'' +
                ", tel='" + tel + '\'' +
                ", description='" + description + '\'' +
                ", logoImage='" + logoImage + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", followCount=" + followCount +
                ", isFollowed='" + isFollowed + '\'' +
                ", coordinate=" + coordinate +
                ", serviceItems=" + serviceItems +
                ", latestActivities=" + latestActivities +
                ", activitiesBeforeSleep=" + activitiesBeforeSleep +
                ", activitiesOnline=" + activitiesOnline +
                ", latestAudioGuides=" + latestAudioGuides +
                ", titleImages=" + Arrays.toString(titleImages) +
                ", hotWorks=" + hotWorks +
                ", shareUrl='" + shareUrl + '\'' +
                ", vrTourUrl='" + vrTourUrl + '\'' +
                ", sceneImages=" + sceneImages +
                ", pavilions=" + pavilions +
                ", hotComments=" + hotComments +
                ", commentCount=" + commentCount +
                ", sceneImagesCount=" + sceneImagesCount +
                ", activityCount=" + activityCount +
                ", workCount=" + workCount +
                ", sort=" + sort +
                ", compositions=" + compositions +
                ", activityProducts=" + activityProducts +
                ", compositionsNew=" + compositionsNew +
                ", activityAll=" + activityAll +
                ", activityProductCount=" + activityProductCount +
                ", city=" + city +
                ", activityProductsNew=" + activityProductsNew +
                ", score=" + score +
                '}';
    }
}
