/*
 * Wraps one AsyncHttpClient with a 30-second timeout and adds a SharedPreferences cache of
 * response bodies keyed by strings the caller chooses. The cached get, post and postJson variants
 * read a body and its "<key>time" timestamp. If the body is non-empty and younger than the allowed
 * age, they hand it to the handler's onCaceData and send nothing; otherwise they send the request.
 * Nothing here stores responses on its own: callers write the cache through setCacheDate and force
 * expiry through setDataTimeOut, while addheader attaches the token, language and user agent for
 * the requests that call it.
 */
package cc.vart.utils.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.DeviceUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

//简化使用
public class BaseRequestHttpClient {
	// 超时时间
	private final static int timeOut = 30 * 1000;
	// 缓存有效时间
	private static final long updateTime = 5 * 60 * 1000;
	// 请求Client
	private AsyncHttpClient client;
	// 上下文
	private Context context;
	// 是否使用缓存
	private boolean isCacheData;
	// 缓存数据保存到本地
	private SharedPreferences.Editor editor;
	// 缓存存储
	private SharedPreferences sharedPreferences;
	/**
	 * Last cached body read by a cached request method; each such call overwrites it, as it does
	 * time, nowTime and isCacheData.
	 */
	private String content;
	// 缓存时间
	private long time;
	/**
	 * Clock reading taken by the most recent cached call and compared against time.
	 */
	private long nowTime;

	/**
	 * Leaves context, sharedPreferences and editor null, so the cached variants need one of the
	 * other constructors.
	 */
	public BaseRequestHttpClient() {
		client = new AsyncHttpClient();
		client.setTimeout(timeOut);
	}

	/**
	 * Cache entries go to the shared "NET_CACHE" preferences file.
	 */
	public BaseRequestHttpClient(Context context) {
		this.context = context;
		client = new AsyncHttpClient();
		client.setTimeout(timeOut);

		// 缓存内容
		sharedPreferences = context.getSharedPreferences("NET_CACHE", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public BaseRequestHttpClient(Context context, String cache) {
		this.context = context;
		client = new AsyncHttpClient();
		client.setTimeout(timeOut);

		// Each cache name gets its own preferences file, e.g. cache "home" uses "NET_CACHE_home",
		// so equal keys in different caches never collide.
		sharedPreferences = context.getSharedPreferences("NET_CACHE" + "_" + cache,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

	}

	/**
	 * 获取
	 * 
	 * @param url
	 * @param params
	 * @param responseHandler
	 */
	public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// These settings are written into the underlying HttpClient's parameters, so they stay in
		// effect for every later request on this client: circular redirects are allowed, but at
		// most one redirect is followed.
		client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
		client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);
		// Runs before the request so the token and language headers go out with it.
		addheader(context);

        client.get(url, params, responseHandler);
	}

	/**
	 * 获取
	 * 
	 * @param url
	 * @param responseHandler
	 */
	public void get(String url, AsyncHttpResponseHandler responseHandler) {
		addheader(context);
		client.get(url, null, responseHandler);
	}

	/**
	 * Cache-first GET. With the five-minute updateTime, a body stored at 1,000,000 ms and read at
	 * 1,200,000 ms is 200,000 ms old, so it is delivered through onCaceData and no request is
	 * sent. Read at 1,400,000 ms it is stale, and the request goes out. A cache hit produces no
	 * network callback, and this method adds no headers.
	 */
	public void get(String url, String cacheKey, RequestParams params, ResponseHandler responseHandler) {
		// 缓存数据
		content = sharedPreferences.getString(cacheKey, "");
		// A missing timestamp reads as 0, which counts as expired for any real clock reading.
		time = sharedPreferences.getLong(cacheKey + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && (nowTime - time < updateTime)) { // 有数据且未过期，使用缓存
			isCacheData = true;
			responseHandler.onCaceData(content);
		} else { // 无数据或已过期
			isCacheData = false;
		}

		if (!isCacheData) { // 未使用缓存时发起请求
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
			client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);

			client.get(url, params, responseHandler);
		}
	}

