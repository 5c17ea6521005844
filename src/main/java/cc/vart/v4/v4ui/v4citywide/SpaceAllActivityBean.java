/*
 * A serializable list item for one activity of a space, holding its id, name, image, opening time,
 * a state code and a count of items in the same state. Its natural order compares only the state
 * code, so sorting a list groups items as in progress, then upcoming, then ended, with ties
 * keeping no particular order.
 */
package cc.vart.v4.v4ui.v4citywide;

import java.io.Serializable;

/**
 * An activity of a space in the all-activities list; sorts by state.
 */
public class SpaceAllActivityBean implements Serializable, Comparable<SpaceAllActivityBean> {

    private int id;
    private String name;
    private String imageUrl;
    private String openTime;
    private int state;//0 进行中 1 即将开始 2 已结束
    private int count;//同状态的数目

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int compareTo(SpaceAllActivityBean another) {
        // States are 0 to 2, so the subtraction cannot overflow; items with equal state compare as
        // 0.
        return state - another.state;
    }
}
