/*
 * Holds a goods item's name, images, points cost and stock, plus three string fields for what it
 * can be exchanged for. Nothing here parses those strings or checks that only one is set, so a
 * reader has to test each for null before parsing it.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * A goods item of the points mall; product, preferentialCard and shopProduct hold the JSON of what it exchanges for.
 */
public class Goods implements Serializable {

    private int id;
    private String name;
    private String titleImage;
    private String coverImage;
    /**
     * An int, 0 when unset; nothing here compares it with anyone's points.
     */
    private int counterpartyScore;//兑换所需积分
    /**
     * Defaults to 0, and nothing here lowers it on an exchange.
     */
    private int stock;
    /**
     * Each of these three is raw text and null when absent.
     */
    private String product;//抽奖门票
    private String preferentialCard;//课程门票
    private String shopProduct;//商城商品

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getCounterpartyScore() {
        return counterpartyScore;
    }

    public void setCounterpartyScore(int counterpartyScore) {
        this.counterpartyScore = counterpartyScore;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getPreferentialCard() {
        return preferentialCard;
    }

    public void setPreferentialCard(String preferentialCard) {
        this.preferentialCard = preferentialCard;
    }

    public String getShopProduct() {
        return shopProduct;
    }

    public void setShopProduct(String shopProduct) {
        this.shopProduct = shopProduct;
    }
}
