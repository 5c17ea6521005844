/*
 * Tests the ticket confirm screen, started directly with the extra that fromSelector rebuilds. The
 * test follows the screen's requests strictly in order with take: the first quote, a second quote
 * after the add button, and then the order creation, checking each body and what the screen shows.
 * Because take checks the path of each request in turn, an extra request between these steps fails
 * the test. The controller is kept as a field so tearDown can destroy the activity before the
 * server stops.
 */
package cc.vart.v4.v4ui.mall;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.buy.VNewTicketInfo;
import cc.vart.ui.activity.buy.VNewTicketConfirmOrderActivity;
import cc.vart.ui.activity.buy.VNewTicketOrderDetailActivity;
import cc.vart.v4.newbean.TicketProductSpecBean;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/**
 * Buying an exhibition ticket: the ticket list opens NewActivityDetailActivity, whose buy button opens
 * BuySelectNewTwoActivity; its submit puts "newTicketInfo" and opens VNewTicketConfirmOrderActivity,
 * which quotes the price (newSumTickerOrders), creates the order (newTickerOrders) and opens the
 * order detail with the order number. Replies: src/test/resources/mock/newSumTickerOrders.json (160.0
 * for two tickets) and newTickerOrders.json (order TO2001).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyTicketTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    /**
     * Assigned by the test; tearDown destroys it so the activity stops listening on EventBus
     * before the next test.
     */
    private ActivityController<VNewTicketConfirmOrderActivity> controller;

    @After
    public void tearDown() throws Exception {
        // the screen listens on EventBus until it is destroyed
        controller.destroy();
        mock.shutdown();
    }

    /**
     * Waits up to 5 s for the very next request and asserts its path and that it is a POST; unlike
     * the other tests in this document, it skips nothing.
     */
    private RecordedRequest take(String path) throws Exception {
        RecordedRequest r = mock.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/api/" + path, r.getPath());
        assertEquals("POST", r.getMethod());
        return r;
    }

    /** The intent BuySelectNewTwoActivity puts for one ticket of spec 3101 chosen in product 310. */
    private static Intent fromSelector() {
        TicketProductSpecBean spec = new TicketProductSpecBean();
        spec.setId(3101);
        spec.setShopProductId(52);
        spec.setImage("ticket.jpg");
        // The original price 80.0 is copied into discountPrice below, which is why one ticket
        // shows "￥80.0".
        spec.setOriginalPrice(80.0);
        spec.setStock(5);
        spec.setPrintString("成人票");
        spec.setName("Light and Ink");
        spec.setReminder("Bring your ID");

        VNewTicketInfo vt = new VNewTicketInfo();
        vt.setCoverImage(spec.getImage());
        vt.setBriefIntroduction(spec.getReminder());
        vt.setDiscountPrice(spec.getOriginalPrice());
        vt.setId(spec.getId());
        vt.setName(spec.getName());
        // The screen starts from a quantity of 1, so the first quote has goodsCount 1 and one add
        // makes it 2.
        vt.setQuantity(1);
        vt.setTicketProductId(310);
        vt.setTicketProductSpecId(spec.getId());
        vt.setShopProductId(spec.getShopProductId());
        vt.setPrintString(spec.getPrintString());
        vt.setStock(spec.getStock());
        return new Intent().putExtra("newTicketInfo", vt);
    }

    @Test
    public void submitCreatesTheOrderAndOpensItsDetail() throws Exception {
        controller = Robolectric.buildActivity(VNewTicketConfirmOrderActivity.class, fromSelector()).setup();
        final VNewTicketConfirmOrderActivity confirm = controller.get();
        // The first quote is sent on setup alone, before any tap.
        JSONObject quote = new JSONObject(take("newSumTickerOrders").getBody().readUtf8());
        assertEquals(1, quote.getJSONArray("orderDetails").getJSONObject(0).getInt("goodsCount"));
        assertEquals("￥80.0", ((TextView) confirm.findViewById(R.id.tv_activity_price)).getText().toString());
        assertEquals("成人票", ((TextView) confirm.findViewById(R.id.tv_remind_time)).getText().toString());

        // a second ticket: the screen quotes again and shows the server's total
        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        confirm.findViewById(R.id.iv_add).performClick();
        quote = new JSONObject(take("newSumTickerOrders").getBody().readUtf8()).getJSONArray("orderDetails")
                .getJSONObject(0);
        assertEquals(3101, quote.getInt("ticketProductSpecId"));
        // The spec's shopProductId 52 is sent as ticketProductModelId, both in the quote and in
        // the order.
        assertEquals(52, quote.getInt("ticketProductModelId"));
        assertEquals(2, quote.getInt("goodsCount"));
        final TextView total = confirm.findViewById(R.id.tv_total);
        // The total comes from the asynchronous quote reply (160.0 for two tickets), so it is
        // polled rather than read straight away.
        waitFor(() -> total.getText().toString().equals("合计：￥160.0"));
        assertEquals("2", ((TextView) confirm.findViewById(R.id.tv_ticket_number)).getText().toString());

        Thread.sleep(400);
        confirm.findViewById(R.id.btn_submit_order).performClick();
        JSONObject order = new JSONObject(take("newTickerOrders").getBody().readUtf8());
        assertEquals("3", order.getString("channel"));
        // No coins and no card were chosen, so vartCoin is 0 and cardCode is left out entirely.
        assertEquals(0, order.getInt("vartCoin"));
        assertFalse(order.has("cardCode"));
        assertEquals(1, order.getJSONArray("orderDetails").length());
        JSONObject line = order.getJSONArray("orderDetails").getJSONObject(0);
        assertEquals(3101, line.getInt("ticketProductSpecId"));
        assertEquals(52, line.getInt("ticketProductModelId"));
        assertEquals(2, line.getInt("goodsCount"));

        // The order reply arrives later, so this waits until the detail has been started; TO2001
        // is the order number in the mock reply.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(VNewTicketOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TO2001", next.getStringExtra("ORDER_NO"));
        // The confirm screen finishes itself after opening the order detail.
        assertTrue(confirm.isFinishing());
    }
}
