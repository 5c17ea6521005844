/*
 * Describes one topic shown in the home recommendations: its id, title, text, cover image,
 * participant figure and the avatars of some participants.
 */
package cc.vart.bean.select;

import java.util.List;

/**
 * 首页推荐里的话题
 */
public class Feed {

    private int id;
    private String title;
    private String text;
    private String image;
    /**
     * The participant figure is a String, not a count, so callers must parse it before doing
     * arithmetic. Nothing ties it to the size of userAvatars.
     */
    private String participants;
    /**
     * Holds image address strings and stays null until set.
     */
    private List<String> userAvatars;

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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public List<String> getUserAvatars() {
        return userAvatars;
    }

    public void setUserAvatars(List<String> userAvatars) {
        this.userAvatars = userAvatars;
    }
}
