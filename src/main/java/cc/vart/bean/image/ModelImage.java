/*
 * Holds the address of one topic image as a plain string.
 */
package cc.vart.bean.image;

/**
 * 话题图片
 */
public class ModelImage {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
