/*
 * Tests VNoticeActivity against two notices with a token stored. One test reads the content and
 * relative time shown in the first two RecyclerView rows; the other taps tvEdit to mark all read
 * and counts the list reloads that follow. Both poll the main looper in 50 ms steps with short
 * real sleeps, for up to 200 rounds, so that server replies and the callbacks they post both get
 * time to run.
 */
package cc.vart.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The notices screen: src/test/resources/mock/users_notifications.json holds two notices. */
@RunWith(RobolectricTestRunner.class)
public class VNoticeActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.NAME_TOKEN, "token-1");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aNoticeRowShowsItsTextAndItsTime() throws Exception {
        VNoticeActivity notices = Robolectric.buildActivity(VNoticeActivity.class).setup().get();
        RecyclerView rv = notices.findViewById(R.id.rv);
        for (int i = 0; i < 200 && rv.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("no notices shown", rv.getChildCount() >= 2);

        // The content is shown wrapped in curly double quotes.
        assertEquals("\u201cRivers at dawn\u201d", text(rv.getChildAt(0), R.id.tv_notice_content));
        // Times are shown relative to now, in minutes for the first notice and hours for the
        // second.
        assertEquals("3分钟前", text(rv.getChildAt(0), R.id.tv_notice));
        assertEquals("\u201cNice ink\u201d", text(rv.getChildAt(1), R.id.tv_notice_content));
        assertEquals("1小时前", text(rv.getChildAt(1), R.id.tv_notice));
    }

    /**
     * Counts recorded request paths that begin with the first page of users/notifications; the
     * loop runs over a toArray copy, not the live collection.
     */
    private int listLoads() {
        int loads = 0;
        for (String path : mock.paths.toArray(new String[0])) {
            loads += path.startsWith("users/notifications?page=1") ? 1 : 0;
        }
        return loads;
    }

    @Test
    public void markAllReadFromTheFirstTabReloadsTheLists() throws Exception {
        VNoticeActivity notices = Robolectric.buildActivity(VNoticeActivity.class).setup().get();
        RecyclerView rv = notices.findViewById(R.id.rv);
        for (int i = 0; i < 200 && rv.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Loads already made while the screen opened are the baseline.
        int loads = listLoads();

        // mock/users_notifications_readAll.json answers status 200
        notices.findViewById(R.id.tvEdit).performClick();
        // Marking all read should reload the first page three more times; the loop stops as soon
        // as that many are counted or after 200 rounds.
        for (int i = 0; i < 200 && listLoads() < loads + 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(mock.paths.contains("users/notifications/readAll"));
        // An exact count also catches reloads beyond the three.
        assertEquals(loads + 3, listLoads());
        // No toast means the readAll reply raised no message.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
