/*
 * Loads the home feed on the main screen, finds the title row of a section by its titleType and
 * taps its 更多 link. Each tap must make the matching bottom-bar button selected and its tab
 * fragment visible. The helpers combine idling the main looper with real sleeps, because the
 * network reply is produced off the main thread and its result is then posted to the main looper.
 */
package cc.vart.ui.fragment.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.select.Recommendation;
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

/** The home feed (mock/recommendations.json: two exhibitions, two specials) and its sections' 更多. */
@RunWith(RobolectricTestRunner.class)
public class VHomeFragmentTest {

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
     * Each round runs main-looper tasks due within 50 ms of shadow time, then sleeps 20 ms of real
     * time so background work can post. idle(2) therefore advances 100 ms and waits about 40 ms.
     */
    private static void idle(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Taps 更多 on the title row of the section with this titleType. */
    private static void tapMore(RecyclerView rv, int titleType) throws Exception {
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        List<Recommendation> rows = adapter.getData();
        int position = -1;
        // Picks the first row of type 13 with the wanted titleType. getData excludes headers, so
        // the header count is added: data index 4 with one header is adapter position 5. If
        // nothing matches, position stays -1 and the holder lookup below fails the test.
        for (int i = 0; i < rows.size() && position < 0; i++) {
            if (rows.get(i).getType() == 13 && rows.get(i).getTitleType() == titleType) {
                position = i + adapter.getHeaderLayoutCount();
            }
        }
        // Scrolling first makes sure the row is laid out; findViewHolderForAdapterPosition gives
        // no holder for a position that isn't.
        rv.scrollToPosition(position);
        idle(2);
        rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvMove).performClick();
        idle(2);
    }

    @Test
    public void moreOnTheExhibitionsAndSpecialsSectionsSwitchesTheTab() throws Exception {
        VMainActivity main = Robolectric.buildActivity(VMainActivity.class).setup().get();
        RecyclerView rv = main.findViewById(R.id.rv);
        // Waits for the feed for up to 200 rounds, stopping as soon as the adapter has data.
        for (int i = 0; i < 200 && ((BaseQuickAdapter) rv.getAdapter()).getData().isEmpty(); i++) {
            idle(1);
        }

        // titleType 2 must switch to the exhibitions tab, which is tab_1.
        tapMore(rv, 2);
        assertTrue(main.findViewById(R.id.btnExhibition).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("VMainActivity_tab_1").isVisible());

        // Returns to the home tab so rv is on screen again before the second tap.
        main.findViewById(R.id.btnHome).performClick();
        idle(2);
        // titleType 10 must switch to the specials tab, which is tab_3.
        tapMore(rv, 10);
        assertTrue(main.findViewById(R.id.btnSpecial).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("VMainActivity_tab_3").isVisible());
    }
}
