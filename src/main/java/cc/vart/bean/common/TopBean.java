/*
 * Wraps a list of VTopImageBean items, given either to the constructor or later through setList.
 */
package cc.vart.bean.common;

import cc.vart.bean.image.VTopImageBean;

import java.util.List;

public class TopBean {

    private List<VTopImageBean> list;

    public List<VTopImageBean> getList() {
        return list;
    }

    /**
     * Throws NullPointerException when no list was set, as happens after the no-argument
     * constructor.
     */
    public int getListSize(){
        return list.size();
    }

    public void setList(List<VTopImageBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "TopBean [list=" + list + "]";
    }

    public TopBean(List<VTopImageBean> list) {
        this.list = list;
    }

    public TopBean() {

    }


}
