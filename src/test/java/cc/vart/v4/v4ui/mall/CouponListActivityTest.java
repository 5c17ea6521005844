/*
 * Drives the coupon flow across two Robolectric activities against the mock server, reading
 * request bodies in arrival order through take. The order screen's first quote has no cardCode.
 * Tapping the coupon row queries coupons for product 410 and starts CouponListActivity. Tapping
 * the list's one row finishes it, and the order screen then quotes and later submits with CP6100.
 * The 400 ms sleeps before each tap keep xUtils from dropping it, and both controllers are
 * destroyed at the end.
 */
package cc.vart.v4.v4ui.mall;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.v4.v4bean.Coupon;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Choosing a coupon for a ticket order: the coupon row of VNewTicketConfirmOrderActivity asks
 * preferentialCardMemberTicketProductIds for the usable coupons (reply: one usable, one expired) and opens
 * CouponListActivity with them; the coupon tapped there goes back by EventBus, and the order screen
 * quotes again and submits with its cardCode.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    /**
     * Fresh per test; its server queue is what take reads request by request.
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

    /** The next request on this path for product 410 (order screens left open by other tests hear the coupon too). */
    private String take(String path) throws Exception {
        while (true) {
            RecordedRequest r = mock.server.takeRequest(5, TimeUnit.SECONDS);
            assertTrue("no request to " + path, r != null);
            String body = r.getBody().readUtf8();
            // Recorded paths carry the "/api/" prefix here, and the "410" body check filters out
            // requests from other tests' screens.
            if (r.getPath().equals("/api/" + path) && body.contains("410")) {
                return body;
            }
        }
    }

    /** The intent BuySelectNewTwoActivity puts for one ticket of spec 4101 in product 410. */
    private static Intent fromSelector() {
        VNewTicketInfo vt = new VNewTicketInfo();
        vt.setCoverImage("ticket.jpg");
        vt.setDiscountPrice(80.0);
        vt.setId(4101);
        vt.setName("Light and Ink");
        vt.setQuantity(1);
        vt.setTicketProductId(410);
        vt.setTicketProductSpecId(4101);
        vt.setShopProductId(52);
        vt.setStock(5);
        return new Intent().putExtra("newTicketInfo", vt);
    }

    @Test
    public void chosenCouponIsQuotedAndOrderedWithItsCode() throws Exception {
        ActivityController<VNewTicketConfirmOrderActivity> confirmController =
                Robolectric.buildActivity(VNewTicketConfirmOrderActivity.class, fromSelector()).setup();
        final VNewTicketConfirmOrderActivity confirm = confirmController.get();
        // Building the order screen sends a quote at once, before any coupon is chosen, so it must
        // have no cardCode.
        assertFalse(new JSONObject(take("newSumTickerOrders")).has("cardCode"));

        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        confirm.findViewById(R.id.ll_coupons).performClick();
        // The coupon query body is a JSON array whose first element is the product id as the
        // string "410".
        assertEquals("410", new JSONArray(take("preferentialCardMemberTicketProductIds")).getString(0));
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent toList = shadowOf(confirm).getNextStartedActivity();
        assertEquals(CouponListActivity.class.getName(), toList.getComponent().getClassName());

        // the expired coupon is left out: the list shows the one usable coupon
        ActivityController<CouponListActivity> listController =
                Robolectric.buildActivity(CouponListActivity.class, toList).setup();
        CouponListActivity list = listController.get();
        ListView lv = list.findViewById(R.id.lvCoupon);
        // populateItems lays out the rows so getChildAt(0) returns a real view.
        shadowOf(lv).populateItems();
        // The reply holds two coupons, so a count of 1 shows the expired one was dropped.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getChildAt(0);
        assertEquals("Ticket 10 off", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("￥10", ((TextView) row.findViewById(R.id.tv_card_price)).getText().toString());

        // The discount label is read right after the click with no wait, so the chosen coupon
        // reaches the order screen before performItemClick returns.
        lv.performItemClick(row, 0, lv.getAdapter().getItemId(0));
        assertTrue(list.isFinishing());
        assertEquals("已抵扣￥10.0", ((TextView) confirm.findViewById(R.id.tv_coupons)).getText().toString());
        // Choosing the coupon triggers a new quote that carries its cardCode and still counts one
        // ticket.
        JSONObject quote = new JSONObject(take("newSumTickerOrders"));
        assertEquals("CP6100", quote.getString("cardCode"));
        assertEquals(1, quote.getJSONArray("orderDetails").getJSONObject(0).getInt("goodsCount"));

        // tapping the row again opens the list with the chosen coupon marked
        Thread.sleep(400);
        confirm.findViewById(R.id.ll_coupons).performClick();
        take("preferentialCardMemberTicketProductIds");
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The list is read back from the couponList extra; isSelect on the first coupon shows the
        // order screen remembered the choice.
        @SuppressWarnings("unchecked")
        List<Coupon> again = (List<Coupon>) shadowOf(confirm).getNextStartedActivity()
                .getSerializableExtra("couponList");
        assertTrue(again.get(0).isSelect());

        Thread.sleep(400);
        // The placed order sends both the coupon's cardCode and its preferentialId, 61.
        confirm.findViewById(R.id.btn_submit_order).performClick();
        JSONObject order = new JSONObject(take("newTickerOrders"));
        assertEquals("CP6100", order.getString("cardCode"));
        assertEquals(61, order.getInt("preferentialId"));

        // Ending both activities stops them from hearing coupon events sent by later tests.
        listController.destroy();
        confirmController.destroy();
    }
}
