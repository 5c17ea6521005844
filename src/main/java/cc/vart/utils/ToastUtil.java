/*
 * Static helpers that show a Toast, each returning without showing anything when the context is
 * null. The overloads that take a resource id look up the text inside a try block that swallows
 * any exception, so an unresolvable id shows nothing instead of throwing.
 */
package cc.vart.utils;

import android.content.Context;
import android.widget.Toast;

import cc.vart.R;

/**
 * toast工具类
 *
 */
public class ToastUtil {

	/**
	 * Always uses the long duration, the same as showLongText with a CharSequence.
	 */
	public static void makeToast(Context context, String content) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
	/**
	 * 显示简短文本消息的重载方法
	 * @param context
	 * @param textId
	 */
	public static void showShortText(Context context, int textId) {
		if (context == null) {
			return;
		}
		// An exception from getString or from showing the toast, such as an unknown textId, is
		// caught and ignored, so the call returns quietly.
		try {
			Toast.makeText(context, context.getString(textId), Toast.LENGTH_SHORT).show();
		}catch (Exception e){}
	}

	/**
	 * 显示简短文本消息的重载方法
	 * @param context
	 * @param text
	 */
	public static void showShortText(Context context, CharSequence text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示冗长文本消息的重载方法
	 * @param context
	 * @param textId
	 */
	public static void showLongText(Context context, int textId) {
		if (context == null) {
			return;
		}
		try {
			Toast.makeText(context, context.getString(textId), Toast.LENGTH_LONG).show();
		}
		catch (Exception e){}
	}

	/**
	 * 显示冗长文本消息的重载方法
	 * @param context
	 * @param text
	 */
	public static void showLongText(Context context, CharSequence text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}



	/**
	 * 显示无数据Toast
	 * @param context
	 */
	public static void showTextNoData(Context context){
		if (context == null) {
			return;
		}
		// Passes the resource id straight to makeText, outside any try block, so a failure here is
		// not swallowed.
		Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
	}


}
