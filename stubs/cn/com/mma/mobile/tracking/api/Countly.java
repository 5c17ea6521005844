/* Stand-in for the MMA ad-tracking SDK (cn.com.mma.mobile.tracking.api), not served by any registry: only what
   the app calls. Records nothing. */
package cn.com.mma.mobile.tracking.api;

public class Countly {

    private static final Countly instance = new Countly();

    public static Countly sharedInstance() {
        return instance;
    }

    public void onClick(String adURL) {
    }

    public void onExpose(String adURL) {
    }
}
