/*
 * Opens an artist page by id with a saved token and waits for the artist's name. It then taps the
 * follower count and checks that the count goes up by one and that the server got a PUT to
 * follow/artists/{id}. Being signed in here means only the stored token; no user record is saved.
 */
package cc.vart.ui.artist;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An artist's page, as a work's artist avatar opens it ("Id"): following the artist. */
@RunWith(RobolectricTestRunner.class)
public class ArtistActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        Application app = RuntimeEnvironment.getApplication();
        // The token is stored with its "Bearer " prefix included.
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "Bearer t0k3n"); // signed in
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void followSendsTheArtistsFollow() throws Exception {
        ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class,
                new Intent().putExtra("Id", "3301")).setup().get();
        final TextView name = artist.findViewById(R.id.tv_name);
        // birth_tv holds the follower count; startsWith allows text after the number, and 12
        // becoming 13 is one added follower.
        final TextView followers = artist.findViewById(R.id.birth_tv);
        waitFor(() -> "吴冠中".contentEquals(name.getText()));
        assertTrue(followers.getText().toString().startsWith("12"));

        // Tapping the count itself is what sends the follow.
        followers.performClick();
        waitFor(() -> followers.getText().toString().startsWith("13"));
        RecordedRequest put = mock.lastRequest("PUT");
        assertEquals("/api/follow/artists/3301", put.getPath());
    }
}
