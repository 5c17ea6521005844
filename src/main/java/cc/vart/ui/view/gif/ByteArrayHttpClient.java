/*
 * Opens the connection, copies the response stream into memory in 8 KB chunks and returns the
 * bytes. Any exception, including the one HttpURLConnection throws for an error status, is logged
 * and turned into null. The connection is always disconnected in finally.
 */
package cc.vart.ui.view.gif;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL's whole body as bytes; null when the request fails.
 */
public class ByteArrayHttpClient {

	private static final String TAG = "ByteArrayHttpClient";

	public static byte[] get(String urlString) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urlString).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "get failed: " + urlString, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
