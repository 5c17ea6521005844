/*
 * Holds one result of exhibitions linked to an artist as ExhibitionDetailBean items, with
 * totalRecords stored separately and never recomputed from the list size.
 */
package cc.vart.bean.artist;

import cc.vart.bean.exhibition.ExhibitionDetailBean;

import java.util.List;

/**
 * 艺术家参与的展览列表
 */
public class ArtistExBean {

    private List<ExhibitionDetailBean> list;
    private int totalRecords;

    public List<ExhibitionDetailBean> getList() {
        return list;
    }

    public void setList(List<ExhibitionDetailBean> list) {
        this.list = list;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(int totalRecords) {
        this.totalRecords = totalRecords;
    }
}
