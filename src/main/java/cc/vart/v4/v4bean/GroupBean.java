/*
 * Holds a group's data and implements Parcelable by hand. writeToParcel writes the fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Parcel stores no field names, so the two sequences must stay identical in order and type.
 * A mismatch shifts every later field.
 */
package cc.vart.v4.v4bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A group of the community; type tells the list it is shown in (1 joined, 2 recommended, 3 search).
 */
public class GroupBean implements Parcelable {

    private int id;
    private String name;
    private String description;
    private ArrayList<String> titleImage;
    private ArrayList<String> coverImage;
    /**
     * Null when unset; compare it with equals rather than treating it as a boolean.
     */
    private String isAttend;//"true" 已加入
    /**
     * Defaults to 0 when unset, which is none of the listed types.
     */
    private int type;
    private int memberCount;
    private int topicUpdatedCount;
    private int totalTopicCount;
    private String invitationShareURL;

    public GroupBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field must go at
     * the same position in both methods.
     */
    protected GroupBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        titleImage = in.createStringArrayList();
        coverImage = in.createStringArrayList();
        isAttend = in.readString();
        type = in.readInt();
        memberCount = in.readInt();
        topicUpdatedCount = in.readInt();
        totalTopicCount = in.readInt();
        invitationShareURL = in.readString();
    }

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

    public String getIsAttend() {
        return isAttend;
    }

    public void setIsAttend(String isAttend) {
        this.isAttend = isAttend;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getTopicUpdatedCount() {
        return topicUpdatedCount;
    }

    public void setTopicUpdatedCount(int topicUpdatedCount) {
        this.topicUpdatedCount = topicUpdatedCount;
    }

    public int getTotalTopicCount() {
        return totalTopicCount;
    }

    public void setTotalTopicCount(int totalTopicCount) {
        this.totalTopicCount = totalTopicCount;
    }

    public String getInvitationShareURL() {
        return invitationShareURL;
    }

    public void setInvitationShareURL(String invitationShareURL) {
        this.invitationShareURL = invitationShareURL;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        // writeStringList writes a length of -1 for a null list, which createStringArrayList reads
        // back as null, so null lists survive the round trip.
        dest.writeStringList(titleImage);
        dest.writeStringList(coverImage);
        dest.writeString(isAttend);
        dest.writeInt(type);
        dest.writeInt(memberCount);
        dest.writeInt(topicUpdatedCount);
        dest.writeInt(totalTopicCount);
        dest.writeString(invitationShareURL);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so it
     * must keep that name.
     */
    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel in) {
            return new GroupBean(in);
        }

        @Override
        public GroupBean[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new GroupBean[size];
        }
    };
}
