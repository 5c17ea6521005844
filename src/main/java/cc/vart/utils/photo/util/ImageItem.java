/*
 * Plain holder for one picked image: its file path, a decoded thumbnail, a selection flag and a
 * content marker. The setters only store values and do no loading.
 */
package cc.vart.utils.photo.util;

import android.graphics.Bitmap;

/**
 * 选中的一张图片: 本地路径和缩略图; content 为 "-1" 的是"添加图片"占位项
 */
public class ImageItem {

    private String imagePath;
    private Bitmap bitmap;
    private boolean isSelected = false;
    private String content;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getContent() {
        return content;
    }
}
