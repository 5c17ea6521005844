/*
 * Holds one shop order as plain data in three nested static classes. The order carries a list of
 * OrderDetailsEntity lines, each line refers to one ShopProductEntity, and each product carries a
 * list of ShopProductPropertysEntity entries. Every class only stores values through setters and
 * returns them through getters, with no checks, conversions or computed fields, so totals, freight
 * and discounts read back are exactly what was last set. The sample blocks above the field groups
 * list the keys and value shapes the fields mirror. Instances share no state, and the accessors
 * can be called in any order.
 */
package cc.vart.v4.newbean;

import cc.vart.bean.MemberEntity;
import cc.vart.bean.buy.VShopExpress;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.ImagBean;

import java.util.List;

/**
 * Primitive fields default to 0 or false and object fields to null until a setter runs, so a
 * reader cannot tell an unset id, status or amount from a real zero or false.
 */
public class ShopOrderBean {

    /**
     * id : 0
     * shopAddressId : 0
     * shopInvoiceId : 0
     * sumTotal : 0
     * orderStatus : 0
     * memberId : 0
     * tenantId : 0
     * orderNo : string
     * shopAddressDto : {}
     * member : {}
     * orderDetails : [{"price":0,"goodsCount":0,"memberId":0,"tenantId":0,"orderNo":"string","shopProductId":0,"shopProduct":{},"shopProductSpecId":0}]
     * createdTime : string
     * deliveryType : 0
     * orderType : 0
     * freight : 0
     * orderSumTotal : 0
     */
    private boolean isSecKill;

    /**
     * Shipment data kept with the order. shopExpress, expressNo and expressCode are not among the
     * keys in the sample block above, and each is set and read on its own, with no link to
     * deliveryType or orderStatus.
     */
    private VShopExpress shopExpress;
    private String expressNo;
    private String expressCode;
    /**
     * These two amounts sit beside sumTotal, orderSumTotal and freight as separate doubles. No
     * method here subtracts or adds any of them, so a payable total after coin or other deductions
     * has to be worked out by the caller.
     */
    private double vartCoin; // 吃了多少瓦特币
    private double discountElse; // 其他活动


    public double getVartCoin() {
        return vartCoin;
    }

    public void setVartCoin(double vartCoin) {
        this.vartCoin = vartCoin;
    }

    public double getDiscountElse() {
        return discountElse;
    }

    public void setDiscountElse(double discountElse) {
        this.discountElse = discountElse;
    }

    public VShopExpress getShopExpress() {
        return shopExpress;
    }

    public void setShopExpress(VShopExpress shopExpress) {
        this.shopExpress = shopExpress;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }

    /**
     * Named getIsSecKill rather than isSecKill, so JavaBeans introspection reports the property as
     * isSecKill, the same as the field name; setIsSecKill pairs with it under that property name
     * even though its parameter is called secKill.
     */
    public boolean getIsSecKill() {
        return isSecKill;
    }

    public void setIsSecKill(boolean secKill) {
        isSecKill = secKill;
    }

    /**
     * A String, unlike the double amounts around it, so arithmetic on it needs parsing first, and
     * it reads as null when never set.
     */
    private String disCount;

    public String getDisCount() {
        return disCount;
    }

    public void setDisCount(String disCount) {
        this.disCount = disCount;
    }

    /**
     * These fields match the keys of the sample block at the top of the class one to one,
     * including orderDetails, whose elements are the nested OrderDetailsEntity.
     */
    private int id;
    private int shopAddressId;
    private int shopInvoiceId;
    /**
     * sumTotal and orderSumTotal are stored separately. Nothing here derives one from the other or
     * from freight, so setting one never updates the other.
     */
    private double sumTotal;
    /**
     * orderStatus, deliveryType and orderType are bare ints with no constants or range checks in
     * this class; any int value is accepted and returned unchanged.
     */
    private int orderStatus;
    private int memberId;
    private int tenantId;
    private String orderNo;
    private AddressBean shopAddressDto;
    private MemberEntity member;
    /**
     * Kept as an unparsed String, so its format is whatever the setter received, and ordering
     * orders by it compares text, not time.
     */
    private String createdTime;
    private int deliveryType;
    private int orderType;
    private double freight;
    private double orderSumTotal;
    /**
     * Null until setOrderDetails runs. Code that iterates the lines must check for null first.
     */
    private List<OrderDetailsEntity> orderDetails;

    public void setId(int id) {
        this.id = id;
    }

    public void setShopAddressId(int shopAddressId) {
        this.shopAddressId = shopAddressId;
    }

    public void setShopInvoiceId(int shopInvoiceId) {
        this.shopInvoiceId = shopInvoiceId;
    }

