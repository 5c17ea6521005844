/*
 * Builds ConfirmOrderActivity on a 640dp-high screen for a signed-in member holding coins, with a
 * ticket parsed from JSON as its extra. The test first checks that the submit button is wholly on
 * screen. It then taps it and expects a request to orders, followed by a start of
 * ActivityOrderDetailActivity. setUp starts the mock server before signIn, and tearDown shuts it
 * down, so each test gets a fresh server.
 */
package cc.vart.v4.v4ui.mall;

import static cc.vart.MockServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.ui.activity.buy.ActivityOrderDetailActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.v4bean.Ticket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Confirming a ticket order on a 640dp-high phone: submit is on screen and places the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ConfirmOrderActivityTest {

    /**
     * One mock server per test, created in setUp and shut down in tearDown; the orders wait reads
     * its recorded paths.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // a member with coins: the coin row shows too
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"member\":{\"vartCoin\":30}}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void submitIsOnScreenAndPlacesTheOrder() throws Exception {
        // the ticket BuySelectActivity passes on, with the chosen session set
        Ticket ticket = JsonUtil.convertJsonToObject("{\"id\":5,\"name\":\"Ink Print Exhibition\",\"briefIntroduction\":\"Bring it\","
                + "\"modelsBean\":{\"id\":51,\"productId\":6,\"date\":\"2026-12-01\",\"startTime\":\"10:00\",\"endTime\":\"12:00\","
                + "\"discountPrice\":40,\"stock\":9}}", Ticket.class);
        // visible() attaches the activity to a window, so views are laid out and
        // getGlobalVisibleRect has a real rectangle to report.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, new Intent()
                .putExtra("LABEL", "活动详情入口").putExtra("QUANTITY", 1).putExtra("TICKET", ticket)).setup().visible().get();

        View submit = confirm.findViewById(R.id.btn_submit_order);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns false only when no part of the button is on screen, so this
        // catches a button pushed wholly below the 640dp height.
        assertTrue("submit is off the screen", submit.getGlobalVisibleRect(shown));
        // Equal heights mean the button is not clipped; a button cut off halfway at the bottom
        // would give a visible rect half its height.
        assertEquals(submit.getHeight(), shown.height());

        submit.performClick();
        // The orders request is awaited first, and the started activity is read afterwards,
        // because the detail screen is only expected once the order has been sent.
        MockServer.waitFor(() -> mock.paths.contains("orders"));
        MockServer.waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // peekNextStartedActivity in the wait leaves the intent queued; getNextStartedActivity
        // then takes it off the queue.
        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(ActivityOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
