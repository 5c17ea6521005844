/*
 * Performs blocking HTTP requests with Apache HttpClient and returns response bodies as byte
 * arrays or as a raw stream. setUrl must be called before doGetMethod or getInputStream, since
 * both read the stored URL. An optional listener receives cumulative byte counts while bodies are
 * buffered, and close shuts down the client held in the field.
 */
package cc.vart.utils.http;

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

public class HttpSyn {
	private HttpResponse rsp;
	private HttpGet httpGet;
	private String urlStr;

	// 建立一个HttpClient
	private DefaultHttpClient httpclient;
	private onProgressListener pl;

	public HttpSyn() {
		this.httpclient = new DefaultHttpClient();
	}

	public void setUrl(String urlStr) {
		this.urlStr = urlStr;
	}

	public void setonProgressListener(onProgressListener pLis) {
		this.pl = pLis;
	}

	/**
	 * Builds a fresh client on each call and replaces the field with it, so this method works even
	 * after close. Any status other than 200 is thrown as ConnectTimeoutException whatever the
	 * real cause, and a 200 with no entity returns null.
	 */
	public byte[] doGetMethod() throws UnknownHostException, ConnectTimeoutException, HttpHostConnectException,
			Exception {
		this.httpclient = new DefaultHttpClient();
		httpGet = new HttpGet(urlStr);
		rsp = httpclient.execute(httpGet);

		// response from the server
		if (rsp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			HttpEntity entity = rsp.getEntity();
			if (entity != null) {
				return getBtyeArrayAsInputStream(entity.getContent());
			}
		} else {
			throw new ConnectTimeoutException();
		}
		return null;
	}

	// 读取全部数据，并回报已读取的字节数
	private byte[] getBtyeArrayAsInputStream(InputStream inputStream) throws Exception {
		int ch = 0;
		int len = 0;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[128];
		// Reads 128 bytes at a time and reports the running total, so a 300-byte body reports 128,
		// 256 and then 300.
		while ((ch = inputStream.read(buf)) != -1) {
			bos.write(buf, 0, ch);
			len += ch;
			if (pl != null) {
				pl.progress(len);
			}
		}

		return bos.toByteArray();
	}

	/**
	 * Posts the pairs as a UTF-8 form on its own client with 10-second connect and read timeouts.
	 * The body is returned for any status, and any exception yields null.
	 */
	public byte[] getByteFromUrlPost(String url, List<NameValuePair> nameValuePairs) {
		byte[] byteArray = null;
		BasicHttpParams myHttpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(myHttpParams, 10 * 1000);// 设置请求超时10秒
		HttpConnectionParams.setSoTimeout(myHttpParams, 10 * 1000); // 设置等待数据超时10秒
		HttpClient mHttpClient = new DefaultHttpClient(myHttpParams);
		HttpPost post;
		try {
			post = new HttpPost(url);
			UrlEncodedFormEntity mUrlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs,
					"utf-8");
			post.setEntity(mUrlEncodedFormEntity);
			HttpResponse httpRes = mHttpClient.execute(post);

			byteArray = getBtyeArrayAsInputStream(httpRes.getEntity().getContent());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}

	/**
	 * Uses the field client, which close sets to null, so call this before close or after
	 * doGetMethod has built a new client. The caller owns the returned stream.
	 */
	public InputStream getInputStream() throws Exception {
		httpGet = new HttpGet(urlStr);
		HttpResponse rsp = httpclient.execute(httpGet);
		HttpEntity entity = rsp.getEntity();
		return entity.getContent();
	}

	/**
	 * A second call does nothing, because the field is already null after the first.
	 */
	public void close() {
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
			httpclient = null;
		}
	}

	public interface onProgressListener {
		public void progress(int progress);
	}
}
