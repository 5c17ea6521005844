/*
 * Drives the phone-and-password login page end to end in Robolectric against a MockServer. A plain
 * Activity asks UserUtils to open the login, open() builds the MobUIShell that call started, and
 * signIn() fills the form, taps sign in and takes recorded requests until the one for
 * /api/users/login. The success test checks that request's body, then the token, id, user and
 * phone left in SharedPreferences, and the VMainActivity intent. The failure test swaps in a
 * dispatcher that answers 400 and checks that nothing is stored. Each test gets a fresh server in
 * setUp, which tearDown shuts down.
 */
package cc.vart.ui.login;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.utils.SHA;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.mob.tools.MobUIShell;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Signing in with phone and password on the login page that UserUtils opens. */
@RunWith(RobolectricTestRunner.class)
public class VLoginActivityTest {

    private MockServer mock;
    private Application app;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void passwordLoginStoresTokenAndUserAndOpensMain() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening the login through UserUtils records a start of MobUIShell on caller, which
        // open() reads next.
        UserUtils.showLoginView(caller, "VMainActivity", true); // as SetActivity and DeleteAccountActivity
        MobUIShell page = open(caller);

        RecordedRequest request = signIn(page, "13912345678", "secret1");
        assertEquals("POST", request.getMethod());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("password", body.getString("type"));
        assertEquals("13912345678", body.getString("username"));
        // The body never carries the typed password: it holds SHA.Encrypt of vart: followed by
        // that password, so for secret1 the hashed input is vart:secret1.
        assertEquals(SHA.Encrypt("vart:secret1"), body.getString("password"));

        // The page finishes once the login reply is handled, so the stored values are read only
        // after isFinishing turns true.
        waitFor(page::isFinishing);
        assertEquals("Bearer t0k3n-login", SharedPreferencesUtils.getValue(app, SharedPreferencesUtils.NAME_TOKEN));
        assertEquals("1001", SharedPreferencesUtils.getValue(app, SharedPreferencesUtils.NAME_ID));
        User user = UserUtils.getUserInfo(app);
        assertEquals("1001", user.getId());
        assertEquals("测试用户", user.getAlias());
        assertEquals("13912345678", SharedPreferencesUtils.getValue(app, "user_phone_number"));

        // getNextStartedActivity pops intents in start order, so the first is the main screen, and
        // a second pop returning null proves no further page was started.
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(VMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("loginActivity", main.getStringExtra("intent_type"));
        assertEquals("1001", ((User) main.getSerializableExtra("user")).getId());
        assertNull("no phone binding for a merged member", shadowOf(page).getNextStartedActivity());
        assertEquals(app.getString(R.string.login_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStoresNoToken() throws Exception {
        // For this test only, the dispatcher replaces the server's usual answers. The login path
        // gets a 400 with a JSON message, and every other path gets 200 with an empty JSON array,
        // so the page's other requests still succeed.
        mock.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                boolean login = "/api/users/login".equals(request.getPath());
                return new MockResponse().setResponseCode(login ? 400 : 200)
                        .setHeader("Content-Type", "application/json")
                        .setBody(login ? "{\"status\":400,\"message\":\"密码错误\"}" : "[]");
            }
        });
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns false here, and the login page it starts on caller is what open() picks up next.
        assertFalse(UserUtils.isShowLoginView(caller, "iv_back"));
        final MobUIShell page = open(caller);

        signIn(page, "13912345678", "wrong");
        // The toast shows the message field of the 400 body, so once it appears the error reply
        // has been handled and the nothing-stored checks that follow are meaningful.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TextUtils.isEmpty(SharedPreferencesUtils.getValue(app, SharedPreferencesUtils.NAME_TOKEN)));
        assertNull(UserUtils.getUserInfo(app));
        // A failed login leaves the page open and starts nothing.
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** Builds the MobUIShell that the caller started, which shows the login page. */
    private static MobUIShell open(Activity caller) {
        // Fails the test if the caller started anything other than MobUIShell; the same intent,
        // extras included, builds the shell, so it gets the arguments UserUtils gave it.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(MobUIShell.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MobUIShell.class, started).setup().get();
    }

    /** Picks password login, types phone and password, ticks the agreement, taps sign in; returns the login request. */
    private RecordedRequest signIn(MobUIShell page, String phone, String password) throws Exception {
        ((RadioGroup) page.findViewById(R.id.rg)).check(R.id.rbPasswordLogin);
        ((EditText) page.findViewById(R.id.etPassswordPhoneNumber)).setText(phone);
        ((EditText) page.findViewById(R.id.edPassword)).setText(password);
        ((AppCompatCheckBox) page.findViewById(R.id.cbAgreement)).setChecked(true);
        Thread.sleep(400); // xUtils drops a click within 300 ms of the last one
        page.findViewById(R.id.btn_login).performClick();
        RecordedRequest request;
        // The page may send other requests before the login, so requests are taken in arrival
        // order and skipped until the login path. Each round idles the main looper so queued
        // callbacks run, then waits up to 10 seconds and fails with the message if nothing
        // arrives.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            request = mock.server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no users/login sent", request);
        } while (!"/api/users/login".equals(request.getPath()));
        return request;
    }
}
