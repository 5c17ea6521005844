/* Stand-in for android-crop-helper (org.hybridsquad.android.library), not served by any registry: only what the app calls. */
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Settings of one pick-or-shoot-then-crop: the crop's ratio and output size, whether to crop
 * and to compress, and uri, the cache file that the camera or crop writes to.
 */
public class CropParams {

    public static final String CROP_TYPE = "image/*";
    public static final String OUTPUT_FORMAT = "JPEG";

    public Uri uri;
    public String type = CROP_TYPE;
    public String outputFormat = OUTPUT_FORMAT;
    public String crop = "true";
    public boolean scale = true;
    public boolean returnData = false;
    public boolean noFaceDetection = true;
    public boolean scaleUpIfNeeded = true;

    public boolean enable = true;
    public boolean compress = false;
    public int compressQuality = 90;
    public int compressWidth = 640;
    public int compressHeight = 854;

    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 300;
    public int outputY = 300;

    public CropParams(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        uri = Uri.fromFile(new File(dir, "crop_cache_file_" + System.currentTimeMillis() + ".jpg"));
    }
}
