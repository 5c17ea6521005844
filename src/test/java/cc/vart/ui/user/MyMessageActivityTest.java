/*
 * Seeds two MyMessage chats into the xUtils database, opens MyMessageActivity and checks where
 * each entry leads. Position 1 opens VNoticeActivity, position 2 opens a chat with the newer of
 * the two users, and the iv_delete icon opens SearchFriendActivity. The MockServer runs for the
 * test and is shut down afterwards.
 */
package cc.vart.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.user.SearchFriendActivity;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.activity.MyMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.DbManager;
import org.xutils.x;

/** The message screen with two stored chats: the notice entry, a chat row and the private-letter icon. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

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
    public void eachEntryOpensItsPage() throws Exception {
        // Rows saved into xUtils.db here are what the screen lists after its notice entry.
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
        for (int i = 1; i <= 2; i++) {
            MyMessage chat = new MyMessage();
            chat.setUserId(500 + i);
            chat.setAlias("看展号" + i);
            chat.setText("你好");
            // Times of 1000 and 2000 make chat 502 the later one, which places it before 501.
            chat.setTime(1000L * i);
            db.save(chat);
        }
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
        ListView xlv = messages.findViewById(R.id.xlv);
        shadowOf(Looper.getMainLooper()).idle();
        // Three data rows remain once header and footer views are subtracted from the adapter
        // count: the notice entry plus the two chats.
        assertEquals(3, xlv.getAdapter().getCount() - xlv.getHeaderViewsCount() - xlv.getFooterViewsCount());

        shadowOf(xlv).performItemClick(1);
        assertEquals(VNoticeActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        // newest first: row 2 is the later chat
        shadowOf(xlv).performItemClick(2);
        Intent chat = shadowOf(messages).getNextStartedActivity();
        assertEquals(AVSingleChatActivity2.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets a User built from the stored row, so its id is 502 from setUserId.
        assertEquals("502", ((User) chat.getSerializableExtra("user")).getId());

        messages.findViewById(R.id.iv_delete).performClick();
        Intent search = shadowOf(messages).getNextStartedActivity();
        assertEquals(SearchFriendActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is told through publicId that it was opened from the message screen.
        assertEquals("MESSAGE_ACTIVITY", search.getStringExtra("publicId"));
    }
}
