/*
 * Holds a banner's type, target data, image and URL with plain accessors and no logic tying them
 * together.
 */
package cc.vart.v4.v4bean;

/**
 * A banner of the groups page; bannerType 0 opens a topic, 1 a group, 2 a web page.
 */
public class GroupsBanner {

    /**
     * Defaults to 0 when unset, the same as the first listed type.
     */
    private int bannerType;
    /**
     * A String for every banner type; nothing here converts it to an id or checks it against
     * bannerType.
     */
    private String targetData;
    private String titleImage;
    private String URL;

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getTargetData() {
        return targetData;
    }

    public void setTargetData(String targetData) {
        this.targetData = targetData;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
