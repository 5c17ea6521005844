/*
 * Exercises RequestDataHttpUtils against a local MockWebServer. FusionCode.URL is pointed at its
 * /api/ path, and a dispatcher records every request and answers with the current answer field.
 * The request helper sends one call, then alternately idles the main looper and sleeps until the
 * callback fills calls, so each test can assert on the callback, the recorded request and the
 * latest toast. A separate test shuts the server down first, to check that a SuccessResult caller
 * still gets exactly one call with no connection.
 */
package cc.vart.v4.v4utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import cc.vart.FusionCode;
import cc.vart.VartApplication;
import cc.vart.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.http.HttpMethod;

/**
 * The request helper the screens share: it sends the stored token and the JSON body, hands data to
 * onSuccess and turns status payloads and HTTP errors into onError.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestDataHttpUtilsTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The dispatcher runs on the server's own thread, so the list is synchronized for the test
     * thread that reads it.
     */
    private final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    /**
     * Every request gets the same response object until a test replaces it.
     */
    private MockResponse answer;
    private Application app;
    /** What the callback received: "ok:" + result or "error:" + code + ":" + message, in order. */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.putInt(app, "VERSION", 200);
        // Called before any request is made.
        VartApplication.instance.initThirdSdk();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return answer;
            }
        });
        server.start();
        // With the base ending in /api/, a path such as "orders" is recorded as "/api/orders".
        FusionCode.URL = server.url("/api/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void request(String path, HttpMethod method, String body) throws Exception {
        RequestDataHttpUtils utils = new RequestDataHttpUtils(app);
        utils.setUrlHttpMethod(path, method);
        utils.publicRequestDataHttp(body, new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                calls.add("ok:" + result);
            }

            @Override
            public void onError(String errorResult, int errorCode) {
                calls.add("error:" + errorCode + ":" + errorResult);
            }
        });
        // Each round moves main-looper time 50 ms and sleeps 20 ms for the network thread, giving
        // up after 200 rounds (about 4 s of sleeping) if no callback has come.
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One more idle runs work posted together with the callback, such as the error toast the
        // later tests read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no callback", !calls.isEmpty());
    }

    @Test
    public void postSendsTokenAndJsonBodyAndHandsTheDataToOnSuccess() throws Exception {
        // Stores the token where the helper reads it; without it no Authorization header is sent,
        // as the status test checks.
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "token-42");
        answer = new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"id\":7,\"orderNo\":\"NO7\"}");

        request("orders", HttpMethod.POST, "{\"productId\":3,\"quantity\":1}");

        assertEquals(Collections.singletonList("ok:{\"id\":7,\"orderNo\":\"NO7\"}"), calls);
        RecordedRequest sent = requests.get(0);
        assertEquals("POST", sent.getMethod());
        assertEquals("/api/orders", sent.getPath());
        // The stored token is sent as the whole header value, with no scheme prefix.
        assertEquals("token-42", sent.getHeader("Authorization"));
        assertTrue(sent.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"productId\":3,\"quantity\":1}", sent.getBody().readUtf8());
    }

    @Test
    public void twoPhonesOfOneModelAndBuildSendTheirOwnDevice() throws Exception {
        answer = new MockResponse().setHeader("Content-Type", "application/json").setBody("{}");
        // Build.SERIAL is a static final field, so it is changed by reflection; only the serial
        // differs between the two requests.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN-0001");
        request("basicSetting", HttpMethod.GET, null);
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN-0002");
        // Clearing calls makes request wait for the second callback instead of returning at once.
        calls.clear();
        request("basicSetting", HttpMethod.GET, null);

        assertNotEquals(requests.get(0).getHeader("device"), requests.get(1).getHeader("device"));
    }

    @Test
    public void statusPayloadGoesToOnErrorWithItsMessageAndStatus() throws Exception {
        answer = new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"status\":403,\"code\":\"USED\",\"message\":\"优惠券已使用\"}");

        request("orders/9", HttpMethod.GET, null);

        // A 200 answer whose JSON has a status is reported as an error, using that status and the
        // message text.
        assertEquals(Collections.singletonList("error:403:优惠券已使用"), calls);
        // This test stores no token, so the header is absent.
        assertNull(requests.get(0).getHeader("Authorization"));
        assertEquals("优惠券已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void httpErrorGoesToOnErrorWithTheServerMessage() throws Exception {
        // Even with HTTP 400, the error callback gets the message from the JSON body rather than a
        // generic text.
        answer = new MockResponse().setResponseCode(400).setHeader("Content-Type", "application/json")
                .setBody("{\"status\":400,\"message\":\"库存不足\"}");

        request("orders", HttpMethod.POST, "{\"productId\":3}");

        assertEquals(Collections.singletonList("error:400:库存不足"), calls);
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConnectionStillReachesTheSuccessResultCaller() throws Exception {
        // Shutting the server down before the call makes the connection itself fail.
        server.shutdown(); // no server answers
        RequestDataHttpUtils utils = new RequestDataHttpUtils(app);
        utils.setUrlHttpMethod("group/feeds?page=1", HttpMethod.GET);
        // SuccessResult has only onSuccess, so a failure can reach this caller only through that
        // method.
        utils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessResult() {
            @Override
            public void onSuccess(String result) {
                calls.add("ok:" + result);
            }
        });
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        // Exactly one call: the failure is reported once, not lost or repeated; its content is not
        // checked.
        assertEquals("the caller was never told", 1, calls.size());
    }
}
