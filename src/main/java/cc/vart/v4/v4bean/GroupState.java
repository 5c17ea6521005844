/*
 * Wraps a single roleId and makes it Parcelable by writing and reading that one int.
 */
package cc.vart.v4.v4bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The current user's role in a group: 0 not a member, 1 member, 2 manager, 3 owner.
 */
public class GroupState implements Parcelable {

    private int roleId;

    /**
     * Leaves roleId at 0, the first listed role.
     */
    public GroupState() {
    }

    /**
     * Reads the one int that writeToParcel writes, so any new field must be read and written at
     * the same position.
     */
    protected GroupState(Parcel in) {
        roleId = in.readInt();
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roleId);
    }

    public static final Creator<GroupState> CREATOR = new Creator<GroupState>() {
        @Override
        public GroupState createFromParcel(Parcel in) {
            return new GroupState(in);
        }

        @Override
        public GroupState[] newArray(int size) {
            return new GroupState[size];
        }
    };
}
