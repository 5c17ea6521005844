/*
 * Pays for shop order SO1001 from ShopOrdersDetailActivity. The test waits for the unpaid status,
 * opens the payment popup, confirms the channel and reads the createcharge POST that the screen
 * sends. Pingpp's result is set by setPaidForTests, so one test sees a failed payment and the
 * other a paid one. tearDown resets it to false so later tests start unpaid. ordersRequests counts
 * the order fetches, which shows whether the "show order" button loads the order again.
 */
package cc.vart.ui.activity.buy;

import static cc.vart.MockServer.shownView;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;

import com.pingplusplus.android.Pingpp;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Paying for a shop order from its detail screen (extra "orderNo", as ShopConfirmOrderActivity puts it):
 * the pay button, the channel popup, the charge from shopPayment/createcharge handed to Pingpp, and
 * the screen's onActivityResult. Orders: src/test/resources/mock/shopOrders.json (unpaid, 12.5).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /**
     * A new server is made for each test, so the order fetch counts start at zero.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        // Reset before shutdown so a paid test cannot leave the switch on for the tests after it.
        Pingpp.setPaidForTests(false);
        mock.shutdown();
    }

    /**
     * Counts every request for SO1001's order; the first one is made when the screen opens.
     */
    private int ordersRequests() {
        int n = 0;
        synchronized (mock.paths) {
            for (String p : mock.paths) {
                // A prefix match, so the fetch counts whatever other query parameters follow.
                if (p.startsWith("shopOrders?orderNo=SO1001")) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Opens the unpaid order, pays with Alipay and waits for the payment result popup. */
    private ShopOrdersDetailActivity payForOrder() throws Exception {
        final ShopOrdersDetailActivity detail = Robolectric.buildActivity(ShopOrdersDetailActivity.class,
                new Intent().putExtra("orderNo", "SO1001")).setup().get();
        final TextView status = detail.findViewById(R.id.tvPaymentStatus);
        // Status "待付款" means the order response has been bound to the screen.
        waitFor(() -> "待付款".contentEquals(status.getText()));

        // xUtils drops an @Event click within 300 ms of the previous one
        Thread.sleep(400);
        detail.findViewById(R.id.tvImmediatePaymentayment).performClick();
        // Idling shows the popup so shownView can find its views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("\uffe512.5", ((TextView) shownView(R.id.tv_price)).getText().toString());
        Thread.sleep(400);
        // Confirms payment with the popup's channel; the body below must name "alipay".
        shownView(R.id.ll_immediate_payment).performClick();
        waitFor(() -> shownView(R.id.tv_pay_result) != null);

        // The charge should be the latest POST the server saw.
        RecordedRequest charge = mock.lastRequest("POST");
        assertEquals("/api/shopPayment/createcharge", charge.getPath());
        JSONObject body = new JSONObject(charge.getBody().readUtf8());
        assertEquals("SO1001", body.getString("order_no"));
        // The amount is in cents: 12.5 × 100 = 1250.
        assertEquals(1250.0, body.getDouble("amount"), 0.001);
        assertEquals("alipay", body.getString("channel"));
        return detail;
    }

    @Test
    public void unpaidPaymentLeavesTheOrderToBePaid() throws Exception {
        ShopOrdersDetailActivity detail = payForOrder();

        assertEquals("支付失败", ((TextView) shownView(R.id.tv_pay_result)).getText().toString());
        assertEquals("待付款", ((TextView) detail.findViewById(R.id.tvPaymentStatus)).getText().toString());
        // The payment bar stays visible, so the order can still be paid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llOrderPayment).getVisibility());

        Thread.sleep(400);
        shownView(R.id.btn_show_order).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        // Still 1, only the first load, so the button does not fetch an unpaid order again within
        // the 500 ms allowed.
        assertEquals(1, ordersRequests());
    }

    @Test
    public void paidPaymentShowsSuccessAndReloadsTheOrder() throws Exception {
        Pingpp.setPaidForTests(true);
        ShopOrdersDetailActivity detail = payForOrder();

        assertEquals("支付成功", ((TextView) shownView(R.id.tv_pay_result)).getText().toString());
        // After a paid result the status reads "交易成功" and the payment bar is hidden.
        assertEquals("交易成功", ((TextView) detail.findViewById(R.id.tvPaymentStatus)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.llOrderPayment).getVisibility());
        // A paid result also requests lotteryDraw?type=3.
        assertTrue(mock.paths.contains("lotteryDraw?type=3"));

        Thread.sleep(400);
        shownView(R.id.btn_show_order).performClick();
        // A second fetch shows the button reloads a paid order.
        waitFor(() -> ordersRequests() == 2);
    }
}
