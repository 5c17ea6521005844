/*
 * A serializable summary of a user's collections: a count and a cover image reference each for
 * works, activities and feeds, plus an unread notification count. User holds one as
 * userCollection. Every accessor stores or returns its field unchanged, so counts start at 0 and
 * images at null until set.
 */
package cc.vart.bean.user;

import java.io.Serializable;

public class UserCollection implements Serializable {
	private int unreadNotificationCount;// 未读通知数
	private int collectedWorkCount;// 收藏作品总数
	private int collectedActivityCount;// 收藏展览总数
	private String collectedWorkCoverImage;// 收藏作品封面
	private String collectedActivityCoverImage;// 收藏展览封面
	/**
	 * The feed pair mirrors the work and activity pairs above: a count plus one cover image
	 * string.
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

	/**
	 * A fixed id keeps serialized instances readable across compatible field additions; changing
	 * it invalidates stored data.
	 */
	private static final long serialVersionUID = -869583569291221496L;

	/**
	 * Only the first five fields appear; collectedFeedCount and collectedFeedCoverImage are not
	 * printed, so a reader debugging feed values must check the getters.
	 */
	@Override
	public String toString() {
		return "UserCollection [unreadNotificationCount="
				+ unreadNotificationCount + ", collectedWorkCount="
				+ collectedWorkCount + ", collectedActivityCount="
				+ collectedActivityCount + ", collectedWorkCoverImage="
				+ collectedWorkCoverImage + ", collectedActivityCoverImage="
				+ collectedActivityCoverImage + "]";
	}

}
