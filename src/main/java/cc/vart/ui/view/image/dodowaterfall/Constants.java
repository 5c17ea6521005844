/*
 * Fixed settings for the waterfall view: column count, handler message code, pictures per load,
 * message delay and total picture limit.
 */
package cc.vart.ui.view.image.dodowaterfall;

public class Constants {
	
	//瀑布流列数
	public final static int COLUMN_COUNT = 2;
	
	//表示图片到达的what
	public final static int HANDLER_WHAT = 1;
	
	public final static int PICTURE_COUNT_PER_LOAD = 30;
	
	public static final int MESSAGE_DELAY = 200;
	
	public static final int PICTURE_TOTAL_COUNT = 10000;
}
