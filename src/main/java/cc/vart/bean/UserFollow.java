/*
 * Summarises whom a user follows as a Serializable bean: counts and cover image references for
 * followed users, pavilions and artists, plus an unread notification count. The fields are plain
 * values filled by setters after the implicit constructor. The ints read 0 and the strings null
 * when never set, and toString prints all seven.
 */
package cc.vart.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming members changes that value for serialized instances.
 */
public class UserFollow implements Serializable {
    /**
     *	"followedUserCount	int	是	关注朋友数量
     "followedUserCoverImage	String	否	关注朋友封面图URI
     "followedPavilionCount	Int	是	关注展馆数量
     "followedPavilionCoverImage	String	否	关注展馆封面图URI
     "followedArtistCount	Int	是	关注艺术家数量
     "followedArtistCoverImage	String	否	关注艺术家封面图URI
     "unreadNotifications	Int	是	未读通知数量"

     */
    private int followedUserCount;
    private String followedUserCoverImage;
    private int followedPavilionCount;
    private String followedPavilionCoverImage;
    private int followedArtistCount;
    private String followedArtistCoverImage;
    /**
     * Named unreadNotifications here, unlike the unreadNotificationCount field of UserCollection,
     * so code that reads either summary must call the matching getter.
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

    @Override
    public String toString() {
        // Cover image strings sit inside quotes, so a null one prints as
        // followedUserCoverImage='null', while the counts print bare.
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
