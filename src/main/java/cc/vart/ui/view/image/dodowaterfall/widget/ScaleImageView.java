/*
 * Keeps the measured width and sets the height from the image's known pixel size, so the view has
 * the image's aspect ratio before any bitmap arrives.
 */
package cc.vart.ui.view.image.dodowaterfall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流图片：宽度随列宽，高度按图片真实宽高比算出
 */
public class ScaleImageView extends ImageView {

    private int imageWidth;
    private int imageHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageWidth(int w) {
        this.imageWidth = w;
        // requestLayout runs onMeasure again with the new size.
        requestLayout();
    }

    public void setImageHeight(int h) {
        this.imageHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            // Integer math: width 300 with an 800 by 600 image gives 300 * 600 / 800 = 225; if
            // either size is zero or below, the normal measurement stands.
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        }
    }
}
