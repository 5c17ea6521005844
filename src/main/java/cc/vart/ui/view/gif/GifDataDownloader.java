/*
 * Background task that fetches the bytes at its first URL argument through ByteArrayHttpClient. It
 * returns null for a null URL or when the download runs out of memory.
 */
package cc.vart.ui.view.gif;

import android.os.AsyncTask;
import android.util.Log;

public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {

	private static final String TAG = "GifDataDownloader";

	@Override
	protected byte[] doInBackground(String... params) {
		byte[] bytes = null;
		String gifUrl = params[0];
		if (gifUrl != null) {
			try {
				bytes = ByteArrayHttpClient.get(gifUrl);
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "GifDecode OOM: " + gifUrl, e);
			}
		}
		return bytes;
	}
}
