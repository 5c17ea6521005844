/*
 * Keeps the whole search result in one String field named list, not in a typed list.
 */
package cc.vart.bean.search;

/**
 * 搜索结果
 */
public class SearchAllBean {

    private String list;

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
