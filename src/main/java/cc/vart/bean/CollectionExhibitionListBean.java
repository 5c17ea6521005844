/*
 * Holds one page of collected exhibitions: the exhibitions, the page size and the total record
 * count. It only stores values, and list is null until set.
 */
package cc.vart.bean;

import cc.vart.bean.exhibition.ExhibitionDetailBean;

import java.util.List;

/**
 * 收藏的展览列表
 */
public class CollectionExhibitionListBean {

    private List<ExhibitionDetailBean> list;
    private int pageSize;
    private int totalRecords;

    public List<ExhibitionDetailBean> getList() {
        return list;
    }

    public void setList(List<ExhibitionDetailBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
