/* Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), not served by any registry: only what the app
   calls. No account can share here: show() only logs what would have been shared. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private String title, url, platform;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Text, image and site arguments are dropped here, while OnekeyShare passes them on to the
     * share it shows.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "share not available" + (platform == null ? "" : " on " + platform) + ": " + title + " " + url);
    }
}
