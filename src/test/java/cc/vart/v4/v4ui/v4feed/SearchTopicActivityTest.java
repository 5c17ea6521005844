/*
 * Covers SearchTopicActivity for group 61 and for a typed keyword, reading the mock server's
 * recorded paths. One test lifts a shielded topic through ShieldReasonAcitivity and expects a
 * public call for feed 7101 plus a second group search. The other checks that a keyword containing
 * "&" reaches the server as one keyword.
 */
package cc.vart.v4.v4ui.v4feed;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.mylistview.XListView;

import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A group's topic search, as the group page opens it; mock/groupIncludeFeeds.json holds a shielded topic and another. */
@RunWith(RobolectricTestRunner.class)
public class SearchTopicActivityTest {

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
     * Counts every recorded group-61 search by prefix, so each page or reload counts once.
     */
    private int searches() {
        int n = 0;
        for (String path : mock.paths) {
            n += path.startsWith("groupIncludeFeeds?id=61") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void liftingATopicsShieldReloadsTheSearch() throws Exception {
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class,
                new Intent().putExtra("id", 61)).setup().get();
        XListView xlv = search.findViewById(R.id.xlv_new);
        final ListAdapter rows = xlv.getAdapter();
        waitFor(() -> rows.getCount() >= 4);
        // Opening the screen runs exactly one search.
        assertEquals(1, searches());

        // Row 1 holds the shielded topic, whose shield label is visible.
        View shielded = rows.getView(1, null, xlv).findViewById(R.id.tv_shield);
        assertEquals(View.VISIBLE, shielded.getVisibility());
        shielded.performClick();
        Intent reason = shadowOf(search).getNextStartedActivity();
        ShieldReasonAcitivity lift = Robolectric.buildActivity(ShieldReasonAcitivity.class, reason).setup().get();
        // xUtils drops an @Event click within 300 ms of the previous one
        Thread.sleep(400);
        lift.findViewById(R.id.tv_next).performClick();

        // Both parts must hold: the public call for feed 7101 with its reason, and a second group
        // search.
        waitFor(() -> mock.paths.contains("feeds/7101/public?reason=\u89e3\u9664\u5c4f\u853d") && searches() == 2);
    }

    /**
     * Walks a snapshot array of the paths and skips searches with an empty keyword. It returns the
     * decoded keyword of the first other search, or null.
     */
    private String keywordSearched() {
        for (String path : mock.paths.toArray(new String[0])) {
            if (path.startsWith("feeds/search?") && !path.startsWith("feeds/search?keyword=&")) {
                // Adds a scheme and host so HttpUrl can parse the recorded path and percent-decode
                // the keyword.
                return HttpUrl.get("http://mock/" + path).queryParameter("keyword");
            }
        }
        return null;
    }

    @Test
    public void aKeywordWithAnAmpersandIsSearchedWhole() throws Exception {
        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        box.setText("ink & paper");
        // The send action on the search box starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);

        waitFor(() -> keywordSearched() != null);
        // A raw "&" would split the query, leaving the keyword as "ink " and losing the rest.
        assertEquals("ink & paper", keywordSearched());
    }
}
