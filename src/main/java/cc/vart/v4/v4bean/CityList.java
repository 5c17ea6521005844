/*
 * Pairs a group title with the list of cities under it; the list is null until set and is returned
 * by reference.
 */
package cc.vart.v4.v4bean;

import java.util.List;

/**
 * A titled group of cities in the city picker.
 */
public class CityList {

    private String name;
    private List<CountryCity> countryCityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CountryCity> getCountryCityList() {
        return countryCityList;
    }

    public void setCountryCityList(List<CountryCity> countryCityList) {
        this.countryCityList = countryCityList;
    }
}
