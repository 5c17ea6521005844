/*
 * Holds one city's id, name, counts, continent and country, plus a currentCity flag. isOversea is
 * a String, so it must be tested with "true".equals(getIsOversea()) rather than read as a boolean,
 * and it is null when unset.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * A city with its counts; id -1 marks the "more" cell of the picker.
 */
public class CountryCity implements Serializable {

    private int id;
    private String name;
    private String isOversea;//是否海外 "true"/"false"
    private String titleImage;
    private int activityCount;
    private int pavilionCount;
    /**
     * The continent is also stored on Country, and nothing here keeps the two equal.
     */
    private String continent;
    /**
     * Null until set; serializing the city also writes this country and its cities list.
     */
    private Country country;
    /**
     * Defaults to false and is set apart from the data fields.
     */
    private boolean currentCity;

    public CountryCity() {
    }

    /**
     * Sets only id, name and isOversea, so the counts stay 0 and titleImage, continent and country
     * stay null; for example, new CountryCity(-1, name, "false") builds the more cell.
     */
    public CountryCity(int id, String name, String isOversea) {
        this.id = id;
        this.name = name;
        this.isOversea = isOversea;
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

    public String getIsOversea() {
        return isOversea;
    }

    public void setIsOversea(String isOversea) {
        this.isOversea = isOversea;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getPavilionCount() {
        return pavilionCount;
    }

    public void setPavilionCount(int pavilionCount) {
        this.pavilionCount = pavilionCount;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public boolean isCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(boolean currentCity) {
        this.currentCity = currentCity;
    }
}
