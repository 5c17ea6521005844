/*
 * Pairs a category name with its list of V4BuySelectBean entries; both are null until set.
 */
package cc.vart.v4.v4bean;

import java.util.List;

public class V4Category {
    private String categoryName;
    private List<V4BuySelectBean> list;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<V4BuySelectBean> getList() {
        return list;
    }

    public void setList(List<V4BuySelectBean> list) {
        this.list = list;
    }

    /**
     * Prints the list through List's toString, which calls each entry's own toString.
     */
    @Override
    public String toString() {
        return "V4Category{" +
                "categoryName='" + categoryName + '\'' +
                ", list=" + list +
                '}';
    }
}
