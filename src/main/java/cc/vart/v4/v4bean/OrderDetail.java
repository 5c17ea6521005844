/*
 * Serializable line of a ticket order that joins a goods count with the chosen product, its list
 * of properties and one model, all types from the newbean package.
 */
package cc.vart.v4.v4bean;

import cc.vart.v4.newbean.NewActivityBean;
import cc.vart.v4.newbean.TicketProductModelsBean;
import cc.vart.v4.newbean.TicketProductPropertysBean;

import java.io.Serializable;
import java.util.List;

/**
 * A line of a ticket order: the product, its properties and session, and the count.
 */
public class OrderDetail implements Serializable {

    /**
     * An int count that defaults to 0; no bound is enforced, so a zero or negative value is kept
     * as given.
     */
    private int goodsCount;
    private NewActivityBean ticketProduct;
    /**
     * The list reference is stored and returned as is, so changes a caller makes to it show up
     * here.
     */
    private List<TicketProductPropertysBean> ticketProductPropertys;
    /**
     * A single model, unlike the properties, which come as a list.
     */
    private TicketProductModelsBean ticketProductModel;

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public NewActivityBean getTicketProduct() {
        return ticketProduct;
    }

    public void setTicketProduct(NewActivityBean ticketProduct) {
        this.ticketProduct = ticketProduct;
    }

    public List<TicketProductPropertysBean> getTicketProductPropertys() {
        return ticketProductPropertys;
    }

    public void setTicketProductPropertys(List<TicketProductPropertysBean> ticketProductPropertys) {
        this.ticketProductPropertys = ticketProductPropertys;
    }

    public TicketProductModelsBean getTicketProductModel() {
        return ticketProductModel;
    }

    public void setTicketProductModel(TicketProductModelsBean ticketProductModel) {
        this.ticketProductModel = ticketProductModel;
    }
}
