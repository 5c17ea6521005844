/*
 * Describes one flash-sale offer: name and image, the sale and original prices, stock and sold
 * counts, start and end dates as Strings, recent order records, and the product sold, held either
 * as a nested TicketProductEntity or as a PhysicalCommodityBean. The two product fields are
 * independent, and either or both may be null. Remaining stock is not stored and would have to be
 * computed from totalStock and soldCount: for example, 100 and 37 give 63. Nothing here keeps
 * soldCount at or below totalStock.
 */
package cc.vart.bean.buy;

import cc.vart.v4.newbean.PhysicalCommodityBean;

import java.io.Serializable;
import java.util.List;

/**
 * 秒杀
 */
public class VSecKill implements Serializable {

    private int id;
    private String name;
    private String titleImage;
    private double counterpartyPrice;// 秒杀价
    /**
     * A separate double. The class never checks that it exceeds counterpartyPrice, so a discount
     * computed as their difference can come out zero or negative.
     */
    private double originalPrice;
    private int totalStock;
    private int soldCount;
    /**
     * Start and end are Strings and are never parsed here, so deciding whether the sale is running
     * requires parsing them with the format the data uses.
     */
    private String secKillStartDate;
    private String secKillEndDate;
    /**
     * Each VOrderInfo holds a name and an orderDate; the getter returns the same list reference
     * that the setter received.
     */
    private List<VOrderInfo> orderInfo;
    private TicketProductEntity ticketProduct;
    private PhysicalCommodityBean shopProduct;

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

    public double getCounterpartyPrice() {
        return counterpartyPrice;
    }

    public void setCounterpartyPrice(double counterpartyPrice) {
        this.counterpartyPrice = counterpartyPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getTotalStock() {
        return totalStock;
    }

    public void setTotalStock(int totalStock) {
        this.totalStock = totalStock;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public String getSecKillStartDate() {
        return secKillStartDate;
    }

    public void setSecKillStartDate(String secKillStartDate) {
        this.secKillStartDate = secKillStartDate;
    }

    public String getSecKillEndDate() {
        return secKillEndDate;
    }

    public void setSecKillEndDate(String secKillEndDate) {
        this.secKillEndDate = secKillEndDate;
    }

    public List<VOrderInfo> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(List<VOrderInfo> orderInfo) {
        this.orderInfo = orderInfo;
    }

    public TicketProductEntity getTicketProduct() {
        return ticketProduct;
    }

    public void setTicketProduct(TicketProductEntity ticketProduct) {
        this.ticketProduct = ticketProduct;
    }

    public PhysicalCommodityBean getShopProduct() {
        return shopProduct;
    }

    public void setShopProduct(PhysicalCommodityBean shopProduct) {
        this.shopProduct = shopProduct;
    }

    /**
     * 秒杀的门票商品
     */
    public static class TicketProductEntity implements Serializable {
        /**
         * TicketProductEntity is a static nested class, so it can be created and filled without a
         * VSecKill instance, and it is Serializable on its own.
         */
        private String name;
        private String description;
        private String reminder;
        /**
         * coverImages and orderImages each hold one String, whereas imageLists holds a list of
         * Strings.
         */
        private String coverImages;
        private String orderImages;
        private String shareUrl;
        private List<String> imageLists;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        /**
         * Returns the stored list reference, not a copy.
         */
        public List<String> getImageLists() {
            return imageLists;
        }

        public void setImageLists(List<String> imageLists) {
            this.imageLists = imageLists;
        }
    }
}
