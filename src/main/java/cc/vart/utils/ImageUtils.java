/*
 * Loads images into ImageViews with Glide, optionally asking the image host for a cropped size,
 * and reads local image dimensions without decoding the pixels.
 */
package cc.vart.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片显示工具, 用 Glide 加载网络或本地(file:///)图片
 */
public class ImageUtils {

    public static void setImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 按宽高向图片服务器要裁剪后的图, 例如 146x146 的缩略图
     */
    public static void setImage(Context context, String url, ImageView imageView, int width, int height) {
        setImage(context, cutFigure(url, width, height), imageView);
    }

    /**
     * 读取本地图片的宽高, 返回 "宽|高", 例如 "800|600"; 上传时拼在 key 的 "#" 后面
     */
    public static String getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth + "|" + options.outHeight;
    }

    private static String cutFigure(String url, int w, int h) {
        if (url == null) {
            return "";
        }
        // Drops any #width|height suffix and appends crop parameters; for example, a.jpg#800|600
        // at 146x146 becomes a.jpg?imageView2/1/w/146/h/146/q/75. A null url becomes an empty
        // string.
        return url.split("#")[0] + "?imageView2/1/w/" + w + "/h/" + h + "/q/75";
    }
}
