/*
 * Holds the details of one order as a tree of mutable value holders, with no logic beyond storing
 * and returning fields. The outer bean keeps order-level amounts, customer data, a list of integer
 * tickets, a gift code and a nested ProductEntity. That product can carry a MemberProgramEntity, a
 * TicketOrder and a ShopOrderEntity. The shop order in turn holds OrderDetailsEntity items, each
 * with a ShopProductEntity and its image and property holders. Every class exposes private fields
 * through plain setter and getter pairs, so no call order is needed, and any field never set keeps
 * its Java default (0, 0.0, false or null).
 */
package cc.vart.bean;

import cc.vart.bean.user.GiftCodeDto;
import cc.vart.v4.v4bean.AddressBean;
import cc.vart.v4.v4bean.TicketOrder;

import java.util.List;

/**
 * Every nested type is a static class, so each can be built on its own, for example new
 * VMemberOrderDetailBean.ProductEntity(), without an outer instance. No class here overrides
 * equals or hashCode. Two beans with the same field values are therefore unequal, and both stay in
 * a HashSet as separate entries.
 */
public class VMemberOrderDetailBean {

    /**
     * An unset id reads as 0, so a caller cannot tell a missing id from a real id of 0.
     */
    private int id;
    private String orderNo;
    private int orderStatus;
    /**
     * orderPrice, quantity and orderAmount are not tied together by any code here. For example,
     * setOrderPrice(25.0) and setQuantity(2) leave getOrderAmount() at 0.0 until orderAmount is
     * set on its own.
     */
    private double orderPrice;
    private int quantity;
    private double orderAmount;
    private double freightAmount;
    /**
     * totalAmount is stored exactly as given. It is not derived from orderAmount, freightAmount,
     * discountAmount or discountElse, so the stored parts need not add up to it.
     */
    private double totalAmount;
    private String customerName;
    private String customerCellNumber;
    /**
     * Times are kept as raw strings with no parsing. Any text, including an empty string, is
     * accepted, and the value is null when it was never set.
     */
    private String paymentTime;
    /**
     * The product is held by reference. Changes a caller makes to the ProductEntity after
     * setProduct are seen through getProduct.
     */
    private ProductEntity product;
    /**
     * The field is spelled createdtime with a lower-case t, so its accessors are getCreatedtime
     * and setCreatedtime. ShopOrderEntity uses getCreatedTime instead.
     */
    private String createdtime;
    private double discountAmount;
    private String cardNo;
    private int userId;
    /**
     * Under JavaBeans naming, the getIsAppUser and setIsAppUser pair exposes a property called
     * isAppUser, not appUser. The same holds for every boolean field here whose name starts with
     * is.
     */
    private boolean isAppUser;
    private boolean displayOnVart;
    private double discountElse;
    /**
     * The list holds boxed Integer values, so it may contain null elements. Unboxing such an
     * element to int throws NullPointerException.
     */
    private List<Integer> tickets;

    /**
     * Defaults to 0.0 and is not part of any total computed in this class.
     */
    private double vartCoin;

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

    /**
     * The accessors come before the giftCodeDto field they use. Java allows this, because field
     * declaration order within a class does not limit method access.
     */
    public GiftCodeDto getGiftCodeDto() {
        return giftCodeDto;
    }

    public void setGiftCodeDto(GiftCodeDto giftCodeDto) {
        this.giftCodeDto = giftCodeDto;
    }

