/*
 * Tests exchanging coins for a shop item. The test starts ExchangeActivity with a Goods extra
 * priced at 300 and type 3, then picks an address by building the AddressManageActivity it started
 * and tapping the first row. It adds one to the count, submits, and checks the scoreExchange POST
 * body and the success popup. The picked address reaches the exchange screen through EventBus
 * while both screens are alive, so the exchange screen is kept running throughout.
 */
package cc.vart.v4.v4ui.goods;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.v4.v4bean.Goods;
import cc.vart.v4.v4ui.user.AddressManageActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Exchanging vart coins for a mall item: address, count, the exchange request and the result popup. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // signed in as the login screen stores it, with coins enough for two
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":5000}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void twoOfAShopItemAreExchangedToTheChosenAddress() throws Exception {
        // as GoodsDetailActivity opens it for a shop item (type 3)
        Goods goods = new Goods();
        goods.setId(5);
        goods.setName("帆布包");
        goods.setCoverImage("bag.jpg");
        // The item costs 300 coins each: the total starts at "300" and becomes 2 × 300 = 600 after
        // one add, within the signed-in score of 5000.
        goods.setCounterpartyScore(300);
        goods.setStock(10);
        // shopProduct is set as raw JSON text.
        goods.setShopProduct("{\"id\":9}");
        final ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class)
                        .putExtra("Goods", goods).putExtra("type", 3)).setup().get();
        assertEquals("300", text(exchange, R.id.tv_total));

        // the address is picked on the address list, which hands it back through EventBus
        exchange.findViewById(R.id.ll_address).performClick();
        Intent toList = shadowOf(exchange).getNextStartedActivity();
        assertEquals(AddressManageActivity.class.getName(), toList.getComponent().getClassName());
        final AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class, toList).setup().get();
        // The address list is loaded from the mock server, so this polls until its first row
        // exists before tapping it.
        waitFor(() -> list.findViewById(R.id.ll1) != null);
        list.findViewById(R.id.ll1).performClick();
        assertTrue(list.isFinishing());
        // The address row shows the picked name and phone separated by six spaces, so a change in
        // that formatting breaks this check.
        assertEquals("张三      13800138000", text(exchange, R.id.tv_address_name));

        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        exchange.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(exchange, R.id.tv_ticket_number));
        assertEquals("600", text(exchange, R.id.tv_total));

        Thread.sleep(400);
        exchange.findViewById(R.id.btn_submit_order).performClick();
        RecordedRequest sent;
        // Skips any other requests until the one to /api/scoreExchange; each take waits up to 10
        // s, and a null request fails the test.
        do {
            sent = mock.server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no exchange request", sent);
        } while (!sent.getPath().equals("/api/scoreExchange"));
        assertEquals("POST", sent.getMethod());
        JSONObject body = new JSONObject(sent.getBody().readUtf8());
        assertEquals(5, body.getInt("id"));
        assertEquals(2, body.getInt("quantity"));
        // The id 7 must be the id of the address picked from the mock's address list, which proves
        // the EventBus handoff reached the order.
        assertEquals(7, body.getInt("shopAddressId"));

        // the server's {"status":200} brings up the success popup; its button closes the screen
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(result.isShowing());
        assertEquals("支付成功", ((TextView) result.getContentView().findViewById(R.id.tv_pay_result)).getText().toString());
        Thread.sleep(400);
        result.getContentView().findViewById(R.id.btn_show_order).performClick();
        assertTrue(exchange.isFinishing());
        // One tap both finishes the screen and dismisses the popup.
        assertFalse(result.isShowing());
    }
}
