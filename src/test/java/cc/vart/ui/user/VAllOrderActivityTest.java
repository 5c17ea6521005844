package cc.vart.ui.user;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.bean.user.AllOrder;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.fragment.user.VAllOrderFragment;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders opened from the user page's 全部订单: src/test/resources/mock/allOrders.json holds two orders. */
@RunWith(RobolectricTestRunner.class)
public class VAllOrderActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putInt(app, "VERSION", 200);
        VartApplication.instance.initThirdSdk();
        UserUtils.saveUserLocation(app, "{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "Bearer t0k3n");
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_ID, "1001");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void allOrdersListsEachOrderOnce() throws Exception {
        VMainActivity home = Robolectric.buildActivity(VMainActivity.class,
                new Intent().putExtra("intent_type", "GuideActivity_")).setup().get();
        home.findViewById(R.id.btnUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        home.findViewById(R.id.tvAllOrder).performClick();
        VAllOrderActivity orders = Robolectric.buildActivity(VAllOrderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        VAllOrderFragment all = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof VAllOrderFragment && f.getUserVisibleHint()) {
                all = (VAllOrderFragment) f;
            }
        }
        final List data = all.mAdapter.getData();
        waitFor(() -> data.size() >= 2);
        for (int i = 0; i < 20; i++) { // the replies still on their way
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(2, data.size());
        assertEquals("M8811", ((AllOrder) data.get(0)).getOrderNo());
        assertEquals("TO2001", ((AllOrder) data.get(1)).getOrderNo());
    }
}
