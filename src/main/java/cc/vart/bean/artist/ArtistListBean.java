/*
 * Carries one page of Artists, with totalPages and totalRecords kept as given. It implements
 * Serializable, as Artists does, so an instance can be written whole only if the objects inside
 * each Artists are serializable as well.
 */
package cc.vart.bean.artist;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术家列表
 */
public class ArtistListBean implements Serializable {

    private List<Artists> list;
    private int totalPages;
    private int totalRecords;

    public List<Artists> getList() {
        return list;
    }

    public void setList(List<Artists> list) {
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
