/*
 * Drives the membership confirm screen the way the product screen opens it, with a MemberProduct
 * extra, against a mock server while a user is signed in. The first test submits the order, then
 * checks the POSTed JSON and the detail screen that opens next. The second test checks the gift
 * dialog: tapping a spec a second time deselects it, and confirming with nothing chosen leaves the
 * dialog open. Both tests wait for the screen's first request, the usable coupons, before
 * clicking.
 */
package cc.vart.ui.activity.buy;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.VShopProductBean;
import cc.vart.bean.user.MemberProduct;
import cc.vart.v4.newbean.ShopProductSpec;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Buying a membership: the confirm screen as the product screen opens it, submit, then the order's detail. */
@RunWith(RobolectricTestRunner.class)
public class VMemberConfirmOrderActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // signed in as the login screen stores it
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void submitPostsTheOrderAndOpensItsDetail() throws Exception {
        MemberProduct product = new MemberProduct();
        product.setId(501);
        product.setName("年卡会员");
        product.setMemberPrice(199);
        product.setCoverImage("card.jpg");
        // as VMemberProductActivity's "buy now" puts it
        final VMemberConfirmOrderActivity confirm = Robolectric.buildActivity(VMemberConfirmOrderActivity.class,
                new Intent().putExtra("MemberProduct", product)).setup().get();
        // Any recorded request means the screen has finished its start-up load, so clicks after
        // this see a settled screen.
        waitFor(() -> mock.paths.size() >= 1); // the usable coupons

        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        confirm.findViewById(R.id.btn_submit_order).performClick();
        // Submitting starts another activity only after the order answer arrives, so a started
        // activity marks the end of the flow.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);

        // takeRequest hands out recorded requests in arrival order, so the loop skips earlier
        // ones, such as the coupon request, until it reaches the order POST.
        RecordedRequest order = mock.server.takeRequest(1, TimeUnit.SECONDS);
        while (!order.getPath().equals("/api/orders")) {
            order = mock.server.takeRequest(1, TimeUnit.SECONDS);
        }
        assertEquals("POST", order.getMethod());
        JSONObject body = new JSONObject(order.getBody().readUtf8());
        assertEquals(501, body.getInt("productId"));
        assertEquals(1, body.getInt("quantity"));
        // Nothing on the screen set coins, so the body carries 0.
        assertEquals(0.0, body.getDouble("vartCoin"), 0);

        Intent detail = shadowOf(confirm).getNextStartedActivity();
        assertEquals(VMemberOrdersDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the order number from the mock server's order answer as a
        // string extra.
        assertEquals("8801", detail.getStringExtra("orderNo"));
        // The confirm screen closes itself after handing over to the detail screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void aGiftSpecTappedAgainIsNoLongerChosen() throws Exception {
        ShopProductSpec spec = new ShopProductSpec();
        spec.setId(72);
        VShopProductBean gift = new VShopProductBean();
        gift.setId(71);
        gift.setName("帆布袋");
        // One gift with exactly one spec gives the dialog a single row holding a single tag.
        gift.setShopProductSpec(Collections.singletonList(spec));
        MemberProduct product = new MemberProduct();
        product.setId(501);
        product.setName("年卡会员");
        product.setMemberPrice(199);
        product.setShopProducts(Collections.singletonList(gift));
        final VMemberConfirmOrderActivity confirm = Robolectric.buildActivity(VMemberConfirmOrderActivity.class,
                new Intent().putExtra("MemberProduct", product)).setup().get();
        waitFor(() -> mock.paths.size() >= 1);
        Thread.sleep(400);
        confirm.findViewById(R.id.llComplimentaryName).performClick();
        // Runs the queued fragment transaction so the dialog exists and can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) confirm.getSupportFragmentManager()
                .findFragmentByTag("VMemberGiftSelectDialogFragment");
        ListView gifts = dialog.getDialog().findViewById(R.id.lv);
        // Builds the first row straight from the adapter; its tags share the adapter's selection
        // state, so clicks on them take effect.
        ViewGroup tags = gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.id_tagflowlayout);
        TextView chosen = confirm.findViewById(R.id.tvomplimentaryName);

        // The first click selects the spec and the second deselects it.
        tags.getChildAt(0).performClick();
        tags.getChildAt(0).performClick();
        dialog.getDialog().findViewById(R.id.tvDetermine).performClick();
        // With no spec chosen, the confirm button must not close the dialog or fill in the gift
        // name.
        assertTrue("a spec no longer chosen was confirmed", dialog.getDialog().isShowing());
        assertFalse("帆布袋".equals(chosen.getText().toString()));

        // A single fresh selection is enough for confirm to write the gift's name into the screen.
        tags.getChildAt(0).performClick();
        dialog.getDialog().findViewById(R.id.tvDetermine).performClick();
        assertEquals("帆布袋", chosen.getText().toString());
    }
}
