/*
 * Aggregates what belongs to one topic: text and image fields, counters, the current user's top,
 * like and collect flags, and several embedded lists of activities, compositions, artists,
 * pavilions, works, VR items, related topics and hot comments, plus a banner. Each main list is
 * paired with its own count field, and the two are set independently. The specials field lets a
 * topic contain further VSpecialBean instances, so walking it is recursive. All members are plain
 * fields, and nothing is computed or validated.
 */
package cc.vart.bean;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Comment;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.select.Activitie;
import cc.vart.bean.select.Composition;
import cc.vart.bean.work.Works;
import cc.vart.v4.v4bean.V4Banner;
import cc.vart.v4.v4bean.VRBean;

import java.util.List;

/**
 * 专题
 */
public class VSpecialBean {

    private int id;
    /**
     * Kept as a String, so ordering by it compares text: for example, "10" sorts before "9".
     */
    private String no;// 热度序号
    private String name;
    private String brief;
    private String description;
    private String coverImage;
    private String titleImage;
    private String shareUrl;
    /**
     * A float holds about seven significant digits, so a value such as 8.7 is stored as the
     * nearest float.
     */
    private float score;
    /**
     * These counters are plain ints set from outside. setIsLiked and setIsCollected do not touch
     * likes or collectCount, so a caller that toggles those flags must update the counts itself.
     */
    private int likes;
    private int visitCount;
    private int collectCount;
    private int commentCount;
    /**
     * The three flags use getIsX and setIsX accessor names rather than isX, which matters to any
     * code that finds properties by method name.
     */
    private boolean isTop;
    private boolean isLiked;
    private boolean isCollected;
    /**
     * Each list below has a matching count field. Both start as null or 0 and are set separately,
     * so getActivitiesCount need not equal getActivities().size().
     */
    private List<Activitie> activities;
    private int activitiesCount;
    private List<Activitie> activitiesBeforeSleep;
    private int activitiesBeforeSleepCount;
    private List<Activitie> onlineActivities;
    private int onlineActivitiesCount;
    /**
     * Compositions, artists, pavilions, works and VR items each follow the same list and count
     * pairing, with the same independence between the two.
     */
    private List<Composition> compositions;
    private int compositionsCount;
    private List<Artists> artists;
    private int artistsCount;
    private List<SpaceHallBean> pavilions;
    private int pavilionsCount;
    private List<Works> works;
    private int worksCount;
    private List<VRBean> vrs;
    private int vrsCount;
    /**
     * Holds nested topics of the same type. It has no count field, so the list size is the only
     * count available.
     */
    private List<VSpecialBean> specials;
    /**
     * Has no paired count either; commentCount above is a separate total and is not derived from
     * this list.
     */
    private List<Comment> hotComments;
    /**
     * A single banner object, which stays null if never set.
     */
    private V4Banner banner;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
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

    public boolean getIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public List<Activitie> getActivities() {
        return activities;
    }

    public void setActivities(List<Activitie> activities) {
        this.activities = activities;
    }

    /**
     * Returns the stored value only and never falls back to activities.size(), so a count set
     * earlier survives a later setActivities.
     */
    public int getActivitiesCount() {
        return activitiesCount;
    }

    public void setActivitiesCount(int activitiesCount) {
        this.activitiesCount = activitiesCount;
    }

    public List<Activitie> getActivitiesBeforeSleep() {
        return activitiesBeforeSleep;
    }

    public void setActivitiesBeforeSleep(List<Activitie> activitiesBeforeSleep) {
        this.activitiesBeforeSleep = activitiesBeforeSleep;
    }

    public int getActivitiesBeforeSleepCount() {
        return activitiesBeforeSleepCount;
    }

    public void setActivitiesBeforeSleepCount(int activitiesBeforeSleepCount) {
        this.activitiesBeforeSleepCount = activitiesBeforeSleepCount;
    }

    public List<Activitie> getOnlineActivities() {
        return onlineActivities;
    }

    public void setOnlineActivities(List<Activitie> onlineActivities) {
        this.onlineActivities = onlineActivities;
    }

    public int getOnlineActivitiesCount() {
        return onlineActivitiesCount;
    }

    public void setOnlineActivitiesCount(int onlineActivitiesCount) {
        this.onlineActivitiesCount = onlineActivitiesCount;
    }

    public List<Composition> getCompositions() {
        return compositions;
    }

    public void setCompositions(List<Composition> compositions) {
        this.compositions = compositions;
    }

    public int getCompositionsCount() {
        return compositionsCount;
    }

    public void setCompositionsCount(int compositionsCount) {
        this.compositionsCount = compositionsCount;
    }

    public List<Artists> getArtists() {
        return artists;
    }

    public void setArtists(List<Artists> artists) {
        this.artists = artists;
    }

    public int getArtistsCount() {
        return artistsCount;
    }

    public void setArtistsCount(int artistsCount) {
        this.artistsCount = artistsCount;
    }

    public List<SpaceHallBean> getPavilions() {
        return pavilions;
    }

    public void setPavilions(List<SpaceHallBean> pavilions) {
        this.pavilions = pavilions;
    }

    public int getPavilionsCount() {
        return pavilionsCount;
    }

    public void setPavilionsCount(int pavilionsCount) {
        this.pavilionsCount = pavilionsCount;
    }

    public List<Works> getWorks() {
        return works;
    }

    public void setWorks(List<Works> works) {
        this.works = works;
    }

    public int getWorksCount() {
        return worksCount;
    }

    public void setWorksCount(int worksCount) {
        this.worksCount = worksCount;
    }

    public List<VRBean> getVrs() {
        return vrs;
    }

    public void setVrs(List<VRBean> vrs) {
        this.vrs = vrs;
    }

    public int getVrsCount() {
        return vrsCount;
    }

    public void setVrsCount(int vrsCount) {
        this.vrsCount = vrsCount;
    }

    /**
     * Returns the live list, so callers that add to it change this topic's nested topics.
     */
    public List<VSpecialBean> getSpecials() {
        return specials;
    }

    public void setSpecials(List<VSpecialBean> specials) {
        this.specials = specials;
    }

    public List<Comment> getHotComments() {
        return hotComments;
    }

    public void setHotComments(List<Comment> hotComments) {
        this.hotComments = hotComments;
    }

    public V4Banner getBanner() {
        return banner;
    }

    public void setBanner(V4Banner banner) {
        this.banner = banner;
    }
}
