/*
 * Opens the main screen's user tab for a signed-in user, taps entries on it, and reads the intent
 * each tap starts instead of launching the screen. The last test signs in a different account
 * after the tab is shown. The score sent to the points mall must therefore come from what is
 * stored at tap time, not from what the page loaded with.
 */
package cc.vart.ui.fragment.user.gallery;

import static cc.vart.MockServer.openUserTab;
import static cc.vart.MockServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.user.VAllOrderActivity;
import cc.vart.ui.user.VIntegralMallActivity;
import cc.vart.v4.v4ui.user.MyColletionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's page on the main screen: its entries, bound through the raw view ids the code names, open their screens. */
@RunWith(RobolectricTestRunner.class)
public class VUserFragmentTest {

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
    public void awaitingPaymentOpensTheOrdersOnThatTab() throws Exception {
        VMainActivity home = openUserTab();
        home.findViewById(R.id.tvBePaid).performClick();
        Intent orders = shadowOf(home).getNextStartedActivity();
        assertEquals(VAllOrderActivity.class.getName(), orders.getComponent().getClassName());
        // Awaiting payment opens the orders screen with int extra "type" 1; the -1 default shows
        // the extra is missing.
        assertEquals(1, orders.getIntExtra("type", -1));
    }

    @Test
    public void myCollectionRowOpensTheCollections() throws Exception {
        VMainActivity home = openUserTab();
        home.findViewById(R.id.rl_coll).performClick();
        Intent collections = shadowOf(home).getNextStartedActivity();
        assertEquals(MyColletionActivity.class.getName(), collections.getComponent().getClassName());
    }

    @Test
    public void pointsMallOpensWithTheScoreOfTheAccountSignedInNow() throws Exception {
        VMainActivity home = openUserTab();
        // Replaces the stored user while the tab still shows the first account, which has a score
        // of 120.
        signIn("{\"id\":\"1002\",\"alias\":\"另一用户\",\"score\":300}");
        home.findViewById(R.id.tv_i_integral).performClick();
        Intent mall = shadowOf(home).getNextStartedActivity();
        assertEquals(VIntegralMallActivity.class.getName(), mall.getComponent().getClassName());
        // The score travels as a string extra, so 300 arrives as "300".
        assertEquals("300", mall.getStringExtra("INTEGRAL"));
    }
}
