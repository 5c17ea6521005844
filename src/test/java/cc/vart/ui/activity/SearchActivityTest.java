/*
 * Opens SearchActivity with no extras against MockServer, waits for the hot words, types a keyword
 * and fires the keyboard's search action, then checks the requests sent and the rows shown. Shown
 * text is collected by walking the view tree with shown and texts. Requests are matched against
 * mock.paths after URL-decoding, because the keyword may arrive raw or percent-encoded.
 * openAndSearch is the shared first half, and each test then waits for list text, so its
 * assertions run only after a response has been bound. The tabs change the number in the path:
 * search/1 for the first results, search/2 for spaces and search/4 for works.
 */
package cc.vart.ui.activity;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;

import java.net.URLDecoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screen as the home page's search box opens it (no extras): hot words on open, then a typed
 * keyword searched from the keyboard. The server answers basicSetting, search/1 and search/2 with the
 * files of those names under src/test/resources/mock.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    // the app drops the spaces before sending
    private static final String KEYWORD = "莫奈 花园";

    /**
     * A new server is made for each test in setUp, so mock.paths starts empty every time.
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

    /**
     * Returns the visible texts in tree order, one per line.
     */
    private static String shown(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children, so text from a
        // hidden panel or tab never matches.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, so the result holds no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The app puts the keyword into the URL as typed (xUtils encodes only parameters added apart); the
     * HTTP stack percent-encodes it on a phone and sends it raw on the JVM, so the server's path is decoded.
     */
    private boolean requested(String path) throws Exception {
        // Holds the monitor of mock.paths while iterating, since requests may be recorded from
        // another thread during the wait loops.
        synchronized (mock.paths) {
            for (String p : mock.paths) {
                // A percent-encoded path and a raw one decode to the same string, so either one
                // matches the expected path.
                if (URLDecoder.decode(p, "UTF-8").equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen, waits for the hot words, types the keyword and presses the keyboard's search key. */
    private SearchActivity openAndSearch() throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final View hot = search.findViewById(R.id.hot_tagview);
        // waitFor polls until the condition holds; "敦煌壁画" is hot-word text from the basicSetting
        // mock, so the hot words have been bound.
        waitFor(() -> shown(hot).contains("敦煌壁画"));
        // The query must match exactly: bizType=1 and pageSize=4.
        assertTrue(mock.paths.contains("basicSetting?bizType=1&pageSize=4"));

        EditText input = search.findViewById(R.id.et_search);
        // the user taps the box before typing
        input.requestFocus();
        // Robolectric's activity keeps its own focus record, which a tap sets on a phone
        shadowOf(search).setCurrentFocus(input);
        // The text includes the space; the expected paths below read "莫奈花园" because the app strips
        // it.
        input.setText(KEYWORD);
        // the keyboard shows the action the box asks for (a multi-line box asks for Enter instead) and sends it
        EditorInfo info = new EditorInfo();
        InputConnection connection = input.onCreateInputConnection(info);
        // Keeps only the action bits and the no-enter flag, so this fails if the box asks for
        // another action or if it sets the flag, as a multi-line box does.
        assertEquals(EditorInfo.IME_ACTION_SEARCH, info.imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
        // Sends the action through the input connection, as a keyboard does, so it reaches the
        // box's editor-action handling.
        connection.performEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void searchedKeywordRequestsTheExhibitionSearchAndShowsItsResults() throws Exception {
        SearchActivity search = openAndSearch();
        final View list = search.findViewById(R.id.xlv_new);
        // "花园之光" is a row in the search/1 mock; waiting for it means that response is in the list.
        waitFor(() -> shown(list).contains("花园之光"));

        // page=1 shows that a new search starts on the first page.
        assertTrue(mock.paths.toString(), requested("search/1?k=莫奈花园&page=1"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("莫奈与花园"));
        assertTrue(rows, rows.contains("东湖美术馆"));
        // After a search, rg_1 must be visible and sv_1 gone.
        assertEquals(View.VISIBLE, search.findViewById(R.id.rg_1).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.sv_1).getVisibility());
        // The keyword is stored without its space under "searchContent".
        assertEquals("莫奈花园", SharedPreferencesUtils.getValue(search, "searchContent"));
    }

    @Test
    public void spacesTabSearchesTheSameKeywordForSpaces() throws Exception {
        SearchActivity search = openAndSearch();
        final View list = search.findViewById(R.id.xlv_new);
        waitFor(() -> shown(list).contains("花园之光"));

        // The spaces tab sends the same keyword again as search/2.
        search.findViewById(R.id.rb_space).performClick();
        waitFor(() -> shown(list).contains("花园美术馆"));

        assertTrue(mock.paths.toString(), requested("search/2?k=莫奈花园&page=1"));
        String rows = shown(list);
        assertTrue(rows, rows.contains("1 Lake Road"));
        // The earlier row must be gone, so the list was replaced rather than added to.
        assertTrue(rows, !rows.contains("花园之光"));
    }

    @Test
    public void worksTabStartsAgainFromTheFirstPage() throws Exception {
        SearchActivity search = openAndSearch();
        final View list = search.findViewById(R.id.xlv_new);
        waitFor(() -> shown(list).contains("花园之光"));
        // Calls load-more directly, which should request page=2 of search/1.
        search.onLoadMore();
        waitFor(() -> requested("search/1?k=莫奈花园&page=2"));

        search.findViewById(R.id.rb_production).performClick();
        // Switching to the works tab after paging must start again from page 1.
        waitFor(() -> requested("search/4?k=莫奈花园&page=1"));
        // Checked right after page 1 arrives; a page=2 request for works would mean the earlier
        // page count carried over.
        assertTrue(mock.paths.toString(), !requested("search/4?k=莫奈花园&page=2"));
    }
}
