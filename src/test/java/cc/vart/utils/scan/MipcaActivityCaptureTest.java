/*
 * Runs the scan screen against Robolectric's fake camera. showFrame fires the preview surface
 * callbacks so the activity opens its camera, reads that camera's preview size, and feeds one
 * synthesized NV21 frame to the preview callback. It then idles until the activity finishes. How
 * the decoded text leaves depends on how the screen was opened: with a calling activity it comes
 * back as the result, and without one a web address starts VHtmlActivity. nv21 draws the code with
 * zxing into the brightness plane of the frame.
 */
package cc.vart.utils.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cc.vart.R;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.user.VMoneyhangerActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The scan page as a phone runs it: the preview surface comes up, the camera opens and sends NV21 frames to
 * onPreviewFrame, zxing reads the QR code in the frame and the page hands the text back.
 */
@RunWith(RobolectricTestRunner.class)
public class MipcaActivityCaptureTest {

    /** Opened with startActivityForResult (VMoneyhangerActivity): the text comes back as RESULT_OK, "result". */
    @Test
    public void qrCodeInThePreviewComesBackAsResult() throws Exception {
        String code = "GIFT-2024-AB12";
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent(RuntimeEnvironment.getApplication(), MipcaActivityCapture.class).putExtra("type", "VMoneyhangerActivity"));
        // The calling activity is set before setup, so from its first lifecycle call the screen
        // sees a caller, as it would when started with startActivityForResult.
        shadowOf(controller.get()).setCallingActivity(
                new ComponentName(RuntimeEnvironment.getApplication(), VMoneyhangerActivity.class));
        MipcaActivityCapture activity = controller.setup().get();

        showFrame(activity, code);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(code, shadowOf(activity).getResultIntent().getStringExtra("result"));
        // In result mode nothing else may be started; the text only goes back to the caller.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opened with startActivity (the scan entry of the search popup): a web address opens VHtmlActivity. */
    @Test
    public void webAddressOpensTheWebPageWhenNobodyWaits() throws Exception {
        String url = "https://vart.cc/exhibition/4021";
        // No calling activity is set, which is what makes the screen open the page itself instead
        // of returning the text.
        MipcaActivityCapture activity = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();

        showFrame(activity, url);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VHtmlActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Brings the preview surface up as the system does, then lets the camera the page opened deliver one
     * NV21 frame showing a QR code of the text, and idles until the page has finished.
     */
    private static void showFrame(MipcaActivityCapture activity, String text) throws Exception {
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calls surfaceCreated on every registered callback, because nothing else brings the fake
        // surface up; the camera field checked next is only set after this.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reads the private field named "camera" by reflection, so renaming that field breaks this
        // helper.
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        assertNotNull("camera not opened", camera);
        // The frame is built at the camera's own preview size so that its buffer length and layout
        // match what the decoder expects.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(nv21(text, size.width, size.height));
        // Up to 200 passes, each advancing the main looper by 50 ms and sleeping 20 ms of real
        // time so other threads can post back; it stops as soon as the activity is finishing.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** NV21 frame: Y plane with the QR code centred (0 black, 255 white), then the neutral chroma half-plane. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side. For a 640×480 preview that is 360, so
        // it is centred at left 140 and top 60, and the frame is 640·480·3/2 = 460800 bytes.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 is a full-size Y plane followed by a half-size interleaved chroma plane, which
        // gives 3/2 bytes per pixel.
        byte[] frame = new byte[width * height * 3 / 2];
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int mx = x - left;
                int my = y - top;
                // Pixels outside the matrix are white, which keeps blank margin around the code.
                boolean black = mx >= 0 && my >= 0 && mx < matrix.getWidth() && my < matrix.getHeight() && matrix.get(mx, my);
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        for (int i = width * height; i < frame.length; i++) {
            // 128 is the neutral chroma value, so the frame has no colour cast.
            frame[i] = (byte) 128;
        }
        return frame;
    }
}
