/*
 * Plain data holder for the launch-screen advert: an id, an int type, a target url, two image
 * strings and an enable flag, each with a getter and setter and no checks.
 */
package cc.vart.v4.v4bean;

/**
 * The advert shown on the launch screen.
 */
public class LaunchImage {

    private int id;
    private int type;
    private String url;
    private String image;//短图
    private String image1;//长图
    private boolean isEnableAdvert;//是否启用广告

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    /**
     * Named getIsEnableAdvert rather than isEnableAdvert, so the accessor name carries the field
     * name directly after get.
     */
    public boolean getIsEnableAdvert() {
        return isEnableAdvert;
    }

    public void setIsEnableAdvert(boolean isEnableAdvert) {
        this.isEnableAdvert = isEnableAdvert;
    }
}
