package cc.vart.bean.user;

import java.io.Serializable;

/**
 * 兑换码对应的订单
 */
public class OrderDto implements Serializable {

}
