/*
 * Opens SpaceDetailActivity for pavilion 3101 and waits until the related-activity count is shown,
 * the sign that the space has loaded. From there, one test opens the exhibition list, one opens
 * the full activity list and taps a row, and one taps the strip of activities on show. Each new
 * screen is built from the intent the previous screen started.
 */
package cc.vart.v4.v4ui.v4citywide;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.exhibition.MainDtailBean;
import cc.vart.ui.pavilion.ExhibitionListActivity;
import cc.vart.ui.view.HorizontalListView;
import cc.vart.utils.mylistview.XListView;
import cc.vart.v4.v4ui.mall.ActivityDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A space (pavilions/3101: mock/pavilions_3101.json, two exhibitions and two activities, the
 * upcoming one listed before the one on show) opens its own exhibitions and its activities.
 */
@RunWith(RobolectricTestRunner.class)
public class SpaceDetailActivityTest {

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
     * Waits on tvRelatedActivityCount, which is empty until the pavilion reply is bound.
     */
    private SpaceDetailActivity openSpace() throws Exception {
        SpaceDetailActivity space = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent().putExtra("Id", 3101)).setup().get();
        final TextView more = space.findViewById(R.id.tvRelatedActivityCount);
        waitFor(() -> more.getText().length() > 0);
        return space;
    }

    @Test
    public void moreExhibitionsListsTheSpacesOwn() throws Exception {
        SpaceDetailActivity space = openSpace();
        space.findViewById(R.id.ll_more_exhibition).performClick();

        ExhibitionListActivity list = Robolectric.buildActivity(ExhibitionListActivity.class,
                shadowOf(space).getNextStartedActivity()).setup().get();
        XListView xlv = list.findViewById(R.id.xlv);
        // Unwraps the header adapter, so the count and items cover only data rows.
        final ListAdapter rows = ((HeaderViewListAdapter) xlv.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 2);

        // This path is recorded with a leading slash, and the message prints every recorded path
        // on failure.
        assertTrue(mock.paths.toString(), mock.paths.contains("/pavilions/3101/activities?page=1"));
        // The rows follow the reply's order.
        assertEquals("Ink Tides", ((MainDtailBean) rows.getItem(0)).getName());
        assertEquals("Paper Boats", ((MainDtailBean) rows.getItem(1)).getName());
    }

    @Test
    public void aRowOfAllActivitiesOpensItsActivity() throws Exception {
        SpaceDetailActivity space = openSpace();
        space.findViewById(R.id.tvRelatedActivityCount).performClick();

        SpaceAllActivityActivity all = Robolectric.buildActivity(SpaceAllActivityActivity.class,
                shadowOf(space).getNextStartedActivity()).setup().get();
        XListView xlv = all.findViewById(R.id.xlv);
        // row 0 is the list's header
        xlv.performItemClick(null, 2, 0);

        Intent detail = shadowOf(all).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Building the detail screen makes it load the tapped product.
        Robolectric.buildActivity(ActivityDetailActivity.class, detail).setup();
        waitFor(() -> mock.paths.contains("products/5102"));
    }

    @Test
    public void theStripOfActivitiesOnShowOpensTheOneTapped() throws Exception {
        SpaceDetailActivity space = openSpace();
        HorizontalListView strip = space.findViewById(R.id.lvvRelatedActivity);
        // the strip shows only Night Tour (on show), not Print Workshop listed before it
        strip.performItemClick(null, 0, 0);

        Intent detail = shadowOf(space).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id is passed as the String "5101".
        assertEquals("5101", detail.getStringExtra("Id"));
    }
}
