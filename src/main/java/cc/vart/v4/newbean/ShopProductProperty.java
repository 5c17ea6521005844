/*
 * Forms a tree of properties: each node keeps its own id, its parent's id in parentId, and its
 * children as a list of the same type. Nothing here checks that a child's parentId equals its
 * parent's id. Serializing one node writes its whole subtree.
 */
package cc.vart.v4.newbean;

import java.io.Serializable;
import java.util.List;

/**
 * A property of a shop product, with its child properties.
 */
public class ShopProductProperty implements Serializable {

    private int id;
    private int parentId;
    private String propertyName;
    /**
     * Null until set, so a walk over the tree must handle null as well as an empty list.
     */
    private List<ShopProductProperty> shopProductPropertys;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public List<ShopProductProperty> getShopProductPropertys() {
        return shopProductPropertys;
    }

    public void setShopProductPropertys(List<ShopProductProperty> shopProductPropertys) {
        this.shopProductPropertys = shopProductPropertys;
    }
}
