/*
 * Checks that the account screen's two top-up radio buttons swap which input is on screen: the
 * coin product grid for the common tab and the card field for the stored-value tab. Switching back
 * must restore the grid with both products. isShown is used because it also requires every
 * ancestor to be visible, so hiding a parent counts as hidden.
 */
package cc.vart.ui.activity.user;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import cc.vart.MockServer;
import cc.vart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 我的账户: the coin products (src/test/resources/mock/productCoins.json) and the stored-value card fields. */
@RunWith(RobolectricTestRunner.class)
public class VMineAccountActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // The stored user includes a memberId as well as the usual fields.
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"memberId\":501,\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void backFromTheCardTabShowsTheCoinProducts() throws Exception {
        VMineAccountActivity account = Robolectric.buildActivity(VMineAccountActivity.class).setup().get();
        final GridView coins = account.findViewById(R.id.gvCommonTopUp);
        // The grid gets an adapter once the coin products reply is bound.
        waitFor(() -> coins.getAdapter() != null);
        View card = account.findViewById(R.id.etCard);
        assertFalse(card.isShown());

        account.findViewById(R.id.rbPetCardTopUp).performClick();
        assertTrue(card.isShown());
        assertFalse(coins.isShown());

        account.findViewById(R.id.rbCommonTopUp).performClick();
        assertTrue(coins.isShown());
        // Two products come from productCoins.json; the list is kept after the tab switch rather
        // than emptied.
        assertEquals(2, coins.getAdapter().getCount());
        assertFalse(card.isShown());
    }
}
