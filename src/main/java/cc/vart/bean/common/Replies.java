/*
 * Holds one reply in a thread: its text, its author and the user it answers. It is Serializable,
 * so it can travel inside a serialized Comment or DynamicBean, both of which keep lists of it.
 */
package cc.vart.bean.common;

import cc.vart.bean.user.User;

import java.io.Serializable;

/**
 * 回复
 */
public class Replies implements Serializable {

    private int id;
    private String text;
    private User user;
    /**
     * The field and its accessors are spelled replytoUser, unlike Comment's replyToUser. Code that
     * reads properties by name must use this spelling.
     */
    private User replytoUser;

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

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getReplytoUser() {
        return replytoUser;
    }

    public void setReplytoUser(User replytoUser) {
        this.replytoUser = replytoUser;
    }
}
