/*
 * Writes bitmaps to external storage as JPEG. saveBitmap puts a file in the app's own photo
 * folder, while saveImageToGallery writes to the public Pictures folder and then asks the media
 * scanner to index it. Both create the target directory on demand and release the stream through
 * the shared close helper however the write ends.
 */
package cc.vart.utils.photo.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片存盘
 */
public class FileUtils {

    /** 裁剪后的图片存放目录, 以 "/" 结尾 */
    public static String SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vart/photo/";

    /**
     * 以 JPEG 存为 SDPATH + picName (不加后缀), 调用处以同样的路径取用
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        // A null bitmap is ignored. I/O errors below are only printed, so callers cannot tell
        // whether the file was written.
        if (bm == null) {
            return;
        }
        File dir = new File(SDPATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(SDPATH, picName));
            // Quality 90 gives smaller files than the gallery copy, which uses 100. An existing
            // file with the same name is overwritten.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * 存到系统相册目录 Pictures/vart/name.jpg 并通知媒体库扫描; 失败时返回 null
     */
    public static File saveImageToGallery(Context context, Bitmap bmp, String name) {
        if (bmp == null) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "vart");
        // Unlike saveBitmap, a directory that cannot be created stops here with null instead of
        // failing later when the stream is opened.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(out);
        }
        // The scan request is sent only after a successful write, so the gallery sees the new file
        // without a full rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /**
     * Checks for null, so the finally blocks can call it even when opening the stream failed.
     */
    private static void close(FileOutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
