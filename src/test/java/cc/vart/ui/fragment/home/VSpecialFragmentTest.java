/*
 * Opens the specials tab and waits for two topics, then idles further so that any second load has
 * time to land. It checks that the first page was requested only once and that the adapter holds
 * each topic once, in reply order. The fragment is found by the tag the main screen gives it.
 */
package cc.vart.ui.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.VSpecialBean;
import cc.vart.ui.activity.VMainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's specials tab: mock/specialTopics.json holds two topics. */
@RunWith(RobolectricTestRunner.class)
public class VSpecialFragmentTest {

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
     * Each round advances the main looper by 50 ms and sleeps 20 ms, so replies from the
     * background can post and then run.
     */
    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void theSpecialsTabLoadsOnceAndShowsEachTopicOnce() throws Exception {
        VMainActivity main = Robolectric.buildActivity(VMainActivity.class).setup().get();
        main.findViewById(R.id.btnSpecial).performClick();
        idle(1);
        Fragment special = main.getSupportFragmentManager().findFragmentByTag("VMainActivity_tab_3");
        BaseQuickAdapter adapter = (BaseQuickAdapter) ((RecyclerView) special.getView().findViewById(R.id.rv)).getAdapter();
        // Stops at two rows, or after 200 rounds if they never arrive.
        for (int i = 0; i < 200 && adapter.getData().size() < 2; i++) {
            idle(1);
        }
        // a second reply would land in this time
        idle(20);
        List<VSpecialBean> rows = adapter.getData();

        // frequency counts exact matches, so a repeated page-1 request would make this 2.
        assertEquals(1, Collections.frequency(mock.paths, "specialTopics?page=1"));
        // Exactly two rows means no topic was appended a second time.
        assertEquals(2, rows.size());
        assertEquals("Rivers in ink", rows.get(0).getName());
        // The numbering follows row order: the first topic is 01 and the second is 02.
        assertEquals("01", rows.get(0).getNo());
        assertEquals("Night museums", rows.get(1).getName());
        assertEquals("02", rows.get(1).getNo());
    }
}
