/*
 * Holds a page index and a count for work segments, as two ints that default to 0.
 */
package cc.vart.bean.work;

/**
 * 作品片段页码
 */
public class WorkFragmentPage {

    private int index;
    private int count;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
