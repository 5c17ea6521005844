/*
 * Tests the exhibition audio guide from the guide package to playback. setUp points two audio URLs
 * at the mock server, registers a duration for each with ShadowMediaPlayer, and records every
 * player that gets created. Each test starts VAudioGuideActivity with the zone list as an extra:
 * with a chosen work it forwards straight to the work detail, and without one it lists zones and
 * works for the user to pick. openWork then builds the work detail it started, waits for the
 * newest player to prepare, checks the page and presses play. The asserted data source ties each
 * work to its own fragment's audio.
 */
package cc.vart.ui.work;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.guide.GuideBean;
import cc.vart.bean.work.Works;
import cc.vart.bean.work.Zones;
import cc.vart.ui.activity.WorkDetailFragmentActivity;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.WorkDataUtils;
import cc.vart.v4.v4utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The audio guide of an exhibition: a work picked from the exhibition detail (its works strip or
 * "all works" list) opens the work detail, whose player streams that work's segment audio.
 * The guide package is what the server sends for guide/packages/{id}; its audio points at MockServer.
 */
@RunWith(RobolectricTestRunner.class)
public class VAudioGuideActivityTest {

    private MockServer mock;
    private String audio1;
    private String audio2;
    /**
     * Filled by the create listener set in setUp; openWork clears it before building the detail,
     * so the last entry is the player that the detail created.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        audio1 = mock.server.url("/audio.mp3").toString();
        audio2 = mock.server.url("/audio2.mp3").toString();
        // MediaInfo gives each URL a duration (60000 ms and 90000 ms) and a preparation delay of
        // 0, so the shadow player can prepare these sources straight away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio1), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio2), new ShadowMediaPlayer.MediaInfo(90000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    /** The zones as ExhibitionDetailActivity.getWorks builds them from the guide package. */
    private ArrayList<Zones> zones() {
        String image = mock.server.url("/img/").toString();
        // One zone with two fragments: fragment 01 holds works 501 and 502 and plays audio1, and
        // fragment 02 holds work 503 and plays audio2. Flattened in order, 502 is at index 1 and
        // 503 at index 2, which are the pages the tests expect.
        String json = "{\"id\":\"g9\",\"name\":\"Guide\",\"zones\":[{\"name\":\"Hall A\",\"fragments\":["
                + "{\"number\":\"01\",\"text\":\"Ink on silk\",\"audio\":\"" + audio1 + "\",\"works\":["
                + "{\"id\":\"501\",\"name\":\"River Dawn\",\"commentCount\":\"0\",\"coverImage\":\"" + image + "river.jpg#800|600\"},"
                + "{\"id\":\"502\",\"name\":\"River Dusk\",\"commentCount\":\"0\",\"coverImage\":\"" + image + "dusk.jpg#800|600\"}]},"
                + "{\"number\":\"02\",\"text\":\"Mountains\",\"audio\":\"" + audio2 + "\",\"works\":["
                + "{\"id\":\"503\",\"name\":\"High Peak\",\"commentCount\":\"0\",\"coverImage\":\"" + image + "peak.jpg#800|600\"}]}]}]}";
        GuideBean guide = JsonUtil.convertJsonToObject(json, GuideBean.class);
        ArrayList<Zones> zoneList = new ArrayList<>(guide.getZones());
        // dataHandler runs over the zones before they are handed out, so the zones match what the
        // tests read through getListWorks and the per-zone works list.
        new WorkDataUtils(zoneList).dataHandler();
        return zoneList;
    }

