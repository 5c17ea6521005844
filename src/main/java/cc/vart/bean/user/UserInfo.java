/*
 * A mutable holder for a signed-in user's basic profile: id, token, name, note, gender as both an
 * enum and an int, two image strings and a collection visibility flag. Only setUserImage and
 * setUserIcon transform their input; every other accessor stores or returns a field unchanged.
 * Unlike the other user beans here, it does not implement Serializable.
 */
package cc.vart.bean.user;

public class UserInfo {
	/**
	 * Cuts at the last '#' first, then at the last '_' of what remains, and only when that
	 * character is past index 0; e.g. "pic_small#2" becomes "pic_small" and then "pic", while "#x"
	 * is kept whole and null stays null.
	 */
	public void setUserImage(String userImage) {
		this.userImage = userImage;
		if (userImage != null && userImage.lastIndexOf("#") > 0) {
			this.userImage = this.userImage.substring(0,
					this.userImage.lastIndexOf("#"));
		}
		if (this.userImage != null && this.userImage.lastIndexOf("_") > 0) {
			this.userImage = this.userImage.substring(0,
					this.userImage.lastIndexOf("_"));
		}
	}

	/**
	 * @param userGenderInt
	 *            the userGenderInt to set
	 */
	public void setUserGenderInt(int userGenderInt) {
		this.userGenderInt = userGenderInt;
	}

	/**
	 * @return the userGenderInt
	 */
	public int getUserGenderInt() {
		return userGenderInt;
	}

	/**
	 * @return the userImage
	 */
	public String getUserImage() {
		return userImage;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the userToken
	 */
	public String getUserToken() {
		return userToken;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @param userToken
	 *            the userToken to set
	 */
	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/**
	 * Applies the same trimming as setUserImage; e.g. "icon_s#1" becomes "icon_s" and then "icon".
	 */
	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
		if (userIcon != null && userIcon.lastIndexOf("#") > 0) {
			this.userIcon = this.userIcon.substring(0,
					this.userIcon.lastIndexOf("#"));
		}
		if (this.userIcon != null && this.userIcon.lastIndexOf("_") > 0) {
			this.userIcon = this.userIcon.substring(0,
					this.userIcon.lastIndexOf("_"));
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Gender getUserGender() {
		return userGender;
	}

	public void setUserGender(Gender userGender) {
		this.userGender = userGender;
	}

	public String getUserNote() {
		return userNote;
	}

	public void setUserNote(String userNote) {
		this.userNote = userNote;
	}

	public boolean getIsCollectionPublic() {
		return isCollectionPublic;
	}

	public void setIsCollectionPublic(boolean isCollectionPublic) {
		this.isCollectionPublic = isCollectionPublic;
	}

	/**
	 * Includes every field except isCollectionPublic.
	 */
	@Override
	public String toString() {
		return "UserInfo [userIcon=" + userIcon + ", userName=" + userName
				+ ", userGender=" + userGender + ", userGenderInt="
				+ userGenderInt + ", userNote=" + userNote + ", userId="
				+ userId + ", userToken=" + userToken + ", userImage="
				+ userImage + "]";
	}

	/**
	 * userGender and userGenderInt are set separately, and nothing here keeps the enum and the int
	 * in agreement.
	 */
	public enum Gender {
		BOY, GIRL;
	}

	private String userIcon;
	private String userName;
	private Gender userGender;
	private int userGenderInt;
	private String userNote;
	private String userId;// 登录后得到的用户id.
	private String userToken;// Token to check.
	private String userImage; // 用户头像地址
	private boolean isCollectionPublic;
}
