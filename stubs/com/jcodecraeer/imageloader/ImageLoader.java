/* Stand-in for com.jcodecraeer.imageloader, not served by any registry: only what the app calls. */
package com.jcodecraeer.imageloader;

import android.content.Context;

/**
 * The loader's settings, as the grid adapters make them: the size images are decoded to (the
 * column width) and whether media-store thumbnails may be used. The adapters show their images
 * through other loaders, so nothing here loads.
 */
public class ImageLoader {

    private boolean isUseMediaStoreThumbnails = true;
    private int requiredSize = -1;

    public ImageLoader(Context context) {
    }

    public void setIsUseMediaStoreThumbnails(boolean isUseMediaStoreThumbnails) {
        this.isUseMediaStoreThumbnails = isUseMediaStoreThumbnails;
    }

    public void setRequiredSize(int requiredSize) {
        this.requiredSize = requiredSize;
    }
}
