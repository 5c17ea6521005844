/*
 * Plain holder for one group's detail data: name, description, counters, an attendance marker, a
 * share link, image lists, a type code and a list of DynamicBean feed entries. Each field is
 * filled only through its setter and read back unchanged, with no checks or derived values.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.timeline.DynamicBean;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailBean {

    private int id;
    private String name;
    private String description;

    private int topicUpdatedCount;
    private int memberCount;
    private int totalTopicCount;
    /**
     * Kept as a String rather than a boolean, so readers compare text; it is null when never set.
     */
    private String isAttend;
    private String invitationShareURL;
    /**
     * The getters for both image lists return the stored list itself, so changes a caller makes to
     * it show up in this bean.
     */
    private ArrayList<String> titleImage;
    private ArrayList<String> coverImage;
    /**
     * Int code with no meaning defined in this class; it defaults to 0.
     */
    private int type;

    public List<DynamicBean> getFeedList() {
        return feedList;
    }

    public void setFeedList(List<DynamicBean> feedList) {
        this.feedList = feedList;
    }

    /**
     * Declared after its accessors but behaves like any other field: it is null until setFeedList
     * runs, so code that iterates it must handle null.
     */
    private List<DynamicBean> feedList;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTopicUpdatedCount() {
        return topicUpdatedCount;
    }

    public void setTopicUpdatedCount(int topicUpdatedCount) {
        this.topicUpdatedCount = topicUpdatedCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getTotalTopicCount() {
        return totalTopicCount;
    }

    public void setTotalTopicCount(int totalTopicCount) {
        this.totalTopicCount = totalTopicCount;
    }

    public String getIsAttend() {
        return isAttend;
    }

    public void setIsAttend(String isAttend) {
        this.isAttend = isAttend;
    }

    public String getInvitationShareURL() {
        return invitationShareURL;
    }

    public void setInvitationShareURL(String invitationShareURL) {
        this.invitationShareURL = invitationShareURL;
    }

    public ArrayList<String> getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(ArrayList<String> titleImage) {
        this.titleImage = titleImage;
    }

    public ArrayList<String> getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(ArrayList<String> coverImage) {
        this.coverImage = coverImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
