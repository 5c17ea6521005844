/*
 * Opens topic 7003 as a logged-in user other than its author, and waits until the request for the
 * user's role in group 61 has been sent and its answer applied. Then it opens the topic menu,
 * picks the shield row, types a reason in the popup that follows and confirms. The test passes
 * once the server has seen the shield request carrying that reason and the topic shows its shield
 * mark. The order matters: the menu's rows depend on the role answer being applied first.
 */
package cc.vart.v4.v4ui.v4feed;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group admin (mock/groupRoleOfMine.json: role 2) shields another user's topic from the topic's menu.
 * mock/feeds_7003.json is a topic of Lin (u42) in group 61.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailShieldTest {

    /**
     * Replaced before every test; the test waits on its recorded paths.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        Application app = RuntimeEnvironment.getApplication();
        // A stored token makes the user logged in for the menu's actions and the shield request.
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "token-1");
        // The stored user's id u99 is not the author's u42, so the menu treats the topic as
        // someone else's.
        SharedPreferencesUtils.putValue(app, UserUtils.USER_DATA_KEY, "{\"id\":\"u99\",\"alias\":\"Me\"}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void shieldInTheMenuOfAnotherUsersTopicAsksTheReasonAndShieldsIt() throws Exception {
        TopicDetailActivity topic = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent().putExtra("Id", 7003)).setup().get();
        // This only proves the role request was sent; the loop below gives its answer time to be
        // applied.
        waitFor(() -> mock.paths.contains("groupRoleOfMine?currentGroupId=61"));
        for (int i = 0; i < 10; i++) { // the role's answer comes back on the main looper
            // Ten rounds of 50 ms looper time plus 50 ms real sleep, about half a second, let the
            // reply arrive off the main thread and then be run on it.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        // iv_next opens the menu as a PopupWindow, which is then read as the latest popup the
        // application showed.
        topic.findViewById(R.id.iv_next).performClick();
        LinearLayout menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_pop_utils);
        // collect, invite, share, report, shield (rows with a line between)
        TextView shield = (TextView) menu.getChildAt(8);
        // Five rows with four separator lines between them fill children 0 to 8, so the shield row
        // is child 8. Checking its text catches a menu whose layout has changed.
        assertEquals(topic.getString(R.string.shield), shield.getText().toString());
        shield.performClick();

        // Clicking shield opens a second popup, which is now the latest one, to ask for the
        // reason.
        PopupWindow reason = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) reason.getContentView().findViewById(R.id.ed_blocking_reason)).setText("spam");
        // xUtils drops an @Event click within 300 ms of the previous one
        Thread.sleep(400);
        // tv_bulk_upload confirms the reason popup and sends the shield request.
        reason.getContentView().findViewById(R.id.tv_bulk_upload).performClick();
        // The typed reason travels in the query string, here reason=spam on feeds/7003/private.
        waitFor(() -> mock.paths.contains("feeds/7003/private?reason=spam"));
        // tv_shield_ turns visible once the shield has gone through; the test polls because that
        // happens after the reply.
        final TextView mark = topic.findViewById(R.id.tv_shield_);
        waitFor(() -> mark.getVisibility() == android.view.View.VISIBLE);
    }
}
