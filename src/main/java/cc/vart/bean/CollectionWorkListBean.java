/*
 * Holds one result of collected works: a List of Works plus totalRecords, a total that is stored
 * separately and never computed from the list size.
 */
package cc.vart.bean;

import cc.vart.bean.work.Works;

import java.util.List;

/**
 * 收藏的作品列表
 */
public class CollectionWorkListBean {

    private List<Works> list;
    private int totalRecords;

    public List<Works> getList() {
        return list;
    }

    public void setList(List<Works> list) {
        this.list = list;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
