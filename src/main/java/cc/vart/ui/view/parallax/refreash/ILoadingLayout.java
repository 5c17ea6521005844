package cc.vart.ui.view.parallax.refreash;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Every setter here changes only what the loading header or footer shows; none starts or stops a
 * refresh.
 */
public interface ILoadingLayout {

	/**
	 * 设置最后更新标签
	 * @param label 最后更新标签
	 */
	public abstract void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置下拉和释放时使用的可绘制对象。
	 * 
	 * @param imageDrawable - Drawable 用于加载图像
	 */
	public abstract void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * 设置标签对拉显示。
	 * 
	 * @param pullLabel - 拉标签
	 */
	public abstract void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置标签来刷新显示。
	 * 
	 * @param refreshingLabel - 刷新标签
	 */
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置释放时显示的标签。
	 * 
	 * @param releaseLabel - 释放标签
	 */
	public abstract void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置文本的字体
	 * 
	 * @param tf - Typeface to be used
	 */
	public abstract void setTextTypeface(Typeface tf);

}
