/*
 * Wrapper around one list of V4Banner items; the list is null until setList runs.
 */
package cc.vart.v4.v4bean;

import java.util.List;

public class V4BannerBean {
    private List<V4Banner> list;
    public List<V4Banner> getList() {
        return list;
    }

    public void setList(List<V4Banner> list) {
        this.list = list;
    }
}
