/*
 * Holds one artist's profile data and also serves as a list row, because it implements
 * MultiItemEntity from the com.chad adapter library, whose getItemType the adapter reads to choose
 * a row kind. itemType starts as ARTIS_CONTENT, and setItemType can change it to any int. Profile
 * fields are written only through their setters, and the artMovementId number and the artMovement
 * object are stored separately with nothing linking them.
 */
package cc.vart.bean.artist;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 艺术家表
 */

public class VArtistBean implements Serializable, MultiItemEntity {
    /**
     * These constants are the values 1, 2 and 3 meant for itemType; setItemType does not restrict
     * itemType to them.
     */
    public static final int ARTIS_SORT = 1;//分类
    public static final int ARTIS_CONTENT = 2;
    public static final int ARTIS_EMPTY = 3;
    /**
     * Starts at 2 (ARTIS_CONTENT), so an artist built without setItemType is reported as a content
     * row.
     */
    private int itemType = ARTIS_CONTENT;
    private int id;
    //名称 可模糊查询
    private String name;
    //英文名称 可模糊查询
    private String nameEn;
    //出生日期
    private String birthDate;
    //英文出生日期
    private String birthDateEn;
    //出生地
    private String birthPlace;
    //英文出生地
    private String birthPlaceEn;
    //头像Id,Url,链接到Domain地址
    private String avatarImage;
    //粉丝数
    private int followCount;
    //本站作品数，需后台计算
    private int workCount;
    //本站视频，直播等数，需后台计算
    private int activityCount;
    //访问量
    private int visitCount;
    /**
     * The only field given a starting value of true; every other boolean here starts false.
     */
    private boolean isOpen = true;

    /**
     * The isOpen/setOpen pair gives a JavaBeans property named open.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
    //是否关注
    private boolean isFollowed;
    //艺术流派ID
    private int artMovementId;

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

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getBirthDateEn() {
        return birthDateEn;
    }

    public void setBirthDateEn(String birthDateEn) {
        this.birthDateEn = birthDateEn;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getBirthPlaceEn() {
        return birthPlaceEn;
    }

    public void setBirthPlaceEn(String birthPlaceEn) {
        this.birthPlaceEn = birthPlaceEn;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getWorkCount() {
        return workCount;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    public int getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(int activityCount) {
        this.activityCount = activityCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Under JavaBeans naming this getter gives a property named isIsFollowed, while setIsFollowed
     * gives isFollowed, so tools that match getters to setters by name do not pair them.
     */
    public boolean getIsIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean followed) {
        isFollowed = followed;
    }

    public int getArtMovementId() {
        return artMovementId;
    }

    public void setArtMovementId(int artMovementId) {
        this.artMovementId = artMovementId;
    }

    /**
     * Setting this object does not update artMovementId, and setting the id does not update this
     * object.
     */
    public VArtistMovementBean getArtMovement() {
        return artMovement;
    }

    public void setArtMovement(VArtistMovementBean artMovement) {
        this.artMovement = artMovement;
    }

    public List<VArtistPropertieBean> getProperties() {
        return properties;
    }

    public void setProperties(List<VArtistPropertieBean> properties) {
        this.properties = properties;
    }

    /**
     * Java does not depend on the order in which fields and methods are declared, so declaring
     * these after their accessors has no effect.
     */
    private VArtistMovementBean artMovement;

    private List<VArtistPropertieBean> properties;

    /**
     * Call this before the bean is handed to the adapter; a change made later shows only when the
     * adapter next reads the row.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns whichever value was stored last, even one outside the three constants above.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
