/*
 * Tests binding a phone for a user who is signed in but not merged. The first test fills the phone
 * and code fields, taps next, and idles until the screen finishes. It then checks that users/cell
 * was requested and that the user stored in preferences now has hasMergedMember "true". The second
 * test checks layout only: the phone field must start at or below the bottom of the action bar.
 */
package cc.vart.v4.v4ui;

import static cc.vart.MockServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone after signing in, as VLoginActivity opens the screen for a user not merged. */
@RunWith(RobolectricTestRunner.class)
public class BindMobilePhoneNumberActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // The stored user starts with hasMergedMember as the string "false", which the first test
        // expects to become "true".
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"hasMergedMember\":\"false\"}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void boundPhoneLeavesTheStoredUserMerged() throws Exception {
        final BindMobilePhoneNumberActivity bind = Robolectric.buildActivity(BindMobilePhoneNumberActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.etQuickPhone)).setText("13800138000");
        ((EditText) bind.findViewById(R.id.etVerificationCoder)).setText("123456");
        bind.findViewById(R.id.btn_next).performClick();
        // Up to 200 passes, each advancing the main looper by 50 ms and sleeping 20 ms of real
        // time so replies from the mock server can arrive; it stops once the screen is finishing.
        for (int i = 0; i < 200 && !bind.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(bind.isFinishing());
        // mock.paths holds the paths the mock received, so this proves the bind request was sent.
        assertTrue(mock.paths.contains("users/cell"));
        // The user is read back from preferences rather than from the screen, which proves the
        // merged flag was written to storage.
        User user = JsonUtil.convertJsonToObject(SharedPreferencesUtils.getValue(bind, UserUtils.USER_DATA_KEY), User.class);
        assertEquals("true", user.getHasMergedMember());
    }

    @Test
    public void phoneFieldStartsBelowTheActionBar() {
        BindMobilePhoneNumberActivity bind = Robolectric.buildActivity(BindMobilePhoneNumberActivity.class).setup().get();
        int[] bar = new int[2];
        int[] phone = new int[2];
        View actionBar = bind.findViewById(R.id.action_bar_container);
        actionBar.getLocationOnScreen(bar);
        bind.findViewById(R.id.etQuickPhone).getLocationOnScreen(phone);

        // Index 1 is the y coordinate, so bar[1] plus the bar's height is the bar's bottom edge.
        assertTrue(phone[1] >= bar[1] + actionBar.getHeight());
    }
}
