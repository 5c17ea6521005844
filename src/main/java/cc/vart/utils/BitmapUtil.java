/*
 * Turns local images into upload-ready JPEG bytes, crops bitmaps to a circle, and decodes a
 * content Uri into a bitmap. compressBitmap first reads only the image size. It then decodes at a
 * power-of-two subsample, scales down so the long side is MAX_SIDE, and encodes. It recycles every
 * bitmap it creates, so the caller receives only bytes and dimensions. makeRoundCorner and
 * decodeUriAsBitmap return new bitmaps that the caller owns.
 */
package cc.vart.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;

import cc.vart.bean.BitmapBean;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 图片压缩, 圆形裁剪, 由 Uri 读图
 */
public class BitmapUtil {

    /** 压缩后长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;

    /**
     * 把本地图片缩到长边不超过 1280 像素, 再压成质量 80 的 JPEG, 返回字节和压缩后的宽高
     */
    public static BitmapBean compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more would still leave the long side at or
        // above MAX_SIDE. For example, with 4000x3000, 4000/2=2000 passes and 4000/4=1000 stops,
        // so sampleSize is 2 and the decode is about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        BitmapBean bean = new BitmapBean();
        // A file that cannot be decoded yields empty bytes, with width and height left unset.
        if (bitmap == null) {
            bean.setBytes(new byte[0]);
            return bean;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Exact scaling finishes what the subsample started: the 2000x1500 decode above becomes
        // 1280x960 with scale 0.64.
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return its input unchanged, so the source is recycled only
            // when a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The recorded width and height are those of the bitmap actually encoded, and they are
        // read before the final recycle.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        bean.setBytes(baos.toByteArray());
        bean.setWidth(bitmap.getWidth());
        bean.setHeight(bitmap.getHeight());
        bitmap.recycle();
        return bean;
    }

    /**
     * 裁成以短边为直径的圆形图, 用于头像
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = Math.min(width, height);
        // Centre-crops to a square on the short side; for example, 200x300 gives size 200, left 0,
        // top 50.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // The opaque circle is drawn first; SRC_IN then keeps the bitmap's pixels only where the
        // circle has alpha, leaving the corners transparent. The input bitmap is neither changed
        // nor recycled.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * 读不到时返回 null
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream gives null when the data is not an image, and a missing Uri target is
            // caught below; the finally block closes the stream on every path.
            return BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
