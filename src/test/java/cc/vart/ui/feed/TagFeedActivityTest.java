/*
 * Follows a signed-in user from the user tab into their topics, then to the participation tab.
 * There the second reply loaded from the mock feed is the shielded one. Both its shield mark and
 * the "already shielded" row of its menu must open ShieldReasonAcitivity with the reply's id 7412.
 * Each test runs its own mock server.
 */
package cc.vart.ui.feed;

import static cc.vart.MockServer.openUserTab;
import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.v4.v4ui.v4feed.ShieldReasonAcitivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My topics, opened from the user page of a signed-in user; mock/feeds_participated.json holds a shielded reply. */
@RunWith(RobolectricTestRunner.class)
public class TagFeedActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // signed in as the login screen stores it
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void theShieldedMarkAndMenuOfAReplyOpenItsShieldReason() throws Exception {
        VMainActivity home = openUserTab();
        home.findViewById(R.id.ll_i_topic).performClick();
        // The home screen only records the intent, so the topics screen is built from it by hand.
        TagFeedActivity topics = Robolectric.buildActivity(TagFeedActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits past the 300 ms window in which xUtils drops a repeated @Event click.
        Thread.sleep(400);
        topics.findViewById(R.id.tv_participation).performClick();
        final ListView replies = topics.findViewById(R.id.xlv_participation);
        // The list count includes headers and footers, so equal to headers + 2 + footers means
        // both replies have loaded.
        waitFor(() -> replies.getAdapter().getCount() == replies.getHeaderViewsCount() + 2 + replies.getFooterViewsCount());

        // Position headers + 1 is the second reply, which is the shielded one.
        View shielded = replies.getAdapter().getView(replies.getHeaderViewsCount() + 1, null, replies);
        TextView mark = shielded.findViewById(R.id.tv_shield);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();

        Intent reason = shadowOf(topics).getNextStartedActivity();
        assertNotNull("no shield reason opened", reason);
        assertEquals(ShieldReasonAcitivity.class.getName(), reason.getComponent().getClassName());
        // The id extra is the reply's id; 0 would mean the extra was missing.
        assertEquals(7412, reason.getIntExtra("id", 0));

        // the same reply's menu: delete, edit, already shielded (rows with a line between)
        shielded.findViewById(R.id.tv_detele).performClick();
        LinearLayout menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.ll_pop_utils);
        // With rows separated by lines, children 0, 2 and 4 are delete, edit and already shielded,
        // so index 4 is the third row.
        TextView already = (TextView) menu.getChildAt(4);
        assertEquals(topics.getString(R.string.already_shield), already.getText().toString());
        already.performClick();

        // getNextStartedActivity removed the first intent, so this one can only come from the menu
        // click.
        reason = shadowOf(topics).getNextStartedActivity();
        assertNotNull("no shield reason opened from the menu", reason);
        assertEquals(7412, reason.getIntExtra("id", 0));
    }
}
