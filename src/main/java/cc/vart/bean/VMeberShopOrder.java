/*
 * Holds one member's shop order as plain fields, with the ordered product nested as
 * ShopProductEntity and that product's images and properties nested again inside it. No method
 * computes or checks anything: each setter stores its argument and each getter returns the stored
 * value, so ints read 0, doubles 0.0, booleans false and objects null until set. Data goes in
 * through the setters and out through the getters in any order. The order-level ids sit beside the
 * nested product object, and nothing here keeps the two consistent.
 */
package cc.vart.bean;

import java.util.List;

public class VMeberShopOrder {

    /**
     * Order-level price, separate from shopProduct's own price; nothing here multiplies a product
     * price by goodsCount or derives this value, so whoever fills the order decides what it holds.
     */
    private double price;
    /**
     * No range check: zero or negative counts are stored as given.
     */
    private int goodsCount;
    /**
     * 0 is both the default and a storable id, so an id that was never set can't be told apart
     * from an id of 0.
     */
    private int memberId;
    private int tenantId;
    /**
     * Kept as a String, so leading zeros or non-digit characters survive unchanged; null until
     * set.
     */
    private String orderNo;
    private int shopProductId;
    /**
     * Capitalised unlike its neighbours, but its accessors are setShopProductSpecId and
     * getShopProductSpecId; the setter writes this field by its bare name because the lowercase
     * parameter doesn't shadow it.
     */
    private int ShopProductSpecId;
    /**
     * The nested product carries its own id and tenantId, which are independent of this order's
     * shopProductId and tenantId.
     */
    private ShopProductEntity shopProduct;

