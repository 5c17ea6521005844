/*
 * Crop screen reached through UCrop. init reads the input and output URIs and decodes the source
 * image. It cuts the largest centred area with the requested aspect ratio, scales it down to fit
 * the maximum size, and shows the result. Tapping complete compresses that bitmap to JPEG at the
 * output URI. Every failure, in loading or saving, ends the screen through setResultError, so the
 * caller always gets either RESULT_OK or UCrop.RESULT_ERROR.
 */
package cc.vart.v4.v4utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cc.vart.R;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;

import com.kevin.crop.UCrop;

import java.io.InputStream;
import java.io.OutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * UCrop 打开的剪切页: 从原图中间按给定宽高比剪下最大的一块, 超过最大尺寸时缩小, 存到输出 uri;
 * 成功以 RESULT_OK 返回输出 uri, 失败以 UCrop.RESULT_ERROR 返回错误
 */
@ContentView(R.layout.activity_crop)
public class CropActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.iv_crop)
    ImageView iv_crop;

    private Uri outputUri;
    /**
     * Stays null when init fails; saveOutput then reports an error instead of writing.
     */
    private Bitmap cropBitmap;

    @Override
    public void init() {
        new HeadViewUtils(context).setRightText(R.string.complete).setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveOutput();
            }
        });
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source = decode(inputUri);
            if (source == null) {
                // A null URI or an undecodable stream both end up here and finish the screen with
                // an error.
                throw new IllegalArgumentException("无法读取图片: " + inputUri);
            }
            cropBitmap = crop(source, intent);
            iv_crop.setImageBitmap(cropBitmap);
        } catch (Exception e) {
            setResultError(e);
        }
    }

    @Override
    public void bindViews() {

    }

    private Bitmap decode(Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        // Opening the stream can throw for a missing file; the exception reaches init's catch.
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * 例如 4000x3000 的图按 1:1、最大 512x512 得到中间 3000x3000 缩成的 512x512
     */
    private Bitmap crop(Bitmap source, Intent intent) {
        // width and height start as the full source size and shrink to the cropped area.
        int width = source.getWidth();
        int height = source.getHeight();
        if (intent.getBooleanExtra(UCrop.EXTRA_ASPECT_RATIO_SET, false)) {
            float x = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
            float y = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (x > 0 && y > 0) {
                // This is true when the source is wider than the ratio. A 4000x3000 image at 16:9
                // takes the else branch: height = 4000 * 9 / 16 = 2250, cut from y offset (3000 -
                // 2250) / 2 = 375.
                if (width * y > height * x) {
                    width = (int) (height * x / y);
                } else {
                    height = (int) (width * y / x);
                }
            }
        }
        // Offsets centre the area; the division truncates, so an odd leftover puts the extra pixel
        // on the right or bottom.
        Bitmap bitmap = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (intent.getBooleanExtra(UCrop.EXTRA_MAX_SIZE_SET, false)) {
            int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
            int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
                // The smaller factor keeps both sides within the limits and keeps the ratio:
                // 4000x2250 with a 1920x1080 maximum gives min(0.48, 0.48), so 1920x1080.
                float scale = Math.min((float) maxX / width, (float) maxY / height);
                // Math.max(1, ...) keeps very large shrink factors from producing a zero-sized
                // bitmap.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
            }
        }
        return bitmap;
    }

    private void saveOutput() {
        if (cropBitmap == null || outputUri == null) {
            setResultError(new IllegalStateException("没有可保存的图片"));
            return;
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(outputUri);
            // JPEG at quality 90; any alpha channel is not kept.
            cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // The result is set and the screen finished only after the bitmap has been written and
            // flushed.
            setResult(Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
            finish();
        } catch (Exception e) {
            setResultError(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // A failure to close is only logged; the result has already been set.
                    e.printStackTrace();
                }
            }
        }
    }

    private void setResultError(Throwable throwable) {
        // The throwable travels in the result intent under UCrop.EXTRA_ERROR.
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, throwable));
        finish();
    }
}
