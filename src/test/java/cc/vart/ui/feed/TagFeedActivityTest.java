package cc.vart.ui.feed;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4ui.v4feed.ShieldReasonAcitivity;
import cc.vart.v4.v4utils.UserUtils;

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
        mock = new MockServer().start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putInt(app, "VERSION", 200);
        VartApplication.instance.initThirdSdk();
        // signed in as the login screen stores it
        UserUtils.saveUserLocation(app, "{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "Bearer t0k3n");
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_ID, "1001");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void theShieldedMarkOfAReplyOpensTheShieldReason() throws Exception {
        VMainActivity home = Robolectric.buildActivity(VMainActivity.class,
                new Intent().putExtra("intent_type", "GuideActivity_")).setup().get();
        home.findViewById(R.id.btnUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        home.findViewById(R.id.ll_i_topic).performClick();
        TagFeedActivity topics = Robolectric.buildActivity(TagFeedActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        Thread.sleep(400);
        topics.findViewById(R.id.tv_participation).performClick();
        final ListView replies = topics.findViewById(R.id.xlv_participation);
        waitFor(() -> replies.getAdapter().getCount() == replies.getHeaderViewsCount() + 2 + replies.getFooterViewsCount());

        View shielded = replies.getAdapter().getView(replies.getHeaderViewsCount() + 1, null, replies);
        TextView mark = shielded.findViewById(R.id.tv_shield);
        assertEquals(View.VISIBLE, mark.getVisibility());
        mark.performClick();

        Intent reason = shadowOf(topics).getNextStartedActivity();
        assertNotNull("no shield reason opened", reason);
        assertEquals(ShieldReasonAcitivity.class.getName(), reason.getComponent().getClassName());
        assertEquals(7412, reason.getIntExtra("id", 0));
    }
}
