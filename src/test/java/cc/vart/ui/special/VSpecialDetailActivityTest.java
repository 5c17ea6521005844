/*
 * Opens the detail screen of special 81 as a signed-in user, replies to its second hot comment and
 * checks both the POST the screen sends and the reply row it adds. setUp starts the MockServer and
 * signs in a user whose alias u later prefixes the shown reply; tearDown shuts the server down.
 */
package cc.vart.ui.special;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A special (mock/specialTopics_81.json, two hot comments) and a reply to one of its comments. */
@RunWith(RobolectricTestRunner.class)
public class VSpecialDetailActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        signIn("{\"id\":\"1001\",\"alias\":\"u\"}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void replyToAHotCommentPostsItAndShowsIt() throws Exception {
        // VSpecialFragment opens a special with its int "id"
        VSpecialDetailActivity special = Robolectric.buildActivity(VSpecialDetailActivity.class,
                new Intent().putExtra("id", 81)).setup().get();
        final ListView comments = special.findViewById(R.id.lvHotComments);
        // The hot comments load asynchronously; the second row is the comment whose reply button
        // and replies_layout the rest of the test uses.
        waitFor(() -> comments.getChildCount() == 2);
        View second = comments.getChildAt(1);

        second.findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, special.findViewById(R.id.input_bottom_layout).getVisibility());
        // Tapping reply shows the bottom input, with a hint naming the author of the comment being
        // answered.
        assertEquals("回复 Mo", ((EditText) special.findViewById(R.id.edittext)).getHint().toString());
        ((EditText) special.findViewById(R.id.edittext)).setText("So calm");
        // The pause keeps the submit tap from being dropped as too close to the reply tap.
        Thread.sleep(400);
        special.findViewById(R.id.submit_btn).performClick();

        final LinearLayout replies = second.findViewById(R.id.replies_layout);
        // replies_layout ends with two children, and the new reply is the one at index 1.
        waitFor(() -> replies.getChildCount() == 2);
        RecordedRequest post = mock.lastRequest("POST");
        // The path carries special 81 and comment 902, the second hot comment; the body is just
        // the typed text.
        assertEquals("/api/specialTopics/81/comments/902/replies", post.getPath());
        assertEquals("{\"text\":\"So calm\"}", post.getBody().readUtf8());
        assertEquals("u：So calm", ((TextView) replies.getChildAt(1)).getText().toString());
        // A successful reply hides the input again.
        assertEquals(View.GONE, special.findViewById(R.id.input_bottom_layout).getVisibility());
    }
}
