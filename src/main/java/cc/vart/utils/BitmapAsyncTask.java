/*
 * Loads an image for an ImageView on a plain thread. It takes the text before the last '#', looks
 * it up in a static map of soft references, then in a file under the vart/image folder on external
 * storage named after its last path segment, and otherwise downloads it through HttpSyn into that
 * file and decodes it. A found bitmap is posted to the ImageView's thread and passed to CallBack.
 * Exceptions and out-of-memory errors are swallowed, so then the callback is never called.
 */
package cc.vart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import cc.vart.utils.http.HttpSyn;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapAsyncTask{
	// 调用接口
	private CallBack callBack;
	// 控件
	private ImageView iv;
	// 保存对象
	public static HashMap<String, SoftReference<Bitmap>> mListImageCache;
	public static final String DATA_FILE = Environment
			.getExternalStorageDirectory() + File.separator + "vart" + File.separator;
	public static final String IMAGE_FILE = "image//";
	// 下载文件名
	private String mImageFileName;

	/**
	 * 构造函数
	 * 
	 * @param iv
	 * @param callBack
	 */
	public BitmapAsyncTask(ImageView 	iv, CallBack callBack) {
		this.iv = iv;
		this.callBack = callBack;
		// The map is static and created by the first instance, so every instance after that shares
		// it.
		if (mListImageCache == null) {
			mListImageCache = new HashMap<String, SoftReference<Bitmap>>();
		}
	}

	public interface CallBack {

		public void getData(ImageView imageView, Bitmap bitmap);

	}
	
	public void execute(final String params){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// "a/b.jpg#300|200" becomes "a/b.jpg"; a URL with no '#' makes substring
					// throw, and the empty catch means nothing loads.
					String url = params.substring(0, params.lastIndexOf("#"));
					// Must be set before getImageFromCatch, whose memory lookup keys on this field
					// rather than on its filename argument.
					mImageFileName = url;
					Bitmap result = getImageFromCatch(getUrlLastkName(url));
					if (null != result) {
						onPostExecute(result);
					} else {
						// 保存图片并刷新
						result = saveFileBitmap(
								url, DATA_FILE + IMAGE_FILE
										+ getUrlLastkName(url));
						if (null != result) {
							onPostExecute(result);
						}
					}
				} catch (Exception e) {
				} catch (OutOfMemoryError e) {
					// After an out-of-memory error the thread only asks for garbage collection and
					// ends without a callback.
					System.gc();
				}
			}
		}).start();
		
	}

	private void onPostExecute(final Bitmap result) {
		if (callBack != null) {
			// Posting through the ImageView moves the callback off the worker thread onto the
			// thread that owns the view.
			iv.post(new Runnable() {
				@Override
				public void run() {
					if (result != null) {
						callBack.getData(iv, result);
					}
				}
			});
		}
	}

	// 获取网络图片名
	public static String getUrlLastkName(String filesurl) {
		// With no '/' the whole string is returned; "a/b/c.jpg" gives "c.jpg", a trailing '/'
		// gives an empty string, and a null input is caught and also gives an empty string.
		String urlLastName = "";
		try {
			if (filesurl.indexOf("/") <= -1) {
				urlLastName = filesurl;
			} else {
				urlLastName = filesurl.substring(filesurl.lastIndexOf("/") + 1,
						filesurl.length());
			}
		} catch (Exception e) {
		}
		return urlLastName;

	}

	// 保存图片
	public Bitmap saveFileBitmap(String remoteUrl, String filesname)
			throws Exception {
		// Deletes any old file, copies the remote stream into it in 1024-byte chunks, then decodes
		// the saved file. Network and IO exceptions go up to the caller.
		Bitmap tnBitmap = null;
		if (CreateFiles(DATA_FILE)) {
			if (CreateFiles(DATA_FILE + IMAGE_FILE)) {
				File nNewfile = new File(filesname);
				if (nNewfile.exists()) {
					nNewfile.delete();
				}
				HttpSyn data = new HttpSyn();
				data.setUrl(remoteUrl);
				InputStream inputStream = data.getInputStream();
				FileOutputStream file = new FileOutputStream(nNewfile);

				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					file.write(buffer, 0, len);
				}
				inputStream.close();
				file.close();
				tnBitmap = BitmapFactory.decodeFile(filesname);
			}
		}
		return tnBitmap;
	}

	// 保存图片
	public void saveFileBitmap(Bitmap b, String filesname) {
		// Writes the given bitmap as JPEG at quality 80 to filesname, replacing any existing file;
		// write errors are only printed.
		if (CreateFiles(DATA_FILE)) {
			if (CreateFiles(DATA_FILE + IMAGE_FILE)) {
				File nNewfile = new File(filesname);
				if (nNewfile.exists()) {
					nNewfile.delete();
				}
				try {
					BufferedOutputStream bos = new BufferedOutputStream(
							new FileOutputStream(nNewfile));
					b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
					bos.flush();
					bos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 从缓存中根据文件获取文件
	public Bitmap getImageFromCatch(String filename) {
		// Memory is checked under mImageFileName, but disk under the filename argument. The disk
		// branch also creates both folders as a side effect.
		Bitmap bitmap = null;
		if (mListImageCache.containsKey(mImageFileName)
				&& mListImageCache.get(mImageFileName).get() != null) {
			bitmap = mListImageCache.get(mImageFileName).get();
		} else {
			// 取SD卡缓存
			File nfile = new File(DATA_FILE);
			if (!nfile.exists()) {
				nfile.mkdirs();
			}
			File nfile2 = new File(DATA_FILE + IMAGE_FILE);
			if (!nfile2.exists()) {
				nfile2.mkdirs();
			}
			File imgFile = new File(DATA_FILE + IMAGE_FILE + filename);
			if (imgFile.exists()) {
				bitmap = BitmapFactory.decodeFile(DATA_FILE + IMAGE_FILE
						+ filename);
			}
		}
		return bitmap;
	}

	/**
	 * 创建文件夹（不存在时）
	 * 
	 * @param filesname
	 * @return
	 */
	public static boolean CreateFiles(String filesname) {
		// Returns true whether or not mkdirs succeeds; false comes only from an exception.
		boolean result = false;
		try {
			File nfile = new File(filesname);
			if (!nfile.exists()) {
				nfile.mkdirs();
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;

	}
}
