/*
 * Finds a bitmap for a URL, first in a map of soft references and then as a file in a fixed
 * directory, named after the URL's last path segment. If neither is found, it starts a thread that
 * downloads the image, saves it there as PNG and hands it to the callback through a Handler. A hit
 * is returned at once; a miss returns null, and the result arrives later through ImageCallBack.
 */
package cc.vart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class AsyncBitmapLoader {
	// 内存中的图片软引用缓存
	private HashMap<String, SoftReference<Bitmap>> imageCache = null;

	public AsyncBitmapLoader() {
		imageCache = new HashMap<String, SoftReference<Bitmap>>();
	}

	// 先查内存缓存和本地文件，都没有则下载，下载结果通过回调返回
	public Bitmap loadBitmap(final ImageView imageView, final String imageURL,
			final ImageCallBack imageCallBack) {
		// If the key exists but its soft reference has been cleared, neither branch returns, so
		// the disk lookup is skipped and the image is downloaded again.
		if (imageCache.containsKey(imageURL)) {
			SoftReference<Bitmap> reference = imageCache.get(imageURL);
			Bitmap bitmap = reference.get();
			if (bitmap != null)
				return bitmap;

		} else {
			// The file name is the text after the last '/', so "x/y/a.png" looks for "a.png".
			String bitmapName = imageURL.substring(
					imageURL.lastIndexOf("/") + 1, imageURL.length());
			File cacheDir = new File("/mnt/sdcard/test/");
			File[] cacheFiles = cacheDir.listFiles();
			int i = 0;
			if (null != cacheFiles) {
				for (; i < cacheFiles.length; i++) {
					if (bitmapName.equals(cacheFiles[i].getName())) {
						break;
					}
				}
				// i is below the length only when the loop broke on a matching name.
				if (i < cacheFiles.length) {
					return BitmapFactory.decodeFile("/mnt/sdcard/test/"
							+ bitmapName);
				}
			}

		}

		// The Handler attaches to the calling thread's Looper, so imageLoad runs on that thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// message.obj is passed through whatever the message code is, so failure messages
				// (what 10) deliver a null bitmap.
				imageCallBack.imageLoad(imageView, (Bitmap) message.obj);
			}
		};
		download(imageURL, handler, "/mnt/sdcard/test/");
		return null;
	}

	/**
	 * 在后台线程下载图片并保存到 path 目录，结果通过 handler 通知
	 */
	public static void download(final String imageURL, final Handler handler,
			final String path) {

		// Decoding, writing the file and reporting all happen on this new thread; the caller gets
		// no return value.
		new Thread() {
			@Override
			public void run() {
				InputStream bitmapIs = getStreamFromURL(imageURL);

				Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs);
				// 创建文件
				File bitmapFile = new File(path,
						imageURL.substring(imageURL.lastIndexOf("/") + 1));
				// The file is created before anything is known about the download; if no bitmap is
				// decoded, it is deleted again and failure code 10 is sent.
				if (!bitmapFile.exists()) {
					try {
						bitmapFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(bitmapFile);
					if (null != bitmap) {
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.close();
						// Success is reported with what 1 and the decoded bitmap after it has been
						// written to the file as PNG.
						handler.sendMessage(handler.obtainMessage(1, bitmap));
					} else {
						bitmapFile.delete();
						handler.sendEmptyMessage(10);
					}
				} catch (FileNotFoundException e) {
					handler.sendEmptyMessage(10);
					e.printStackTrace();
				} catch (IOException e) {
					handler.sendEmptyMessage(10);
					e.printStackTrace();
				} finally {
					if (null != fos) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}

		}.start();
	}

	/**
	 * Any exception while opening the connection is printed and null is returned, so callers must
	 * handle a null stream.
	 */
	public static InputStream getStreamFromURL(String imageURL) {
		InputStream in = null;
		try {
			URL url = new URL(imageURL);
			HttpURLConnection connection = (HttpURLConnection) (url
					.openConnection());
			in = connection.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return in;
	}

	public interface ImageCallBack {

		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

}
