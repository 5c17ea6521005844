/*
 * Holds one hot search word, read and written through its name accessors.
 */
package cc.vart.v4.v4bean;

/**
 * A hot search word.
 */
public class HotSearch {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
