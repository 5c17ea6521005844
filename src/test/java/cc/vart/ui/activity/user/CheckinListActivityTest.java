/*
 * Checks the check-in list reached from the user tab of a signed-in user. The test taps the record
 * entry, builds the list activity from the intent that tap started, waits for rows, then taps the
 * second row's avatar and reads the intent that starts. Nothing is launched for real; each screen
 * is built by hand from a captured intent.
 */
package cc.vart.ui.activity.user;

import static cc.vart.MockServer.openUserTab;
import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.ui.activity.VMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The check-in record, opened from the user page of a signed-in user: a row's head opens that user's page. */
@RunWith(RobolectricTestRunner.class)
public class CheckinListActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so no recorded request carries over.
        mock = new MockServer().startAgreed();
        // signed in as the login screen stores it
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void tappingAHeadOpensThatUsersPage() throws Exception {
        VMainActivity home = openUserTab();
        home.findViewById(R.id.ll_sign_record).performClick();
        // getNextStartedActivity hands back the intent the tap requested; building from it passes
        // along whatever extras the user page set.
        CheckinListActivity list = Robolectric.buildActivity(CheckinListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final RecyclerView rows = list.findViewById(R.id.rv);
        // At least two laid-out children, so getChildAt(1), the second row, exists.
        waitFor(() -> rows.getChildCount() >= 2);
        assertEquals("Bob checked in", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_user_name)).getText().toString());

        rows.getChildAt(1).findViewById(R.id.user_csiv_head).performClick();

        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(DynamicActivity.class.getName(), page.getComponent().getClassName());
        // The user's page is chosen by the guestUserId string extra carrying the tapped row's user
        // id.
        assertEquals("2208", page.getStringExtra("guestUserId"));
    }
}
