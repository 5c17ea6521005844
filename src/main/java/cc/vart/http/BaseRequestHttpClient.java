/*
 * Wraps one AsyncHttpClient with a 30-second timeout and sends GET, POST, PUT and DELETE requests,
 * some of them first adding auth, language and user-agent headers through addheader. The overloads
 * that take a hits key use a small response cache in a private SharedPreferences file: the text
 * sits under hits and its save time under hits+"time". When that text is non-empty and younger
 * than the limit, it goes to ResponseHandler.onCaceData and no request is sent; otherwise the
 * request goes out. The cache is filled only through setCacheDate, which callers invoke with the
 * response text. The fields content, time, nowTime and isCacheData are shared scratch state that
 * each cached call overwrites.
 */
package cc.vart.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.DeviceUtil;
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

public class BaseRequestHttpClient {
	
	private AsyncHttpClient client;
	/**
	 * Connect and socket timeout for the client, in milliseconds (30 seconds).
	 */
	private static final int timeOut = 30000;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private boolean isCacheData;
	/**
	 * Default cache lifetime: 1000*60*5 = 300000 ms, five minutes. Example: text saved at t is
	 * served until t+299999, and at t+300000 the request goes to the network.
	 */
	private static final long updateTime=1000*60*5;
	private String content;
	private long time;
	private long nowTime;
	private Context context;
	
