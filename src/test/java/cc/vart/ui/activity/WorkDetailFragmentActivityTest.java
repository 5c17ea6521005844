/*
 * Builds a bare host activity that shows one VHomeAdapter row, made from a recommendation JSON
 * with three work images, and taps the second image. It then starts WorkDetailFragmentActivity
 * from the intent that the tap launched. It checks that the pager opens at index 1, that the
 * exhibition button sends the exhibition id of the shown work, and that next and previous move the
 * pager. The server's works file for recommendation 31 supplies exhibitions 4021-4023.
 */
package cc.vart.ui.activity;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.adapter.VHomeAdapter;
import cc.vart.bean.select.Recommendation;
import cc.vart.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A home-feed work opens the work screen on the tapped one of its recommendation's works
 * (src/test/resources/mock/recommendations_31_works.json: three works, exhibitions 4021-4023).
 */
@RunWith(RobolectricTestRunner.class)
public class WorkDetailFragmentActivityTest {

    /**
     * A new server is made for each test, so each one starts with no requests.
     */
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
    public void openedOnTheMiddleWorkMovesAndOpensTheShownWorksExhibition() throws Exception {
        // the home feed's row of recommendation 31, three works; the second is tapped
        final Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the images are given here, each with "#800|600" after the file name; the exhibition
        // ids come from the server's works for recommendation 31.
        Recommendation row = JsonUtil.convertJsonToObject("{\"id\":31,\"type\":1,\"work\":{\"name\":\"Day\",\"artist\":{\"id\":\"a1\",\"name\":\"Lin\"},\"list\":["
                + "{\"image\":\"a.jpg#800|600\"},{\"image\":\"b.jpg#800|600\"},{\"image\":\"c.jpg#800|600\"}]}}", Recommendation.class);
        RecyclerView feed = new RecyclerView(home);
        feed.setLayoutManager(new LinearLayoutManager(home));
        feed.setAdapter(new VHomeAdapter(home, new ArrayList<>(Arrays.asList(row))));
        home.setContentView(feed);
        // Idling runs the pending layout so the RecyclerView binds the row and llWork has its
        // three children.
        shadowOf(Looper.getMainLooper()).idle();
        ((LinearLayout) feed.findViewById(R.id.llWork)).getChildAt(1).findViewById(R.id.image1).performClick();
        // The start is waited for rather than read at once, because it may not happen in the click
        // itself.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        WorkDetailFragmentActivity detail = Robolectric.buildActivity(WorkDetailFragmentActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ViewPager pager = detail.findViewById(R.id.vp_work);
        // Index 1 is the middle work, the one that was tapped.
        assertEquals(1, pager.getCurrentItem());

        // 去展览
        detail.findViewById(R.id.tvRightText).performClick();
        // 4022 is the second work's exhibition, since the mock lists 4021-4023 in order.
        assertEquals("4022", shadowOf(detail).getNextStartedActivity().getStringExtra("Id"));

        Thread.sleep(400); // xUtils drops an @Event click within 300 ms of the previous one
        detail.findViewById(R.id.btnNext).performClick();
        // Next moves from 1 to 2, the last of the three.
        assertEquals(2, pager.getCurrentItem());
        Thread.sleep(400);
        detail.findViewById(R.id.btnPrevious).performClick();
        // Previous moves back from 2 to 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
