/*
 * One name and value pair shown as a work attribute. Works holds a list of these, and both fields
 * are plain strings.
 */
package cc.vart.bean.work;

import java.io.Serializable;

/**
 * 作品属性
 */
public class Properties implements Serializable {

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
