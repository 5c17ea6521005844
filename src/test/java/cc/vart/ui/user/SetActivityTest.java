/*
 * Tests the settings screen reached from the user tab of a signed-in user. setUp stores user 1001
 * through MockServer.signIn and opens the IM client for that id, and openSettings taps the user
 * page's settings entry and builds the SetActivity it started. One test signs out and checks that
 * the stored token, user and IM client are gone, that the login page is started and that
 * users/logout reaches the server. The other seeds a download row, its preferences and a 3 MB
 * cache file, then checks that the cache row shows 3M, then 0M after clearing, with everything
 * seeded removed.
 */
package cc.vart.ui.user;

import static cc.vart.MockServer.openUserTab;
import static cc.vart.MockServer.signIn;
import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.mob.tools.MobUIShell;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

/** The settings screen, opened from the user page of a signed-in user: signing out and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private MockServer mock;
    private Application app;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        app = RuntimeEnvironment.getApplication();
        // signed in as the login screen stores it, with the IM client opened as login opens it
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"avatarImage\":\"a.jpg\",\"score\":120}");
        UserUtils.associatedLeanCloud("1001");
        // Runs the main-looper work queued by associating the IM client, so the client is in place
        // before a test signs out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /** The user page's settings entry, and the screen it opens. */
    private SetActivity openSettings() throws Exception {
        VMainActivity home = openUserTab();
        home.findViewById(R.id.ll_setting).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), settings.getComponent().getClassName());
        // The screen is built from the intent the user page started, so it gets whatever extras
        // that entry puts in.
        return Robolectric.buildActivity(SetActivity.class, settings).setup().get();
    }

    @Test
    public void signingOutClearsTheUserAndOpensTheLogin() throws Exception {
        final SetActivity set = openSettings();
        assertEquals(set.getString(R.string.exit_login), ((TextView) set.findViewById(R.id.login_exit)).getText().toString());

        set.findViewById(R.id.login_exit).performClick();

        // Sign-out is checked right after the click, with no wait: the token is cleared to an
        // empty string, the stored user and IM client are gone, the page is finishing and the
        // login shell has started. Only the logout request is awaited.
        assertEquals("", SharedPreferencesUtils.getValue(set, SharedPreferencesUtils.NAME_TOKEN));
        assertNull(UserUtils.getUserInfo(set));
        assertNull(AVImClientManager.getInstance().getClient());
        assertTrue(set.isFinishing());
        Intent login = shadowOf(set).getNextStartedActivity();
        assertEquals(MobUIShell.class.getName(), login.getComponent().getClassName());
        waitFor(() -> mock.paths.contains("users/logout"));
    }

    @Test
    public void clearingTheCacheEmptiesTheDownloadsAndShowsZero() throws Exception {
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
        ExhibitionDetailBean downloaded = new ExhibitionDetailBean();
        downloaded.setExhibitionId(7);
        db.save(downloaded);
        assertEquals(1, db.findAll(ExhibitionDetailBean.class).size());
        // Key suffix 7 matches the exhibition id saved above; clearing must reset both the string
        // and the int.
        SharedPreferencesUtils.putValue(app, "DOWNLOAD_CONTET_7", "guide.zip");
        SharedPreferencesUtils.putInt(app, "DOWNLOAD_PROGRESS_KEY_7", 100);
        FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "c.bin"));
        // The file is 3 * 1024 * 1024 bytes, so the size shown is 3M.
        out.write(new byte[3 * 1024 * 1024]);
        out.close();

        final SetActivity set = openSettings();
        // Rows are found by their title text, not by position.
        final TextView size = (TextView) row(set, "清除缓存").findViewById(R.id.cache_num);
        // The size appears some time after the screen opens, so the test waits for the text.
        waitFor(() -> "3M".equals(size.getText().toString()));

        row(set, "清除缓存").performClick();
        waitFor(() -> "0M".equals(size.getText().toString()));
        // Either null or an empty list is accepted as no rows left.
        assertTrue(db.findAll(ExhibitionDetailBean.class) == null || db.findAll(ExhibitionDetailBean.class).isEmpty());
        assertEquals("", SharedPreferencesUtils.getValue(set, "DOWNLOAD_CONTET_7"));
        assertEquals(0, SharedPreferencesUtils.getInt(set, "DOWNLOAD_PROGRESS_KEY_7"));
        // The file written straight into getCacheDir is removed too.
        assertTrue(!new File(app.getCacheDir(), "c.bin").exists());
    }

    private static View row(SetActivity set, String title) {
        // Scans the direct children of activity_set_layout and returns the first whose title view
        // has exactly the given text. Children without a title view are skipped, and no match
        // fails the test.
        ViewGroup rows = (ViewGroup) set.findViewById(R.id.activity_set_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = (TextView) rows.getChildAt(i).findViewById(R.id.title);
            if (t != null && title.equals(t.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
