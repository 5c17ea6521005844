/*
 * Opens VMemberOrdersDetailActivity for one unpaid and one paid order number against MockServer.
 * It checks the payment label, the price text, and whether the cancel and pay buttons are shown.
 * open polls until the price has text, so all assertions run after the order response has been
 * bound. Both orders are checked in one test, each on its own activity.
 */
package cc.vart.ui.activity.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A member order's detail as the order lists open it (extra "orderNo"), unpaid and paid. Orders:
 * src/test/resources/mock/orders_8811.json (unpaid) and orders_8812.json (paid), both 45.0.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    /**
     * A new server is made for each test, with its own recorded paths.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /**
     * Returns once the price shows, or after 200 rounds, which is about 4 s of real time; the
     * caller's asserts then report whatever was shown.
     */
    private static VMemberOrdersDetailActivity open(String orderNo) throws Exception {
        VMemberOrdersDetailActivity detail = Robolectric.buildActivity(VMemberOrdersDetailActivity.class,
                new Intent().putExtra("orderNo", orderNo)).setup().get();
        TextView price = detail.findViewById(R.id.tvRealPaymentPrice);
        // Each round advances the main looper 50 ms so posted callbacks run, and sleeps 20 ms so
        // the server can reply.
        for (int i = 0; i < 200 && price.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return detail;
    }

    private static String text(VMemberOrdersDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void paidOrderShowsTheAmountPaidWithoutCancelOrPay() throws Exception {
        VMemberOrdersDetailActivity unpaid = open("8811");
        // The same label reads "需付款" for the unpaid order and "实付款" for the paid one.
        assertEquals("需付款", text(unpaid, R.id.tvRealPayment));
        assertEquals("￥45.0", text(unpaid, R.id.tvRealPaymentPrice));
        // isShown requires the view and all its ancestors to be visible, which is stricter than
        // checking getVisibility.
        assertTrue(unpaid.findViewById(R.id.tvRealPaymentPrice).isShown());
        assertTrue(unpaid.findViewById(R.id.tvCancelOrder).isShown());
        assertTrue(unpaid.findViewById(R.id.tvImmediatePaymentayment).isShown());

        VMemberOrdersDetailActivity paid = open("8812");
        assertEquals("实付款", text(paid, R.id.tvRealPayment));
        assertEquals("￥45.0", text(paid, R.id.tvRealPaymentPrice));
        assertTrue(paid.findViewById(R.id.tvRealPaymentPrice).isShown());
        // A paid order hides both cancel and pay.
        assertFalse(paid.findViewById(R.id.tvCancelOrder).isShown());
        assertFalse(paid.findViewById(R.id.tvImmediatePaymentayment).isShown());
    }
}
