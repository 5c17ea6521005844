/*
 * Wraps the shared image loader singleton with one set of display options, so every instance
 * displays through the same memory and disk caches.
 */
package cc.vart.utils.sandy;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 用 Universal Image Loader 显示网络或本地(file:///)图片; 应用还没初始化 ImageLoader 时按默认配置初始化
 */
public class ImageLoaderUtil {

    private ImageLoader imageLoader;

    private DisplayImageOptions options;

    public ImageLoaderUtil(Context context) {
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is initialised only once. The application
        // context keeps it from holding on to an Activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops
        // transparency.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void display(ImageView imageView, String url) {
        imageLoader.displayImage(url, imageView, options);
    }

    /**
     * 向图片服务器要 size x size 的裁剪图再显示, url 里 "#" 后面的宽高信息不带过去
     */
    public void displayImage2(ImageView imageView, String url, int size) {
        if (url == null) {
            url = "";
        }
        display(imageView, url.split("#")[0] + "?imageView2/1/w/" + size + "/h/" + size + "/q/75");
    }
}
