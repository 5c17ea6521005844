/*
 * Carries an article's data and author together with deleteCheck, a per-item selection state. It
 * does not implement Serializable.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.user.User;

/**
 * An article in a private gallery, with its author.
 */
public class Article {

    private int id;
    private String name;
    private String brief;
    private String titleImage;
    /**
     * Held by reference and null until set.
     */
    private User author;
    /**
     * Every new instance starts at false, so a list rebuilt from fresh objects loses all
     * selections.
     */
    private boolean deleteCheck;//列表里是否选中待删除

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

    public boolean isDeleteCheck() {
        return deleteCheck;
    }

    public void setDeleteCheck(boolean deleteCheck) {
        this.deleteCheck = deleteCheck;
    }
}
