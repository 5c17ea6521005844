/* Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), not served by any registry: only what the app
   calls. Nothing is ever authorized, so every value is null. */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getToken() {
        return null;
    }

    public String getTokenSecret() {
        return null;
    }

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
