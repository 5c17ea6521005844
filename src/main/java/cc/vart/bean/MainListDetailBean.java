/*
 * Wraps a single list of MainDtailBean items; getList returns null until setList is called.
 */
package cc.vart.bean;

import cc.vart.bean.exhibition.MainDtailBean;

import java.util.List;

/**
 * 展览列表
 */
public class MainListDetailBean {

    private List<MainDtailBean> list;

    public List<MainDtailBean> getList() {
        return list;
    }

    public void setList(List<MainDtailBean> list) {
        this.list = list;
    }
}