    /**
     * Null until setGiftCodeDto is called, so getGiftCodeDto can return null.
     */
    private GiftCodeDto giftCodeDto;
    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setFreightAmount(double freightAmount) {
        this.freightAmount = freightAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerCellNumber(String customerCellNumber) {
        this.customerCellNumber = customerCellNumber;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setProduct(ProductEntity product) {
        this.product = product;
    }

    public void setCreatedtime(String createdtime) {
        this.createdtime = createdtime;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the flag as given. This bean's isAppUser is separate from the isAppUser field inside
     * ProductEntity.
     */
    public void setIsAppUser(boolean isAppUser) {
        this.isAppUser = isAppUser;
    }

    public void setDisplayOnVart(boolean displayOnVart) {
        this.displayOnVart = displayOnVart;
    }

    /**
     * Keeps the caller's list reference itself rather than a copy. Later additions or removals by
     * the caller show up in getTickets, and null is accepted.
     */
    public void setTickets(List<Integer> tickets) {
        this.tickets = tickets;
    }

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getFreightAmount() {
        return freightAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCellNumber() {
        return customerCellNumber;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public ProductEntity getProduct() {
        return product;
    }

    public String getCreatedtime() {
        return createdtime;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Returns false when setIsAppUser was never called, the same value as an explicit false.
     */
    public boolean getIsAppUser() {
        return isAppUser;
    }

    public boolean getDisplayOnVart() {
        return displayOnVart;
    }

    /**
     * Returns the same list object that was passed to setTickets, or null if none was set. Changes
     * made to the returned list alter this bean's state.
     */
    public List<Integer> getTickets() {
        return tickets;
    }

    /**
     * Product data held inside an order, with its own id, tenant and pricing fields. None of them
     * are copied from or checked against the outer bean.
     */
    public static class ProductEntity {

        private String titleImage;
        private double price;
        private String name;
        private int productCategoryId;
        private int pavilionId;
        private int productType;
        private String prompt;
        private String productMoreDetail;
        /**
         * price, memberPrice, activityPrice, originalPrice and discountPrice are stored side by
         * side. Nothing here picks one of them as the effective price, so that choice rests with
         * whoever reads the bean.
         */
        private double memberPrice;
        private double freight;
        private int id;
        private int tenantId;
        private String skuCode;
        private String coverImage;
        private String briefIntroduction;
        private String description;
        /**
         * stock accepts any int, including negative values. It is not decreased by quantity or by
         * anything else in these classes.
         */
        private int stock;
        private boolean isEnabled;
        /**
         * startDate and endDate are plain strings that are never compared. An endDate earlier than
         * startDate is stored without complaint.
         */
        private String startDate;
        private String endDate;
        private boolean isActivity;
        private int inputTenantId;
        private double activityPrice;
        /**
         * Independent of the outer bean's isAppUser. Setting one leaves the other unchanged.
         */
        private boolean isAppUser;
        private String shareUrl;
        private double originalPrice;
        private double discountPrice;
        private boolean isCollected;
        private boolean canExchangeScore;
        private boolean canBook;
        private boolean canDisplayInApp;
        private int sortIdInApp;
        /**
         * memberProgram and shopOrder both stay null until set. Neither one is filled in from the
         * other or from ticketOrder.
         */
        private MemberProgramEntity memberProgram;
        private ShopOrderEntity shopOrder;
        /**
         * Both id lists are kept by reference and may be null. Duplicate ids are kept as given.
         */
        private List<Integer> activityIds;
        private List<Integer> shopProductIds;

        /**
         * Like giftCodeDto in the outer bean, these accessors come before the ticketOrder field.
         * The field is null until setTicketOrder is called.
         */
        public TicketOrder getTicketOrder() {
            return ticketOrder;
        }

        public void setTicketOrder(TicketOrder ticketOrder) {
            this.ticketOrder = ticketOrder;
        }

        /**
         * TicketOrder is imported from another package and is held here only as a reference.
         */
        private TicketOrder ticketOrder;
        public void setId(int id) {
            this.id = id;
        }

        public void setTenantId(int tenantId) {
            this.tenantId = tenantId;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSkuCode(String skuCode) {
            this.skuCode = skuCode;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        /**
         * The field is isEnabled, ending in -ed, while ShopProductEntity uses isEnable. The
         * accessor names therefore differ: getIsEnabled here and getIsEnable there.
         */
        public void setIsEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public void setFreight(double freight) {
            this.freight = freight;
        }

        public void setMemberPrice(double memberPrice) {
            this.memberPrice = memberPrice;
        }

        public void setPavilionId(int pavilionId) {
            this.pavilionId = pavilionId;
        }

        public void setTitleImage(String titleImage) {
            this.titleImage = titleImage;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public void setProductMoreDetail(String productMoreDetail) {
            this.productMoreDetail = productMoreDetail;
        }

        public void setBriefIntroduction(String briefIntroduction) {
            this.briefIntroduction = briefIntroduction;
        }

        public void setProductCategoryId(int productCategoryId) {
            this.productCategoryId = productCategoryId;
        }

        public void setIsActivity(boolean isActivity) {
            this.isActivity = isActivity;
        }

        public void setInputTenantId(int inputTenantId) {
            this.inputTenantId = inputTenantId;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setIsAppUser(boolean isAppUser) {
            this.isAppUser = isAppUser;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public void setIsCollected(boolean isCollected) {
            this.isCollected = isCollected;
        }

        public void setCanExchangeScore(boolean canExchangeScore) {
            this.canExchangeScore = canExchangeScore;
        }

        public void setCanBook(boolean canBook) {
            this.canBook = canBook;
        }

        public void setCanDisplayInApp(boolean canDisplayInApp) {
            this.canDisplayInApp = canDisplayInApp;
        }

        public void setSortIdInApp(int sortIdInApp) {
            this.sortIdInApp = sortIdInApp;
        }

        public void setMemberProgram(MemberProgramEntity memberProgram) {
            this.memberProgram = memberProgram;
        }

        public void setShopOrder(ShopOrderEntity shopOrder) {
            this.shopOrder = shopOrder;
        }

        public void setActivityIds(List<Integer> activityIds) {
            this.activityIds = activityIds;
        }

        /**
         * Keeps the caller's list reference. The ids are not checked against the shopProductId
         * values inside shopOrder's order details.
         */
        public void setShopProductIds(List<Integer> shopProductIds) {
            this.shopProductIds = shopProductIds;
        }

        public int getId() {
            return id;
        }

        public int getTenantId() {
            return tenantId;
        }

        public int getProductType() {
            return productType;
        }

        public String getName() {
            return name;
        }

        public String getSkuCode() {
            return skuCode;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getDescription() {
            return description;
        }

        public int getStock() {
            return stock;
        }

        /**
         * Returns false both when explicitly disabled and when never set.
         */
        public boolean getIsEnabled() {
            return isEnabled;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public double getPrice() {
            return price;
        }

        public double getFreight() {
            return freight;
        }

        public double getMemberPrice() {
            return memberPrice;
        }

        public int getPavilionId() {
            return pavilionId;
        }

        public String getTitleImage() {
            return titleImage;
        }

        public String getPrompt() {
            return prompt;
        }

        public String getProductMoreDetail() {
            return productMoreDetail;
        }

        public String getBriefIntroduction() {
            return briefIntroduction;
        }

        public int getProductCategoryId() {
            return productCategoryId;
        }

        public boolean getIsActivity() {
            return isActivity;
        }

        public int getInputTenantId() {
            return inputTenantId;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public boolean getIsAppUser() {
            return isAppUser;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public boolean getIsCollected() {
            return isCollected;
        }

        public boolean getCanExchangeScore() {
            return canExchangeScore;
        }

        public boolean getCanBook() {
            return canBook;
        }

        public boolean getCanDisplayInApp() {
            return canDisplayInApp;
        }

        public int getSortIdInApp() {
            return sortIdInApp;
        }

        public MemberProgramEntity getMemberProgram() {
            return memberProgram;
        }

        public ShopOrderEntity getShopOrder() {
            return shopOrder;
        }

        /**
         * Returns the stored list itself, which may be null, so callers should check for null
         * before iterating.
         */
        public List<Integer> getActivityIds() {
            return activityIds;
        }

        public List<Integer> getShopProductIds() {
            return shopProductIds;
        }

        /**
         * Program data attached to a product. Its dates, flags and counts are stored separately
         * and none is computed from another.
         */
        public static class MemberProgramEntity {

            private int id;
            private String programName;
            private double price;
            /**
             * validDays does not produce expiryDate. For example, validDays of 365 with a
             * startDate set leaves expiryDate null until setExpiryDate is called.
             */
            private int validDays;
            private String startDate;
            private String expiryDate;
            /**
             * isActivated and activateTime are independent. isExpiry is also not derived from
             * expiryDate, so a caller that needs them to agree must set all of them.
             */
            private boolean isActivated;
            private String activateTime;
            private boolean isExpiry;
            /**
             * Separate from the outer bean's cardNo. Setting either value does not update the
             * other.
             */
            private String cardNo;
            /**
             * orderId is not compared with the outer bean's id, so the two may differ.
             */
            private int orderId;
            /**
             * The field name starts with a capital A, while its accessors are getAuditStatus and
             * setAuditStatus. A tool that matches on field names will see AuditStatus, and a tool
             * that matches on accessors will see auditStatus.
             */
            private int AuditStatus;

            public void setId(int id) {
                this.id = id;
            }

            public void setProgramName(String programName) {
                this.programName = programName;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setValidDays(int validDays) {
                this.validDays = validDays;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }

            public void setIsActivated(boolean isActivated) {
                this.isActivated = isActivated;
            }

            public void setActivateTime(String activateTime) {
                this.activateTime = activateTime;
            }

            public void setIsExpiry(boolean isExpiry) {
                this.isExpiry = isExpiry;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            /**
             * The parameter has the same name as the field, so the this. prefix is what writes the
             * field. Without it, the assignment would only overwrite the parameter.
             */
            public void setAuditStatus(int AuditStatus) {
                this.AuditStatus = AuditStatus;
            }

            public int getId() {
                return id;
            }

            public String getProgramName() {
                return programName;
            }

            public double getPrice() {
                return price;
            }

            public int getValidDays() {
                return validDays;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getExpiryDate() {
                return expiryDate;
            }

            public boolean getIsActivated() {
                return isActivated;
            }

            public String getActivateTime() {
                return activateTime;
            }

            public boolean getIsExpiry() {
                return isExpiry;
            }

            public String getCardNo() {
                return cardNo;
            }

            public int getOrderId() {
                return orderId;
            }

            public int getAuditStatus() {
                return AuditStatus;
            }
        }

        /**
         * Shop-side order data inside a product, with its own orderNo, orderStatus and tenantId.
         * These are stored apart from the outer bean's matching fields and never synced with them.
         */
        public static class ShopOrderEntity {
            /**
             * expressNo is held alongside the shopExpress object. Neither is filled in from the
             * other.
             */
            private String expressNo;
            /**
             * ShopExpressBean is referenced without an import, so it resolves from the
             * cc.vart.bean package.
             */
            private ShopExpressBean shopExpress;
            /**
             * The address object and shopAddressId are stored separately. An address may be
             * present with shopAddressId still 0, or the other way round.
             */
            private AddressBean shopAddressDto;
            private int id;
            private int shopAddressId;
            private int shopInvoiceId;
            /**
             * sumTotal is not computed from orderDetails. For example, two details each with price
             * 10.0 and goodsCount 3 leave sumTotal at 0.0 unless it is set directly.
             */
            private double sumTotal;
            private int orderStatus;
            private int memberId;
            private int tenantId;
            private String orderNo;
            private String createdTime;
            private int deliveryType;
            private int orderType;
            /**
             * The detail list is stored by reference, may be null, and may be empty. An empty list
             * and a null list are different states to a reader.
             */
            private List<OrderDetailsEntity> orderDetails;

            public String getExpressNo() {
                return expressNo;
            }

            public void setExpressNo(String expressNo) {
                this.expressNo = expressNo;
            }

            public ShopExpressBean getShopExpress() {
                return shopExpress;
            }

            public void setShopExpress(ShopExpressBean shopExpress) {
                this.shopExpress = shopExpress;
            }

            public AddressBean getShopAddressDto() {
                return shopAddressDto;
            }

            public void setShopAddressDto(AddressBean shopAddressDto) {
                this.shopAddressDto = shopAddressDto;
            }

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

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public void setDeliveryType(int deliveryType) {
                this.deliveryType = deliveryType;
            }

            public void setOrderType(int orderType) {
                this.orderType = orderType;
            }

            /**
             * Stores the caller's list without copying it, so later edits to that list change this
             * order's details.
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

            public String getCreatedTime() {
                return createdTime;
            }

            public int getDeliveryType() {
                return deliveryType;
            }

            public int getOrderType() {
                return orderType;
            }

            /**
             * Returns the live list or null. Callers iterating it should check for null first.
             */
            public List<OrderDetailsEntity> getOrderDetails() {
                return orderDetails;
            }

            /**
             * One line of a shop order, holding a unit price, a count and the product it refers
             * to.
             */
            public static class OrderDetailsEntity {

                /**
                 * price is stored per line. The line total, price times goodsCount, is not
                 * computed here; with price 4.5 and goodsCount 2 a reader must compute 9.0 itself.
                 */
                private double price;
                private int goodsCount;
                private int memberId;
                private int tenantId;
                private String orderNo;
                /**
                 * shopProductId and shopProduct.getId() are separate values. Nothing keeps them
                 * equal, and shopProduct may be null while the id is set.
                 */
                private int shopProductId;
                private ShopProductEntity shopProduct;
                /**
                 * Capitalised like AuditStatus, so the accessors are getShopProductSpecId and
                 * setShopProductSpecId, while the field itself is ShopProductSpecId.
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
                 * The parameter shares the field's name, so this. is needed to assign the field
                 * rather than the parameter.
                 */
                public void setShopProductSpecId(int ShopProductSpecId) {
                    this.ShopProductSpecId = ShopProductSpecId;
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
                 * Full product data carried inside an order line, including images, properties and
                 * stock figures. All of it is stored as given.
                 */
                public static class ShopProductEntity {

                    private int id;
                    private String name;
                    private int tenantId;
                    private int productCategoryId;
                    private String sku;
                    /**
                     * commentCount is a stored number only and is not counted from any list in
                     * this class.
                     */
                    private int commentCount;
                    private double price;
                    private double freight;
                    /**
                     * startPrice and endPrice form no checked range. startPrice above endPrice is
                     * kept, and neither bounds price.
                     */
                    private double startPrice;
                    private double endPrice;
                    private String startDate;
                    private String endDate;
                    private String description;
                    /**
                     * stock and safeStock are never compared, so stock below safeStock raises
                     * nothing.
                     */
                    private int stock;
                    /**
                     * orderImages and coverImages each hold a single image entity, while
                     * imageLists holds many. The three are filled independently.
                     */
                    private OrderImagesEntity orderImages;
                    private CoverImagesEntity coverImages;
                    private String reminder;
                    private String summary;
                    /**
                     * Named isEnable, without -ed, so the accessors are getIsEnable and
                     * setIsEnable. This differs from ProductEntity's getIsEnabled.
                     */
                    private boolean isEnable;
                    private int sortId;
                    private String brand;
                    private String supplierSku;
                    private int safeStock;
                    private int supplier;
                    /**
                     * Independent of ProductEntity's canExchangeScore. The same flag may hold
                     * different values at the two levels.
                     */
                    private boolean canExchangeScore;
                    private String shareUrl;
                    /**
                     * Both lists are held by reference and may be null. Their order and duplicates
                     * are kept as given.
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

                    /**
                     * Keeps the caller's list rather than a copy. The name shopProductPropertys
                     * must be matched exactly by callers.
                     */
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

                    /**
                     * Returns the stored list, which may be null.
                     */
                    public List<ShopProductPropertysEntity> getShopProductPropertys() {
                        return shopProductPropertys;
                    }

                    public List<ImageListsEntity> getImageLists() {
                        return imageLists;
                    }

                    /**
                     * Image entry with a key, width and height, all stored as given.
                     */
                    public static class OrderImagesEntity {

                        /**
                         * width and height accept any int, including 0 or negative values. If a
                         * reader divides width by height, a height of 0 throws ArithmeticException
                         * in int division and gives Infinity in double division.
                         */
                        private int height;
                        /**
                         * The key is an opaque string that nothing here interprets, and it is null
                         * when unset.
                         */
                        private String key;
                        private int width;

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
                     * Same fields as OrderImagesEntity, but a distinct type. An instance of one
                     * cannot be assigned where the other is expected.
                     */
                    public static class CoverImagesEntity {

                        private int height;
                        private String key;
                        private int width;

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
                     * One named property of a shop product. The entries form a flat list, and
                     * nothing builds a hierarchy from them.
                     */
                    public static class ShopProductPropertysEntity {

                        private int id;
                        private String propertyName;
                        /**
                         * parentId is stored only, and no tree is assembled from it. An unset
                         * parentId reads as 0, the same as an explicit 0.
                         */
                        private int parentId;
                        /**
                         * Not checked against the enclosing ShopProductEntity's id, so the two may
                         * differ.
                         */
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
                     * Same key, width and height shape as the other image holders, kept as its own
                     * type for the imageLists entries. Declaring key first here, unlike the other
                     * two, has no effect on behaviour.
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

                        /**
                         * Returns the key as stored, or null when it was never set.
                         */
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
        }
    }
}
