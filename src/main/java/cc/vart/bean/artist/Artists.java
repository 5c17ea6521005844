/*
 * Describes one artist: identity and biography Strings, two pinyin fields, images, follow state, a
 * linked User, and lists of activities and compositions. Five fields are public and can be written
 * without their setters, while the rest are reachable only through accessors. It implements
 * Serializable, so writing an instance requires the User, MainDtailBean and RecommendSet objects
 * it holds to be serializable too.
 */
package cc.vart.bean.artist;

import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.bean.timeline.RecommendSet;
import cc.vart.bean.user.User;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术家
 */
public class Artists implements Serializable {

    /**
     * The id is a String, unlike the int ids in many other beans, so matching ids across them
     * needs a conversion.
     */
    private String id;
    /**
     * Public fields like this one can be assigned directly, bypassing setName; both routes store
     * the same field.
     */
    public String name;
    public String avatarImage;
    public String birthDate;
    public String birthPlace;
    public String firstPY;// 分组首字母
    private String allFristPY;// 姓名拼音
    private String image;
    private String titleImage;
    private String description;
    /**
     * followCount and isFollowed are Strings, so counting or testing them requires parsing, and a
     * null value must be handled before that.
     */
    private String followCount;
    private String isFollowed;
    private String shareUrl;
    private User user;
    private List<MainDtailBean> activities;
    /**
     * Holds RecommendSet items, although the accessors are named for compositions.
     */
    private List<RecommendSet> compositions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getFirstPY() {
        return firstPY;
    }

    public void setFirstPY(String firstPY) {
        this.firstPY = firstPY;
    }

    public String getAllFristPY() {
        return allFristPY;
    }

    public void setAllFristPY(String allFristPY) {
        this.allFristPY = allFristPY;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(String isFollowed) {
        this.isFollowed = isFollowed;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this artist's list.
     */
    public List<MainDtailBean> getActivities() {
        return activities;
    }

    public void setActivities(List<MainDtailBean> activities) {
        this.activities = activities;
    }

    public List<RecommendSet> getCompositions() {
        return compositions;
    }

    public void setCompositions(List<RecommendSet> compositions) {
        this.compositions = compositions;
    }
}
