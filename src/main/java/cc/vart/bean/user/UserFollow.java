/*
 * A serializable summary of what a user follows: counts and cover image references for followed
 * users, pavilions and artists, plus an unread notification count. User holds one as userFollow.
 * There is no logic; each setter stores its argument and each getter returns it, with ints
 * defaulting to 0 and strings to null.
 */
package cc.vart.bean.user;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the computed id changes whenever the fields change, and
 * older serialized instances then fail to load.
 */
public class UserFollow implements Serializable
{
    private int followedUserCount;
    private String followedUserCoverImage;
    private int followedPavilionCount;
    private String followedPavilionCoverImage;
    /**
     * Pairs with followedArtistCoverImage, which is declared after the accessors.
     */
    private int followedArtistCount;
    /**
     * Independent of User.unreadNotifications and UserCollection.unreadNotificationCount; no code
     * here keeps these counts in step.
     */
    private int unreadNotifications;

    public int getFollowedUserCount() {
        return followedUserCount;
    }

    public void setFollowedUserCount(int followedUserCount) {
        this.followedUserCount = followedUserCount;
    }

    public String getFollowedUserCoverImage() {
        return followedUserCoverImage;
    }

    public void setFollowedUserCoverImage(String followedUserCoverImage) {
        this.followedUserCoverImage = followedUserCoverImage;
    }

    public int getFollowedPavilionCount() {
        return followedPavilionCount;
    }

    public void setFollowedPavilionCount(int followedPavilionCount) {
        this.followedPavilionCount = followedPavilionCount;
    }

    public String getFollowedPavilionCoverImage() {
        return followedPavilionCoverImage;
    }

    public void setFollowedPavilionCoverImage(String followedPavilionCoverImage) {
        this.followedPavilionCoverImage = followedPavilionCoverImage;
    }

    public int getFollowedArtistCount() {
        return followedArtistCount;
    }

    public void setFollowedArtistCount(int followedArtistCount) {
        this.followedArtistCount = followedArtistCount;
    }

    public int getUnreadNotifications() {
        return unreadNotifications;
    }

    public void setUnreadNotifications(int unreadNotifications) {
        this.unreadNotifications = unreadNotifications;
    }

    public String getFollowedArtistCoverImage() {
        return followedArtistCoverImage;
    }

    public void setFollowedArtistCoverImage(String followedArtistCoverImage) {
        this.followedArtistCoverImage = followedArtistCoverImage;
    }

    private String followedArtistCoverImage;



    /**
     * Prints all seven fields, quoting the string ones, so a null image shows as 'null'.
     */
    @Override
    public String toString() {
        return "UserFollow{" +
                "followedUserCount=" + followedUserCount +
                ", followedUserCoverImage='" + followedUserCoverImage + '\'' +
                ", followedPavilionCount=" + followedPavilionCount +
                ", followedPavilionCoverImage='" + followedPavilionCoverImage + '\'' +
                ", followedArtistCount=" + followedArtistCount +
                ", unreadNotifications=" + unreadNotifications +
                ", followedArtistCoverImage='" + followedArtistCoverImage + '\'' +
                '}';
    }
}
