/*
 * Checks that the group edit screen's cover chooser asks for different permissions for each
 * source. Only READ_EXTERNAL_STORAGE is granted before the activity starts. Picking the album must
 * start a GET_CONTENT request for a result, and picking the camera must request the CAMERA
 * permission. Each pick first opens the chooser from fl_1 and then clicks the option in the shown
 * window, with pauses between clicks.
 */
package cc.vart.v4.v4ui.v4feed;

import static cc.vart.MockServer.shownView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.v4.v4bean.GroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A group's new cover, as the group's edit screen (opened from the group detail's menu) takes it: album or camera. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void theAlbumNeedsStorageAndTheCameraNeedsTheCameraPermission() throws Exception {
        // storage allowed, camera refused
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GroupBean group = new GroupBean();
        group.setId(61);
        group.setName("Ink friends");
        CreateGroupActivity edit = Robolectric.buildActivity(CreateGroupActivity.class,
                new Intent().putExtra("GroupBean", group)).setup().get();

        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        edit.findViewById(R.id.fl_1).performClick();
        // The option click is also an xUtils @Event, so it needs the same gap after the fl_1
        // click.
        Thread.sleep(400);
        // With storage granted, the album option goes straight to the content picker without a
        // permission prompt.
        shownView(R.id.ll_create_topics).performClick();
        ShadowActivity.IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        Thread.sleep(400);
        edit.findViewById(R.id.fl_1).performClick();
        Thread.sleep(400);
        // CAMERA was never granted, so choosing the camera must request it instead of opening one.
        shownView(R.id.ll_create_group).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
    }
}
