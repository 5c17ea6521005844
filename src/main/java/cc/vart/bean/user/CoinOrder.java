/*
 * Records one coin transaction: order number, creation time text, description, money amount, coin
 * score and the direction of the score. It is Serializable plain storage with no logic.
 */
package cc.vart.bean.user;

import java.io.Serializable;

/**
 * 艺术币记录
 */
public class CoinOrder implements Serializable {

    private String orderNo;
    /**
     * Held as text; nothing here parses it, so sorting by this field compares characters, not
     * instants.
     */
    private String createdtime;
    private String description;
    /**
     * A double, so money values carry binary rounding, and this amount is separate from score.
     */
    private double orderAmount;
    /**
     * Nothing here ties the sign of score to scoreType, so callers read the direction from
     * scoreType alone.
     */
    private int score;
    private int scoreType;// 0 获得 1 消费

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScoreType() {
        return scoreType;
    }

    public void setScoreType(int scoreType) {
        this.scoreType = scoreType;
    }
}
