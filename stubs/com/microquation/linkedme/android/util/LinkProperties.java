/* Stand-in for LinkedME's LinkProperties (com.microquation.linkedme.android.util), not served by any registry:
   the deep-link data the app reads from the "lmLinkProperties" extra. */
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class LinkProperties implements Parcelable {

    private String channel = "";
    private String lmLink = "";
    private boolean lmNewUser;
    private HashMap<String, String> controlParams = new HashMap<String, String>();

    public LinkProperties() {
    }

    public String getChannel() {
        return channel;
    }

    public HashMap<String, String> getControlParams() {
        return controlParams;
    }

    public String getLMLink() {
        return lmLink;
    }

    public boolean isLMNewUser() {
        return lmNewUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channel);
        dest.writeString(lmLink);
        dest.writeInt(lmNewUser ? 1 : 0);
        dest.writeSerializable(controlParams);
    }

    @SuppressWarnings("unchecked")
    private LinkProperties(Parcel in) {
        channel = in.readString();
        lmLink = in.readString();
        lmNewUser = in.readInt() == 1;
        controlParams = (HashMap<String, String>) in.readSerializable();
    }

    public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
        @Override
        public LinkProperties createFromParcel(Parcel in) {
            return new LinkProperties(in);
        }

        @Override
        public LinkProperties[] newArray(int size) {
            return new LinkProperties[size];
        }
    };
}
