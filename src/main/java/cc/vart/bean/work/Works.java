/*
 * Describes one artwork: ids, names, several image fields, the segment it sits in, sharing and
 * collection state, artists, attribute pairs and a local delete mark. It is Serializable storage
 * with no logic, and Fragments and Zones hold lists of it. No field is derived from another, so
 * the caller fills each one.
 */
package cc.vart.bean.work;

import cc.vart.bean.artist.Artists;

import java.io.Serializable;
import java.util.List;

/**
 * 作品
 */
public class Works implements Serializable {

    private int id;
    private String name;
    private String number;// 所在分段编号
    private String text;// 所在分段文字
    private String audio;// 所在分段录音
    /**
     * image, coverImage, avatarImage and images are independent; nothing here chooses one or falls
     * back between them.
     */
    private String image;
    private String coverImage;
    private String avatarImage;
    /**
     * Null until set, and the setter keeps the caller's list reference.
     */
    private List<String> images;
    private String description;
    private String shareUrl;
    /**
     * A string here, while RecommendSet keeps its count as an int, so parse it before doing
     * arithmetic.
     */
    private String commentCount;
    /**
     * A string flag, so the caller decides which value means collected.
     */
    private String isCollected;
    /**
     * A string id, while id itself is an int.
     */
    private String latestActivityId;
    private List<Artists> artists;
    /**
     * Name and value pairs, each held as a Properties entry.
     */
    private List<Properties> properties;
    /**
     * Defaults to false, and only setDeleteCheck changes it.
     */
    private boolean deleteCheck;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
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

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getLatestActivityId() {
        return latestActivityId;
    }

    public void setLatestActivityId(String latestActivityId) {
        this.latestActivityId = latestActivityId;
    }

    public List<Artists> getArtists() {
        return artists;
    }

    public void setArtists(List<Artists> artists) {
        this.artists = artists;
    }

    public List<Properties> getProperties() {
        return properties;
    }

    public void setProperties(List<Properties> properties) {
        this.properties = properties;
    }

    /**
     * The is prefix on this boolean getter makes bean-style tools see a property named
     * deleteCheck.
     */
    public boolean isDeleteCheck() {
        return deleteCheck;
    }

    public void setDeleteCheck(boolean deleteCheck) {
        this.deleteCheck = deleteCheck;
    }
}
