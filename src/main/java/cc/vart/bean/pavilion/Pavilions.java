/*
 * Describes a venue by id, name, address, logo image address and opening time. It implements
 * Serializable, and since every field is a primitive or a String, serializing it does not depend
 * on any other class.
 */
package cc.vart.bean.pavilion;

import java.io.Serializable;

/**
 * 展馆
 */
public class Pavilions implements Serializable {

    private int id;
    private String name;
    private String address;
    private String logoImage;
    /**
     * The opening time is free text, not a parsed time, so nothing here can compare or validate
     * it.
     */
    private String openTime;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }
}
