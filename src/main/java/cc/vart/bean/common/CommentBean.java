/*
 * Wraps one page of comments together with the total record count reported for the whole set.
 */
package cc.vart.bean.common;

import java.util.List;

/**
 * 评论列表
 */
public class CommentBean {

    private List<Comment> list;
    /**
     * The total is a String, so callers must parse it before doing arithmetic such as working out
     * a page count.
     */
    private String totalRecords;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public String getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(String totalRecords) {
        this.totalRecords = totalRecords;
    }
}
