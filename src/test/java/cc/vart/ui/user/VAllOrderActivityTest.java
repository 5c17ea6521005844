/*
 * Opens the orders screen from the user tab's 全部订单 entry of a signed-in user. It checks that the
 * visible VAllOrderFragment ends up holding the two orders of allOrders.json, each once and in
 * that order.
 */
package cc.vart.ui.user;

import static cc.vart.MockServer.openUserTab;
import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.user.AllOrder;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.fragment.user.VAllOrderFragment;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The orders opened from the user page's 全部订单: src/test/resources/mock/allOrders.json holds two orders. */
@RunWith(RobolectricTestRunner.class)
public class VAllOrderActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void allOrdersListsEachOrderOnce() throws Exception {
        VMainActivity home = openUserTab();
        home.findViewById(R.id.tvAllOrder).performClick();
        VAllOrderActivity orders = Robolectric.buildActivity(VAllOrderActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        VAllOrderFragment all = null;
        // Several VAllOrderFragment pages may be attached; the page with a true user-visible hint
        // is the one on screen, and if more than one matches, the last wins.
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof VAllOrderFragment && f.getUserVisibleHint()) {
                all = (VAllOrderFragment) f;
            }
        }
        // page 1 puts a new list into the adapter, so the list is read after the replies
        final VAllOrderFragment shown = all;
        // shown is a final copy so the lambda can read it; this waits for at least two orders.
        waitFor(() -> shown.mAdapter.getData().size() >= 2);
        // Later replies may still change the list after two orders appear, so about a second of
        // looper time lets them arrive; a doubled list would then fail the exact size check.
        for (int i = 0; i < 20; i++) { // the replies still on their way
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        List data = all.mAdapter.getData();
        assertEquals(2, data.size());
        assertEquals("M8811", ((AllOrder) data.get(0)).getOrderNo());
        assertEquals("TO2001", ((AllOrder) data.get(1)).getOrderNo());
    }
}
