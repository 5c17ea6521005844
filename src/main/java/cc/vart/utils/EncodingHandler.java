/*
 * Renders content as a CODE_128 barcode bitmap through zxing. CreateOneDCode encodes to a
 * BitMatrix, and toBitmap paints set modules black and the rest white. createCode is the
 * non-throwing entry point and returns null for null or empty content or for any encoding failure.
 */
package cc.vart.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 用 zxing 生成一维码(CODE_128)图片, 兑换码下方显示
 */
public class EncodingHandler {

    /**
     * 生成一维码, 黑条白底, 大小为 width x height 像素
     */
    public static Bitmap CreateOneDCode(String content, int width, int height) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A margin of 0 removes zxing's default quiet zone, so the bars start at the bitmap edge.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
        return toBitmap(matrix);
    }

    /**
     * 同上, 内容为空或生成失败时返回 null
     */
    public static Bitmap createCode(String content, float width, float height) {
        if (content == null || "".equals(content)) {
            return null;
        }
        try {
            // Float sizes are truncated, so 300.8 becomes 300.
            return CreateOneDCode(content, (int) width, (int) height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        // The bitmap takes the matrix's size rather than the requested one, and pixels are filled
        // row by row at index y*width+x.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
