/*
 * Opens ExhibitionDetailActivity with a String "Id" and waits until the server's exhibition fills
 * tvName. One test checks the fields shown. The other stores a token, opens VWriteCommentActivity
 * from the detail, types text and a rating, and checks the POST the write screen sends.
 */
package cc.vart.v4.v4ui.v4citywide;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The exhibition detail as the list's buttons open it (extra "Id"), and a comment written from it.
 * The server answers activities/4021 with src/test/resources/mock/activities_4021.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitionDetailActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /**
     * Waits until tvName has text, so callers only assert once the activities/4021 reply has been
     * bound.
     */
    private ExhibitionDetailActivity openDetail() throws Exception {
        // VExhibitionAdpter puts the list item's String id
        final ExhibitionDetailActivity detail = Robolectric.buildActivity(ExhibitionDetailActivity.class,
                new Intent().putExtra("Id", "4021")).setup().get();
        final TextView name = detail.findViewById(R.id.tvName);
        waitFor(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void showsTheExhibitionTheServerReturns() throws Exception {
        ExhibitionDetailActivity detail = openDetail();

        // The detail asks for the exhibition by the id from the extra.
        assertTrue(mock.paths.contains("activities/4021"));
        assertEquals("Light and Ink 4021", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
        // The title bar shows the same name as the body.
        assertEquals("Light and Ink 4021", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("East Hall 1 River Road", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("10:00-18:00", ((TextView) detail.findViewById(R.id.tvOpenTime)).getText().toString());
    }

    @Test
    public void writtenCommentIsPostedForTheExhibition() throws Exception {
        // The token must be stored before the detail opens, because the later POST is expected to
        // carry it.
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.NAME_TOKEN, "token-1");
        ExhibitionDetailActivity detail = openDetail();

        detail.findViewById(R.id.tv_write_comment).performClick();
        // Read straight after the click with no wait, so the write screen is started during
        // performClick.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VWriteCommentActivity.class.getName(), next.getComponent().getClassName());

        final VWriteCommentActivity write = Robolectric.buildActivity(VWriteCommentActivity.class, next).setup().get();
        // The write screen shows the exhibition name it was handed.
        assertEquals("Light and Ink 4021", ((TextView) write.findViewById(R.id.tvName)).getText().toString());
        ((EditText) write.findViewById(R.id.etComment)).setText("Worth the trip");
        ((RatingBar) write.findViewById(R.id.rbScore)).setRating(4f);
        // xUtils drops an @Event click within 300 ms of the previous one; typing takes longer
        Thread.sleep(400);
        write.findViewById(R.id.tvSubmit).performClick();
        // The write screen finishes once the comment has been sent, so the POST is recorded by
        // then.
        waitFor(() -> write.isFinishing());

        RecordedRequest post = mock.lastRequest("POST");
        assertEquals("/api/activities/4021/comments", post.getPath());
        // The header holds the stored token as it is, with nothing added in front of it.
        assertEquals("token-1", post.getHeader("Authorization"));
        JSONObject body = new JSONObject(post.getBody().readUtf8());
        assertEquals("Worth the trip", body.getString("text"));
        // A 4-star rating is sent as the number 4.0, compared within 0.001.
        assertEquals(4.0, body.getDouble("score"), 0.001);
    }
}
