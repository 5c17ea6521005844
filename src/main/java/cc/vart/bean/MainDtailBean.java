/*
 * Describes one exhibition entry as a Serializable bean, covering its dates and texts, images,
 * counts, guide package and pavilions. The id, the counts and the yes/no flags are held as
 * strings, while the guide package id is an int and the score a float, so callers parse or compare
 * them themselves. Values come either from the sixteen-argument constructor plus setters, or from
 * setters alone after the no-argument constructor.
 */
package cc.vart.bean;

import cc.vart.bean.guide.GuidePackage;

import java.io.Serializable;
import java.util.List;

/**
 * 展览列表实体类
 *
 */
public class MainDtailBean implements Serializable {
    /***************
     * guidePackage start
     **********/
    private Coordinate coordinate;
    /**
     * Nested guide package object. Java serialization of this bean writes it too, so its class
     * must be serializable for a non-null value to be written; the same holds for coordinate and
     * for each element in pavilions.
     */
    private GuidePackage guidePackage;
    /**
     * setPavilions keeps the caller's list itself rather than a copy, so later changes to that
     * list show through getPavilions.
     */
    private List<Pavilions> pavilions;
    /**************
     * guidePackage end
     ************/

    private String id;
    private String name;
    private String startDate;
    private String endDate;
    private String statusText;
    private String brief;
    private String openTime;
    private String titleImage;
    private String coverImage;
    private String address;
    private String sponsor;
    /**
     * Int id that defaults to 0 when never set, and is independent of the guidePackage object
     * above. Nothing here keeps the two in step, so a bean can carry an id of 0 with a non-null
     * package, or the reverse.
     */
    private int guidePackageId;
    private String visitCount;
    private String collectCount;
    /**
     * Kept as the raw string received. This class does no parsing or checking, so callers compare
     * it as text.
     */
    private String isCollected;
    private String shareUrl;
    private String commentCount;
    private String vrTourUrl;
    /**
     * Another flag stored as text and never interpreted here; it is set only through
     * setIsLongTerm, never by a constructor.
     */
    private String isLongTerm;
    /**
     * Float score, 0.0 unless setScore is called. Neither constructor sets it.
     */
    private float score;

    public String getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }


    public String getIsLongTerm() {
        return isLongTerm;
    }

    public void setIsLongTerm(String isLongTerm) {
        this.isLongTerm = isLongTerm;
    }


    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public GuidePackage getGuidePackage() {
        return guidePackage;
    }

    public void setGuidePackage(GuidePackage guidePackage) {
        this.guidePackage = guidePackage;
    }

    public List<Pavilions> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<Pavilions> pavilions) {
        this.pavilions = pavilions;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public int getGuidePackageId() {
        return guidePackageId;
    }

    public void setGuidePackageId(int guidePackageId) {
        this.guidePackageId = guidePackageId;
    }


    /**
     * Leaves every reference field null, guidePackageId at 0 and score at 0.0, so each value must
     * be supplied through a setter.
     */
    public MainDtailBean() {
        super();
    }

    /**
     * Fills only the sixteen plain string fields, in the order listed. Coordinate, guide package,
     * pavilions, guidePackageId, vrTourUrl, isLongTerm and score still need their setters, or they
     * stay null or zero.
     */
    public MainDtailBean(String id, String name, String startDate, String endDate,
                         String statusText, String brief, String openTime, String titleImage,
                         String coverImage, String address, String sponsor, String visitCount,
                         String collectCount, String isCollected, String shareUrl,
                         String commentCount) {
        super();
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.statusText = statusText;
        this.brief = brief;
        this.openTime = openTime;
        this.titleImage = titleImage;
        this.coverImage = coverImage;
        this.address = address;
        this.sponsor = sponsor;
        this.visitCount = visitCount;
        this.collectCount = collectCount;
        this.isCollected = isCollected;
        this.shareUrl = shareUrl;
        this.commentCount = commentCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Builds a debug string of the string fields, guidePackageId and the three nested values.
        // vrTourUrl, isLongTerm and score are not included. A null string field prints inside
        // quotes as the word null, for example name='null'.
        return "MainDtailBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", statusText='" + statusText + '\'' +
                ", brief='" + brief + '\'' +
                ", openTime='" + openTime + '\'' +
                ", titleImage='" + titleImage + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", address='" + address + '\'' +
                ", sponsor='" + sponsor + '\'' +
                ", guidePackageId=" + guidePackageId +
                ", visitCount='" + visitCount + '\'' +
                ", collectCount='" + collectCount + '\'' +
                ", isCollected='" + isCollected + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", coordinate=" + coordinate +
                ", guidePackage=" + guidePackage +
                ", pavilions=" + pavilions +
                '}';
    }
}
