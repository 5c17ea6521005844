/*
 * Drives the collect flow under Robolectric against a MockServer. Each test opens the exhibition
 * detail page, taps its collect button, builds by hand the screen that tap asked for, acts on it,
 * and then reads what the server recorded. The helpers count recorded paths and pull out the
 * single collection request, so a test can check both the PUT or DELETE and the detail page's
 * later refetch. Every activity built is kept in a list so tearDown can take each one through its
 * lifecycle before the server stops.
 */
package cc.vart.ui.activity.exhibition;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Collecting an exhibition from its detail page: the collect button opens VAddCollectionActivity with the
 * page's ExhibitionDetailBean ("detailBean"), which PUTs or DELETEs collection/activities/{id} and posts
 * ClickEventBean 101, on which the detail page fetches itself again. Details: mock/activities_4022.json
 * (not collected) and mock/activities_4023.json (collected, with a reminder).
 */
@RunWith(RobolectricTestRunner.class)
public class VAddCollectionActivityTest {

    /**
     * A new server for each test, so recorded paths and queued requests never carry over from an
     * earlier test.
     */
    private MockServer mock;
    /**
     * Controllers of every activity a test builds; tearDown walks this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // the collect button asks for a login first
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.NAME_TOKEN, "token-1");
    }

    @After
    public void tearDown() throws Exception {
        // the detail page stays registered on EventBus until destroyed
        for (ActivityController<?> c : opened) {
            // Pause and stop run before destroy, the order Android uses, so the activity's
            // teardown callbacks all run.
            c.pause().stop().destroy();
        }
        mock.shutdown();
    }

    /**
     * Counts exact matches of a path in mock.paths. For example, the first detail load plus one
     * refetch gives 2 for "activities/4022". It holds the list's lock while iterating because
     * entries can arrive from the server side while a waitFor poll is running.
     */
    private int requests(String path) {
        int n = 0;
        synchronized (mock.paths) {
            for (String p : mock.paths) {
                // Whole-string match against the short form kept in mock.paths, which has no
                // "/api/" prefix, unlike RecordedRequest.getPath below.
                if (p.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Opens the exhibition's detail page, presses its collect button and starts the screen it asks for. */
    private VAddCollectionActivity openCollection(String id) throws Exception {
        // setup() runs create, start and resume; the "Id" extra selects which mock detail the page
        // asks for.
        ActivityController<ExhibitionDetailActivity> detailController = Robolectric.buildActivity(
                ExhibitionDetailActivity.class, new Intent().putExtra("Id", id)).setup();
        opened.add(detailController);
        final ExhibitionDetailActivity detail = detailController.get();
        final TextView name = detail.findViewById(R.id.tvName);
        // A non-empty name means the detail reply is bound, so the collect tap has a loaded
        // exhibition to pass on.
        waitFor(() -> name.getText().length() > 0);

        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        detail.findViewById(R.id.iv_collect).performClick();
        // The started intent is only captured, not launched, so the test builds the next screen
        // from it and the "detailBean" extra arrives intact.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VAddCollectionActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VAddCollectionActivity> c = Robolectric.buildActivity(VAddCollectionActivity.class, next).setup();
        opened.add(c);
        // The same pause for the new screen, so the first click a test makes on it does not fall
        // inside that 300 ms window.
        Thread.sleep(400);
        return c.get();
    }

    /** The one request of this method to collection/activities/{id}. */
    private RecordedRequest collectionRequest(String id) throws Exception {
        RecordedRequest found = null;
        // Drains the server's queue, waiting up to one second for each request; the loop ends
        // after a second with nothing new. Because requests are consumed, this helper can only be
        // called once per test.
        for (RecordedRequest r; (r = mock.server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().equals("/api/collection/activities/" + id)) {
                // A second matching request fails here, because found is already set.
                assertEquals("one collection request", null, found);
                found = r;
            }
        }
        assertNotNull("no collection request", found);
        return found;
    }

    @Test
    public void collectingWithTheReminderPutsTheTimeAndTheDetailPageRefreshes() throws Exception {
        final VAddCollectionActivity add = openCollection("4022");
        assertEquals("Paper Gardens 4022", ((TextView) add.findViewById(R.id.item_title)).getText().toString());
        assertEquals("East Hall", ((TextView) add.findViewById(R.id.item_sponsor)).getText().toString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The expected default reminder is today plus one day in yyyy-MM-dd; for example, a run on
        // the 31st of a month expects the 1st of the next month.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime());
        assertEquals(day, ((TextView) add.findViewById(R.id.tv_remind_time)).getText().toString());

        add.findViewById(R.id.tvEdit).performClick(); // 完成
        // With the reminder on, pressing 完成 ends the screen, which is the signal that the
        // collection call has been made.
        waitFor(() -> add.isFinishing());

        RecordedRequest put = collectionRequest("4022");
        assertEquals("PUT", put.getMethod());
        assertEquals("token-1", put.getHeader("Authorization"));
        // The body's scheduleTime must equal the date the screen showed.
        assertEquals(day, new JSONObject(put.getBody().readUtf8()).getString("scheduleTime"));
        // ClickEventBean 101: the detail page asks for the exhibition again
        waitFor(() -> requests("activities/4022") == 2);
    }

    @Test
    public void collectingWithTheReminderOffPutsNoBodyAndOffersCancel() throws Exception {
        final VAddCollectionActivity add = openCollection("4022");
        View slide = add.findViewById(R.id.slide);
        // A down then an up at (0,0) on the slide switches the reminder off; the cancel option
        // stays hidden until the collection is saved.
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, add.findViewById(R.id.tv_cancel_collection).getVisibility());

        add.findViewById(R.id.tvEdit).performClick();
        // With the reminder off, the screen stays open after saving and shows the cancel option
        // instead of finishing.
        waitFor(() -> add.findViewById(R.id.tv_cancel_collection).getVisibility() == View.VISIBLE);

        RecordedRequest put = collectionRequest("4022");
        assertEquals("PUT", put.getMethod());
        // Zero body bytes: no scheduleTime is sent when the reminder is off.
        assertEquals(0, put.getBodySize());
        assertFalse(add.isFinishing());
        waitFor(() -> requests("activities/4022") == 2);
    }

    @Test
    public void cancellingACollectedExhibitionDeletesIt() throws Exception {
        final VAddCollectionActivity add = openCollection("4023");
        // An exhibition that is already collected shows its stored reminder date rather than the
        // default.
        assertEquals("2024-04-10", ((TextView) add.findViewById(R.id.tv_remind_time)).getText().toString());
        View cancel = add.findViewById(R.id.tv_cancel_collection);
        // The cancel option is visible at once for a collected exhibition, with no save needed.
        assertEquals(View.VISIBLE, cancel.getVisibility());

        cancel.performClick();
        waitFor(() -> add.isFinishing());

        // Cancelling sends DELETE to the same collection/activities/{id} path that collecting
        // PUTs.
        assertEquals("DELETE", collectionRequest("4023").getMethod());
        waitFor(() -> requests("activities/4023") == 2);
    }
}
