package cc.vart.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class PhotoUtils {

	/**
	 * solve bitmap oom use the way that small the bitmap
	 * 
	 * @param filePath
	 * @param sampleWidth
	 * @param sampleHeight
	 */
	public static Bitmap getThumbNailPicture(String filePath, int sampleWidth,
			int sampleHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions; the bitmap it returns is null.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
		// 图片原始的高宽
		int outWidth = options.outWidth;
		int outHeight = options.outHeight;
		int sample = 1;
		boolean isSelect = true;
		while (isSelect) {
			if (outWidth / sample > sampleWidth
					|| outHeight / sample > sampleHeight) {
				// The sample doubles until both sides fit, e.g. 4000x3000 into 1000x1000 gives 4;
				// BitmapFactory expects powers of two.
				sample *= 2;
			} else {
				isSelect = false;
			}
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(filePath, options);
		return bitmap;
	}

	// 循环降低质量压缩，直到大小不超过 size
	public static OutputStream compress(Bitmap image, int size) {
		Bitmap bitmap = image;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);

		// PNG is lossless and ignores the quality value, so if the first result exceeds size the
		// loop re-encodes as JPEG with decreasing quality, stopping at quality zero.
		while (baos.toByteArray().length > size && options > 0) { // 循环判断如果压缩后图片是否大于
													// size,大于继续压缩
			options -= 5; // 每次减少5
			baos.reset(); // 重置baos即清空baos

			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中

		}
		return baos;
	}
}
