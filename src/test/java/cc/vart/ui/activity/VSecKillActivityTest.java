/*
 * Checks that the flash-sale screen fetches its comments again when an ExhibitionDetailBean is
 * posted on the EventBus. Each test starts its own mock server and shuts it down afterwards. The
 * test opens sale 61, moves the pager to the comments tab and counts the comment requests the
 * server recorded: first one, then two after the event.
 */
package cc.vart.ui.activity;

import static cc.vart.MockServer.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A flash sale (mock/secKill_61.json) as the tickets tab opens it, on its comments tab. */
@RunWith(RobolectricTestRunner.class)
public class VSecKillActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    private int commentPages() {
        int count = 0;
        // Holds the lock on mock.paths for the whole loop, since waitFor polls this count while
        // requests keep being recorded.
        synchronized (mock.paths) {
            for (String path : mock.paths) {
                // Only comment pages of product 61 ending in commentType=7 are counted, so other
                // requests the sale screen makes do not move the count.
                if (path.startsWith("products/61/comments?") && path.endsWith("commentType=7")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void theCommentsLoadAgainWhenTheDownloadsAreCleared() throws Exception {
        VSecKillActivity sale = Robolectric.buildActivity(VSecKillActivity.class,
                new Intent().putExtra("Id", 61)).setup().get();
        final ViewPager pager = sale.findViewById(R.id.viewpager);
        // The adapter is set only after the sale's data arrives, so switching tabs before that
        // would have no page to select.
        waitFor(() -> pager.getAdapter() != null);
        // Index 2 is the third tab, which is the comments tab.
        pager.setCurrentItem(2);
        // Runs the main-looper work the page switch queued, which starts the comments tab's first
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for exactly one request fixes a baseline, so reaching two below can only come
        // from the posted event.
        waitFor(() -> commentPages() == 1);

        // what the settings screen posts once it has cleared the cache
        EventBus.getDefault().post(new ExhibitionDetailBean());
        waitFor(() -> commentPages() == 2);
    }
}
