/*
 * Describes a tag shown on an exhibition, with its name and color as strings.
 */
package cc.vart.bean.exhibition;

import java.io.Serializable;

/**
 * 展览标签(VIP、置顶等)
 */
public class CanViewTag implements Serializable {

    private String name;
    private String color;
    /**
     * The getter for this flag is getIsDeleted. It defaults to false, so a tag whose delete flag
     * is never set reads as not deleted.
     */
    private boolean isDeleted;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}
