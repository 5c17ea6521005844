package cc.vart.ui.activity.user;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The check-in record, opened from the user page of a signed-in user: a row's head opens that user's page. */
@RunWith(RobolectricTestRunner.class)
public class CheckinListActivityTest {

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
    public void tappingAHeadOpensThatUsersPage() throws Exception {
        VMainActivity home = Robolectric.buildActivity(VMainActivity.class,
                new Intent().putExtra("intent_type", "GuideActivity_")).setup().get();
        home.findViewById(R.id.btnUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        home.findViewById(R.id.ll_sign_record).performClick();
        CheckinListActivity list = Robolectric.buildActivity(CheckinListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() >= 2);
        assertEquals("Bob checked in", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.user_csiv_head).performClick();

        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2208", page.getStringExtra("guestUserId"));
    }
}
