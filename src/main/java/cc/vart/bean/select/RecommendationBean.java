/*
 * Wraps the list of daily Recom groups. The list stays null until set, so callers must check it.
 */
package cc.vart.bean.select;

import java.util.List;

/**
 * 首页推荐列表
 */
public class RecommendationBean {

    private List<Recom> list;

    public List<Recom> getList() {
        return list;
    }

    public void setList(List<Recom> list) {
        this.list = list;
    }
}
