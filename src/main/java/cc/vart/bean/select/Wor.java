/*
 * Holds one image address inside a Work_ recommendation.
 */
package cc.vart.bean.select;

/**
 * 推荐作品图片
 */
public class Wor {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
