/*
 * Opens the detail screen for member order 8801, waits for the unpaid status, then clicks pay,
 * confirms in the popup and waits for the result view. It checks that the charge POST went to
 * memberapi/payment/createcharge with the order's full order_no from the server. It also checks
 * that a failed Pingpp result leaves the status at "待付款".
 */
package cc.vart.ui.activity.buy;

import static cc.vart.MockServer.shownView;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying for a member order from its detail screen (extra "orderNo", as VMemberConfirmOrderActivity
 * puts it): the charge goes to the payment host (vart.pay), then to Pingpp, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class VMemberOrdersDetailActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void unpaidChargeLeavesTheOrderToBePaid() throws Exception {
        VMemberOrdersDetailActivity detail = Robolectric.buildActivity(VMemberOrdersDetailActivity.class,
                new Intent().putExtra("orderNo", "8801")).setup().get();
        final TextView status = detail.findViewById(R.id.tvPaymentStatus);
        // Status "待付款" means the order response has been bound.
        waitFor(() -> "待付款".contentEquals(status.getText()));

        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        detail.findViewById(R.id.tvImmediatePaymentayment).performClick();
        // Idling shows the payment popup so shownView can find its views.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(400);
        shownView(R.id.ll_immediate_payment).performClick();
        waitFor(() -> shownView(R.id.tv_pay_result) != null);

        // The charge should be the latest POST the server saw.
        RecordedRequest charge = mock.lastRequest("POST");
        assertEquals("/api/memberapi/payment/createcharge", charge.getPath());
        // order_no is the order's full number from the server's reply, not the "8801" extra.
        assertEquals("M2024010100018801", new JSONObject(charge.getBody().readUtf8()).getString("order_no"));
        assertEquals("支付失败", ((TextView) shownView(R.id.tv_pay_result)).getText().toString());
        // A failed payment leaves the status unchanged.
        assertEquals("待付款", status.getText().toString());
    }
}
