package cc.vart.ui.fragment.user.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.user.VAllOrderActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4ui.user.MyColletionActivity;
import cc.vart.v4.v4utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's page on the main screen: its entries, bound through the raw view ids the code names, open their screens. */
@RunWith(RobolectricTestRunner.class)
public class VUserFragmentTest {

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
    public void awaitingPaymentOpensTheOrdersOnThatTab() throws Exception {
        VMainActivity home = Robolectric.buildActivity(VMainActivity.class,
                new Intent().putExtra("intent_type", "GuideActivity_")).setup().get();
        home.findViewById(R.id.btnUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        home.findViewById(R.id.tvBePaid).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(VAllOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(1, orders.getIntExtra("type", -1));
    }

    @Test
    public void myCollectionRowOpensTheCollections() throws Exception {
        VMainActivity home = Robolectric.buildActivity(VMainActivity.class,
                new Intent().putExtra("intent_type", "GuideActivity_")).setup().get();
        home.findViewById(R.id.btnUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        Thread.sleep(400);
        home.findViewById(R.id.rl_coll).performClick();
        Intent collections = shadowOf(home).getNextStartedActivity();
        assertEquals(MyColletionActivity.class.getName(), collections.getComponent().getClassName());
    }
}
