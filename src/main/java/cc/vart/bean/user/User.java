/*
 * A serializable user profile model that carries identity, display data, location, role, counts of
 * orders, tickets and activities, and nested UserFollow, UserCollection, Member and member-program
 * objects. Nearly every accessor stores or returns a field unchanged; the exceptions are
 * getHasMemberCard, which may ignore the stored flag, getName, which never returns null, and
 * setAvatarImage, which stores a helper's result instead of its argument. The two constructors
 * differ only in whether groupType is set; all other fields start at Java defaults (0, false,
 * null).
 */
package cc.vart.bean.user;

import android.text.TextUtils;

import cc.vart.utils.MorePicturesAddViewHelper;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4bean.Member;

import java.io.Serializable;

public class User implements Serializable
{

  /**
   * The user id is kept as a String, while memberId below is an int; the two are independent
   * fields.
   */
  private String id;
  private String alias;
  private String gender;
  private String avatarImage;
  private String titleImage;
  // 用户家乡
  private String location;
  /* 用户个签 */
  private String signature;
  /** 用户角色 0:普通用户,1:VIP 用户,2:艺术家,3:画廊 */
  private int role;
  private UserFollow userFollow;
  private UserCollection userCollection;
  private int followCount;
  // 是否已关注该用户0：false，1：true
  private String isFollowed;
  // 是否公开：0：false，1：true
  private String isCollectionPublic;

  /** 画家个人主页Id */
  private String artistId;
  // 当前用户创建的专场数目
  private int userOwnFeedsCount;
  // 用户参与过的专场数目
  private int participatedFeedsCount;

  /** 当前用户未读通知数量 */
  private int unreadNotifications;

  private int groupType;// 0:centGroup 1:myOrder 2:footGroup

  private int score;
  /**
   * Both flags are Strings returned as received, not parsed into booleans.
   */
  private String hasMergedMember;
  private String hasMemberInfo;
  /**
   * These six counters are independent ints with default 0 until set; nothing here derives one
   * from another.
   */
  private int unpayOrderCount;
  private int unusedOrderCount;
  private int unpayTicketCount;
  private int unusedTicketCount;
  private int unpayActivityCount;
  private int unusedActivityCount;
  private Member member;
  /**
   * Read only through getHasMemberCard, which can override this value.
   */
  private boolean hasMemberCard;
  private boolean isApproved;

  /**
   * Separate from location above; no code combines or checks them.
   */
  private String province;
  private String city;
  private String district;

  /* 会员卡概要信息 */
  private MemberProgramBean memberProgram;
  private MemberProgramProductBean memberProgramProduct;

  public MemberProgramProductBean getMemberProgramProduct() {
    return memberProgramProduct;
  }

  public void setMemberProgramProduct(MemberProgramProductBean memberProgramProduct) {
    this.memberProgramProduct = memberProgramProduct;
  }

  public MemberProgramBean getMemberProgram() {
    return memberProgram;
  }

  public void setMemberProgram(MemberProgramBean memberProgram) {
    this.memberProgram = memberProgram;
  }

  // 赠送的会员卡是否需要手机号码
  private boolean cellRequired;

  public boolean getCellRequired() {
    return cellRequired;
  }

  public void setCellRequired(boolean cellRequired) {
    this.cellRequired = cellRequired;
  }

  /**
   * When LogUtil.isLog is true this returns true whatever was stored, so setHasMemberCard has no
   * visible effect while that flag is on; otherwise it returns the stored field.
   */
  public boolean getHasMemberCard() {
    if(LogUtil.isLog){
      return true;
    }else{
      return hasMemberCard;
    }
  }

  public void setHasMemberCard(boolean hasMemberCard) {
    this.hasMemberCard = hasMemberCard;
  }

  public boolean getIsApproved() {
    return isApproved;
  }

  public void setIsApproved(boolean isApproved) {
    this.isApproved = isApproved;
  }

  public int getScore() {
    return score;
  }

  public void setScore(int score) {
    this.score = score;
  }

  /**
   * Defaults to 0 when never set, which callers cannot tell apart from an explicit 0.
   */
  private int memberId;

  public int getMemberId() {
    return memberId;
  }

  public void setMemberId(int memberId) {
    this.memberId = memberId;
  }

  private boolean isBlackUser;

  public boolean getIsBlackUser() {
    return isBlackUser;
  }

  public void setIsBlackUser(boolean isBlackUser) {
    this.isBlackUser = isBlackUser;
  }

  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getHasMemberInfo() {
    return hasMemberInfo;
  }

  public void setHasMemberInfo(String hasMemberInfo) {
    this.hasMemberInfo = hasMemberInfo;
  }

  public int getUnpayTicketCount() {
    return unpayTicketCount;
  }

  public void setUnpayTicketCount(int unpayTicketCount) {
    this.unpayTicketCount = unpayTicketCount;
  }

  public int getUnusedTicketCount() {
    return unusedTicketCount;
  }

