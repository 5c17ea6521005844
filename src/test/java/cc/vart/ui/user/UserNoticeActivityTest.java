/*
 * Opens UserNoticeActivity with a stored token, waits for the two notices, and taps the second
 * one, which is unread. It then checks that the notice is marked read on the server, that its
 * sender is opened in DynamicActivity and that its unread marker is hidden.
 */
package cc.vart.ui.user;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The notices of the user's page (users_notifications.json: a read notice, then an unread one from user 2207). */
@RunWith(RobolectricTestRunner.class)
public class UserNoticeActivityTest {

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

    @Test
    public void tappingAnUnreadNoticeMarksItReadAndOpensItsUser() throws Exception {
        final UserNoticeActivity notices = Robolectric.buildActivity(UserNoticeActivity.class).setup().get();
        final ListView list = notices.findViewById(R.id.xlv_notice);
        // Waits until the adapter holds exactly two notice rows besides its headers and footers.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 2 + list.getFooterViewsCount());
        // Adapter positions begin with the header views, so the second notice sits at header count
        // plus one.
        int unread = list.getHeaderViewsCount() + 1;
        // The row is drawn fresh from the adapter, so the visibility of ic_read reflects the
        // notice's current read state.
        assertEquals(View.VISIBLE, list.getAdapter().getView(unread, null, list).findViewById(R.id.ic_read).getVisibility());

        // Clicking with a null view still reaches the list's item click listener with that
        // position.
        list.performItemClick(null, unread, 0);
        waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
        // The read call carries notice id 2, and the guestUserId 2207 comes from the notice's
        // user.
        assertTrue(mock.paths.contains("users/notifications/2/read"));
        Intent user = shadowOf(notices).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("2207", user.getStringExtra("guestUserId"));
        assertEquals(View.GONE, list.getAdapter().getView(unread, null, list).findViewById(R.id.ic_read).getVisibility());
    }
}
