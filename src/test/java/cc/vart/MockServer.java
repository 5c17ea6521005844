package cc.vart;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The API server for tests and runs: answers each path with the JSON file of that name under
 * src/test/resources/mock ("common/ads/bootscreen" -> common_ads_bootscreen.json), or an empty list.
 * It serves at the address the system property vart.url names (set by surefire's argLine, and read by
 * FusionCode when it loads), so every address built from FusionCode.URL reaches it.
 */
public class MockServer {

    public final MockWebServer server = new MockWebServer();
    public final List<String> paths = Collections.synchronizedList(new ArrayList<String>());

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

    public void shutdown() throws Exception {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 200 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.holds());
    }

    public interface Condition {
        boolean holds() throws Exception;
    }
}
