/*
 * Checks that a check-in with a photo and text dismisses its loading dialog when the upload token
 * request fails. The screen is opened with the check-in list's extras, and a cached file is placed
 * in Bimp.tempSelectBitmap as the album would. After submitting, the test captures the loading
 * dialog, waits for it to close, and then confirms the token request reached the mock server.
 */
package cc.vart.utils.photo.activity;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A check-in with a photo, as the check-in list opens it, when the server gives no upload token. */
@RunWith(RobolectricTestRunner.class)
public class CommentCameraActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // Marks the upload-token request as failing, so no upload can begin.
        mock.failing.add("common/upload-token/204");
    }

    @After
    public void tearDown() throws Exception {
        // Empties the static photo list so this photo does not leak into other tests.
        Bimp.tempSelectBitmap.clear();
        mock.shutdown();
    }

    @Test
    public void theLoadingClosesWhenNoUploadTokenComes() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "checkin.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        CommentCameraActivity checkin = Robolectric.buildActivity(CommentCameraActivity.class,
                new Intent().putExtra("Id", 4021).putExtra("type", 401).putExtra("isShow", true)).setup().get();
        // as the album hands the chosen photo back
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(item);
        ((EditText) checkin.findViewById(R.id.et_content)).setText("Here at last");

        checkin.findViewById(R.id.tvEdit).performClick();
        // The latest dialog is captured once it appears, since a later dialog would replace what
        // getLatestDialog returns.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        final Dialog loading = ShadowDialog.getLatestDialog();
        // the token request fails and no upload starts: the loading goes away
        waitFor(() -> !loading.isShowing());
        // The recorded paths double as the failure message, showing which requests were made when
        // the token one is absent.
        assertTrue(mock.paths.toString(), mock.paths.toString().contains("common/upload-token/204"));
    }
}
