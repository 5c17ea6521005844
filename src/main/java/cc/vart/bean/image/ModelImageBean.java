/*
 * Holds one page of topic images together with the total number of pages. Callers can compare that
 * total with the current page to tell whether more pages remain.
 */
package cc.vart.bean.image;

import java.util.List;

/**
 * 话题图片列表
 */
public class ModelImageBean {

    private List<ModelImage> list;
    private int totalPages;

    public List<ModelImage> getList() {
        return list;
    }

    public void setList(List<ModelImage> list) {
        this.list = list;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
