/*
 * Covers another user's page opened with a guestUserId. The first test waits for the posts list to
 * fill from the user's timeline, reads the row texts, then follows the user and checks the PUT.
 * The second test switches to the collected tab and opens the works and exhibitions lists from it.
 * setUp signs in and sets the application's user, and tearDown clears it. Two static helpers turn
 * a ListView's data rows into one newline-joined string of visible texts, so assertions can look
 * for fragments whichever view holds them.
 */
package cc.vart.ui.activity.user;

import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.ui.activity.CollectWorkActivity;
import cc.vart.ui.user.CollectExhibitionActivity;
import cc.vart.v4.v4utils.UserUtils;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another user's page, as a notice of a new follower opens it ("guestUserId"): the posts, then follow. */
@RunWith(RobolectricTestRunner.class)
public class DynamicActivityTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        Application app = RuntimeEnvironment.getApplication();
        // signed in as the login screen stores it
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
        MyApplication.setUser(UserUtils.getUserInfo(app)); // as the main screen does
    }

    @After
    public void tearDown() throws Exception {
        // The user is held on MyApplication through a static setter; clearing it keeps this user
        // from reaching later tests.
        MyApplication.setUser(null);
        mock.shutdown();
    }

    /**
     * Depth-first walk that appends the text of every visible, non-empty TextView followed by a
     * newline. It returns at any view that is not VISIBLE, so a hidden view's whole subtree is
     * skipped. Buttons are TextViews, so their labels are included too.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Texts of a list's data rows, headers left out. */
    private static String rows(ListView list, int count) {
        StringBuilder shown = new StringBuilder();
        // ListView's adapter places headers first, so data rows start at the header count; with
        // one header and count 2, positions 1 and 2 are rendered. A null convertView makes getView
        // build a fresh row.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + count; i++) {
            texts(list.getAdapter().getView(i, null, list), shown);
        }
        return shown.toString();
    }

    @Test
    public void listsTheUsersPostsAndFollows() throws Exception {
        final DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("guestUserId", "2207")).setup().get();
        final ListView posts = page.findViewById(R.id.xlv_new);
        // The adapter count includes headers and footers, so equality with headers + 2 + footers
        // means exactly two data rows have loaded.
        waitFor(() -> posts.getAdapter().getCount() == posts.getHeaderViewsCount() + 2 + posts.getFooterViewsCount());
        // The posts come from the first timeline page of the user named in the intent.
        assertTrue(mock.paths.contains("users/2207/timelineNew?page=1"));
        String shown = rows(posts, 2);
        assertTrue(shown, shown.contains("雨后的美术馆") && shown.contains("今天看了莫奈"));

        final TextView follow = page.findViewById(R.id.btn_follow);
        final TextView name = page.findViewById(R.id.tv_name);
        waitFor(() -> "画友小林".contentEquals(name.getText())); // the user, which the follow button acts on
        follow.performClick();
        // The button's text switching to the yes_follow string is what shows the follow went
        // through.
        waitFor(() -> page.getString(R.string.yes_follow).contentEquals(follow.getText()));
        RecordedRequest put = mock.lastRequest("PUT");
        assertEquals("/api/users/friendship/friends/2207", put.getPath());
    }

    @Test
    public void collectedTabOpensTheUsersWorksAndExhibitions() throws Exception {
        final DynamicActivity page = Robolectric.buildActivity(DynamicActivity.class,
                new Intent().putExtra("guestUserId", "2207")).setup().get();
        final TextView name = page.findViewById(R.id.tv_name);
        waitFor(() -> "画友小林".contentEquals(name.getText()));
        page.findViewById(R.id.rb_ta_collted).performClick();
        final View works = page.findViewById(R.id.iv_exhibition_item_image);
        waitFor(() -> works.getVisibility() == View.VISIBLE); // the counts of the user's collections

        works.performClick();
        // Builds CollectWorkActivity from the intent the works tap started; only its gridview,
        // which is a ListView, is kept.
        final ListView workList = (ListView) Robolectric.buildActivity(CollectWorkActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get().findViewById(R.id.gridview);
        waitFor(() -> workList.getAdapter().getCount() == workList.getHeaderViewsCount() + 2 + workList.getFooterViewsCount());
        String shown = rows(workList, 2);
        assertTrue(shown, shown.contains("睡莲") && shown.contains("梵高"));

        // The exhibitions list is opened from iv_works_item_image, as the
        // CollectExhibitionActivity built from its intent shows.
        page.findViewById(R.id.iv_works_item_image).performClick();
        final ListView exhibitionList = (ListView) Robolectric.buildActivity(CollectExhibitionActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get().findViewById(R.id.listview);
        waitFor(() -> exhibitionList.getAdapter().getCount() == exhibitionList.getHeaderViewsCount() + 2 + exhibitionList.getFooterViewsCount());
        shown = rows(exhibitionList, 2);
        assertTrue(shown, shown.contains("印象派特展") && shown.contains("中华艺术宫"));
        // The failure message prints every recorded path.
        assertTrue(mock.paths.toString(), mock.paths.contains("users/2207/collection/activities?page=1"));
    }
}
