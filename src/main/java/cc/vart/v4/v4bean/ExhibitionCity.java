/*
 * Holds a city's id and name with plain accessors; it is Serializable, so Java serialization can
 * write it along with any object that holds it.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * The city of an exhibition.
 */
public class ExhibitionCity implements Serializable {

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
}
