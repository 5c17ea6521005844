/*
 * Describes one search hit by its name, business type and business id.
 */
package cc.vart.bean.search;

/**
 * 搜索结果项
 */
public class SearchBean {

    private String name;
    private int bizType;
    /**
     * bizId is a String here, while Notice and PushBean hold it as an int, so comparisons across
     * these classes need a conversion.
     */
    private String bizId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }
}
