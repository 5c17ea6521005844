/*
 * Starts ShopConfirmOrderActivity the way the product screen does, with a product id and a
 * ShopProductSpec, while signed in through MockServer.signIn. The first test picks an address
 * through AddressManageActivity, raises the count from 2 to 3 and reads the body of the shopOrders
 * POST. The second checks that the add button stops at the spec's stock.
 */
package cc.vart.ui.activity.buy;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.JsonUtil;
import cc.vart.v4.newbean.ShopProductSpec;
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

/** Ordering a shop item: the count set on the confirm screen is the count ordered. */
@RunWith(RobolectricTestRunner.class)
public class ShopConfirmOrderActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // Signs in before each test, so the ordering screens find a stored user.
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"member\":{\"vartCoin\":0}}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /**
     * Reads a TextView's text as a String so it can be compared with assertEquals.
     */
    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anOrderOfThreeSendsGoodsCountThree() throws Exception {
        // the spec PhysicalCommodityActivity gets back from the spec picker, two chosen
        ShopProductSpec spec = JsonUtil.convertJsonToObject("{\"id\":41,\"name\":\"Ink Print\",\"memberPrice\":96.5,"
                + "\"quantity\":2,\"stock\":10,\"image\":{\"key\":\"p.jpg\"}}", ShopProductSpec.class);
        // The spec's quantity 2 is the starting count on the screen.
        final ShopConfirmOrderActivity confirm = Robolectric.buildActivity(ShopConfirmOrderActivity.class,
                new Intent().putExtra("shopProductId", "9").putExtra("ShopProductSpec", spec)).setup().get();

        confirm.findViewById(R.id.ll_address).performClick();
        // Built from the intent that the address click started, so it runs with the extras the
        // confirm screen gave it.
        final AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        // ll1 exists only once the address list has been bound from the server's reply.
        waitFor(() -> list.findViewById(R.id.ll1) != null);
        // Picks the first address in the list.
        list.findViewById(R.id.ll1).performClick();

        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        confirm.findViewById(R.id.iv_add).performClick();
        assertEquals("3", text(confirm, R.id.tv_ticket_number));
        // 3 × 96.5 = 289.5, shown after the fullwidth yen sign.
        assertEquals("\uffe5289.5", text(confirm, R.id.tvGoodsTotal));

        Thread.sleep(400);
        confirm.findViewById(R.id.btn_submit_order).performClick();
        RecordedRequest sent;
        // Takes requests in arrival order until the shopOrders one; each wait allows 10 s, and a
        // null fails with "no order sent".
        do {
            sent = mock.server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no order sent", sent);
        } while (!sent.getPath().equals("/api/shopOrders"));
        // Counts are sent per order detail, and the first detail is the chosen spec.
        JSONObject detail = new JSONObject(sent.getBody().readUtf8()).getJSONArray("orderDetails").getJSONObject(0);
        assertEquals(41, detail.getInt("shopProductSpecId"));
        assertEquals(3, detail.getInt("goodsCount"));
    }

    @Test
    public void theCountStopsAtTheStock() throws Exception {
        ShopProductSpec spec = JsonUtil.convertJsonToObject("{\"id\":41,\"name\":\"Ink Print\",\"memberPrice\":96.5,"
                + "\"quantity\":2,\"stock\":2,\"image\":{\"key\":\"p.jpg\"}}", ShopProductSpec.class);
        ShopConfirmOrderActivity confirm = Robolectric.buildActivity(ShopConfirmOrderActivity.class,
                new Intent().putExtra("shopProductId", "9").putExtra("ShopProductSpec", spec)).setup().get();

        confirm.findViewById(R.id.iv_add).performClick();
        // The stock of 2 equals the starting quantity, so add leaves the count at "2".
        assertEquals("2", text(confirm, R.id.tv_ticket_number));
    }
}
