/*
 * Links a group id and a user id, held as an int and a String, to the user object and a GroupState
 * role. There is no logic here, and nothing checks that userId matches user.
 */
package cc.vart.v4.v4bean;

import cc.vart.bean.user.User;

/**
 * A member of a group with the role held in it.
 */
public class GroupMember {

    private int groupId;
    private String userId;
    private User user;
    /**
     * Null until set; the role number itself sits in its roleId.
     */
    private GroupState groupRole;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public GroupState getGroupRole() {
        return groupRole;
    }

    public void setGroupRole(GroupState groupRole) {
        this.groupRole = groupRole;
    }
}
