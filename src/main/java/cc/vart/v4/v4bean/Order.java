/*
 * Three strings describing one points record: a score type text, a description and a creation
 * time, each stored and returned unchanged.
 */
package cc.vart.v4.v4bean;

/**
 * A record of points gained or spent.
 */
public class Order {

    private String scoreTypeDesc;
    private String description;
    /**
     * Held as text; nothing here parses or orders it.
     */
    private String createdTime;

    public String getScoreTypeDesc() {
        return scoreTypeDesc;
    }

    public void setScoreTypeDesc(String scoreTypeDesc) {
        this.scoreTypeDesc = scoreTypeDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }
}
