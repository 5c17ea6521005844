/*
 * Holds the name and cover image of the product tied to a redemption code; it is Serializable
 * storage with no logic, and both fields stay null until set.
 */
package cc.vart.bean.user;

import java.io.Serializable;

/**
 * 兑换码对应的商品
 */
public class ProductDto implements Serializable {

    private String name;
    private String coverImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
