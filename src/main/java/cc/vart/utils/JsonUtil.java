/*
 * Null-tolerant wrappers. fastjson maps whole JSON text to beans or bean lists, and parse failures
 * are printed and become null. The org.json helpers read single fields with fallbacks of an empty
 * string, 0, null or an empty array, so callers can chain reads without null checks.
 */
package cc.vart.utils;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * json 工具类: 对象和列表用 fastjson 解析, 零散字段从 org.json 的对象里取
 */
public class JsonUtil {

    /**
     * 空串或格式不对时返回 null
     */
    public static <T> T convertJsonToObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 空串或格式不对时返回 null
     */
    public static <T> List<T> convertJsonToList(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * 没有这个字段或值为 null 时返回 ""
     */
    public static String getString(JSONObject jsonObject, String key) {
        // isNull is true both for a missing key and for an explicit JSON null; other values are
        // converted to text, so the number 5 gives "5".
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    /**
     * 没有这个字段或不是数字时返回 0
     */
    public static int getInt(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return 0;
        }
        // optInt also coerces numeric strings and truncates doubles, so 12.9 gives 12.
        return jsonObject.optInt(key, 0);
    }

    /**
     * 没有这个字段时返回 null
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return null;
        }
        return jsonObject.optJSONObject(key);
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        if (jsonArray == null) {
            return null;
        }
        return jsonArray.optJSONObject(index);
    }

    /**
     * 没有这个字段时返回空数组, 调用处直接取 length()
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String key) {
        JSONArray array = jsonObject == null ? null : jsonObject.optJSONArray(key);
        // Never returns null; a missing key or null object gives a new empty array.
        return array == null ? new JSONArray() : array;
    }
}
