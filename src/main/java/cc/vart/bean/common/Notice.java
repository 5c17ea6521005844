/*
 * Describes one notification with its title, body, sender avatar, read state and a business
 * reference made of a type, an id and a URL. It can also carry the user, artist or pavilion the
 * notification concerns. Unlike Comment, this class does not implement Serializable.
 */
package cc.vart.bean.common;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;

/**
 * 通知
 */
public class Notice {

    private int id;
    private String title;
    private String name;
    private String content;
    private String avatarImage;
    private String elapseTimeText;
    /**
     * The read state is a String, and this class never interprets its values.
     */
    private String isRead;
    /**
     * bizType, bizId and bizUrl together say what the notification points at. PushBean carries the
     * same three fields with the same types, so a notice and a push message hold their targets in
     * the same form.
     */
    private int bizType;
    /**
     * An int defaults to 0 when never set, so a zero bizId can mean either an id of zero or no id
     * at all.
     */
    private int bizId;
    private String bizUrl;
    /**
     * The user, artist and pavilion fields are independent references. Nothing here requires any
     * of them, or ties which one is present to bizType.
     */
    private User user;
    private Artists artist;
    private SpaceHallBean pavilion;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getElapseTimeText() {
        return elapseTimeText;
    }

    public void setElapseTimeText(String elapseTimeText) {
        this.elapseTimeText = elapseTimeText;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Artists getArtist() {
        return artist;
    }

    public void setArtist(Artists artist) {
        this.artist = artist;
    }

    public SpaceHallBean getPavilion() {
        return pavilion;
    }

    public void setPavilion(SpaceHallBean pavilion) {
        this.pavilion = pavilion;
    }
}
