/*
 * Tests the address list and the add screen against the mock server, with a member whose memberId
 * of 501 later appears in the posted address. openList waits until the first address is shown, and
 * count tallies recorded request paths. The add test walks from the list to the add screen,
 * through the region wheels, and on to save. It then feeds the add screen's result back to the
 * list and expects a second page-1 load.
 */
package cc.vart.v4.v4ui.user;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;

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
import org.robolectric.shadows.ShadowActivity;

/** Delivery addresses: the list from the server, and a new one added through the add screen. */
@RunWith(RobolectricTestRunner.class)
public class AdressAddActivityTest {

    /**
     * Per-test server; its paths list is what count and the region waits inspect.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // signed in as the login screen stores it
        signIn("{\"id\":\"1001\",\"memberId\":501,\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /**
     * Waits until tv_name has text, so callers assert only after the list reply has been bound.
     */
    private AddressManageActivity openList() throws Exception {
        // as the user page opens it: no extras
        final AddressManageActivity list = Robolectric.buildActivity(AddressManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressManageActivity.class)).setup().get();
        waitFor(() -> {
            TextView name = (TextView) list.findViewById(R.id.tv_name);
            return name != null && name.getText().length() > 0;
        });
        return list;
    }

    /**
     * Counts exact matches only, so "shopAddress?page=1" does not also count other pages. The loop
     * runs inside a block synchronized on mock.paths itself.
     */
    private int count(String path) {
        int n = 0;
        synchronized (mock.paths) {
            for (String p : mock.paths) {
                if (p.equals(path)) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void listShowsTheServersAddresses() throws Exception {
        AddressManageActivity list = openList();
        // The first line joins name and phone with four spaces, and the second runs the region
        // names and street together with no separator.
        assertEquals("张三    13800138000", ((TextView) list.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海上海市徐汇区漕溪北路1号", ((TextView) list.findViewById(R.id.tv_phoneNo)).getText().toString());
    }

    @Test
    public void addingAnAddressPostsItClosesAndReloadsTheList() throws Exception {
        AddressManageActivity list = openList();
        // Opening the list loads page 1 exactly once; the final wait expects this count to reach
        // 2.
        assertEquals(1, count("shopAddress?page=1"));

        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        list.findViewById(R.id.tv_next).performClick();
        // The add screen is started for a result with ADD_ADDRESS, which receiveResult later needs
        // in order to reach the list's result handling.
        ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AdressAddActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(AddressManageActivity.ADD_ADDRESS, open.requestCode);

        final AdressAddActivity add = Robolectric.buildActivity(AdressAddActivity.class, open.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900139000");

        // the region wheels: provinces, then the first one's cities, then that city's counties
        Thread.sleep(400);
        add.findViewById(R.id.tv_area).performClick();
        // Two requests with parent 110000 means both the city lookup under the province and the
        // county lookup under that city have been sent.
        waitFor(() -> count("common/regions?parentId=110000") == 2);
        // Alternates advancing the main looper by 50 ms with 50 ms of real sleep, ten times, so a
        // reply delivered from another thread can be handled.
        for (int i = 0; i < 10; i++) { // the counties' answer comes back on the main looper
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(mock.paths.contains("common/regions?parentId=0"));
        // The wheels show as the application's latest PopupWindow, and its btnSubmit confirms the
        // entries picked by default.
        PopupWindow wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(wheels.isShowing());
        wheels.getContentView().findViewById(R.id.btnSubmit).performClick();
        // The area label joins the three chosen names with single spaces.
        assertEquals("北京 北京 北京", ((TextView) add.findViewById(R.id.tv_area)).getText().toString());

        ((EditText) add.findViewById(R.id.et_detail_address)).setText("长安街1号");
        add.findViewById(R.id.btn_0).performClick(); // 家
        // Waits out the xUtils 300 ms click guard, since the type button was just tapped.
        Thread.sleep(400);
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);

        // The most recent POST is the save; the region lookups before it are not POSTs.
        RecordedRequest post = mock.lastRequest("POST");
        assertEquals("/api/shopAddress", post.getPath());
        JSONObject body = new JSONObject(post.getBody().readUtf8());
        // A new address is posted with id 0.
        assertEquals(0, body.getInt("id"));
        assertEquals("李四", body.getString("receiveName"));
        assertEquals("13900139000", body.getString("receivePhone"));
        assertEquals("北京", body.getString("province"));
        assertEquals(110000, body.getInt("provinceId"));
        assertEquals(110000, body.getInt("countyId"));
        assertEquals("长安街1号", body.getString("address"));
        assertEquals(501, body.getInt("memberId"));
        // addressType 1 comes from tapping btn_0 above.
        assertEquals(1, body.getInt("addressType"));

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Handing the add screen's result code and intent back under the original request makes
        // the list load page 1 again.
        shadowOf(list).receiveResult(open.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        waitFor(() -> count("shopAddress?page=1") == 2);
    }
}
