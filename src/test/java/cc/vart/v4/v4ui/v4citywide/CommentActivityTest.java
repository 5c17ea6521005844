/*
 * Opens CommentActivity with a token stored in shared preferences, for two cases. In the first, a
 * feeds reply's comments load, the first comment's reply link opens the input, and the exact POST
 * body is checked. In the second, the works comment load is made to fail, and backing out must
 * finish with RESULT_CANCELED.
 */
package cc.vart.v4.v4ui.v4citywide;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.mylistview.XListView;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A topic reply's comments, as TopicDetailActivity opens them; mock/feeds_7301_replies.json holds two. */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        Application app = RuntimeEnvironment.getApplication();
        // Stored in setUp, so the token is already in place when each test builds the activity.
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "token-1");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void replyingToTheFirstCommentOpensTheInputAndPostsItsId() throws Exception {
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("Id", 7301).putExtra("type", "feeds")).setup().get();
        final XListView list = comments.findViewById(R.id.listview_commnet);
        // Waits for at least four adapter rows before using position 1 as the first comment's row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        View input = comments.findViewById(R.id.input_bottom_layout);
        assertEquals(View.GONE, input.getVisibility());

        // getView builds a fresh row off screen; the click works because the row's reply listener
        // is set as the view is built.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, input.getVisibility());
        ((EditText) comments.findViewById(R.id.edittext)).setText("me too");
        // xUtils drops an @Event click within 300 ms of the previous one
        Thread.sleep(400);
        comments.findViewById(R.id.submit_btn).performClick();

        RecordedRequest post = null;
        // Drains the queue until 2 seconds pass with no request, keeping the last POST seen, so
        // the loop always takes at least 2 seconds.
        for (RecordedRequest r; (r = mock.server.takeRequest(2, TimeUnit.SECONDS)) != null; ) {
            if ("POST".equals(r.getMethod())) {
                post = r;
            }
        }
        assertNotNull("no reply posted", post);
        assertEquals("/api/feeds/7301/replies", post.getPath());
        // Compared as a whole string, so field order matters, and replyTo is sent as the string
        // "7401" rather than a number.
        assertEquals("{\"text\":\"me too\",\"replyTo\":\"7401\"}", post.getBody().readUtf8());
    }

    @Test
    public void backFromAWorksCommentsThatFailedToLoadLeavesTheWorksCount() throws Exception {
        // Requests on this path get a failing reply from the mock server.
        mock.failing.add("works/3401/comments");
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("Id", 3401).putExtra("type", "works")).setup().get();
        // Paths are recorded without the "/api/" prefix but with the query, so page 1 shows the
        // load was tried.
        waitFor(() -> mock.paths.contains("works/3401/comments?page=1"));

        comments.onBackPressed();
        assertTrue(comments.isFinishing());
        // No result is set on this path, so the default RESULT_CANCELED is what the caller
        // receives.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(comments).getResultCode());
    }
}
