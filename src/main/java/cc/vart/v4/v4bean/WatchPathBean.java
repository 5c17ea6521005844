/*
 * Watch path data: an id, a name, a brief, a title image and an author as a User, with plain
 * accessors.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.user.User;

/**
 * A watch path (a route through works) with its author.
 */
public class WatchPathBean {

    private int id;
    private String name;
    private String brief;
    private String titleImage;
    /**
     * The author is a whole User object, stored by reference and null when never set.
     */
    private User author;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }
}
