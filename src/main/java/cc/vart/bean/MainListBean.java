/*
 * Wraps a list of MainDtailBean items with a pageSize stored as a String, so any caller doing
 * arithmetic with it must parse it first.
 */
package cc.vart.bean;

import cc.vart.bean.exhibition.MainDtailBean;

import java.util.List;

/**
 * 首页展览列表
 */
public class MainListBean {

    private List<MainDtailBean> list;
    private String pageSize;

    public List<MainDtailBean> getList() {
        return list;
    }

    public void setList(List<MainDtailBean> list) {
        this.list = list;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
