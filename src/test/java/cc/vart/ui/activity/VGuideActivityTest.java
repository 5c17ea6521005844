/*
 * Starts VGuideActivity bare after storing VERSION 200 in shared preferences, then jumps to the
 * last of its five guide pages and clicks that page's enter button. It checks that the click
 * starts VMainActivity with intent_type "GuideActivity2", leaves VERSION at 200 and finishes the
 * guide.
 */
package cc.vart.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The guide pages: five pages in the pager, and the button on the last one opens the main screen.
 * No class of the app starts VGuideActivity (only the manifest names it), so it is started bare,
 * after the agreement has stored VERSION 200 as VLaunchActivity does (before that, the base class
 * binds no views).
 */
@RunWith(RobolectricTestRunner.class)
public class VGuideActivityTest {

    @Test
    public void lastPageButtonOpensTheMainScreen() {
        // This must run before buildActivity; without it no views are bound and the lookups below
        // return null.
        SharedPreferencesUtils.putInt(RuntimeEnvironment.getApplication(), "VERSION", 200);
        VGuideActivity guide = Robolectric.buildActivity(VGuideActivity.class).setup().get();

        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the fifth and last page; false jumps there without a smooth scroll.
        pager.setCurrentItem(4, false);
        // Idling lets the pager lay out the page at the new position, so btnEnter can be found in
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        View enter = pager.findViewById(R.id.btnEnter);
        assertNotNull("last page not in the pager", enter);
        assertEquals(View.VISIBLE, enter.getVisibility());

        enter.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(VMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("GuideActivity2", main.getStringExtra("intent_type"));
        // Reading back 200 shows the flow leaves the stored value as it was.
        assertEquals(200, SharedPreferencesUtils.getInt(guide, "VERSION"));
        assertTrue(guide.isFinishing());
    }
}
