/*
 * Holds one activity product as plain fields, each with a getter and setter and no logic or
 * validation. Because it implements Serializable, writing an instance also writes the pavilion and
 * both lists with all their elements. That write fails with NotSerializableException if any class
 * reached this way is not Serializable. The lists are stored and returned by reference, so a
 * caller that changes a returned list changes this bean too.
 */
package cc.vart.v4.newbean;

import cc.vart.bean.pavilion.Pavilions;

import java.io.Serializable;
import java.util.List;

/**
 * A new-style activity product with its specs and properties.
 */
public class NewActivityBean implements Serializable {

    private int id;
    private String name;
    private String summary;
    private String description;
    private String reminder;
    private String coverImages;
    private String orderImages;
    private String shareUrl;
    private String startDate;
    /**
     * An unset status stays 0, which reads the same as the first listed state.
     */
    private int status;//0 进行中 1 即将开始 2 已结束
    /**
     * Defaults to 0 when never set; nothing here checks it before a booking.
     */
    private int stock;
    /**
     * Both prices default to 0.0 when unset, and nothing here relates startPrice to endPrice.
     */
    private double startPrice;
    private double endPrice;
    /**
     * These boolean getters use the get prefix, getCanBook and getIsCollected, rather than is.
     */
    private boolean canBook;
    private boolean isCollected;
    /**
     * Stays null until set, so callers must check it before reading pavilion fields.
     */
    private Pavilions pavilion;
    /**
     * Both lists stay null until set, so a null list and an empty one stay distinct.
     */
    private List<TicketProductPropertysBean> ticketProductPropertys;
    private List<TicketProductSpecBean> ticketProductSpec;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getCoverImages() {
        return coverImages;
    }

    public void setCoverImages(String coverImages) {
        this.coverImages = coverImages;
    }

    public String getOrderImages() {
        return orderImages;
    }

    public void setOrderImages(String orderImages) {
        this.orderImages = orderImages;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public double getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(double endPrice) {
        this.endPrice = endPrice;
    }

    public boolean getCanBook() {
        return canBook;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public Pavilions getPavilion() {
        return pavilion;
    }

    public void setPavilion(Pavilions pavilion) {
        this.pavilion = pavilion;
    }

    public List<TicketProductPropertysBean> getTicketProductPropertys() {
        return ticketProductPropertys;
    }

    public void setTicketProductPropertys(List<TicketProductPropertysBean> ticketProductPropertys) {
        this.ticketProductPropertys = ticketProductPropertys;
    }

    public List<TicketProductSpecBean> getTicketProductSpec() {
        return ticketProductSpec;
    }

    public void setTicketProductSpec(List<TicketProductSpecBean> ticketProductSpec) {
        this.ticketProductSpec = ticketProductSpec;
    }
}
