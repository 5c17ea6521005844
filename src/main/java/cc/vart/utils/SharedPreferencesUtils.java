/*
 * Static helpers that read and write single values in one private SharedPreferences file, named by
 * TABLE_NAME. Each put commits synchronously. Each get returns a fixed default when the key is
 * absent: 0, false, null, or a caller-given int. getCoordinate parses a location stored as JSON
 * under the "coordinate" key.
 */
package cc.vart.utils;

import android.content.Context;
import android.text.TextUtils;

import cc.vart.bean.common.Coordinate;

/**
 * 文件描述:sharedpreferences工具类
 */

public class SharedPreferencesUtils {

    /**
     * Key and file names shared with callers. They are public and not final, so every helper reads
     * TABLE_NAME at call time.
     */
    public static String NAME_CH = "name_ch";

    public static String TABLE_NAME = "vart_table";

    public static String NAME_TOKEN = "name_token";

    public static String NAME_ID = "name_id";

    public static void putInt(Context context, String key,int value) {
        // commit() writes on the calling thread, and its boolean result is discarded.
        context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).edit()
                .putInt(key, value).commit();
    }

    public static void putBoolean(Context context, String key,boolean value) {
        context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }

    public static int getInt(Context context, String key){
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)
                .getInt(key, 0);
    }

    public static int getInt(Context context, String key,int code) {
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)
                .getInt(key, code);
    }

    public static boolean getBoolean(Context context, String key){
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }

    public static void putValue(Context context, String key, String value) {
        context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value).commit();
    }

    public static String getValue(Context context, String key) {
        // A null context yields an empty string, while a missing key yields null, so callers see
        // two different "no value" results.
        if(context == null) return "";

        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)
                .getString(key, null);
    }

    /**
     * 获取经纬度为空直接返回空对象
     */
    public static Coordinate getCoordinate(Context context) {
        String value = getValue(context, "coordinate");
        // TextUtils.isEmpty covers both the null from a missing key and the empty string from a
        // null context.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return JsonUtil.convertJsonToObject(value, Coordinate.class);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE).edit()
                .putLong(key, value).commit();
    }

    /**
     * A missing key reads as 0.
     */
    public static long getLong(Context context, String key) {
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE)
                .getLong(key, 0);
    }

}