	/**
	 * Works like the cached get, but a talk_id of "0" always bypasses the cache. Because of
	 * short-circuiting, talk_id is only dereferenced when a fresh entry exists, and it must be
	 * non-null then.
	 */
	public void get(String url, final String talk_id, String cacheKey, RequestParams params, ResponseHandler responseHandler) {
		// 缓存数据
		content = sharedPreferences.getString(cacheKey, "");
		time = sharedPreferences.getLong(cacheKey + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && (nowTime - time < updateTime)&&!talk_id.equals("0")) { // 有数据且未过期，使用缓存
			isCacheData = true;
			responseHandler.onCaceData(content);
		} else { // 无数据或已过期
			isCacheData = false;
		}

		if (!isCacheData) { // 未使用缓存时发起请求
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
			client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);

			client.get(url, params, responseHandler);
		}
	}


	/**
	 * Stores the body together with the current time as its timestamp, and commit writes
	 * synchronously. With the context-less constructor, editor is null and nothing is stored.
	 */
	public void setCacheDate(String content, String cacheKey) {
		if(editor!=null) {
			editor.putString(cacheKey, content);
			editor.putLong(cacheKey + "time", System.currentTimeMillis());
			editor.commit();
		}
	}

	/**
	 * The time parameter is the maximum age in milliseconds and shadows the field, so the stored
	 * timestamp goes into this.time. A time of 0 effectively disables the cache.
	 */
	public void get(String url, String cacheKey, RequestParams params, ResponseHandler responseHandler, long time) {
		// 缓存数据
		content = sharedPreferences.getString(cacheKey, "");
		this.time = sharedPreferences.getLong(cacheKey + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && (nowTime - this.time < time)) { // 有数据且未过期，使用缓存
			isCacheData = true;
			responseHandler.onCaceData(content);
		} else { // 无数据或已过期
			isCacheData = false;
		}

		if (!isCacheData) { // 未使用缓存时发起请求
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
			client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);

			client.get(url, params, responseHandler);
		}
	}

	/**
	 * Plain GET with no params, no cache lookup and no addheader call.
	 */
	public void get(String url, ResponseHandler responseHandler) {
		client.get(url, responseHandler);
	}

	// 直接api data
	public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Sent without calling addheader.
		client.post(url, params, responseHandler);
	}

	// 直接api data
	public void put(String url, Context context, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// Headers are built from the context passed in, not from the stored one.
		addheader(context);
		client.put(url, params, responseHandler);
		
	}
	// 直接api data
	public void delete(String url,Context context, AsyncHttpResponseHandler responseHandler) {
		addheader(context);
		client.delete(context,url, responseHandler);
	}
	// 直接api data
	public void delete2(String url,Context context, AsyncHttpResponseHandler responseHandler) {
		addheader(context);
		client.delete(url, null,responseHandler);
	}
	/**
	 * 不要使用
	 * @param url
	 * @param cacheKey
	 * @param params
	 * @param responseHandler
	 */
	public void post(String url, String cacheKey, RequestParams params, ResponseHandler responseHandler) {
		// 缓存数据
		content = sharedPreferences.getString(cacheKey, "");
		time = sharedPreferences.getLong(cacheKey + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && (nowTime - time < updateTime)) { // 有数据且未过期，使用缓存
			isCacheData = true;
			responseHandler.onCaceData(content);
		} else { // 无数据或已过期
			isCacheData = false;
		}

		// On a miss the form params are posted; as with the cached get, a hit sends nothing.
		if (!isCacheData) { // 未使用缓存时发起请求
			String model = params.toString();
			try {
				model = URLEncoder.encode(model, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			client.post(url, params, responseHandler);
		}
	}

	/**
	 *
	 * @param url
	 * @param param
	 * @param responseHandler
	 */
	public void postJson(String url, StringEntity param, String applic, AsyncHttpResponseHandler responseHandler) {
		// The body comes from the prebuilt entity and the content type from applic; no headers are
		// added.
		client.post(context, url, param, applic, responseHandler);
	}

	/**
	 * 每次缓存优先
	 * 
	 * @param url
	 */
	public void postJson(String url, StringEntity param, String applic, String CacheKey,
			ResponseHandler responseHandler) {
		// 缓存数据
		content = sharedPreferences.getString(CacheKey, "");
		time = sharedPreferences.getLong(CacheKey + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && (nowTime - time < updateTime)) { // 有数据且未过期，使用缓存
			isCacheData = true;
			responseHandler.onCaceData(content);
		} else { // 无数据或已过期
			isCacheData = false;
		}

		if (!isCacheData) { // 未使用缓存时发起请求
			// On a miss, posts the entity with the given content type.
			client.post(context, url, param, applic, responseHandler);
		}
	}

	/**
	 * Issues a GET despite its name. mult is URL-encoded and appended as a jsondata parameter
	 * after "&", so url must already carry a query string; for example, {"a":1} becomes
	 * jsondata=%7B%22a%22%3A1%7D.
	 */
	public void post_new(String url, final String cacheKey, String mult, final ResponseHandler responseHandler) {
		content = sharedPreferences.getString(cacheKey, "");
		time = sharedPreferences.getLong(cacheKey + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && (nowTime - time < updateTime)) { // 有数据且未过期，使用缓存
			isCacheData = true;
			responseHandler.onCaceData(content);
		} else { // 无数据或已过期
			isCacheData = false;
		}

		if (!isCacheData) { // 未使用缓存时发起请求
			String mult_new = "";
			try {
				mult_new = URLEncoder.encode(mult, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			client.get(url+"&jsondata="+mult_new, responseHandler);
		}
	}

	// 关闭多个请求
	public void ShutDown() {
		// Cancels requests registered under the stored context and interrupts any already running;
		// with the context-less constructor, that context is null.
		client.cancelRequests(context, true);
	}

	public void setDataTimeOut(String cacheKey) {
		// Zeroing the timestamp keeps the body but makes the next cached call treat the entry as
		// expired.
		editor.putLong(cacheKey + "time", 0);
		editor.commit();
	}

	/**
	 * The scan starts at index 1, so the first entry is never matched and i - 1 is always valid.
	 * For the first entry whose values include last_talk_id, its "content" JSON is parsed. If a
	 * talk in "talks" has a server_id equal to talk_id, that talk is flagged read and the cache
	 * key held in the previous entry's "last_talk_id" is expired. The scan stops at the first
	 * matching entry whether or not a talk matched, and any exception, such as unparseable
	 * content, is swallowed.
	 */
	public void setDataLocalMessage(
			ArrayList<Map<String, String>> dataMessageListTemp,
			String last_talk_id, String talk_id) {
		try{
			for (int i = 1; i < dataMessageListTemp.size(); i++) {
				if (dataMessageListTemp.get(i).containsValue(last_talk_id)) {
					JSONArray jsonArray = new JSONObject(
							dataMessageListTemp.get(i).get("content")).getJSONArray("talks");
					for (int j = 0; j < jsonArray.length(); j++) {
						if (jsonArray.getJSONObject(j).getString("server_id")
								.equals(talk_id)) {
							jsonArray.getJSONObject(j).put("read", true);
							setDataTimeOut(dataMessageListTemp.get(i - 1).get(
									"last_talk_id"));
							break;
						}
					}
					break;
				}
			}
		}catch (Exception e){

		}
	}

	public boolean isEmpty(String val) {
		// Treats null, whitespace-only text and the literal strings "null" and "[null]" as empty,
		// so cached bodies like these count as misses.
		return val == null ||"".equals(val.trim()) ||"null".equals(val) || "[null]".equals(val);
	}
	
	/**
	 * Sends the prebuilt entity with a fixed application/json content type.
	 */
	public void put(String url, Context context, HttpEntity httpEntity, AsyncHttpResponseHandler responseHandler) {
		addheader(context);
		String applic = "application/json";
		client.put(context, url,httpEntity , applic, responseHandler);
	}
	
	public void post(Context context, String url, HttpEntity httpEntity, AsyncHttpResponseHandler responseHandler) {
		
		LogUtil.i("vart_log "+url);
		LogUtil.i("vart_log "+httpEntity);
		// A null entity shows the request_error toast and sends nothing, so the handler gets no
		// callback.
		if (httpEntity == null) {
			Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}else {
			addheader(context);
			String applic = "application/json";
			client.post(context, url,httpEntity , applic, responseHandler);
		}
		
	}
	/**
	 * Headers come from the passed context, and the cache is not consulted.
	 */
	public void get(Context context, String url,RequestParams params, ResponseHandler responseHandler) {
		addheader(context);
		LogUtil.i("vart_log  "+url);
		client.get(context, url,params, responseHandler);
	}
	
	/**
	 * 添加header
	 * @param context
	 */
	public void addheader(Context context){
		// Authorization carries the stored token unchanged, and only when it is non-null and
		// non-empty.
		if (SharedPreferencesUtils.getValue(context,SharedPreferencesUtils.NAME_TOKEN)!=null&&!SharedPreferencesUtils.getValue(context,SharedPreferencesUtils.NAME_TOKEN).equals("")) {
			client.addHeader("Authorization", SharedPreferencesUtils.getValue(context,SharedPreferencesUtils.NAME_TOKEN));
		}
		// Locales 0 and 1 both send zh-CN and 2 sends en-US; any other value sends no
		// Accept-Language header.
		switch (SharedPreferencesUtils.getInt(context,"locale")){
			case 0:
				client.addHeader("Accept-Language", "zh-CN");
				break;
			case 1:
				client.addHeader("Accept-Language", "zh-CN");
				break;
			case 2:
				client.addHeader("Accept-Language", "en-US");
				break;
		}
		String model = DeviceUtil.getVersionName(context);
		// The user agent has the form VartApp Android/<version name>/<channel> and is set both
		// through setUserAgent and as an explicit header.
		client.setUserAgent("VartApp Android/"+model+"/"+ Config.channel);
		client.addHeader("User-Agent", "VartApp Android/"+model+"/"+Config.channel);
	}
}
