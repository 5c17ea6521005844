/*
 * Opens a quote detail by id and waits for the like count from the feed reply, then taps like
 * twice. The first tap must raise the count to 6 and switch the left drawable to good; the second
 * tap returns the count to 5. Afterwards every request is drained from the server, and the methods
 * of those ending in /like are joined in order, so the check covers both which calls were made and
 * their order.
 */
package cc.vart.ui.feed;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A quote as a notice opens it (int extra "id"), liked then unliked.
 * The server answers feeds/7001 with src/test/resources/mock/feeds_7001.json (5 likes, not liked).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetail2ActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // The like taps need a stored token.
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.NAME_TOKEN, "token-1");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void likeCountsOneMoreAndTheSecondTapCancelsIt() throws Exception {
        FeedDetail2Activity quote = Robolectric.buildActivity(FeedDetail2Activity.class,
                new Intent().putExtra("id", 7001)).setup().get();
        final TextView like = quote.findViewById(R.id.c_t_tv_like_good);
        waitFor(() -> "5".equals(like.getText().toString()));

        like.performClick();
        waitFor(() -> "6".equals(like.getText().toString()));
        // getCompoundDrawables()[0] is the left drawable, and getCreatedFromResId tells which
        // resource it was inflated from.
        assertEquals(R.drawable.good, shadowOf(like.getCompoundDrawables()[0]).getCreatedFromResId());

        like.performClick();
        waitFor(() -> "5".equals(like.getText().toString()));
        String methods = "";
        // Drains the queue until a second passes with no request; other calls, such as the feed
        // load, are ignored.
        for (RecordedRequest r; (r = mock.server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().endsWith("/like")) {
                methods += r.getMethod() + " ";
            }
        }
        // Each method is followed by a space, hence the trailing one.
        assertEquals("PUT DELETE ", methods);
    }
}
