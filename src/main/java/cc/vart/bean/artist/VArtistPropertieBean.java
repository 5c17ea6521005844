/*
 * Serializable name and value pair of Strings; neither is trimmed or checked, and both stay null
 * until set.
 */
package cc.vart.bean.artist;

import java.io.Serializable;

/**
 * 艺术家属性
 */
public class VArtistPropertieBean implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
