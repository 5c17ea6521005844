/*
 * Scans barcodes from the live camera preview. The surface callbacks open and release the camera,
 * each preview frame is decoded on a background thread, and the text comes back to the main
 * thread. The decoding and done flags change only in the preview callback and in runnables posted
 * to the main handler. Together they keep at most one frame in flight and stop all work after the
 * first result. init must run before the surface appears, because it creates both handlers that
 * the preview callback uses.
 */
package cc.vart.utils.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cc.vart.R;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 扫一扫: 从相机预览帧里解出二维码或条形码。结果以 RESULT_OK 返回, 文字在 "result" 里;
 * 没有页面等结果时(startActivity 打开), 网址用 VHtmlActivity 打开, 其他文字提示出来。
 */
@ContentView(R.layout.activity_capture)
public class MipcaActivityCapture extends V4AppCompatBaseAcivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @ViewInject(R.id.preview_view)
    SurfaceView preview_view;

    private Camera camera;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private Handler mainHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * 正在解一帧时不再收新帧; 解出结果后不再解
     */
    private boolean decoding;
    private boolean done;

    @Override
    public void init() {
        new HeadViewUtils(context).setTitle("扫一扫");
        mainHandler = new Handler(Looper.getMainLooper());
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        preview_view.getHolder().addCallback(this);
    }

    @Override
    public void bindViews() {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new RuntimeException("no camera");
            }
            // Turns the on-screen preview for a portrait screen. The frame bytes keep the sensor's
            // orientation, which is why decode also tries a rotated copy.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            LogUtil.e("camera open failed", e);
            ToastUtil.showShortText(context, "无法打开相机");
            // The camera may already be open when a later step fails, so it is released before the
            // screen closes.
            releaseCamera();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || done || data == null) {
            return;
        }
        // The size is read for each frame, so the decode thread gets dimensions that match this
        // buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Set before posting, so later frames are dropped until the main thread clears the flag
        // after this decode.
        decoding = true;
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared even when nothing was found, so the next frame can be tried.
                        decoding = false;
                        if (text != null && !done) {
                            done = true;
                            handleResult(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * 先按帧的方向解, 解不出再转 90 度解(竖着拿手机时条形码在帧里是竖的); 都解不出返回 null
     */
    private String decode(byte[] data, int width, int height) {
        // Only the leading width*height luminance bytes are used, so a shorter buffer is rejected
        // rather than read past its end.
        if (data.length < width * height) {
            return null;
        }
        String text = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
        if (text != null) {
            return text;
        }
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates clockwise into a height-wide image: pixel (x, y) goes to row x, column
                // height-1-y. With width 4 and height 2, pixel (1, 0) lands at index 3, which is
                // row 1, column 1.
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return decode(new PlanarYUVLuminanceSource(rotated, height, width, 0, 0, height, width, false));
    }

    private String decode(PlanarYUVLuminanceSource source) {
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // One reader serves every attempt, so it is reset each time to clear state left by the
            // previous frame.
            reader.reset();
        }
    }

    private void handleResult(String text) {
        LogUtil.i("scan result>>>" + text);
        // No caller waits for a result when the screen was opened with startActivity, so the text
        // is acted on here. The result intent is still set in both cases.
        if (getCallingActivity() == null) {
            if (text.startsWith("http://") || text.startsWith("https://")) {
                startActivity(new Intent(context, VHtmlActivity.class).putExtra("url", text));
            } else {
                ToastUtil.showLongText(context, text);
            }
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared first so no frame arrives after release. Setting the field
            // to null makes repeated calls harmless.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released here only when the screen is finishing. A pause without finishing is handled by
        // surfaceDestroyed.
        if (isFinishing()) {
            releaseCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        if (decodeThread != null) {
            // Stops the decode looper, and any frames still queued on it are discarded.
            decodeThread.quit();
        }
    }
}
