package cc.vart.bean.work;

import java.io.Serializable;
import java.util.List;

/**
 * 导览区域
 */
public class Zones implements Serializable {

    private String name;
    private List<Fragments> fragments;
    private List<Works> listWorks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Fragments> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragments> fragments) {
        this.fragments = fragments;
    }

    public List<Works> getListWorks() {
        return listWorks;
    }

    public void setListWorks(List<Works> listWorks) {
        this.listWorks = listWorks;
    }
}
