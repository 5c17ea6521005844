/*
 * Serializable profile fields of a user: birthday, job, the province, city and district strings, a
 * cell number and a coin balance, with getters and setters that store values as given.
 */
package cc.vart.v4.v4bean;

import java.io.Serializable;

/**
 * The member profile of a user.
 */
public class Member implements Serializable {

    /**
     * Kept as a string; no date format is parsed or checked here.
     */
    private String birthday;
    private String job;
    private String province;
    private String city;
    private String district;
    private String cellNumber;
    private double vartCoin;//瓦特币余额

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    /**
     * A double, so fractional balances can be held; it is 0 when never set.
     */
    public double getVartCoin() {
        return vartCoin;
    }

    public void setVartCoin(double vartCoin) {
        this.vartCoin = vartCoin;
    }
}