    public void setSumTotal(double sumTotal) {
        this.sumTotal = sumTotal;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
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

    public void setShopAddressDto(AddressBean shopAddressDto) {
        this.shopAddressDto = shopAddressDto;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public void setOrderSumTotal(double orderSumTotal) {
        this.orderSumTotal = orderSumTotal;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * are visible through getOrderDetails.
     */
    public void setOrderDetails(List<OrderDetailsEntity> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public int getId() {
        return id;
    }

    public int getShopAddressId() {
        return shopAddressId;
    }

    public int getShopInvoiceId() {
        return shopInvoiceId;
    }

    public double getSumTotal() {
        return sumTotal;
    }

    public int getOrderStatus() {
        return orderStatus;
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

    public AddressBean getShopAddressDto() {
        return shopAddressDto;
    }

    public MemberEntity getMember() {
        return member;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getFreight() {
        return freight;
    }

    public double getOrderSumTotal() {
        return orderSumTotal;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through the result
     * changes this order's lines.
     */
    public List<OrderDetailsEntity> getOrderDetails() {
        return orderDetails;
    }

    /**
     * One line of an order. It holds price and goodsCount for a single product, plus memberId,
     * tenantId and orderNo, which also exist on ShopOrderBean; no code keeps them equal to the
     * order's values. Nothing multiplies price by goodsCount: with price 12.5 and goodsCount 3,
     * getPrice still returns 12.5, and the line total 37.5 must be computed by the caller.
     */
    public static class OrderDetailsEntity {
        /**
         * price : 0
         * goodsCount : 0
         * memberId : 0
         * tenantId : 0
         * orderNo : string
         * shopProductId : 0
         * shopProduct : {}
         * shopProductSpecId : 0
         */

        private double price;
        private int goodsCount;
        private int memberId;
        private int tenantId;
        private String orderNo;
        private int shopProductId;
        private ShopProductEntity shopProduct;
        /**
         * The field name starts with a capital letter, while the sample key and the accessors use
         * shopProductSpecId. Code that reads fields by name must use this exact spelling.
         */
        private int ShopProductSpecId;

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

        /**
         * Assigns the capitalized field directly. The lower-case parameter does not shadow it, so
         * no this is needed.
         */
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
         * Product data attached to an order line. Its price, freight and stock are stored apart
         * from the line's own price and the order's freight, and nothing here copies, compares or
         * sums them.
         */
        public static class ShopProductEntity {
            /**
             * id : 0
             * name : string
             * tenantId : 0
             * productCategoryId : 0
             * sku : string
             * commentCount : 0
             * price : 0
             * freight : 0
             * startPrice : 0
             * endPrice : 0
             * startDate : string
             * endDate : string
             * description : string
             * stock : 0
             * orderImages : {}
             * coverImages : {}
             * reminder : string
             * summary : string
             * isEnable : true
             * sortId : 0
             * brand : string
             * supplierSku : string
             * safeStock : 0
             * supplier : 0
             * canExchangeScore : true
             * shopProductPropertys : [{"id":0,"propertyName":"string","parentId":0,"shopProductId":0}]
             * imageLists : [{}]
             */

            private int id;
            private String name;
            private int tenantId;
            private int productCategoryId;
            private String sku;
            private int commentCount;
            private double price;
            private double freight;
            /**
             * The start and end prices and dates are stored as given. There is no check that
             * startPrice is at most endPrice or that startDate comes before endDate, and the dates
             * stay unparsed strings.
             */
            private double startPrice;
            private double endPrice;
            private String startDate;
            private String endDate;
            private String description;
            /**
             * stock and safeStock are plain ints that are never compared here. A stock below
             * safeStock, or a negative value, is stored without complaint.
             */
            private int stock;
            /**
             * orderImages and coverImages each hold a single ImagBean, while imageLists holds
             * many. The three are set separately and are not kept in step.
             */
            private ImagBean orderImages;
            private ImagBean coverImages;
            private String reminder;
            private String summary;
            /**
             * Read through getIsEnable and written through setIsEnable, so bean introspection sees
             * a property named isEnable; when unset it reads false.
             */
            private boolean isEnable;
            private int sortId;
            private String brand;
            private String supplierSku;
            private int safeStock;
            private int supplier;
            /**
             * Defaults to false when never set, which cannot be told apart from an explicit false.
             */
            private boolean canExchangeScore;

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

            public void setOrderImages(ImagBean orderImages) {
                this.orderImages = orderImages;
            }

            public void setCoverImages(ImagBean coverImages) {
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

            /**
             * Keeps the caller's list reference, as the other list setters do, so the caller's
             * later edits to that list show through getShopProductPropertys.
             */
            public void setShopProductPropertys(List<ShopProductPropertysEntity> shopProductPropertys) {
                this.shopProductPropertys = shopProductPropertys;
            }

            public void setImageLists(List<ImagBean> imageLists) {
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

            public ImagBean getOrderImages() {
                return orderImages;
            }

            public ImagBean getCoverImages() {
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

            public List<ShopProductPropertysEntity> getShopProductPropertys() {
                return shopProductPropertys;
            }

            public List<ImagBean> getImageLists() {
                return imageLists;
            }

            /**
             * Declared after the accessors that use them, which Java allows because fields belong
             * to the whole class. Both lists stay null until their setters run.
             */
            private List<ShopProductPropertysEntity> shopProductPropertys;
            private List<ImagBean> imageLists;

            /**
             * A single property entry. It stores parentId and shopProductId as plain ints with no
             * lookup or validation, so any linking of entries through these ids happens outside
             * this class.
             */
            public static class ShopProductPropertysEntity {
                /**
                 * id : 0
                 * propertyName : string
                 * parentId : 0
                 * shopProductId : 0
                 */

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
        }
    }
}
