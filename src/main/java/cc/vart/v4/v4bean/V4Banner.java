/*
 * Serializable banner data: an id, two int kinds in type and adType, a target url, an image and an
 * enable flag.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * A banner of the home and exhibition pages.
 */
public class V4Banner implements Serializable {

    private int id;
    /**
     * type and adType are separate ints with no values defined here, so their meaning lies with
     * the code that reads them.
     */
    private int type;
    private int adType;
    private String url;
    private String image;
    private boolean isEnable;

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

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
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

    /**
     * getIsEnable keeps the field name after get.
     */
    public boolean getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }
}
