/*
 * Holds one page of Hottag entries with the page number and page size used to request it; it has
 * no logic and no total count, so callers cannot tell from it how many pages remain.
 */
package cc.vart.bean.tipic;

import java.util.List;

/**
 * 热门标签列表
 */
public class HottagBean {

    private List<Hottag> list;
    private int pageNum;
    private int pageSize;

    public List<Hottag> getList() {
        return list;
    }

    public void setList(List<Hottag> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
