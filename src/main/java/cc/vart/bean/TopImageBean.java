/*
 * Describes one carousel slide as an id, an int type, an image reference and a url.
 */
package cc.vart.bean;

/**
 * 首页轮播图
 */
public class TopImageBean {

    private int id;
    /**
     * Stored unchecked, so a value outside the listed codes is kept as is and left for readers of
     * getType to handle.
     */
    private int type;// 1网页 2展览 3阅读 4睡前
    private String image;
    private String url;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
