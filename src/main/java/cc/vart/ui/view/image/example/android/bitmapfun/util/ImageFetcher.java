/*
 * Hands each load to the xUtils image binder, which loads the URL into the view asynchronously;
 * the constructor keeps nothing.
 */
package cc.vart.ui.view.image.example.android.bitmapfun.util;

import android.content.Context;
import android.widget.ImageView;

import org.xutils.x;

/**
 * 瀑布流的图片加载：交给xUtils的图片缓存（内存加磁盘）异步下载并显示
 */
public class ImageFetcher {

    /**
     * @param imageSize 图片尺寸提示；实际解码尺寸由加载器按控件大小决定，故不用
     */
    public ImageFetcher(Context context, int imageSize) {
    }

    /**
     * 把url的图片加载到imageView
     */
    public void loadImage(String data, ImageView imageView) {
        x.image().bind(imageView, data);
    }
}
