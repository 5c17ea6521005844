/*
 * Serializable holder of a single string key, with a plain getter and setter that store the value
 * unchecked.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * An image, by its key (the image URL).
 */
public class ImagBean implements Serializable {

    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
