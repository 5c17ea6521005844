/*
 * Summarises a user's collections as a Serializable bean: the unread notification count, the
 * counts of collected works, activities and feeds, and a cover image reference for each. All
 * fields are plain values set through setters after the implicit constructor. The counts read 0
 * when never set, and the image strings read null.
 */
package cc.vart.bean;

import java.io.Serializable;

public class UserCollection implements Serializable {
    /**
     * Fixed serialization id. Deserializing data written under a different value fails with
     * InvalidClassException, so keep it when changing fields if stored or passed instances must
     * still be read.
     */
    private static final long serialVersionUID = -869583569291221496L;
    /**
     *{
     "unreadNotificationCount": 0,		int	是	未读通知数
     "collectedWorkCount": 0,			int	是	收藏作品数量
     "collectedActivityCount": 0,			int	是	收藏活动数量
     "collectedWorkCoverImage": "string",	String	否	收藏作品封面图URI
     "collectedActivityCoverImage": "string"	String	否	收藏活动封面图URI
     }
     */
    private int unreadNotificationCount;
    private int collectedWorkCount;
    private int collectedActivityCount;
    private String collectedWorkCoverImage;
    private String collectedActivityCoverImage;
    /**
     * Feed count and cover image, paired the same way as the work and activity fields above.
     * Nothing links a count to its image, so a count of 0 can sit beside a non-null image.
     */
    private int collectedFeedCount;
    private String collectedFeedCoverImage;

    public int getCollectedFeedCount() {
        return collectedFeedCount;
    }

    public void setCollectedFeedCount(int collectedFeedCount) {
        this.collectedFeedCount = collectedFeedCount;
    }

    public String getCollectedFeedCoverImage() {
        return collectedFeedCoverImage;
    }

    public void setCollectedFeedCoverImage(String collectedFeedCoverImage) {
        this.collectedFeedCoverImage = collectedFeedCoverImage;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public void setUnreadNotificationCount(int unreadNotificationCount) {
        this.unreadNotificationCount = unreadNotificationCount;
    }

    public int getCollectedWorkCount() {
        return collectedWorkCount;
    }

    public void setCollectedWorkCount(int collectedWorkCount) {
        this.collectedWorkCount = collectedWorkCount;
    }

    public int getCollectedActivityCount() {
        return collectedActivityCount;
    }

    public void setCollectedActivityCount(int collectedActivityCount) {
        this.collectedActivityCount = collectedActivityCount;
    }

    public String getCollectedWorkCoverImage() {
        return collectedWorkCoverImage;
    }

    public void setCollectedWorkCoverImage(String collectedWorkCoverImage) {
        this.collectedWorkCoverImage = collectedWorkCoverImage;
    }

    public String getCollectedActivityCoverImage() {
        return collectedActivityCoverImage;
    }

    public void setCollectedActivityCoverImage(String collectedActivityCoverImage) {
        this.collectedActivityCoverImage = collectedActivityCoverImage;
    }

    @Override
    public String toString() {
        // Prints the notification count and the work and activity fields only; collectedFeedCount
        // and collectedFeedCoverImage are not part of the string.
        return "UserCollection [unreadNotificationCount="
                + unreadNotificationCount + ", collectedWorkCount="
                + collectedWorkCount + ", collectedActivityCount="
                + collectedActivityCount + ", collectedWorkCoverImage="
                + collectedWorkCoverImage + ", collectedActivityCoverImage="
                + collectedActivityCoverImage + "]";
    }
}