	/**
	 * Builds a client with no cache: sharedPreferences, editor and context stay null, so this
	 * instance can only use the overloads that touch none of them, and setCacheDate does nothing.
	 */
	public BaseRequestHttpClient() {
		this.client = new AsyncHttpClient();
		this.client.setTimeout(timeOut);
	}
	/**
	 * Every instance made with this constructor shares the "NET_CACHE" file, so equal hits keys
	 * from different instances read and overwrite the same entry.
	 */
	public BaseRequestHttpClient(Context context) {
		this.context = context;
		this.client = new AsyncHttpClient();
		this.client.setTimeout(timeOut);
		sharedPreferences = context.getSharedPreferences("NET_CACHE", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}
	/**
	 * Keeps the cache in a file named "NET_CACHE_" plus name, e.g. name "talk" gives
	 * "NET_CACHE_talk", apart from other names.
	 */
	public BaseRequestHttpClient(Context context, String name) {
		this.context = context;
		this.client = new AsyncHttpClient();
		this.client.setTimeout(timeOut);
		sharedPreferences = context.getSharedPreferences("NET_CACHE_"+name, Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}
	/**
	 * The redirect settings are written into the underlying client's params, so they stay in force
	 * for later requests from this instance.
	 */
	public void get(String HelpURL, RequestParams pauser, AsyncHttpResponseHandler handler){
		//允许循环重定向
		client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",true);  
		//最大的重定向次数
		client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);  
		
		addheader(context);
		client.get(HelpURL, pauser, handler);
	}
	public void get(String HelpURL, AsyncHttpResponseHandler handler){
		addheader(context);
		client.get(HelpURL, null, handler);
	}
	
	/**
	 * Serves fresh cached text for hits through onCaceData and sends nothing; otherwise issues the
	 * GET. It does not call addheader itself, and it needs the Context constructor because it
	 * reads sharedPreferences.
	 */
	public void get(String url, String hits, RequestParams pauser,
			ResponseHandler handler) {
		content=sharedPreferences.getString(hits,"");
		time=sharedPreferences.getLong(hits+"time",0);
		nowTime=System.currentTimeMillis();
		// Text such as "null" or "   " counts as absent (see isEmpty), so it forces a request even
		// when its timestamp is recent.
		if(!isEmpty(content)&&nowTime-time<updateTime){//取缓存数据
			isCacheData=true;
			handler.onCaceData(content);
		}else{
			isCacheData=false;
		}
		if(!isCacheData){
			//允许循环重定向
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",true);  
			//最大的重定向次数
			client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);  
			
			client.get(url, pauser, handler);
		}
	}
	/**
	 * Same as the hits GET, but a talk_id of "0" always bypasses the cache. The talk_id test comes
	 * last in the condition, so it is evaluated only when fresh cached text exists.
	 */
	public void get(String url, String talk_id, String hits, RequestParams pauser,
			ResponseHandler handler) {
		content=sharedPreferences.getString(hits,"");
		time=sharedPreferences.getLong(hits+"time",0);
		nowTime=System.currentTimeMillis();
		if(!isEmpty(content)&&nowTime-time<updateTime && !talk_id.equals("0")){//取缓存数据
			isCacheData=true;
			handler.onCaceData(content);
		}else{
			isCacheData=false;
		}
		if(!isCacheData){
			//允许循环重定向
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",true);  
			//最大的重定向次数
			client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);  
			
			client.get(url, pauser, handler);
		}
	}
	
	/**
	 * Stores message under hits and the current time under hits+"time"; the cache-reading
	 * overloads measure age from that time. Does nothing when the instance was built without a
	 * Context.
	 */
	public void setCacheDate(String message,String hits){
		if(editor!=null){
			editor.putString(hits,message);
			editor.putLong(hits+"time", System.currentTimeMillis());
			editor.commit();
		}	
	}

	/**
	 * The updateTime parameter hides the five-minute field, so the caller chooses the lifetime.
	 * For example, 60000 serves text saved 45 s ago but fetches once 60 s have passed. Zero or a
	 * negative value always fetches.
	 */
	public void get(String url, String hits, RequestParams pauser,
			ResponseHandler handler, long updateTime) {
		content=sharedPreferences.getString(hits,"");
		time=sharedPreferences.getLong(hits+"time",0);
		nowTime=System.currentTimeMillis();
		if(!isEmpty(content)&&nowTime-time<updateTime){//取缓存数据
			isCacheData=true;
			handler.onCaceData(content);
		}else{
			isCacheData=false;
		}
		if(!isCacheData){
			//允许循环重定向
			client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",true);  
			//最大的重定向次数
			client.getHttpClient().getParams().setParameter("http.protocol.max-redirects", 1);  
			client.get(url, pauser, handler);
		}
	}
	
	/**
	 * Sends the GET with no headers added here and no cache check.
	 */
	public void get(String URL, ResponseHandler handler){
		client.get(URL, handler);
	}
	
	/**
	 * Form POST with no addheader call and no caching.
	 */
	public void post(String HelpURL, RequestParams pauser, AsyncHttpResponseHandler handler){
		client.post(HelpURL, pauser, handler);
	}
	/**
	 * Sends the entity as the PUT body with content type application/json after addheader. The
	 * context passed here, not the field, supplies the headers and tags the request for
	 * cancelling.
	 */
	public void put(String URL, Context context,HttpEntity pauser, AsyncHttpResponseHandler handler){
		addheader(context);
		String JSON = "application/json";
		client.put(context,URL, pauser, JSON, handler);
	}
	
	public void put(String URL, Context context,RequestParams pauser, AsyncHttpResponseHandler handler){
		addheader(context);
		client.put(URL, pauser, handler);
	}
	/**
	 * Tags the request with context, so ShutDown can cancel it when that is the constructor's
	 * context; delete2 sends the same DELETE untagged.
	 */
	public void delete(String URL, Context context,AsyncHttpResponseHandler handler){
		addheader(context);
		client.delete(context,URL, handler);
	}
	public void delete2(String URL, Context context,AsyncHttpResponseHandler handler){
		addheader(context);
		client.delete(URL, null, handler);
	}
	/**
	 * Cached POST keyed by hits with the five-minute lifetime; on a miss the RequestParams go out
	 * as form fields.
	 */
	public void post(String iniURL, String hits, RequestParams pauser,
			ResponseHandler handler) {
		content = sharedPreferences.getString(hits, "");
		time = sharedPreferences.getLong(hits + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && nowTime - time < updateTime) {
			isCacheData = true;
			handler.onCaceData(content);
		} else {
			isCacheData = false;
		}

		if (!isCacheData) {

			String jsondata = pauser.toString();
			String jsonURL = "";
			try {
				jsonURL = URLEncoder.encode(jsondata, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 不缓存 直接访问网络
			client.post(iniURL, pauser, handler);
		}

	}
	
	/**
	 * Posts the string entity with the caller's content type, tagged with the constructor's
	 * context.
	 */
	public void postJson(String HelpURL,StringEntity pauser,String contentType, AsyncHttpResponseHandler handler){
		client.post(context,HelpURL, pauser,contentType, handler);
	}
	
	/**
	 * Cached form of postJson: fresh text under hits goes to onCaceData, otherwise the entity is
	 * posted.
	 */
	public void postJson(String iniURL,StringEntity pauser,String contentType,String hits,ResponseHandler handler){
		content=sharedPreferences.getString(hits,"");
		time=sharedPreferences.getLong(hits+"time",0);
		nowTime=System.currentTimeMillis();
		if(!isEmpty(content)&&nowTime-time<updateTime ){
			isCacheData=true;
			handler.onCaceData(content);
		}else{
			isCacheData=false;
		}
		if(!isCacheData){
			client.post(context,iniURL, pauser,contentType, handler);
		}
	}
	
	/**
	 * Sends a GET, not a POST. The pauser string is URL-encoded as UTF-8 and appended as
	 * "&jsondata=...", so iniURL must already carry a query string. Example: pauser {"a":1} gives
	 * iniURL + "&jsondata=%7B%22a%22%3A1%7D". It follows the same hits cache rule as the other
	 * cached calls.
	 */
	public void post_new(String iniURL, String hits, String pauser,
			ResponseHandler handler) {
		content = sharedPreferences.getString(hits, "");
		time = sharedPreferences.getLong(hits + "time", 0);
		nowTime = System.currentTimeMillis();
		if (!isEmpty(content) && nowTime - time < updateTime) {
			isCacheData = true;
			handler.onCaceData(content);
		} else {
			isCacheData = false;
		}

		if (!isCacheData) {

			String jsondata = pauser;
			String jsonURL = "";
			try {
				jsonURL = URLEncoder.encode(jsondata, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 不缓存 直接访问网络
			client.get(iniURL + "&" + "jsondata" + "=" + jsonURL, handler);
		}

	}
	
	/**
	 * Cancels, and may interrupt, requests tagged with the constructor's context; untagged ones
	 * such as those from delete2 keep running.
	 */
	public void ShutDown(){
		client.cancelRequests(context, true);
	}
	
	
	/**
	 * Expires an entry by zeroing its timestamp while keeping the text: nowTime - 0 is far above
	 * five minutes, so the next cached call for hits goes to the network. Needs the Context
	 * constructor, as it writes through editor.
	 */
	public void setDataTimeOut(String hits){//设置过期
		editor.putLong(hits + "time", 0);
		editor.commit();
	}
	
	/**
	 * Scans getTalksListData from index 1 for the first map holding last_talk_id as any value. It
	 * parses that map's "content" as JSON and, in its "talks" array, sets read=true on the entry
	 * whose server_id equals talk_id. When that talk is found, it expires the cache entry keyed by
	 * the preceding map's "last_talk_id"; for example, a match in map 3 expires map 2's key.
	 * Starting at 1 keeps i-1 in range, and any parse error or missing key ends the method
	 * silently.
	 */
	public void setDataLocalMessage(ArrayList<Map<String, String>> getTalksListData, String last_talk_id, String talk_id){
		try{
			for(int i=1; i<getTalksListData.size(); i++){
				if(getTalksListData.get(i).containsValue(last_talk_id)){
					JSONObject jsonObject = new JSONObject(getTalksListData.get(i).get("content"));
					JSONArray array_talks = jsonObject.getJSONArray("talks");
					for(int j=0; j<array_talks.length(); j++){
						if(array_talks.getJSONObject(j).getString("server_id").equals(talk_id)){
							array_talks.getJSONObject(j).put("read", true);
							setDataTimeOut(getTalksListData.get(i-1).get("last_talk_id"));
							break;
						}
					}
					
					break;
				}	
			}
		}catch(Exception e){
			
		}
	}
	
	/**
	 * Treats null, empty or whitespace-only text, and exactly "null" or "[null]", as empty. The
	 * literal checks use the untrimmed value, so " null " is not empty.
	 */
	public boolean isEmpty(String value) {

		return (value == null) || ("".equals(value.trim()))
				|| ("null".equals(value)) || ("[null]".equals(value));
	}
	/**
	 * A null entity shows the request_error toast and sends nothing; otherwise posts JSON after
	 * addheader, tagged with the given context.
	 */
	public void post(Context context, String URL,HttpEntity pauser, AsyncHttpResponseHandler handler){
		if(pauser==null){
			Toast.makeText(context, R.string.request_error, Toast.LENGTH_SHORT).show();
		}else{
			addheader(context);
			String JSON = "application/json";
			client.post(context,URL, pauser, JSON, handler);			
		}
	}
	
	/**
	 * Logs the URL, adds headers and sends the GET tagged with context, with no cache check.
	 */
	public void get(Context context, String URL,RequestParams pauser,ResponseHandler handler){
		addheader(context);
		LogUtil.i("Url>>>" +URL);
		client.get(context, URL, pauser, handler);
	}
	/**
	 * Adds Authorization with the stored token when it is non-null and non-empty. Accept-Language
	 * follows locale: 0 or 1 gives zh-CN, 2 gives en-US, and any other value adds none. User-Agent
	 * becomes "VartApp Android/" + version name + "/" + Config.channel, set both as the client's
	 * agent and as an explicit header.
	 */
	public void addheader(Context context) {
		if (SharedPreferencesUtils.getValue(context,
				SharedPreferencesUtils.NAME_TOKEN) != null
				&& !SharedPreferencesUtils.getValue(context,
						SharedPreferencesUtils.NAME_TOKEN).equals("")) {
			client.addHeader("Authorization", SharedPreferencesUtils.getValue(
					context, SharedPreferencesUtils.NAME_TOKEN));
		}
		int locale=SharedPreferencesUtils.getInt(context, "locale");
		if(locale==0){
			client.addHeader("Accept-Language", "zh-CN");
			
		}else{
			switch(locale){//判断语言
			case 1://中文
				client.addHeader("Accept-Language", "zh-CN");
				break;
			case 2://英文
				client.addHeader("Accept-Language", "en-US");
				break;
			}
		}
		String version = DeviceUtil.getVersionName(context);
		client.setUserAgent("VartApp Android/" + version + "/" + Config.channel);
		client.addHeader("User-Agent", "VartApp Android/" + version + "/" + Config.channel);
	}
}
