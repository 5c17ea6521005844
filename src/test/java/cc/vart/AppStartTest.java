package cc.vart;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.activity.common.VLaunchActivity;
import cc.vart.ui.login.LaunchActivity;
import cc.vart.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as a phone runs it: VLaunchActivity, the agreement, the launch image from the server,
 * LaunchActivity and the main screen. Run alone it prints what the main screen shows:
 * mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().start();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void firstStartShowsTheAgreementThenLoadsTheLaunchImage() throws Exception {
        final VLaunchActivity launch = Robolectric.buildActivity(VLaunchActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.submit).performClick();
        assertEquals(200, SharedPreferencesUtils.getInt(launch, "VERSION"));
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);

        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(mock.paths.contains("common/ads/bootscreen"));
        assertTrue(SharedPreferencesUtils.getValue(launch, "key_boot_map_image").startsWith("launch"));
        assertTrue(launch.isFinishing());
    }

    @Test
    public void laterStartOpensTheMainScreen() throws Exception {
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "VERSION", 200);
        VartApplication.instance.initThirdSdk();

        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent().putExtra("is_show_image", false)).setup().get();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent main = shadowOf(launch).getNextStartedActivity();
        assertEquals(VMainActivity.class.getName(), main.getComponent().getClassName());

        final VMainActivity home = Robolectric.buildActivity(VMainActivity.class, main).setup().get();
        final StringBuilder shown = new StringBuilder();
        waitFor(() -> {
            shown.setLength(0);
            texts(home.getWindow().getDecorView(), shown);
            return shown.indexOf("光的形状") >= 0;
        });
        System.out.println("Main screen shows:\n" + shown);
        System.out.println("Requests: " + mock.paths);
    }

    @Test
    public void laterStartGoesOnWhenTheLaunchImageFails() throws Exception {
        mock.failing.add("common/ads/bootscreen");
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "VERSION", 200);
        VartApplication.instance.initThirdSdk();

        final LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class,
                new Intent().putExtra("is_show_image", false)).setup().get();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(VMainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
