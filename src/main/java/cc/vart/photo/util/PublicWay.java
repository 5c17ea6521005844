/*
 * Holds process-wide static state: a shared list of activities and a number that starts at 6.
 */
package cc.vart.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局静态数据
 * 
 */
public class PublicWay {
	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 6;

}