    /** Opens the work detail the guide started and returns the player it made for the audio. */
    private ShadowMediaPlayer openWork(Intent detailIntent, int page) throws Exception {
        assertEquals(WorkDetailFragmentActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The guide must ask for playback by default and must pass the package id, because
        // openWork then waits for the player without any tap.
        assertTrue(detailIntent.getBooleanExtra("defaultPlayback", false));
        assertEquals("g9", detailIntent.getStringExtra("guidePackageId"));
        players.clear();
        WorkDetailFragmentActivity detail = Robolectric.buildActivity(WorkDetailFragmentActivity.class, detailIntent)
                .setup().get();
        // Taken after setup, so it is the player the detail just made for the audio.
        final ShadowMediaPlayer player = players.get(players.size() - 1);
        // Polls until preparation completes; with a registered delay of 0 this happens as soon as
        // the detail's work runs.
        waitFor(() -> player.getState() == ShadowMediaPlayer.State.PREPARED);
        // The pager page is the work's index among all works of all zones, for example 1 for 502
        // and 2 for 503.
        assertEquals(page, ((ViewPager) detail.findViewById(R.id.vp_work)).getCurrentItem());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_11).getVisibility());

        // 播放: the prepared stream starts
        detail.findViewById(R.id.btnPlay).performClick();
        // The play tap must move the already prepared player to STARTED immediately; no further
        // wait is needed.
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        return player;
    }

    @Test
    public void workFromTheExhibitionStripPlaysItsSegmentAudio() throws Exception {
        ArrayList<Zones> zoneList = zones();
        List<Works> worksList = new ArrayList<>();
        for (Zones zone : zoneList) {
            // Flattens the works in zone order, the same order that gives the pages.
            worksList.addAll(zone.getListWorks());
        }
        // ExhibitionDetailActivity.onItemClick on the second work
        Intent intent = new Intent()
                .putExtra("guidePackageId", "g9")
                .putExtra("zoneList", zoneList)
                .putExtra("Works", worksList.get(1))
                .putExtra("position", 1);
        VAudioGuideActivity guide = Robolectric.buildActivity(VAudioGuideActivity.class, intent).setup().get();

        // With a Works extra, the guide starts the detail for a result at once, without a tap.
        Intent detailIntent = shadowOf(guide).getNextStartedActivityForResult().intent;
        assertEquals(502, ((Works) detailIntent.getSerializableExtra("works")).getId());
        ShadowMediaPlayer player = openWork(detailIntent, 1);
        // Work 502 belongs to fragment 01, so its player must be streaming audio1.
        assertEquals(DataSource.toDataSource(audio1), player.getDataSource());
    }

    @Test
    public void memberPicksAWorkFromAllWorksAndHearsItsSegment() throws Exception {
        // Stores a token and a user with hasMemberCard true in preferences before the guide opens,
        // so the screen sees a signed-in member.
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), SharedPreferencesUtils.NAME_TOKEN, "token-1");
        SharedPreferencesUtils.putValue(RuntimeEnvironment.getApplication(), UserUtils.USER_DATA_KEY,
                "{\"id\":1,\"hasMemberCard\":true}");
        // ExhibitionDetailActivity's "all works" (tvWorkAllCount)
        Intent intent = new Intent().putExtra("guidePackageId", "g9").putExtra("zoneList", zones());
        VAudioGuideActivity guide = Robolectric.buildActivity(VAudioGuideActivity.class, intent).setup().get();
        // Idling lets the RecyclerViews lay out their rows, so getChildAt returns views.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView zonesView = guide.findViewById(R.id.rv);
        View zoneRow = zonesView.getChildAt(0);
        assertEquals("Hall A", ((TextView) zoneRow.findViewById(R.id.friends_item_header_text)).getText().toString());
        RecyclerView worksView = zoneRow.findViewById(R.id.rvChild);
        // All three works of the one zone are in its child list, so the third child is 503.
        assertEquals(3, worksView.getAdapter().getItemCount());
        View peak = worksView.getChildAt(2);
        assertEquals("High Peak", ((TextView) peak.findViewById(R.id.tvName)).getText().toString());
        peak.findViewById(R.id.ll).performClick();

        // On this path the detail is started with startActivity, not for a result, so
        // getNextStartedActivity is used.
        Intent detailIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(503, ((Works) detailIntent.getSerializableExtra("works")).getId());
        ShadowMediaPlayer player = openWork(detailIntent, 2);
        // Work 503 belongs to fragment 02, so its player streams audio2.
        assertEquals(DataSource.toDataSource(audio2), player.getDataSource());
    }
}
