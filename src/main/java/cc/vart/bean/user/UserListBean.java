/*
 * Holds one page of User results with the page number, page size and total page count. A caller
 * can test pageNum against totalPages to know whether another page exists. It is Serializable
 * storage with no logic.
 */
package cc.vart.bean.user;

import java.io.Serializable;
import java.util.List;

/**
 * 用户列表
 */
public class UserListBean implements Serializable {

    private List<User> list;
    private int pageNum;
    private int pageSize;
    private int totalPages;

    public List<User> getList() {
        return list;
    }

    public void setList(List<User> list) {
        this.list = list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
