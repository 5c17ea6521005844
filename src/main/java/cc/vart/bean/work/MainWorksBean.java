/*
 * Holds a list of Works with the total record count; it only stores values.
 */
package cc.vart.bean.work;

import java.util.List;

/**
 * 作品列表
 */
public class MainWorksBean {

    private List<Works> list;
    /**
     * Kept as a string, so callers must parse it before doing any arithmetic.
     */
    private String totalRecords;

    public List<Works> getList() {
        return list;
    }

    public void setList(List<Works> list) {
        this.list = list;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }
}
