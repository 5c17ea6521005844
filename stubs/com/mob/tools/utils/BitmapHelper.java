/* Stand-in for com.mob.tools.utils.BitmapHelper (MobTools), not served by any registry: only what the app calls. */
package com.mob.tools.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapHelper {

    /**
     * 把 view 画到一张 width x height 的图上
     */
    public static Bitmap captureView(View view, int width, int height) throws Throwable {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
