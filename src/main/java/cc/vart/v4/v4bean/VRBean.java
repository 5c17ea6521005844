/*
 * Serializable record for one VR item. It holds names, images, counts, a score, and flags for
 * tickets, audio, VR, payment and viewing. It also holds a location, the owning pavilion as a
 * SpaceHallBean and a tour URL. Accessors store and return values unchanged, and booleans are read
 * through getX methods rather than isX. Nothing here derives one field from another.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.common.Coordinate;
import cc.vart.bean.pavilion.SpaceHallBean;

import java.io.Serializable;

public class VRBean implements Serializable {
    private int id;
    /**
     * Held apart from the pavilion object below; setting one does not update the other.
     */
    private String pavilionName;
    private String  name;
    private int likes;
    private String titleImage;
    /**
     * Raw string; no date parsing or format check happens here.
     */
    private String createdTime;
    private String coverImage;
    private boolean hasTicket;
    private boolean hasAudio;
    /**
     * Java serialization also writes coordinate and pavilion, so when either is non-null its class
     * must be Serializable, or writing throws NotSerializableException.
     */
    private Coordinate coordinate;
    /**
     * The field name starts with a capital letter; getHasVR and setHasVR are its only accessors,
     * so the bean property is hasVR while the field is HasVR.
     */
    private boolean HasVR;
    private boolean needToPay;
    /**
     * canView and needToPay are independent flags, and this class does not combine them.
     */
    private boolean canView;
    private String statusText;
    private SpaceHallBean pavilion;
    /**
     * Stored as given; no URL check is done here.
     */
    private String vrTourUrl;
    private int collectCount;
    private int commentCount;
    /**
     * A float, so scores such as 4.7 are stored approximately; format the value before display
     * rather than printing it raw.
     */
    private float score;
    /**
     * Plain int; nothing here rejects values outside the codes listed in the note.
     */
    private int activityType;//bu显示票务0背景图1精选2

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    public String getPavilionName() {
        return pavilionName;
    }

    public void setPavilionName(String pavilionName) {
        this.pavilionName = pavilionName;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getVrTourUrl() {
        return vrTourUrl;
    }

    public void setVrTourUrl(String vrTourUrl) {
        this.vrTourUrl = vrTourUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public SpaceHallBean getPavilion() {
        return pavilion;
    }

    public void setPavilion(SpaceHallBean pavilion) {
        this.pavilion = pavilion;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean getHasTicket() {
        return hasTicket;
    }

    public void setHasTicket(boolean hasTicket) {
        this.hasTicket = hasTicket;
    }

    public boolean getHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean getHasVR() {
        return HasVR;
    }

    public void setHasVR(boolean HasVR) {
        this.HasVR = HasVR;
    }

    public boolean getNeedToPay() {
        return needToPay;
    }

    public void setNeedToPay(boolean needToPay) {
        this.needToPay = needToPay;
    }

    public boolean getCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }
}
