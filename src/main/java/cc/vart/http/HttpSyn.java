/*
 * Performs blocking HTTP calls with the Apache client and returns response bodies as byte arrays
 * or as a stream. A caller sets the URL with setUrl, optionally adds a progress listener, then
 * calls doGetMethod or getInputStream. getByteFromUrlPost stands apart and takes its URL and form
 * fields directly. Bodies are copied through getBtyeArrayAsInputStream, which reports the running
 * byte count to the listener.
 */
package cc.vart.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 同步读取数据
 * 
 */
public class HttpSyn {
	/**
	 * 请求路径
	 */
	private String urlStr;
	/**
	 * Http get请求
	 */
	private HttpGet httpGet;
	
	/**
	 * 回应结果
	 */
	private HttpResponse rsp;
	/**
	 * HttpClient
	 */
	private DefaultHttpClient httpclient = new DefaultHttpClient();
	
	
	/**
	 * 监听回调
	 */
	private onProgressListener progressListener;

	/**
	 * 构造方法
	 */
	public HttpSyn() {
		
	}
	
	/**
	 * 初始化方法
	 * @param name
	 */
	public void setUrl( String name) {	
		this.urlStr = name;
	}
	
	public void setonProgressListener(onProgressListener pgl){
		this.progressListener = pgl;
	}
	
	/**
	 * http的get请求方式
	 */
	public byte[] doGetMethod() throws UnknownHostException,
			ConnectTimeoutException, HttpHostConnectException,Exception {
		// A fresh client per call replaces the field, so doGetMethod still works after close() has
		// nulled it.
		this.httpclient = new DefaultHttpClient();
		this.httpGet = new HttpGet(this.urlStr);
		this.rsp = httpclient.execute(this.httpGet);
		int statuscode = rsp.getStatusLine().getStatusCode();
		// Any status other than 200, such as 404, is thrown as ConnectTimeoutException and no body
		// is read.
		if (statuscode != HttpStatus.SC_OK)// 服务器连接失败
			throw new ConnectTimeoutException();
		
		HttpEntity entity = rsp.getEntity();
		byte[] mybyte = null;
		if (entity != null) {
			return getBtyeArrayAsInputStream(entity.getContent());
		}
		// Reached only when the response has no entity, so the result is null.
		return mybyte;
	}
 
	
	/**
	 * Copies the stream in chunks of up to 128 bytes and calls the listener after each chunk with
	 * the total so far. Example: a 300-byte body read in full chunks reports 128, 256, then 300.
	 */
	private byte[] getBtyeArrayAsInputStream(InputStream inputstream)
			throws Exception {
		int ch = 0;
		int curpos = 0; // 当前的进度
		
		ByteArrayOutputStream bis = new ByteArrayOutputStream();
		
		byte[] buf = new byte[128];
		
		while ((ch = inputstream.read(buf)) != -1) {
						
			bis.write(buf, 0, ch);
			curpos += ch;
			if(progressListener != null)
			progressListener.progress(curpos);
		}	
		
		return bis.toByteArray();
		
	}
	
	
	/**
	 * POSTs pairs as a UTF-8 form with 10-second connect and read timeouts and returns the body
	 * whatever the status. Any exception, including one from a missing entity, yields null.
	 */
	public byte[] getByteFromUrlPost(String url, List<NameValuePair> pairs) {
        BasicHttpParams params = new BasicHttpParams();
        // 设置连接超时和 Socket 超时
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpClient client = new DefaultHttpClient(params);
        try {
            HttpPost post = new HttpPost(url);
            HttpEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
            post.setEntity(entity);
            HttpResponse httpResponse = client.execute(post);
            return getBtyeArrayAsInputStream(httpResponse.getEntity().getContent());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
		}
    }

	/**
	 * Runs a GET on setUrl's URL with the field client and returns the open body stream for the
	 * caller to read and close. It relies on the field client, so it must run before close().
	 */
	public InputStream getInputStream() throws Exception {
		this.httpGet = new HttpGet(this.urlStr);
		HttpResponse rsp = httpclient.execute(this.httpGet);	
		HttpEntity entity = rsp.getEntity();
	
		return entity.getContent();
	}

	/**
	 * Shuts down the field client's connections and nulls it; a second call does nothing.
	 */
	public void close() {
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
			httpclient = null;
		}
	}
	
	/**
	 * Receives the cumulative byte count, not the total size.
	 */
	public interface onProgressListener{
		public void progress(int currentProgress);
	}
}
