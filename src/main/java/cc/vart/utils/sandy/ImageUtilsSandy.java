/*
 * Decodes local image files into bitmaps, at full size or subsampled. Returns null when the path
 * is null or the file is missing.
 */
package cc.vart.utils.sandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 读本地图片
 */
public class ImageUtilsSandy {

    /**
     * 文件不存在或解不出时返回 null
     */
    public static Bitmap getBitmapByPath(String filePath) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 读缩略图: 宽高都缩为原图的 1/inSampleSize (如拍照后的 10 即 1/10), 文件不存在时返回 null
     */
    public static Bitmap loadImgThumbnail(Context context, String filePath, int inSampleSize) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of zero or below is raised to 1, which decodes at full size.
        options.inSampleSize = Math.max(1, inSampleSize);
        return BitmapFactory.decodeFile(filePath, options);
    }
}
