/*
 * Plays videos in PLVideoTextureActivity under Robolectric, with only a "videoPath" extra.
 * ShadowMediaPlayer is told in advance what each URL does: play with a given duration and
 * preparation delay, or throw when opened. Each test registers a URL from the mock server, opens
 * the activity and advances the main looper. It then checks the loading view, playback state and
 * whether the activity finishes. The lifecycle test drives pause, stop, restart and resume through
 * the ActivityController.
 */
package cc.vart.v4.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cc.vart.MockServer;
import cc.vart.R;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Watching a video as the feed, topic and special screens open it: only the "videoPath" extra.
 */
@RunWith(RobolectricTestRunner.class)
public class PLVideoTextureActivityTest {

    /**
     * Only supplies URLs; what playback does with each one is set through ShadowMediaPlayer.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        // The plain start() is enough here, since no app request is answered.
        mock = new MockServer().start();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /**
     * An explicit component intent plus setup() runs onCreate through onResume. Nothing is idled
     * here, so preparation has not finished when this returns.
     */
    private static PLVideoTextureActivity open(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class);
        intent.putExtra("videoPath", path);
        return Robolectric.buildActivity(PLVideoTextureActivity.class, intent).setup().get();
    }

    @Test
    public void loadingHidesAndPlaybackStartsOncePrepared() {
        String path = mock.server.url("/v.mp4").toString();
        // A 10000 ms video whose preparation takes 300 ms of looper time, which is why the test
        // idles exactly 300 ms below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 300));

        PLVideoTextureActivity activity = open(path);
        View loading = activity.findViewById(R.id.LoadingView);
        PLVideoTextureView video = (PLVideoTextureView) activity.findViewById(R.id.VideoView);
        // Before any idling the player is still preparing: the loading view shows and nothing
        // plays.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(video.isPlaying());

        // After the 300 ms preparation delay the prepared step has run, hiding the loading view
        // and starting playback.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(video.isPlaying());
        // The duration is the one registered in MediaInfo.
        assertEquals(10000, video.getDuration());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pathThatCannotBeOpenedToastsAndCloses() {
        String path = mock.server.url("/missing.mp4").toString();
        // Makes opening this path throw the given IOException, sending the activity down its error
        // path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("404"));

        PLVideoTextureActivity activity = open(path);
        // Lets the failure's posted work run, which shows the toast and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The toast text is compared exactly.
        assertEquals("Invalid URL !", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goingToTheBackgroundPausesAndComingBackPlaysOn() {
        String path = mock.server.url("/v.mp4").toString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 300));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PLVideoTextureActivity.class);
        // The controller is kept so the test can drive the lifecycle itself after setup().
        ActivityController<PLVideoTextureActivity> screen = Robolectric.buildActivity(PLVideoTextureActivity.class,
                intent.putExtra("videoPath", path)).setup();
        PLVideoTextureView video = (PLVideoTextureView) screen.get().findViewById(R.id.VideoView);
        // The same 300 ms preparation delay as above must pass before playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        assertTrue(video.isPlaying());

        // Pause then stop, as when the app goes to the background; playback must be stopped
        // afterwards.
        screen.pause().stop();
        assertFalse(video.isPlaying());
        // No idle is needed: playback runs again as soon as restart and resume return.
        screen.restart().resume();
        assertTrue(video.isPlaying());
    }
}