  public void setUnusedTicketCount(int unusedTicketCount) {
    this.unusedTicketCount = unusedTicketCount;
  }

  public Member getMember() {
    return member;
  }

  public void setMember(Member member) {
    this.member = member;
  }

  public int getUnpayActivityCount() {
    return unpayActivityCount;
  }

  public void setUnpayActivityCount(int unpayActivityCount) {
    this.unpayActivityCount = unpayActivityCount;
  }

  public int getUnusedActivityCount() {
    return unusedActivityCount;
  }

  public void setUnusedActivityCount(int unusedActivityCount) {
    this.unusedActivityCount = unusedActivityCount;
  }

  public String getHasMergedMember() {
    return hasMergedMember;
  }

  public void setHasMergedMember(String hasMergedMember) {
    this.hasMergedMember = hasMergedMember;

  }

  /**
   * TextUtils.isEmpty is true for both null and "", so callers always receive a non-null String;
   * e.g. an unset name yields "", while a name of " " is returned as is.
   */
  public String getName() {
    if (TextUtils.isEmpty(this.name)) {
      return "";
    } else {
      return this.name;
    }
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Declared after its accessors; Java does not depend on field order here.
   */
  private String name;

  public int getGroupType() {
    return groupType;
  }

  public void setGroupType(int groupType) {
    this.groupType = groupType;
  }

  /**
   * Only groupType is set; every other field keeps its default, exactly as with the no-argument
   * constructor.
   */
  public User(int groupType) {
    super();
    this.groupType = groupType;
  }

  public int getRole() {
    return role;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public UserFollow getUserFollow() {
    return userFollow;
  }

  public void setUserFollow(UserFollow userFollow) {
    this.userFollow = userFollow;
  }

  public UserCollection getUserCollection() {
    return userCollection;
  }

  public void setUserCollection(UserCollection userCollection) {
    this.userCollection = userCollection;
  }

  public String getSignature() {
    return signature;
  }

  public void setSignature(String signature) {
    this.signature = signature;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  public String getTitleImage() {
    return titleImage;
  }

  public void setTitleImage(String titleImage) {
    this.titleImage = titleImage;
  }

  public String getArtistId() {
    return artistId;
  }

  public void setArtistId(String artistId) {
    this.artistId = artistId;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getAlias() {
    return alias;
  }

  public void setAlias(String alias) {
    this.alias = alias;
  }

  public String getGender() {
    return gender;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public String getAvatarImage() {
    return avatarImage;
  }

  /**
   * The stored value is whatever MorePicturesAddViewHelper.getCustomImage returns for this input
   * with 150 and 150, so getAvatarImage need not equal the argument, and copying a value back
   * through this setter passes it through the helper a second time.
   */
  public void setAvatarImage(String avatarImage) {
    this.avatarImage = MorePicturesAddViewHelper.getCustomImage(avatarImage,
        150, 150);
  }

  public int getFollowCount() {
    return followCount;
  }

  public void setFollowCount(int followCount) {
    this.followCount = followCount;
  }

  public String getIsFollowed() {
    return isFollowed;
  }

  public void setIsFollowed(String isFollowed) {
    this.isFollowed = isFollowed;
  }

  public String getIsCollectionPublic() {
    return isCollectionPublic;
  }

  public void setIsCollectionPublic(String isCollectionPublic) {
    this.isCollectionPublic = isCollectionPublic;
  }

  public int getUnreadNotifications() {
    return unreadNotifications;
  }

  public void setUnreadNotifications(int unreadNotifications) {
    this.unreadNotifications = unreadNotifications;
  }

  public int getUserOwnFeedsCount() {

    return userOwnFeedsCount;
  }

  public void setUserOwnFeedsCount(int userOwnFeedsCount) {
    this.userOwnFeedsCount = userOwnFeedsCount;
  }

  public int getParticipatedFeedsCount() {
    return participatedFeedsCount;
  }

  public void setParticipatedFeedsCount(int participatedFeedsCount) {
    this.participatedFeedsCount = participatedFeedsCount;
  }

  public int getUnpayOrderCount() {
    return unpayOrderCount;
  }

  public void setUnpayOrderCount(int unpayOrderCount) {
    this.unpayOrderCount = unpayOrderCount;
  }

  public int getUnusedOrderCount() {
    return unusedOrderCount;
  }

  public void setUnusedOrderCount(int unusedOrderCount) {
    this.unusedOrderCount = unusedOrderCount;
  }

  /**
   * Leaves groupType at 0 along with every other field.
   */
  public User() {
  }

  /**
   * Exposes the fixed serialization id as a static value.
   */
  public static long getSerialVersionUID() {
    return serialVersionUID;
  }

  /**
   * Fixing the id keeps serialized instances readable after compatible changes such as adding
   * fields; changing this number makes older serialized data fail with InvalidClassException.
   */
  private static final long serialVersionUID = 2866839472351327789L;

}
