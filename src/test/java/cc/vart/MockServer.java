package cc.vart;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import cc.vart.ui.activity.VMainActivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The API server for tests and runs: answers each path with the JSON file of that name under
 * src/test/resources/mock ("common/ads/bootscreen" -> common_ads_bootscreen.json), or an empty list.
 * It serves at the address the system property vart.url names (set by surefire's argLine, and read by
 * FusionCode when it loads), so every address built from FusionCode.URL reaches it.
 */
public class MockServer {

    public final MockWebServer server = new MockWebServer();
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());
    /** Paths (without the query) that the server answers with a 500 error. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());

    public MockServer start() throws Exception {
        // xUtils drops an @Event click that comes within 300 ms of the last one, even an earlier test's
        Thread.sleep(400);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath().substring("/api/".length());
                paths.add(path);
                int query = path.indexOf('?');
                String name = (query < 0 ? path : path.substring(0, query)).replace('/', '_');
                if (failing.contains(query < 0 ? path : path.substring(0, query))) {
                    return new MockResponse().setResponseCode(500).setHeader("Connection", "close")
                            .setBody("{\"status\":500,\"message\":\"服务器错误\"}");
                }
                InputStream in = MockServer.class.getResourceAsStream("/mock/" + name + ".json");
                String body = in == null ? "[]" : new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                // no connection is kept for later: the next test's server answers at the same address
                return new MockResponse().setHeader("Content-Type", "application/json").setHeader("Connection", "close")
                        .setBody(body);
            }
        };
        HttpUrl url = HttpUrl.get(System.getProperty("vart.url"));
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getByName(url.host()), url.port());
        FusionCode.URL = url.toString();
        return this;
    }

    /** Starts after an earlier start whose agreement was accepted: the app starts xUtils and the other SDKs. */
    public MockServer startAgreed() throws Exception {
        start();
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "VERSION", 200);
        VartApplication.instance.initThirdSdk();
        return this;
    }

    public void shutdown() throws Exception {
        server.shutdown();
    }

    /** The last request with this method that reached the server since the last call. */
    public RecordedRequest lastRequest(String method) throws Exception {
        RecordedRequest found = null;
        for (RecordedRequest r; (r = server.takeRequest(1, TimeUnit.SECONDS)) != null; ) {
            if (method.equals(r.getMethod())) {
                found = r;
            }
        }
        assertNotNull("no " + method + " reached the server", found);
        return found;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.holds());
    }

    /** Signed in as the login screen stores it: the user as users/login answers it (id 1001), and its token. */
    public static void signIn(String user) {
        Application app = RuntimeEnvironment.getApplication();
        UserUtils.saveUserLocation(app, user);
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "Bearer t0k3n");
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_ID, "1001");
    }

    /** The main screen as the guide opens it, switched to the user tab, ready for a tap on one of its entries. */
    public static VMainActivity openUserTab() throws Exception {
        VMainActivity home = Robolectric.buildActivity(VMainActivity.class,
                new Intent().putExtra("intent_type", "GuideActivity_")).setup().get();
        home.findViewById(R.id.btnUser).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the tabs opened on their own
        }
        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        return home;
    }

    /** The newest shown window (popups included) holding a view with this id, or null. */
    public static View shownView(int id) throws Exception {
        Field field = WindowManagerGlobal.class.getDeclaredField("mViews");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> roots = (List<View>) field.get(WindowManagerGlobal.getInstance());
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = roots.get(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
