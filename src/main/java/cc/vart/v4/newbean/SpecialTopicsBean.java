/*
 * Holds a topic's id, name, description and title image with plain accessors; unlike most beans
 * here it does not implement Serializable, so Java serialization of it throws
 * NotSerializableException.
 */
package cc.vart.v4.newbean;

/**
 * A special topic shown on the home page.
 */
public class SpecialTopicsBean {

    /**
     * Defaults to 0 when never set.
     */
    private int id;
    private String name;
    private String description;
    private String titleImage;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }
}
