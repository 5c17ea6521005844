/*
 * Lays out image URLs as a three-column grid of square ImageViews inside a RelativeLayout,
 * positioned with margins. The cell size comes from the screen width, read once when the view is
 * built. Each URL has its last '#' suffix and then its last '_' suffix removed before ImageLoader
 * displays it.
 */
package cc.vart.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLayout extends RelativeLayout {
	int width, height;
	String[] url;

	public ImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ImageLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// 屏幕宽度
		width = wm.getDefaultDisplay().getWidth();
		// 屏幕高度
		height = wm.getDefaultDisplay().getHeight();
	}

	public void setImageLayout(String[] nurl) {
		this.url = nurl;
		for (int i = 0; i < url.length; i++) {
			ImageView image = new ImageView(getContext());
			// A suffix is cut only when the marker sits after index 0, so "a/b_200#x" becomes
			// "a/b_200" and then "a/b". The cut value is written back into the caller's array.
			if(url[i].lastIndexOf("#")>0){
				url[i] = url[i].substring(0, url[i].lastIndexOf("#"));
			}
			if(url[i].lastIndexOf("_")>0){
				url[i] = url[i].substring(0, url[i].lastIndexOf("_"));
			}
			ImageLoader.getInstance().displayImage(url[i], image);
			// Each cell is width/3 - 10 pixels on each side; with width 1080 that is a 350 px
			// square on a 360 px pitch, leaving a 10 px gap.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					width / 3-10, width / 3-10);
			// 三列网格：列由 i % 3 决定，行由 i / 3 决定
			layoutParams.leftMargin = width * (i % 3) / 3;
			// Integer division picks the row: for i = 4 the row is 1, so topMargin is 1080/3 = 360
			// at width 1080.
			layoutParams.topMargin = i / 3 * width / 3;
			image.setLayoutParams(layoutParams);
			addView(image);
		}
	}

}
