/*
 * Holds one activity order as plain mutable data: order-level fields, the ordering member as
 * MemberEntity, and a list of OrderDetailsEntity lines, each carrying its ticket product as
 * TicketProductEntity with its own property entries. Every member is a private field with a setter
 * that stores the argument unchanged and a getter that returns it, with no validation, defaults or
 * derived values. Fields never set stay at Java defaults: 0 for int, false for boolean and null
 * for String, list and object fields, so callers must check for null before walking the nested
 * lists.
 */
package cc.vart.v4.newbean;

import cc.vart.v4.v4bean.RedemptionCode;
import cc.vart.v4.v4bean.TicketProductProperty;

import java.util.List;

public class NewActivityOrderDetail {

    /**
     * Defaults to false when never set; read through getIsSecKill, not an is-prefixed getter.
     */
    private boolean isSecKill;
    private int id;
    /**
     * Kept as text; nothing here parses it into a number, so its format is whatever the setter
     * received.
     */
    private String disCount;
    /**
     * Entries are RedemptionCode objects; null until setTicketEntrance is called.
     */
    private List<RedemptionCode> ticketEntrance;
    /**
     * Held independently of orderSumTotal and of the detail lines' prices; no method here relates
     * them, so for example sumTotal 100 and orderSumTotal 120 can coexist.
     */
    private int sumTotal;
    /**
     * Plain int code with no enumeration or range check; any value, including 0 when unset, is
     * accepted.
     */
    private int orderStatus;
    private int memberId;
    private int tenantId;
    /**
     * Also present on each OrderDetailsEntity; the copies are separate and nothing keeps them
     * equal.
     */
    private String orderNo;
    /**
     * Null until setMember is called, so a chain such as getMember().getName() needs a null check
     * first.
     */
    private MemberEntity member;
    /**
     * Stored as a String, not a date type, so no parsing or time zone handling happens here.
     */
    private String createdTime;
    /**
     * Like orderType, an unchecked int code.
     */
    private int channel;
    private int orderType;
    private int activityId;
    private int orderSumTotal;

    /**
     * Order lines; null until set, and the getter returns this same list object.
     */
    private List<OrderDetailsEntity> orderDetails;

    /**
     * Under JavaBeans naming a getX method exposes a property named from X, so this getter exposes
     * isSecKill rather than secKill.
     */
    public boolean getIsSecKill() {
        return isSecKill;
    }

    public void setIsSecKill(boolean isSecKill) {
        this.isSecKill = isSecKill;
    }

    /**
     * Returns the raw text exactly as stored, possibly null.
     */
    public String getDisCount() {
        return disCount;
    }

    public void setDisCount(String disCount) {
        this.disCount = disCount;
    }

