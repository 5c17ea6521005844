/*
 * Mutable record of one member: identity, gender as an int code, phone number, creation time and
 * openid as Strings, and an integer score. No setter validates or converts its input, so every
 * value is stored exactly as given.
 */
package cc.vart.bean;

/**
 * 订单会员
 */
public class MemberEntity {

    private int id;
    private String name;
    /**
     * Kept as a raw int, and this class holds no mapping from codes to meanings.
     */
    private int gender;
    private String cellNumber;
    private String createdTime;
    private String openid;
    private int score;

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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
