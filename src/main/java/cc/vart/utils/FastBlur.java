/*
 * Blurs a bitmap by running a horizontal and then a vertical box blur, twice, over an ARGB pixel
 * array. doBlur copies the pixels out and passes them back and forth between pix and tmp through
 * boxBlur. It then writes the result into either the caller's mutable bitmap or a mutable
 * ARGB_8888 copy.
 */
package cc.vart.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊: 横竖两个方向各做两遍盒式模糊, 效果接近高斯模糊
 */
public class FastBlur {

    /**
     * @param canReuseInBitmap true 时直接改传入的图(须可修改), 否则先复制一份
     * @return 模糊后的图, radius 小于 1 时返回 null
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap && sentBitmap.isMutable()) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        if (radius < 1) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            // The horizontal step reads pix and writes tmp; the vertical step reads tmp back into
            // pix, so after each pass the result is in pix.
            boxBlur(pix, tmp, w, h, radius, true);
            boxBlur(tmp, pix, w, h, radius, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 一个方向的盒式模糊, 每个像素取前后各 radius 个像素的平均, 边缘外按边缘像素算
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int div = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            // A line is a row with stride 1 or a column with stride w, and start is the index of
            // its first pixel.
            int start = horizontal ? line * w : line;
            int step = horizontal ? 1 : w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            // Seeds the window sum for pixel 0 with 2*radius+1 samples, where clamped indices
            // repeat the edge pixel; with radius 2 the window is pixels 0,0,0,1,2, divided by 5.
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, len) * step];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                out[start + i * step] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                // Slides the window: drop the pixel at i-radius and add the one at i+radius+1, so
                // each output costs a constant amount of work whatever the radius. Alpha uses >>>
                // so its top bit does not sign-extend.
                int pOut = in[start + clamp(i - radius, len) * step];
                int pIn = in[start + clamp(i + radius + 1, len) * step];
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
