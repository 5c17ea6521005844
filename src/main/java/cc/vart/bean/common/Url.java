/*
 * Carries one address string, which stays null until set.
 */
package cc.vart.bean.common;

/**
 * 上传后的图片地址
 */
public class Url {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
