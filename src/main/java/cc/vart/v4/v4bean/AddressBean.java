/*
 * Holds one address, with the province, city and county each stored twice: as a name and as an int
 * id. It also holds the street address, receiver and flags. Each level's name and id are set
 * separately and nothing here keeps them consistent, so code that changes one must change the
 * other.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddressBean implements Serializable {

    private int id;
    private String receiveName;
    /**
     * Kept as a String, so leading zeros and a plus sign survive.
     */
    private String receivePhone;
    private String province;
    /**
     * Each id defaults to 0 when never set.
     */
    private int provinceId;
    private String city;
    private int cityId;
    private String county;
    private int countyId;
    private String address;
    /**
     * An Integer rather than an int, so it is null when unset; unboxing a null getAddressType()
     * into an int throws NullPointerException.
     */
    private Integer addressType;//1 家 0 公司
    /**
     * Defaults to false, and the getter is getIsDefault rather than isDefault.
     */
    private boolean isDefault;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public int getCountyId() {
        return countyId;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
