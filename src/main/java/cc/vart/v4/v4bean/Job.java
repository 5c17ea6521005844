/*
 * Pairs an int id with a display name, and each accessor stores or returns its value as given.
 */
package cc.vart.v4.v4bean;

/**
 * A named option of a wheel picker: a job, or a province, city or county.
 */
public class Job {

    private int id;
    private String name;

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

    /**
     * Returns the name alone, so a list of these shows only names, or null where none was set.
     */
    @Override
    public String toString() {
        return name;
    }
}
