/*
 * Holds one order's amounts and metadata as plain fields: each setter stores its argument and each
 * getter returns it, with no arithmetic and no checks. The field comments describe how totals,
 * status codes, channels and order types are meant to be read, but nothing in the class computes
 * sumTotal, checks orderStatus or splits channel into parts. Amounts are doubles except
 * couponPrice, which is an int. Unlike the other beans here, this class does not implement
 * Serializable.
 */
package cc.vart.bean.buy;

/**
 * 最新订单
 */

public class VNewSumTickerOrders {
    /**
     * 原价
     */
    private double originalTotal;

    /**
     * 运费
     */
    private double freight;

    /**
     * 优惠合计
     */
    private double disCountTotal;
    /**
     * Starts at 0 until setId is called.
     */
    private int id;
    //实际支付金额 = 商品总金额 + 税金 + 运费 - 折扣（优惠券） - 积分/Vartcoin抵扣 - 使用折扣卡抵扣
    private double sumTotal;
    //删除标记，只有32，4可反回
    //32;//"显示在用户列表"  4;//"未支付"
    private int orderStatus;
    //用户ID,通过Token获取，后台自主生成
    private int memberId;
    //店铺
    private int tenantId;
    //订单号
    private String orderNo;
    //订单生成时间,后台自主生成 如：20180303153303
    private String createdTime;
    //生成渠道 格式：1.1.1.1：
    //其中：
    //(A)第一个1表示APP下单：1，小程序下单：2，PC直接下单：3，其他方式下单：7
    //(B)第二个1表示客户端类型：Android手机：1，IOS手机：2，Android平板：3，IOS平板：4，PC：5，手机H5：6
    //(C)第三个1表示界面UI版本形式下单：1
    //(D)第四个1表示来源：普通网站：1;手绘：2;等待扩展
    private int channel;
    //订单类型：1普通订单；2拍卖订单；5积分商品订单；4秒杀订单；其他待扩展
    private int orderType;
    /**
     * 折扣列表
     */
    private String disCountList;
    //最后的订单实际支出金额
    private double orderSumTotal;
    //是否秒杀订单
    private boolean isSecKill;
    //是否配送
    private boolean isSent;
    //是否团购
    private boolean isGroupBuying;
    //使用的vartcoin
    private double vartCoin;
    //总计使用Vartcoin
    private double totalVartCoin;
    //85;//"优惠卡专属"  47;//"优惠卡"
    private int preferentialCardID;
    //优惠卡抵扣金额，如果不使用优惠卡为0
    private int couponPrice;

    /**
     * Returns the stored original total; it is not recalculated from freight or discounts.
     */
    public  double getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(double originalTotal) {
        this.originalTotal = originalTotal;
    }
    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public double getDisCountTotal() {
        return disCountTotal;
    }

    public void setDisCountTotal(double disCountTotal) {
        this.disCountTotal = disCountTotal;
    }
    /**
     * Parameters start with a capital letter throughout this class; only the argument value
     * matters.
     */
    public void setId(int Id) {
        this.id = Id;
    }

    /**
     * The value is taken as passed; nothing here checks it against the formula above, or against
     * orderSumTotal.
     */
    public void setSumTotal(double SumTotal) {
        this.sumTotal = SumTotal;
    }

    public String getDisCountList() {
        return disCountList;
    }

    public void setDisCountList(String disCountList) {
        this.disCountList = disCountList;
    }

    /**
     * Any int is accepted; the codes listed in the field comment are not checked.
     */
    public void setOrderStatus(int OrderStatus) {
        this.orderStatus = OrderStatus;
    }

    public void setMemberId(int MemberId) {
        this.memberId = MemberId;
    }

    public void setTenantId(int TenantId) {
        this.tenantId = TenantId;
    }

    public void setOrderNo(String OrderNo) {
        this.orderNo = OrderNo;
    }

    /**
     * Kept as a string exactly as given and never parsed.
     */
    public void setCreatedTime(String CreatedTime) {
        this.createdTime = CreatedTime;
    }

    /**
     * Stored as one int; this class does not split it into the four parts described on the field.
     */
    public void setChannel(int Channel) {
        this.channel = Channel;
    }

    /**
     * Accepts any int, including types not listed in the field comment.
     */
    public void setOrderType(int OrderType) {
        this.orderType = OrderType;
    }

    public void setOrderSumTotal(double orderSumTotal) {
        this.orderSumTotal = orderSumTotal;
    }

    public void setIsSecKill(boolean SecKill) {
        this.isSecKill = SecKill;
    }

    public void setIsSent(boolean Sent) {
        this.isSent = Sent;
    }

    public void setIsGroupBuying(boolean GroupBuying) {
        this.isGroupBuying = GroupBuying;
    }

    /**
     * vartCoin and totalVartCoin are set separately, and neither is derived from the other.
     */
    public void setVartCoin(double VartCoin) {
        this.vartCoin = VartCoin;
    }

    public void setTotalVartCoin(double TotalVartCoin) {
        this.totalVartCoin = TotalVartCoin;
    }

    public int getId() {
        return id;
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

    public int getChannel() {
        return channel;
    }

    public int getOrderType() {
        return orderType;
    }

    public double getOrderSumTotal() {
        return orderSumTotal;
    }

    public boolean getIsSecKill() {
        return isSecKill;
    }

    public boolean getIsSent() {
        return isSent;
    }

    public boolean getIsGroupBuying() {
        return isGroupBuying;
    }

    public double getVartCoin() {
        return vartCoin;
    }

    public double getTotalVartCoin() {
        return totalVartCoin;
    }

    /**
     * Only stored as given; the numbers in the field comment are not checked.
     */
    public void setPreferentialCardID(int PreferentialCardID) {
        this.preferentialCardID = PreferentialCardID;
    }

    /**
     * An int, unlike the double amounts, so adding it to them widens it to double.
     */
    public void setCouponPrice(int CouponPrice) {
        this.couponPrice = CouponPrice;
    }

    public int getPreferentialCardID() {
        return preferentialCardID;
    }

    public int getCouponPrice() {
        return couponPrice;
    }

}
