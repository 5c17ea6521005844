/*
 * Holds a continent group's name, code, flag resource name and continent, plus its cities. Since
 * cities starts as an empty ArrayList, getCities never returns null unless setCities is given
 * null. A CountryCity can point back to a Country, and Java serialization writes such a
 * back-reference once as a shared object instead of looping.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A continent group of cities; as the country of a city it carries the continent code.
 */
public class Country implements Serializable {

    private String name;
    private String code;
    private String flagImage;//mipmap 资源名
    private String continent;
    /**
     * Starts empty rather than null, so cities can be added without first setting a list.
     */
    private List<CountryCity> cities = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFlagImage() {
        return flagImage;
    }

    public void setFlagImage(String flagImage) {
        this.flagImage = flagImage;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public List<CountryCity> getCities() {
        return cities;
    }

    public void setCities(List<CountryCity> cities) {
        this.cities = cities;
    }
}
