/*
 * Drives MyCustomReceiver directly with a push intent that carries a channel and a JSON data
 * payload. It then fires the content intent of the notification that was posted and checks which
 * activity that started. Each test starts a MockServer in setUp and shuts it down in tearDown, so
 * the detail screen's later request shows up in mock.paths. The push helper finds the notification
 * by the bizId it is passed, so that number must match the bizId inside the JSON.
 */
package cc.vart.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cc.vart.MockServer;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push from the push service becomes a notification; tapping it opens the screen the push names.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCustomReceiverTest {

    /**
     * Robolectric's application for the test; it is the receiver's context and also records the
     * activities that get started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /** Delivers the push as the push service does and taps the notification it shows. */
    private Intent push(int bizId, String data) throws Exception {
        Intent intent = new Intent(app, MyCustomReceiver.class)
                .putExtra("com.avos.avoscloud.Channel", "public")
                .putExtra("com.avos.avoscloud.Data", data);
        new MyCustomReceiver().onReceive(app, intent);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by bizId, so this is null if the receiver posted under another id or posted
        // nothing.
        Notification notification = shadowOf(nm).getNotification(bizId);
        notification.contentIntent.send();
        // Sending the PendingIntent makes Robolectric record the started activity on the
        // application; this returns null if nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void exhibitionPushOpensTheExhibitionDetail() throws Exception {
        // bizType 11 routes to the exhibition detail; bizType 33 in the next test routes to the
        // topic detail.
        Intent open = push(42, "{\"bizId\":42,\"bizType\":11,\"title\":\"新展\",\"alert\":\"光的形状开幕\"}");
        assertEquals(ExhibitionDetailActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(ExhibitionDetailActivity.class, open).setup();
        // The detail page reads the "Id" and asks for that exhibition.
        for (int i = 0; i < 200 && !mock.paths.contains("activities/42"); i++) {
            // Polls at most 200 times, each time advancing the main looper 50 ms and sleeping 20
            // ms of real time so the server can answer, which is about 4 s at most before the
            // assertion.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The message lists every path requested, so a failure shows what was asked for instead.
        assertTrue(mock.paths.toString(), mock.paths.contains("activities/42"));
    }

    @Test
    public void topicPushOpensTheTopicDetail() throws Exception {
        Intent open = push(7, "{\"bizId\":7,\"bizType\":33,\"title\":\"话题\",\"alert\":\"新话题\"}");
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        // The default 0 tells a missing extra apart from the bizId 7.
        assertEquals(7, open.getIntExtra("Id", 0));
    }
}
