/*
 * Pairs a category id with its display name, with plain accessors.
 */
package cc.vart.v4.v4bean;

/**
 * One activity category shown as a filter button; id -1 stands for the "hot" entry.
 */
public class ActivityGroup {

    private int id;
    private String name;

    public ActivityGroup() {
    }

    /**
     * Builds an entry in one step, for example new ActivityGroup(-1, name) for the id -1 entry;
     * the no-argument constructor leaves id at 0 and name null.
     */
    public ActivityGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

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
}
