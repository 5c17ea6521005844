/*
 * Opens the tickets tab and waits for the first activities page request, then counts flash-sale
 * rows in the adapter. It then runs fetchData and, once a second page-1 request has been seen,
 * checks the count is still two rather than four. Counting recorded requests by path prefix is how
 * the test knows each load has happened.
 */
package cc.vart.ui.fragment.home;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.ui.activity.VMainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tickets tab with no member products (mock/products_memberProduct.json) and two flash sales (mock/secKill.json). */
@RunWith(RobolectricTestRunner.class)
public class VTicketListFragmentTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /**
     * Matches by prefix because the query goes on after page=1; each load adds one such path.
     */
    private int activityPageOnes() {
        int count = 0;
        synchronized (mock.paths) {
            for (String path : mock.paths) {
                if (path.startsWith("activities?criteria=9&page=1&")) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts rows of type 2, the flash sales; with secKill.json's two sales, one load gives 2 and
     * rows appended a second time would give 4.
     */
    private static int flashSales(BaseQuickAdapter adapter) {
        int count = 0;
        for (MainDtailBean row : (List<MainDtailBean>) adapter.getData()) {
            if (row.getType() == 2) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void refreshingReplacesTheRowsInsteadOfAddingThemAgain() throws Exception {
        VMainActivity main = Robolectric.buildActivity(VMainActivity.class).setup().get();
        main.findViewById(R.id.btnTicket).performClick();
        // Runs the tab switch's pending work so the tickets fragment and its view exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        VTicketListFragment tickets = (VTicketListFragment) main.getSupportFragmentManager().findFragmentByTag("VMainActivity_tab_2");
        final BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) tickets.getView().findViewById(R.id.rv)).getAdapter();
        waitFor(() -> activityPageOnes() == 1);
        assertEquals(2, flashSales(adapter));

        tickets.fetchData(); // what a pull on the list runs: refresh()
        waitFor(() -> activityPageOnes() == 2);
        // Gives the second reply's rows 500 ms of looper time to reach the adapter before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);

        assertEquals(2, flashSales(adapter));
    }
}
