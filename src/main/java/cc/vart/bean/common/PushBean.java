/*
 * Holds the content of one push message: its title, the alert text, and the business type, id and
 * URL that say what it refers to. The fields are plain values with no checks.
 */
package cc.vart.bean.common;

/**
 * 推送消息
 */
public class PushBean {

    private String title;
    private String alert;
    /**
     * These are the same three business fields Notice has. Note that bizId is an int here but a
     * String in SearchBean, so values passed between the two need converting.
     */
    private int bizType;
    private int bizId;
    private String bizUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getBizUrl() {
        return bizUrl;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }
}
