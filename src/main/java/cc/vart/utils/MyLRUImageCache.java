/*
 * Volley image cache backed by one static LruCache, shared through a singleton created on first
 * use. Instances come only from newInstance, so the cache exists before any get or put.
 */
package cc.vart.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class MyLRUImageCache implements ImageLoader.ImageCache{

	
	private static LruCache<String, Bitmap> LRUCACHE;
	private static MyLRUImageCache imageCache;

	private MyLRUImageCache() {
		
	}

	public static MyLRUImageCache newInstance() {
		if (imageCache == null) {
			// The budget is an eighth of the maximum heap, measured in bitmap bytes; a 64 MB heap
			// gives about 8 MB.
			int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			LRUCACHE = new LruCache<String, Bitmap>(maxSize) {

				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}

			};
			
			imageCache = new MyLRUImageCache();
			
		}
		return imageCache;
	}

	@Override
	public Bitmap getBitmap(String key) {
		return 	LRUCACHE.get(key);
	}

	@Override
	public void putBitmap(String key, Bitmap bitmap) {
	   // Null bitmaps are skipped.
	   if(bitmap != null){
		   LRUCACHE.put(key, bitmap);
	   }
	}
}
