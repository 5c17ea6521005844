/*
 * Carries one page of SpaceHallBean results, with totalPages and totalRecords stored as given
 * rather than computed from the list. Because it implements Serializable, writing it with Java
 * serialization also needs every list element to be serializable.
 */
package cc.vart.bean;

import cc.vart.bean.pavilion.SpaceHallBean;

import java.io.Serializable;
import java.util.List;

/**
 * 展馆列表
 */
public class SpaceBean implements Serializable {

    private List<SpaceHallBean> list;
    private int totalPages;
    private int totalRecords;

    public List<SpaceHallBean> getList() {
        return list;
    }

    public void setList(List<SpaceHallBean> list) {
        this.list = list;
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
