/*
 * Drives TopicDetailActivity under Robolectric against a MockServer that answers its requests.
 * Each test starts a fresh server, opens the screen with an int "Id" extra and waits until the
 * header text is filled in. It then clicks views and checks the texts, the requests the server
 * recorded and the intents the screen started. openTopic and hasContent share the opening and the
 * wait. drawableOf lets the like state be compared by drawable resource: gooded before a like,
 * good after one.
 */
package cc.vart.v4.v4ui.v4feed;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.video.PLVideoTextureActivity;

import java.util.concurrent.TimeUnit;

import com.mob.tools.MobUIShell;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A community topic as the feed lists open it (int extra "Id"), read and liked.
 * The server answers feeds/7001 with src/test/resources/mock/feeds_7001.json (5 likes, not liked).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    /**
     * Replaced before every test; the asserts read its paths list and lastRequest.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the topic request made during setup() reaches
        // this server.
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        // Shutting down after each test keeps one test's server and recorded paths out of the
        // next.
        mock.shutdown();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait then holds until the
     * topic's reply is shown, so callers can read header views right away.
     */
    private TopicDetailActivity openTopic() throws Exception {
        // CommunityAdapter, VHomeFragment and the others put the feed's int id
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("Id", 7001)).setup().get();
        // The reply arrives asynchronously, so without this wait the header views could still be
        // missing or empty.
        waitFor(() -> hasContent(topic));
        return topic;
    }

    /** The header holding tv_content is added only once the topic's reply is bound. */
    private static boolean hasContent(TopicDetailActivity topic) {
        TextView content = topic.findViewById(R.id.tv_content);
        // findViewById gives null until the header exists, and empty text also counts as not
        // loaded yet.
        return content != null && content.getText().length() > 0;
    }

    private static int drawableOf(TextView view) {
        // Index 0 is the left compound drawable. getCreatedFromResId returns the resource id
        // Robolectric recorded when loading it, so it can be compared with R.drawable constants.
        return shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void showsTheTopicTheServerReturns() throws Exception {
        TopicDetailActivity topic = openTopic();

        // mock.paths holds paths without the /api/ prefix, while RecordedRequest.getPath, used in
        // the like test, keeps it.
        assertTrue(mock.paths.contains("feeds/7001"));
        assertEquals("Ink on rice paper", ((TextView) topic.findViewById(R.id.tv_feed_name)).getText().toString());
        assertEquals("Who else saw the river scrolls this week?",
                ((TextView) topic.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Lin", ((TextView) topic.findViewById(R.id.tv_user_name)).getText().toString());
        TextView like = topic.findViewById(R.id.tv_like_count);
        assertEquals("5", like.getText().toString());
        // gooded is the icon of a topic the user has not liked, matching the fixture's unliked
        // state.
        assertEquals(R.drawable.gooded, drawableOf(like));
    }

    @Test
    public void tappingLikeLikesThenUnlikesTheTopic() throws Exception {
        // A stored token counts as logged in; without it the click opens login instead, as the
        // logged-out test checks.
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.NAME_TOKEN, "token-1");
        TopicDetailActivity topic = openTopic();
        final TextView like = topic.findViewById(R.id.tv_like_count);

        like.performClick();
        // The fixture's count of 5 plus one gives 6; waitFor polls because the count changes only
        // after asynchronous work.
        waitFor(() -> "6".equals(like.getText().toString()));
        // A like is sent as a PUT and an unlike as a DELETE on the same path, so each is picked by
        // its method.
        RecordedRequest put = mock.lastRequest("PUT");
        assertEquals("/api/feeds/7001/like", put.getPath());
        // The token goes into Authorization exactly as stored, with no scheme in front.
        assertEquals("token-1", put.getHeader("Authorization"));
        assertEquals(R.drawable.good, drawableOf(like));

        // xUtils drops an @Event click within 300 ms of the previous one
        Thread.sleep(400);
        like.performClick();
        // A second click undoes the like: 6 goes back to 5, and the icon returns to gooded.
        waitFor(() -> "5".equals(like.getText().toString()));
        assertEquals("/api/feeds/7001/like", mock.lastRequest("DELETE").getPath());
        assertEquals(R.drawable.gooded, drawableOf(like));
    }

    @Test
    public void likeWhileLoggedOutOpensLoginAndSendsNothing() throws Exception {
        // No token is stored in this test, so the user is logged out.
        TopicDetailActivity topic = openTopic();
        TextView like = topic.findViewById(R.id.tv_like_count);

        like.performClick();
        // Runs 500 ms of queued main-looper work, so any request or screen start the click caused
        // has happened before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);

        assertEquals("5", like.getText().toString());
        // Every recorded path is checked, so a like sent by either method would fail here.
        for (String path : mock.paths) {
            assertTrue(path, !path.endsWith("/like"));
        }
        // the login page (VLoginActivity) is shown in MobUIShell
        Intent login = shadowOf(topic).getNextStartedActivity();
        assertNotNull("no login screen opened", login);
        assertEquals(MobUIShell.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void playButtonOfATopicsVideoOpensTheVideoScreen() throws Exception {
        // openTopic is fixed to id 7001, so topic 7002, which has a video, is built here with the
        // same wait.
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("Id", 7002)).setup().get();
        waitFor(() -> hasContent(topic));

        topic.findViewById(R.id.play_btn).performClick();

        Intent video = shadowOf(topic).getNextStartedActivity();
        assertNotNull("no video screen opened", video);
        assertEquals(PLVideoTextureActivity.class.getName(), video.getComponent().getClassName());
        // The file name from the topic's reply is passed on unchanged as the videoPath extra the
        // video screen reads.
        assertEquals("river.mp4", video.getStringExtra("videoPath"));
    }
}
