/*
 * Carries one curated reading entry: its text and images, counters, the current user's like and
 * collect flags, the author, and the related artists, activities, pavilions, works and hot
 * comments. It is plain storage with no logic, so no field is derived from another. Because it is
 * Serializable, writing an instance with Java serialization also needs every non-null element type
 * it holds to be serializable, otherwise writeObject throws NotSerializableException.
 */
package cc.vart.bean.timeline;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Comment;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;

import java.io.Serializable;
import java.util.List;

/**
 * 策展(阅读)详情
 */
public class RecommendSet implements Serializable {

    /**
     * Reads 0 until set, so 0 cannot tell an unset id from a real one.
     */
    private int id;
    private String name;
    private String subTitle;
    private String titleImage;
    private String description;
    /**
     * Kept as ready-made display text; nothing here computes it from a time value.
     */
    private String elapseTimeText;
    private String shareUrl;
    /**
     * commentCount and likes are stored as given; nothing here keeps them in step with hotComments
     * or with a like action.
     */
    private int commentCount;
    private int likes;
    /**
     * isLiked and isCollect are strings, not booleans, so each caller decides which values mean
     * yes; both are null when absent.
     */
    private String isLiked;
    private String isCollect;
    private User author;
    /**
     * Every list stays null until its setter runs, and the setter keeps the caller's reference, so
     * later changes to that list show through this object.
     */
    private List<Artists> artists;
    private List<ExhibitionDetailBean> activities;
    private List<SpaceHallBean> pavilions;
    private List<Works> works;
    private List<Comment> hotComments;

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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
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

    public String getElapseTimeText() {
        return elapseTimeText;
    }

    public void setElapseTimeText(String elapseTimeText) {
        this.elapseTimeText = elapseTimeText;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public List<Artists> getArtists() {
        return artists;
    }

    public void setArtists(List<Artists> artists) {
        this.artists = artists;
    }

    public List<ExhibitionDetailBean> getActivities() {
        return activities;
    }

    public void setActivities(List<ExhibitionDetailBean> activities) {
        this.activities = activities;
    }

    public List<SpaceHallBean> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<SpaceHallBean> pavilions) {
        this.pavilions = pavilions;
    }

    public List<Works> getWorks() {
        return works;
    }

    public void setWorks(List<Works> works) {
        this.works = works;
    }

    public List<Comment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }
}
