/*
 * Adds GroupFragment to a bare FragmentActivity and polls until its list adapter holds the two
 * posts from the mock group feed. It then checks that both the banner and the page-1 feed were
 * requested.
 */
package cc.vart.v4.v4ui.v4feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.mylistview.XListView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group feed on V4BaseFragment: mock/group_feeds.json holds two posts. */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void requestsTheBannerAndListsTheGroupFeed() throws Exception {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        GroupFragment group = new GroupFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, group).commitNow();
        ListAdapter rows = ((HeaderViewListAdapter) ((XListView) group.getView().findViewById(R.id.xlv))
                .getAdapter()).getWrappedAdapter();
        // Up to 200 rounds, each advancing the main looper 50 ms and sleeping 20 ms for real,
        // stopping as soon as two rows appear; the assert below still fails if they never do.
        for (int i = 0; i < 200 && rows.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertTrue(mock.paths.contains("groupsBanner"));
        assertTrue(mock.paths.contains("group/feeds?page=1"));
        assertEquals(2, rows.getCount());
    }
}