    public void setPrice(double price) {
        this.price = price;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setShopProductId(int shopProductId) {
        this.shopProductId = shopProductId;
    }

    public void setShopProduct(ShopProductEntity shopProduct) {
        this.shopProduct = shopProduct;
    }

    public void setShopProductSpecId(int shopProductSpecId) {
        ShopProductSpecId = shopProductSpecId;
    }

    public double getPrice() {
        return price;
    }

    public int getGoodsCount() {
        return goodsCount;
    }

    public int getMemberId() {
        return memberId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getShopProductId() {
        return shopProductId;
    }

    public ShopProductEntity getShopProduct() {
        return shopProduct;
    }

    public int getShopProductSpecId() {
        return ShopProductSpecId;
    }

    /**
     * Static, so it can be built on its own with new VMeberShopOrder.ShopProductEntity() and
     * attached later through setShopProduct.
     */
    public static class ShopProductEntity {

        private int id;
        private String name;
        private int tenantId;
        private int productCategoryId;
        private String sku;
        private int commentCount;
        /**
         * Four independent doubles; nothing checks that startPrice <= endPrice or that price lies
         * between them, and sums carry binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double price;
        private double freight;
        private double startPrice;
        private double endPrice;
        /**
         * Dates stay unparsed Strings with no format check; comparing two with compareTo orders
         * them by characters, not by time.
         */
        private String startDate;
        private String endDate;
        private String description;
        /**
         * Stored with no link to safeStock or to an order's goodsCount; no method here compares
         * them or lowers stock.
         */
        private int stock;
        private OrderImagesEntity orderImages;
        private CoverImagesEntity coverImages;
        private String reminder;
        private String summary;
        /**
         * Its accessors use the get prefix (getIsEnable, likewise getCanExchangeScore) rather than
         * is, so callers must look them up by those names.
         */
        private boolean isEnable;
        private int sortId;
        private String brand;
        private String supplierSku;
        private int safeStock;
        private int supplier;
        private boolean canExchangeScore;
        private String shareUrl;
        /**
         * Both lists are stored and returned by reference: adding to the list returned by a getter
         * changes this product's list, and each stays null until set, so check before iterating.
         */
        private List<ShopProductPropertysEntity> shopProductPropertys;
        private List<ImageListsEntity> imageLists;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public void setProductCategoryId(int productCategoryId) {
            this.productCategoryId = productCategoryId;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public void setStartPrice(double startPrice) {
            this.startPrice = startPrice;
        }

        public void setEndPrice(double endPrice) {
            this.endPrice = endPrice;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public void setOrderImages(OrderImagesEntity orderImages) {
            this.orderImages = orderImages;
        }

        public void setCoverImages(CoverImagesEntity coverImages) {
            this.coverImages = coverImages;
        }

        public void setReminder(String reminder) {
            this.reminder = reminder;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setIsEnable(boolean isEnable) {
            this.isEnable = isEnable;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setSupplierSku(String supplierSku) {
            this.supplierSku = supplierSku;
        }

        public void setSafeStock(int safeStock) {
            this.safeStock = safeStock;
        }

        public void setSupplier(int supplier) {
            this.supplier = supplier;
        }

        public void setCanExchangeScore(boolean canExchangeScore) {
            this.canExchangeScore = canExchangeScore;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setShopProductPropertys(List<ShopProductPropertysEntity> shopProductPropertys) {
            this.shopProductPropertys = shopProductPropertys;
        }

        public void setImageLists(List<ImageListsEntity> imageLists) {
            this.imageLists = imageLists;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTenantId() {
            return tenantId;
        }

        public int getProductCategoryId() {
            return productCategoryId;
        }

        public String getSku() {
            return sku;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public double getPrice() {
            return price;
        }

        public double getFreight() {
            return freight;
        }

        public double getStartPrice() {
            return startPrice;
        }

        public double getEndPrice() {
            return endPrice;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getDescription() {
            return description;
        }

        public int getStock() {
            return stock;
        }

        public OrderImagesEntity getOrderImages() {
            return orderImages;
        }

        public CoverImagesEntity getCoverImages() {
            return coverImages;
        }

        public String getReminder() {
            return reminder;
        }

        public String getSummary() {
            return summary;
        }

        public boolean getIsEnable() {
            return isEnable;
        }

        public int getSortId() {
            return sortId;
        }

        public String getBrand() {
            return brand;
        }

        public String getSupplierSku() {
            return supplierSku;
        }

        public int getSafeStock() {
            return safeStock;
        }

        public int getSupplier() {
            return supplier;
        }

        public boolean getCanExchangeScore() {
            return canExchangeScore;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public List<ShopProductPropertysEntity> getShopProductPropertys() {
            return shopProductPropertys;
        }

        public List<ImageListsEntity> getImageLists() {
            return imageLists;
        }

        /**
         * Same three fields as CoverImagesEntity and ImageListsEntity, but a separate type, so one
         * can't be passed where another is expected without copying key, width and height across.
         */
        public static class OrderImagesEntity {

            private String key;
            /**
             * Width and height are stored as given with no check; an int division such as 300 /
             * width with width 0 throws ArithmeticException, so guard before computing ratios.
             */
            private int width;
            private int height;

            public void setKey(String key) {
                this.key = key;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getKey() {
                return key;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        /**
         * Single cover image of the product, with the same key, width and height shape as the
         * other image types and the same lack of checks.
         */
        public static class CoverImagesEntity {

            private String key;
            private int width;
            private int height;

            public void setKey(String key) {
                this.key = key;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getKey() {
                return key;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }

        /**
         * One product property; parentId and shopProductId are plain ints, so nothing here checks
         * that parentId names another entry's id or that shopProductId matches the owning
         * product's id.
         */
        public static class ShopProductPropertysEntity {

            private int id;
            private String propertyName;
            private int parentId;
            private int shopProductId;

            public void setId(int id) {
                this.id = id;
            }

            public void setPropertyName(String propertyName) {
                this.propertyName = propertyName;
            }

            public void setParentId(int parentId) {
                this.parentId = parentId;
            }

            public void setShopProductId(int shopProductId) {
                this.shopProductId = shopProductId;
            }

            public int getId() {
                return id;
            }

            public String getPropertyName() {
                return propertyName;
            }

            public int getParentId() {
                return parentId;
            }

            public int getShopProductId() {
                return shopProductId;
            }
        }

        /**
         * Element type of imageLists; unlike orderImages and coverImages, which hold one image
         * each, a product can carry any number of these, including none when the list is empty.
         */
        public static class ImageListsEntity {

            private String key;
            private int width;
            private int height;

            public void setKey(String key) {
                this.key = key;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public void setHeight(int height) {
                this.height = height;
            }

            public String getKey() {
                return key;
            }

            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
