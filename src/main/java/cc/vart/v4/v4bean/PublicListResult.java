/*
 * Like PublicBean but without page counts; the caller parses the list string.
 */
package cc.vart.v4.v4bean;

/**
 * A list result: list holds the JSON array of the items.
 */
public class PublicListResult {

    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
