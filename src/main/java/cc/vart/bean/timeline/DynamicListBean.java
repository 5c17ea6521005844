/*
 * Holds one page of DynamicBean items from a paged list, together with the page size and the
 * totals for the whole list. It is plain storage: each getter returns what its setter last stored,
 * ints read 0 and the list reads null until set.
 */
package cc.vart.bean.timeline;

import java.util.List;

/**
 * 动态列表
 */
public class DynamicListBean {

    private List<DynamicBean> list;
    private int pageSize;
    private int totalPages;
    private int totalRecords;

    public List<DynamicBean> getList() {
        return list;
    }

    public void setList(List<DynamicBean> list) {
        this.list = list;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
