/*
 * Serializable pair of a name and an orderDate. The date is stored as text and never parsed, so
 * its format is whatever the setter received.
 */
package cc.vart.bean.buy;

import java.io.Serializable;

/**
 * 秒杀成交记录
 */
public class VOrderInfo implements Serializable {

    private String name;
    private String orderDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }
}
