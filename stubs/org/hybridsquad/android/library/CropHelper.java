/* Stand-in for android-crop-helper (org.hybridsquad.android.library), not served by any registry: only what the app calls. */
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Intents for picking (with the system crop) or shooting a photo into CropParams.uri, and the
 * handling of their results: a shot photo goes on to the crop, a cropped one to onPhotoCropped
 * (after onCompressed, when compress is set).
 */
public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    public static Intent buildGalleryIntent(CropParams params) {
        if (params.enable) {
            return cropExtras(new Intent(Intent.ACTION_GET_CONTENT, null).setType(params.type), params);
        }
        return new Intent(Intent.ACTION_GET_CONTENT).setType(params.type)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    private static Intent buildCropFromUriIntent(CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(params.uri, params.type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return cropExtras(intent, params);
    }

    private static Intent cropExtras(Intent intent, CropParams params) {
        return intent.putExtra("crop", params.crop)
                .putExtra("scale", params.scale)
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("return-data", params.returnData)
                .putExtra("outputFormat", params.outputFormat)
                .putExtra("noFaceDetection", params.noFaceDetection)
                .putExtra("scaleUpIfNeeded", params.scaleUpIfNeeded)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            handler.onFailed("CropHandler's params MUST NOT be null!");
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            if (params.enable) {
                handler.handleIntent(buildCropFromUriIntent(params), REQUEST_CROP);
            } else {
                handler.onPhotoCropped(params.uri);
            }
            return;
        }
        // The crop wrote params.uri; a picker that did not crop hands back the picked image.
        Uri uri = params.uri;
        File file = uri.getPath() == null ? null : new File(uri.getPath());
        if ((file == null || !file.exists() || file.length() == 0) && data != null && data.getData() != null) {
            uri = data.getData();
        }
        if (params.compress) {
            Uri compressed = handler instanceof Context ? compress((Context) handler, uri, params) : null;
            if (compressed == null) {
                handler.onFailed("Compress failed");
                return;
            }
            handler.onCompressed(compressed);
        }
        handler.onPhotoCropped(uri);
    }

    /** Scales the image to fit compressWidth x compressHeight and saves it as JPEG beside uri. */
    private static Uri compress(Context context, Uri uri, CropParams params) {
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(context, uri);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(params.compressWidth / (float) bitmap.getWidth(),
                params.compressHeight / (float) bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File out = new File(dir, "compressed_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            scaled.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, os);
            return Uri.fromFile(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
