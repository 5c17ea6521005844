/*
 * Extends Act with an exhibition's type, cover image, date range, opening time, like, collect and
 * comment counts, and flags for audio, tickets, VR and payment. It inherits Serializable from Act.
 * The dates and opening time are strings, so checking order, or whether an exhibition has started,
 * requires parsing them first.
 */
package cc.vart.bean.select;

/**
 * 首页、专题里的展览
 */
public class Activitie extends Act {

    /**
     * Values other than the listed ones pass through unchanged, since nothing here validates the
     * type. An unset type reads as 0.
     */
    private int activityType;// 1限免 3VIP活动 4有声导览
    private String coverImage;
    private String startDate;
    private String endDate;
    private String openTime;
    /**
     * These counts are ints that default to 0, so a missing count looks the same as a real zero.
     */
    private int likes;
    private int collectCount;
    private int commentCount;
    /**
     * This flag is separate from GuidePackage.hasAudio, and nothing keeps the two in step.
     */
    private boolean hasAudio;
    private boolean hasTicket;
    private boolean hasVR;
    /**
     * needToPay and hasTicket are independent flags; this class never derives one from the other.
     */
    private boolean needToPay;// true 需要订票,false 不需要订票

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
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

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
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

    public boolean getHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean getHasTicket() {
        return hasTicket;
    }

    public void setHasTicket(boolean hasTicket) {
        this.hasTicket = hasTicket;
    }

    public boolean getHasVR() {
        return hasVR;
    }

    public void setHasVR(boolean hasVR) {
        this.hasVR = hasVR;
    }

    public boolean getNeedToPay() {
        return needToPay;
    }

    public void setNeedToPay(boolean needToPay) {
        this.needToPay = needToPay;
    }
}
