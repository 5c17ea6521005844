/*
 * Drives the profile edit screen under Robolectric. A tapped row starts a child screen for a
 * result; the test builds that child from the started intent, types or picks a value, and hands
 * the child's result back to the edit screen with receiveResult, which updates the row. The save
 * helper then taps save and reads the PUT body from the mock server. The checks are that the
 * edited field changes while the untouched fields keep the values signIn stored in setUp.
 */
package cc.vart.ui.user.info;

import static cc.vart.MockServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Editing the profile: a row opens its input screen, the answer shows in the row, save PUTs users. */
@RunWith(RobolectricTestRunner.class)
public class VMyInfoEditActivityTest {

    /**
     * Created fresh for each test in setUp and shut down in tearDown; save reads the requests the
     * screen sent from its server.
     */
    private MockServer mock;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        // signed in as the login screen stores it
        signIn("{\"id\":\"1001\",\"alias\":\"测试用户\",\"gender\":\"1\","
                + "\"signature\":\"旧签名\",\"avatarImage\":\"a.jpg\",\"score\":120}");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void newNicknameShowsAndIsSentOnSave() throws Exception {
        VMyInfoEditActivity edit = Robolectric.buildActivity(VMyInfoEditActivity.class).setup().get();
        // Rows are found by their tag inside activity_set_layout: tag 0 is the nickname row, and
        // the gender test uses tag 1.
        View nameRow = edit.findViewById(R.id.activity_set_layout).findViewWithTag(0);
        // The row starts with the alias that signIn stored, so this proves the screen reads the
        // stored user.
        assertEquals("测试用户", rightText(nameRow));

        nameRow.performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(VInputBoxActivity.class.getName(), started.intent.getComponent().getClassName());
        // The request code 987 differs from the result code 1111 that the input screen sets, so
        // the test passes back the child's own result code rather than reusing the request code.
        assertEquals(987, started.requestCode);
        assertEquals("昵称", started.intent.getStringExtra("edit_title"));

        VInputBoxActivity input = Robolectric.buildActivity(VInputBoxActivity.class, started.intent).setup().get();
        assertEquals("昵称", ((TextView) input.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) input.findViewById(R.id.et_input)).setText("  新昵称 ");
        input.findViewById(R.id.tvEdit).performClick();
        assertTrue(input.isFinishing());
        assertEquals(1111, shadowOf(input).getResultCode());
        Intent answer = shadowOf(input).getResultIntent();
        assertEquals("新昵称", answer.getStringExtra("edit_message"));

        // Passing started.intent lets Robolectric match the result to the pending request code
        // 987, as the system would.
        shadowOf(edit).receiveResult(started.intent, shadowOf(input).getResultCode(), answer);
        assertEquals("新昵称", rightText(nameRow));

        JSONObject body = save(edit);
        assertEquals("1001", body.getString("id"));
        assertEquals("新昵称", body.getString("alias"));
        // The signature and gender were never touched, so they must still be the signIn values;
        // gender was stored as the string "1" and is expected in the body as the number 1.
        assertEquals("旧签名", body.getString("signature"));
        assertEquals(1, body.getInt("gender"));
    }

    @Test
    public void pickedGenderShowsAndIsSentOnSave() throws Exception {
        VMyInfoEditActivity edit = Robolectric.buildActivity(VMyInfoEditActivity.class).setup().get();
        View genderRow = edit.findViewById(R.id.activity_set_layout).findViewWithTag(1);
        assertEquals("男", rightText(genderRow));

        genderRow.performClick();
        ShadowActivity.IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(GenderActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(10001, started.requestCode);
        // The picker receives the current gender 1 and checks list position 1, so list positions
        // equal gender values; a click on position 2 must return gender 2.
        assertEquals(1, started.intent.getIntExtra("gender", -1));

        GenderActivity picker = Robolectric.buildActivity(GenderActivity.class, started.intent).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.lv_gender);
        assertEquals(1, list.getCheckedItemPosition());
        // The row view is built from the adapter for position 2, and both the position and the id
        // arguments are 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertTrue(picker.isFinishing());
        // The picker answers with the same code it was started with, 10001, rather than a separate
        // result code.
        assertEquals(10001, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        assertEquals(2, answer.getIntExtra("gender", -1));

        shadowOf(edit).receiveResult(started.intent, shadowOf(picker).getResultCode(), answer);
        assertEquals("女", rightText(genderRow));

        JSONObject body = save(edit);
        assertEquals(2, body.getInt("gender"));
        // The alias was not edited, so the saved body still carries the signed-in alias next to
        // the new gender.
        assertEquals("测试用户", body.getString("alias"));
    }

    /**
     * Reads the value column (tvRightText) of a row, which the screen rewrites when a result
     * arrives.
     */
    private static String rightText(View row) {
        return ((TextView) row.findViewById(R.id.tvRightText)).getText().toString();
    }

    /** Taps save and returns the JSON body of the PUT users it sends. */
    private JSONObject save(Activity edit) throws Exception {
        Thread.sleep(400); // xUtils drops an @Event click that comes within 300 ms of the last one
        edit.findViewById(R.id.tv_next).performClick();
        RecordedRequest request;
        // The screen may send other requests before or around the save, so each pass first idles
        // the main looper to run posted work, then takes the next request with a 10 s timeout. A
        // null request fails the test, and the loop stops at the first /api/users request.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            request = mock.server.takeRequest(10, TimeUnit.SECONDS);
            assertNotNull("no PUT users sent", request);
        } while (!"/api/users".equals(request.getPath()));
        assertEquals("PUT", request.getMethod());
        return new JSONObject(request.getBody().readUtf8());
    }
}