    /**
     * Returns the stored list itself, not a copy; changes made through it show up in this order.
     */
    public List<RedemptionCode> getTicketEntrance() {
        return ticketEntrance;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list are visible here.
     */
    public void setTicketEntrance(List<RedemptionCode> ticketEntrance) {
        this.ticketEntrance = ticketEntrance;
    }

    /**
     * All setters in this class accept any value, including negatives or null, without checks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setSumTotal(int sumTotal) {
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

    /**
     * Accepts any String, including null; the orderNo values on the detail lines are not updated
     * with it.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setMember(MemberEntity member) {
        this.member = member;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * No check ties this to sumTotal or to the sum of line prices.
     */
    public void setOrderSumTotal(int orderSumTotal) {
        this.orderSumTotal = orderSumTotal;
    }

    /**
     * Passing null clears the lines; callers iterating getOrderDetails must handle that case.
     */
    public void setOrderDetails(List<OrderDetailsEntity> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public int getId() {
        return id;
    }

    public int getSumTotal() {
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

    /**
     * Returns the stored MemberEntity itself, so changes made through it affect this order.
     */
    public MemberEntity getMember() {
        return member;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getChannel() {
        return channel;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * Returns the value exactly as set; nothing recalculates it from orderDetails.
     */
    public int getOrderSumTotal() {
        return orderSumTotal;
    }

    public List<OrderDetailsEntity> getOrderDetails() {
        return orderDetails;
    }

    /**
     * Member record embedded in the order; its id is not checked against the order's memberId.
     */
    public static class MemberEntity {
        private int id;
        private String name;
        private int gender;
        /**
         * Kept as a String, so leading zeros or a leading plus sign survive unchanged.
         */
        private String cellNumber;
        /**
         * Same String form as the order's createdTime, with no parsing.
         */
        private String createdTime;
        private String openid;
        private int score;

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setCellNumber(String cellNumber) {
            this.cellNumber = cellNumber;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public String getCellNumber() {
            return cellNumber;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getOpenid() {
            return openid;
        }

        public int getScore() {
            return score;
        }
    }

    /**
     * One order line holding price and goodsCount as separate ints, identifiers that repeat the
     * order-level ones, and the product it refers to in three forms: ticketProduct,
     * ticketProductModel and ticketProductPropertys.
     */
    public static class OrderDetailsEntity {
        /**
         * No line total is derived here; a caller multiplying price by goodsCount, for example
         * 1500 × 3 = 4500, does so in int arithmetic, which wraps on overflow.
         */
        private int price;
        private int goodsCount;
        /**
         * memberId and tenantId repeat the order-level fields but are stored independently.
         */
        private int memberId;
        private int tenantId;
        private String orderNo;
        /**
         * Stored separately from ticketProduct.getId(); nothing here checks that they match.
         */
        private int ticketProductId;
        private int ticketProductSpecId;

        private TicketProductModelsBean ticketProductModel;
        /**
         * Uses TicketProductProperty from the v4bean package, a different type from the nested
         * TicketProductPropertysEntity list on TicketProductEntity.
         */
        private List<TicketProductProperty> ticketProductPropertys;

        public List<TicketProductProperty> getTicketProductPropertys() {
            return ticketProductPropertys;
        }

        public void setTicketProductPropertys(List<TicketProductProperty> ticketProductPropertys) {
            this.ticketProductPropertys = ticketProductPropertys;
        }

        /**
         * Declared between methods but an ordinary instance field like the others; null until
         * setTicketProduct is called.
         */
        private TicketProductEntity ticketProduct;

        /**
         * Held as TicketProductModelsBean; null until set.
         */
        public TicketProductModelsBean getTicketProductModel() {
            return ticketProductModel;
        }

        public void setTicketProductModel(TicketProductModelsBean ticketProductModel) {
            this.ticketProductModel = ticketProductModel;
        }

        public void setPrice(int price) {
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

        public void setTicketProductId(int ticketProductId) {
            this.ticketProductId = ticketProductId;
        }

        public void setTicketProductSpecId(int ticketProductSpecId) {
            this.ticketProductSpecId = ticketProductSpecId;
        }

        public void setTicketProduct(TicketProductEntity ticketProduct) {
            this.ticketProduct = ticketProduct;
        }

        public int getPrice() {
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

        public int getTicketProductId() {
            return ticketProductId;
        }

        public int getTicketProductSpecId() {
            return ticketProductSpecId;
        }

        public TicketProductEntity getTicketProduct() {
            return ticketProduct;
        }

        /**
         * Full product record attached to an order line; its fields are independent of the line's
         * own price and ids.
         */
        public static class TicketProductEntity {
            private int id;
            private String name;
            private int tenantId;
            private int productCategoryId;
            private String sku;
            private int commentCount;
            /**
             * price, freight, startPrice and endPrice are separate ints; nothing enforces
             * startPrice <= endPrice or relates them to price.
             */
            private int price;
            private int freight;
            private int startPrice;
            private int endPrice;
            /**
             * Dates are kept as Strings, so comparing them needs parsing by the caller.
             */
            private String startDate;
            private String endDate;
            private String description;
            /**
             * stock and safeStock are unrelated here; no method compares them.
             */
            private int stock;
            /**
             * Image fields are plain Strings here, whereas PhysicalCommodityBean holds the
             * same-named fields as ImagBean objects.
             */
            private String orderImages;
            private String coverImages;
            private String reminder;
            private String summary;
            /**
             * Booleans in this class default to false when never set.
             */
            private boolean isEnable;
            private int sortId;
            private String brand;
            private int safeStock;
            private boolean canExchangeScore;
            /**
             * The _en fields are separate Strings with no fallback to name, description, reminder
             * or summary when null.
             */
            private String name_en;
            private String description_en;
            private String reminder_en;
            private String summary_en;
            private boolean isMemberProduct;
            private boolean canBuy;
            /**
             * Free text; nothing here formats or prints it.
             */
            private String printString;
            private boolean canDisplayInApp;
            /**
             * saleType, groupId, sortIdInApp and pavilionId are unchecked ints.
             */
            private int saleType;
            private int groupId;
            private int sortIdInApp;
            private int pavilionId;
            private String shareUrl;
            /**
             * Plain String entries; null until set.
             */
            private List<String> imageLists;
            /**
             * Nested TicketProductPropertysEntity entries, not the TicketProductProperty type used
             * on OrderDetailsEntity.
             */
            private List<TicketProductPropertysEntity> ticketProductPropertys;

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

            public void setPrice(int price) {
                this.price = price;
            }

            public void setFreight(int freight) {
                this.freight = freight;
            }

            public void setStartPrice(int startPrice) {
                this.startPrice = startPrice;
            }

            public void setEndPrice(int endPrice) {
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

            public void setOrderImages(String orderImages) {
                this.orderImages = orderImages;
            }

            public void setCoverImages(String coverImages) {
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

            public void setSafeStock(int safeStock) {
                this.safeStock = safeStock;
            }

            public void setCanExchangeScore(boolean canExchangeScore) {
                this.canExchangeScore = canExchangeScore;
            }

            public void setName_en(String name_en) {
                this.name_en = name_en;
            }

            public void setDescription_en(String description_en) {
                this.description_en = description_en;
            }

            public void setReminder_en(String reminder_en) {
                this.reminder_en = reminder_en;
            }

            public void setSummary_en(String summary_en) {
                this.summary_en = summary_en;
            }

            public void setIsMemberProduct(boolean isMemberProduct) {
                this.isMemberProduct = isMemberProduct;
            }

            public void setCanBuy(boolean canBuy) {
                this.canBuy = canBuy;
            }

            public void setPrintString(String printString) {
                this.printString = printString;
            }

            public void setCanDisplayInApp(boolean canDisplayInApp) {
                this.canDisplayInApp = canDisplayInApp;
            }

            public void setSaleType(int saleType) {
                this.saleType = saleType;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
            }

            public void setSortIdInApp(int sortIdInApp) {
                this.sortIdInApp = sortIdInApp;
            }

            public void setPavilionId(int pavilionId) {
                this.pavilionId = pavilionId;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public void setImageLists(List<String> imageLists) {
                this.imageLists = imageLists;
            }

            public void setTicketProductPropertys(List<TicketProductPropertysEntity> ticketProductPropertys) {
                this.ticketProductPropertys = ticketProductPropertys;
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

            public int getPrice() {
                return price;
            }

            public int getFreight() {
                return freight;
            }

            public int getStartPrice() {
                return startPrice;
            }

            public int getEndPrice() {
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

            public String getOrderImages() {
                return orderImages;
            }

            public String getCoverImages() {
                return coverImages;
            }

            public String getReminder() {
                return reminder;
            }

            public String getSummary() {
                return summary;
            }

            /**
             * Boolean getters in this class use the get prefix, so bean introspection names this
             * property isEnable.
             */
            public boolean getIsEnable() {
                return isEnable;
            }

            public int getSortId() {
                return sortId;
            }

            public String getBrand() {
                return brand;
            }

            public int getSafeStock() {
                return safeStock;
            }

            public boolean getCanExchangeScore() {
                return canExchangeScore;
            }

            public String getName_en() {
                return name_en;
            }

            public String getDescription_en() {
                return description_en;
            }

            public String getReminder_en() {
                return reminder_en;
            }

            public String getSummary_en() {
                return summary_en;
            }

            public boolean getIsMemberProduct() {
                return isMemberProduct;
            }

            public boolean getCanBuy() {
                return canBuy;
            }

            public String getPrintString() {
                return printString;
            }

            public boolean getCanDisplayInApp() {
                return canDisplayInApp;
            }

            public int getSaleType() {
                return saleType;
            }

            public int getGroupId() {
                return groupId;
            }

            public int getSortIdInApp() {
                return sortIdInApp;
            }

            public int getPavilionId() {
                return pavilionId;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public List<String> getImageLists() {
                return imageLists;
            }

            /**
             * Returns the stored list itself, or null if it was never set.
             */
            public List<TicketProductPropertysEntity> getTicketProductPropertys() {
                return ticketProductPropertys;
            }

            /**
             * One property entry of a ticket product, holding propertyName and propertyName_en, a
             * parentId and the owning product id.
             */
            public static class TicketProductPropertysEntity {
                private int id;
                private String propertyName;
                private String propertyName_en;
                /**
                 * Plain int reference; nothing here resolves it or builds a tree from it.
                 */
                private int parentId;
                /**
                 * Capitalised unlike the other fields while its accessors are getTicketProductId
                 * and setTicketProductId, so field-based and accessor-based mapping see different
                 * names.
                 */
                private int TicketProductId;

                public void setId(int id) {
                    this.id = id;
                }

                public void setPropertyName(String propertyName) {
                    this.propertyName = propertyName;
                }

                public void setPropertyName_en(String propertyName_en) {
                    this.propertyName_en = propertyName_en;
                }

                public void setParentId(int parentId) {
                    this.parentId = parentId;
                }

                /**
                 * The parameter has the same name as the field and shadows it, so the this. prefix
                 * is what makes the assignment reach the field.
                 */
                public void setTicketProductId(int TicketProductId) {
                    this.TicketProductId = TicketProductId;
                }

                public int getId() {
                    return id;
                }

                public String getPropertyName() {
                    return propertyName;
                }

                public String getPropertyName_en() {
                    return propertyName_en;
                }

                public int getParentId() {
                    return parentId;
                }

                public int getTicketProductId() {
                    return TicketProductId;
                }
            }
        }

    }
}
