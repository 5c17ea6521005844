/*
 * Serializable record of one entry with an int id, a name and a description. All fields are
 * primitives or Strings, so Java serialization works without any other types.
 */
package cc.vart.bean.artist;

import java.io.Serializable;

/**
 * 艺术流派
 */
public class VArtistMovementBean implements Serializable {

    private int id;
    private String name;
    private String description;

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
}
