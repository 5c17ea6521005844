/*
 * Carries a list of exhibition halls, each a SpaceHallBean from the pavilion package. The list is
 * filled either by the one-argument constructor or by the no-argument constructor followed by
 * setList.
 */
package cc.vart.bean;

import cc.vart.bean.pavilion.SpaceHallBean;

import java.util.List;

/**
 * 展馆列表实体类
 *
 */
public class HallBean {
    /**
     * 	{
     list	List	非空	SpaceHallBean[]	馆列表
     }
     */
    private List<SpaceHallBean> list;

    public List<SpaceHallBean> getList() {
        return list;
    }

    public void setList(List<SpaceHallBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HallBean [list=" + list + "]";
    }

    public HallBean(List<SpaceHallBean> list) {
        super();
        this.list = list;
    }

    public HallBean() {
        super();
    }

}
