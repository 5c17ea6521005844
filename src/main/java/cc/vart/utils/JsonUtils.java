/*
 * Parses a JSON string into an instance of the given class using fastjson.
 */
package cc.vart.utils;

import com.alibaba.fastjson.JSONObject;

public class JsonUtils<T>
{

	public T getJsonObject(String json,Class<T> clazz)
	{
		return JSONObject.parseObject(json, clazz);
	}
}
