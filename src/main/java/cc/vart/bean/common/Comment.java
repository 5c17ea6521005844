/*
 * Holds one comment with its text, rating, like count, image addresses, author, the user it
 * answers and the replies under it. Comment and its nested Replies both implement Serializable. A
 * whole comment thread can therefore go through Java serialization, provided the User objects it
 * references are serializable too.
 */
package cc.vart.bean.common;

import cc.vart.bean.user.User;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
public class Comment implements Serializable {

    private int id;
    private String text;
    /**
     * This is already-formatted elapsed-time text, not a timestamp, so nothing here can recompute
     * or sort by it.
     */
    private String elapseTimeText;
    /**
     * A float that reads 0.0 when never set, so a missing score cannot be told apart from a real
     * zero.
     */
    private float score;
    private int likes;
    /**
     * Stored as a String rather than a boolean, and this class never interprets its value.
     */
    private String isLiked;
    private boolean hasWaterMark;
    /**
     * The list is stored and returned by reference with no copy, and it stays null until set, so
     * callers must check before iterating.
     */
    private List<String> images;
    private User user;
    private User replyToUser;
    /**
     * Holds the same Replies type that DynamicBean uses, so replies look the same under a comment
     * and under a post.
     */
    private List<Replies> replies;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getElapseTimeText() {
        return elapseTimeText;
    }

    public void setElapseTimeText(String elapseTimeText) {
        this.elapseTimeText = elapseTimeText;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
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

    public boolean getHasWaterMark() {
        return hasWaterMark;
    }

    public void setHasWaterMark(boolean hasWaterMark) {
        this.hasWaterMark = hasWaterMark;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getReplyToUser() {
        return replyToUser;
    }

    public void setReplyToUser(User replyToUser) {
        this.replyToUser = replyToUser;
    }

    public List<Replies> getReplies() {
        return replies;
    }

    public void setReplies(List<Replies> replies) {
        this.replies = replies;
    }
}
