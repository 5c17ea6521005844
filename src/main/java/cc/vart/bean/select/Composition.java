/*
 * Holds one reading item for the home recommendations: id, name, brief, title image and its author
 * as an Artists object. Recom keeps two separate lists of this type, compositions and waysOfSeen.
 * It is Serializable, so the author must be serializable too whenever it is set.
 */
package cc.vart.bean.select;

import cc.vart.bean.artist.Artists;

import java.io.Serializable;

/**
 * 策展(阅读)
 */
public class Composition implements Serializable {

    private int id;
    private String name;
    private String brief;
    private String titleImage;
    private Artists author;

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

    public Artists getAuthor() {
        return author;
    }

    public void setAuthor(Artists author) {
        this.author = author;
    }
}
