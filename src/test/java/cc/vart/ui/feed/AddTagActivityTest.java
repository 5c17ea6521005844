/*
 * Checks the edit path of a topic when its upload token request fails. The editor opens with one
 * hosted image URL, a new photo is added to Bimp.tempSelectBitmap as the album would add it, and
 * tvEdit starts AddTagActivity. That activity, built from the captured intent, must finish on the
 * failure. The shared selection must still hold both images afterwards.
 */
package cc.vart.ui.feed;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.photo.util.Bimp;
import cc.vart.utils.photo.util.ImageItem;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4ui.v4feed.EditPublishTopActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Editing a topic that has a hosted image and a new photo, when the server gives no upload token. */
@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // Marks the upload-token request as failing on the mock server, so the tag step never
        // receives a token.
        mock.failing.add("common/upload-token/204");
    }

    @After
    public void tearDown() throws Exception {
        // tempSelectBitmap is a static list that outlives the activity, so it is emptied to keep
        // later tests from seeing this photo.
        Bimp.tempSelectBitmap.clear();
        mock.shutdown();
    }

    @Test
    public void theTagStepClosesAndTheEditorKeepsBothImages() throws Exception {
        // A real three-byte file under the cache dir gives the item a path that exists; its
        // content is not an image.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "new.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        GroupBean group = new GroupBean();
        group.setId(61);
        group.setName("Ink friends");
        EditPublishTopActivity editor = Robolectric.buildActivity(EditPublishTopActivity.class, new Intent()
                .putExtra("GroupBean", group).putExtra("id", 7001).putExtra("topicTitle", "Spring show")
                .putExtra("topicImages", new ArrayList<String>(Arrays.asList("http://imagecdn.example/feed/a.jpg"))))
                .setup().get();
        // as the album hands the new photo back
        ImageItem item = new ImageItem();
        item.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(item);
        // The editor's click starts the tag step; the next started intent is taken to build it,
        // because Robolectric does not launch it by itself.
        editor.findViewById(R.id.tvEdit).performClick();

        AddTagActivity tags = Robolectric.buildActivity(AddTagActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // the error is shown and the editor is back, with the hosted image and the photo
        waitFor(tags::isFinishing);
        // Two entries means the hosted image and the new photo both survived the failed upload.
        assertEquals(2, Bimp.tempSelectBitmap.size());
    }
}
