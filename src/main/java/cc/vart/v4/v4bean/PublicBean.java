/*
 * The list stays a string here and the caller must parse it into the item type; totalPages and
 * totalRecords are ints that are 0 when never set.
 */
package cc.vart.v4.v4bean;

/**
 * The server's common list page: list holds the JSON array of the items.
 */
public class PublicBean {

    private String list;
    private int totalPages;
    private int totalRecords;

    public String getList() {
        return list;
    }

    public void setList(String list) {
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
