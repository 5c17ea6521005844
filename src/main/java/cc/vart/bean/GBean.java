/*
 * Pairs an int id with an ExhibitionDetailBean. Both are plain mutable fields, so id is 0 and
 * activity is null until a setter runs.
 */
package cc.vart.bean;

import cc.vart.bean.exhibition.ExhibitionDetailBean;

/**
 * 语音导览(已购)
 */
public class GBean {

    private int id;
    private ExhibitionDetailBean activity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ExhibitionDetailBean getActivity() {
        return activity;
    }

    public void setActivity(ExhibitionDetailBean activity) {
        this.activity = activity;
    }
}
