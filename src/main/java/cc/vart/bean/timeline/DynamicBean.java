/*
 * Represents one timeline post or topic with its text and media, counts, flags, author and
 * replies. It can also carry an object it refers to: an exhibition, work, artist, venue,
 * composition set, comment or group. rootFeed points to another DynamicBean, so one post can embed
 * another, and readers follow that chain through getRootFeed. The class implements Serializable.
 * Serializing a post writes every object it can reach, so User, GroupBean, ExhibitionDetailBean,
 * Works, Artists, SpaceHallBean and RecommendSet must each be serializable whenever the matching
 * field is set. Comment and Replies already are.
 */
package cc.vart.bean.timeline;

import cc.vart.bean.artist.Artists;
import cc.vart.bean.common.Comment;
import cc.vart.bean.common.Replies;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.pavilion.SpaceHallBean;
import cc.vart.bean.user.User;
import cc.vart.bean.work.Works;
import cc.vart.v4.v4bean.GroupBean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态、话题
 */
public class DynamicBean implements Serializable {

    private int id;
    /**
     * This class gives type no fixed meaning, and nothing here ties it to which reference field is
     * filled.
     */
    private int type;
    private String title;
    private String text;
    /**
     * image, imageCount and images are set independently, and imageCount is not derived from
     * images.size(). They can therefore disagree, for example imageCount 3 alongside a list of
     * one.
     */
    private String image;
    private int imageCount;
    /**
     * Each media list is stored by reference with no copy and stays null until set.
     */
    private List<String> images;
    private List<String> videos;
    private List<String> tags;
    /**
     * Both of these are strings, and the elapsed-time text is never recomputed from createdTime.
     */
    private String createdTime;
    private String elapseTimeText;
    /**
     * The distance arrives as ready-made text; no number or Coordinate is kept here to recompute
     * it.
     */
    private String distanceText;
    /**
     * These counts are ints that default to 0, so a missing count reads the same as a real zero.
     */
    private int likeCount;
    private int replyCount;
    private int visitCount;
    private int participantCount;
    /**
     * These four flags are Strings, not booleans, and nothing here parses them. Work_, by
     * contrast, keeps isCollected as a boolean.
     */
    private String isLiked;
    private String isCollected;
    private String isPrivate;
    private String isOwnerRecommended;
    /**
     * shield and sort are plain ints that default to 0, and this class sets no rule on their
     * values.
     */
    private int shield;
    private int sort;
    private String shareUrl;
    /**
     * feedId is a separate field from id, and nothing here keeps them related.
     */
    private int feedId;
    /**
     * activityId and activityName are set independently of the activity object. activityId is also
     * a String, while the other ids here are ints.
     */
    private String activityId;
    private String activityName;
    private User user;
    /**
     * Uses the same Replies type as Comment, and the list stays null until set.
     */
    private List<Replies> replies;
    /**
     * Code that walks the chain through getRootFeed must stop at null. Java serialization itself
     * writes an object it has already written only once, as a back-reference.
     */
    private DynamicBean rootFeed;
    private GroupBean group;
    private ExhibitionDetailBean activity;
    private Works work;
    private Artists artist;
    private SpaceHallBean pavilion;
    /**
     * This field is a RecommendSet, not the Composition class that Recom and Recommendation use.
     */
    private RecommendSet composition;
    private Comment comment;
    /**
     * Defaults to false, and no other member here reads or sets it.
     */
    private boolean deleteCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getVideos() {
        return videos;
    }

    public void setVideos(List<String> videos) {
        this.videos = videos;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getElapseTimeText() {
        return elapseTimeText;
    }

    public void setElapseTimeText(String elapseTimeText) {
        this.elapseTimeText = elapseTimeText;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    public int getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(String isCollected) {
        this.isCollected = isCollected;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getIsOwnerRecommended() {
        return isOwnerRecommended;
    }

    public void setIsOwnerRecommended(String isOwnerRecommended) {
        this.isOwnerRecommended = isOwnerRecommended;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<Replies> getReplies() {
        return replies;
    }

    public void setReplies(List<Replies> replies) {
        this.replies = replies;
    }

    public DynamicBean getRootFeed() {
        return rootFeed;
    }

    public void setRootFeed(DynamicBean rootFeed) {
        this.rootFeed = rootFeed;
    }

    public GroupBean getGroup() {
        return group;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public ExhibitionDetailBean getActivity() {
        return activity;
    }

    public void setActivity(ExhibitionDetailBean activity) {
        this.activity = activity;
    }

    public Works getWork() {
        return work;
    }

    public void setWork(Works work) {
        this.work = work;
    }

    public Artists getArtist() {
        return artist;
    }

    public void setArtist(Artists artist) {
        this.artist = artist;
    }

    public SpaceHallBean getPavilion() {
        return pavilion;
    }

    public void setPavilion(SpaceHallBean pavilion) {
        this.pavilion = pavilion;
    }

    public RecommendSet getComposition() {
        return composition;
    }

    public void setComposition(RecommendSet composition) {
        this.composition = composition;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public boolean isDeleteCheck() {
        return deleteCheck;
    }

    public void setDeleteCheck(boolean deleteCheck) {
        this.deleteCheck = deleteCheck;
    }
}
