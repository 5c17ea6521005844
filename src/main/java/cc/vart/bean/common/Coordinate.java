/*
 * Holds a geographic point together with its city name and the distance to it, both as a number
 * and as display text.
 */
package cc.vart.bean.common;

import java.io.Serializable;

/**
 * 坐标
 */
public class Coordinate implements Serializable {

    /**
     * Latitude and longitude default to 0.0, which is also a valid point, so an unset coordinate
     * reads the same as one at 0,0.
     */
    private double latitude;
    private double longitude;
    private String city;
    /**
     * The distance and distanceText are set independently, and nothing here keeps the text in step
     * with the number.
     */
    private double distance;
    private String distanceText;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }
}
