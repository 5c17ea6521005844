/*
 * Parses server timestamps and formats them as date, time or date-time text, and formats
 * millisecond countdowns. convertStringToDate replaces T with a space, then tries three patterns
 * from most to least precise. format wraps it for the display helpers: it returns the input
 * unchanged when no pattern fits, and an empty string for null or empty input.
 */
package cc.vart.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具. 服务器的时间形如 "2017-05-01T10:00:00.000+08:00", 按其中的本地时间显示
 */
public class DateUtil {

    /** 服务器时间 -> "yyyy-MM-dd", 解析不了时原样返回 */
    public static String formatDate(String date) {
        return format(date, "yyyy-MM-dd");
    }

    /** 服务器时间 -> "HH:mm" */
    public static String formatDate2(String date) {
        return format(date, "HH:mm");
    }

    /** 服务器时间 -> "yyyy-MM-dd HH:mm:ss" */
    public static String formatDate3(String date) {
        return format(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date convertStringToDate(String pattern, String date) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
    }

    /**
     * 解析服务器时间, 带不带时分秒都可以
     */
    public static Date convertStringToDate(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        // 毫秒和时区跟在秒后面, 解析时不看
        String s = date.trim().replace('T', ' ');
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return convertStringToDate(pattern, s);
            } catch (ParseException e) {
                // 换下一种格式
            }
        }
        throw new ParseException("Unparseable date: " + date, 0);
    }

    /** 时间戳(毫秒) -> "yyyy-MM-dd HH:mm" */
    public static String longToStr(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** 剩余毫秒 -> "mm分ss秒", 例如 899000 为 "14分59秒" */
    public static String converLongTimeToStr(long time) {
        // A negative remaining time shows as zero.
        if (time < 0) {
            time = 0;
        }
        long second = time / 1000;
        // Minutes are not capped at 60: 3600000 gives 60分00秒.
        return String.format(Locale.getDefault(), "%02d分%02d秒", second / 60, second % 60);
    }

    /** 剩余毫秒 -> "HH:mm:ss", 超过一天时前面加 "n天" */
    public static String converLongTimeToStr1(long time) {
        if (time < 0) {
            time = 0;
        }
        long second = time / 1000;
        // For example, 90061000 ms is 90061 s: 1 day, 1 hour, 1 minute and 1 second, giving 1天
        // 01:01:01.
        long day = second / (24 * 3600);
        long hour = second % (24 * 3600) / 3600;
        long minute = second % 3600 / 60;
        String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second % 60);
        return day > 0 ? day + "天 " + hms : hms;
    }

    private static String format(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(convertStringToDate(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
