/*
 * Exercises one-to-one chat between signed-in user 7 (Tom) and friend 42 (Jerry), with both
 * AVIMClient instances in the same process. setUp stores Tom as registration does and opens his IM
 * client. One test sends from Tom's chat screen and looks the conversation up from Jerry's client;
 * the other sends from Jerry's client and follows the notification into Tom's chat. find,
 * findOrCreate and send act for Jerry's device, and shown flattens the visible text of the chat
 * screen that waitFor conditions poll.
 */
package cc.vart.ui.user.handler;

import static cc.vart.MockServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cc.vart.MockServer;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.user.User;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.ui.user.handler.message.NotificationBroadcastReceiver;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.v4.v4utils.LoginViewUtil;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One-to-one chat: the signed-in user (7) and a friend (42) over the in-memory IM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private MockServer mock;
    private Application app;
    private User friend;

    @Before
    public void setUp() throws Exception {
        mock = new MockServer().startAgreed();
        app = RuntimeEnvironment.getApplication();

        // Stored and opened as RegisterActivity does after the server answers.
        User me = user("7", "Tom");
        // Token, id and the user JSON under the login key are written together, and MyApplication
        // gets the same User, so every reader of the signed-in user sees 7.
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_TOKEN, "Bearer t");
        SharedPreferencesUtils.putValue(app, SharedPreferencesUtils.NAME_ID, me.getId());
        SharedPreferencesUtils.putValue(app, "login", JSON.toJSONString(me));
        MyApplication.setUser(me);
        // Opens the IM client for id 7; the client appears asynchronously, hence the wait for
        // getClient.
        LoginViewUtil.jerryReceiveMsgFromTom(me.getId());
        waitFor(() -> AVImClientManager.getInstance().getClient() != null);

        friend = user("42", "Jerry");
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    @Test
    public void sentMessageShowsInTheConversation() throws Exception {
        // As SearchFriendAdapter opens a chat with a friend.
        Intent intent = new Intent(app, AVSingleChatActivity2.class).putExtra("user", friend);
        // The friend travels as a Serializable User extra under user.
        final AVSingleChatActivity2 chat = Robolectric.buildActivity(AVSingleChatActivity2.class, intent)
                .setup().get();
        // Runs the work the screen posts on start before any typing.
        idle();

        EditText input = (EditText) chat.findViewById(R.id.activity_user_message_chat_edit);
        input.setText("hello Jerry");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> shown(chat).contains("hello Jerry"));
        // A send empties the input field.
        assertEquals("", input.getText().toString());

        // The friend's side holds the message in the same conversation.
        AVIMConversation conversation = find(AVIMClient.getInstance("42"));
        assertTrue(conversation != null);
        // The conversation type pairs the two ids as 7_42, Tom's id first.
        assertEquals("7_42", conversation.getAttribute("customConversationType"));
    }

    @Test
    public void receivedMessagesReachTheOpenChat() throws Exception {
        // Jerry writes first; the app shows a notification, which opens the chat.
        AVIMClient jerry = AVIMClient.getInstance("42");
        // Reuses a 7_42 conversation if one already exists, and creates one only when none does.
        final AVIMConversation conversation = findOrCreate(jerry);
        send(conversation, "hi Tom");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Tom has no chat open yet, so the message raises a notification whose id, 42, matches the
        // sender's id.
        waitFor(() -> shadowOf(nm).getNotification(42) != null);
        Notification notification = shadowOf(nm).getNotification(42);
        // contentIntent holds a broadcast; calling onReceive with it directly does what a tap
        // would, and the chat start is then recorded on the application.
        Intent broadcast = shadowOf(notification.contentIntent).getSavedIntent();
        new NotificationBroadcastReceiver().onReceive(app, broadcast);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AVSingleChatActivity2.class.getName(), open.getComponent().getClassName());

        final AVSingleChatActivity2 chat = Robolectric.buildActivity(AVSingleChatActivity2.class, open)
                .setup().get();
        waitFor(() -> shown(chat).contains("hi Tom"));
        // Clears the first notification so the later empty check sees only new ones.
        nm.cancelAll();

        // While the chat is open a new message comes through MessageHandler's event, with no notification.
        send(conversation, "are you there?");
        waitFor(() -> shown(chat).contains("are you there?"));
        // With the chat for 42 open, the second message appears there and raises no notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    private static User user(String id, String alias) {
        User user = new User();
        user.setId(id);
        user.setAlias(alias);
        user.setAvatarImage("avatar" + id + ".jpg");
        return user;
    }

    /**
     * Attrs carry the sender's alias and avatar under Alias and AvatarImage. With a null callback
     * the send is not awaited here, so callers wait for the text on screen instead.
     */
    private static void send(AVIMConversation conversation, String text) {
        AVIMTextMessage msg = new AVIMTextMessage();
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("Alias", "Jerry");
        attrs.put("AvatarImage", "avatar42.jpg");
        msg.setAttrs(attrs);
        msg.setText(text);
        conversation.sendMessage(msg, 1, null);
    }

    /** The friend's device looks up the chat with 7 as the app does, by members and type. */
    private static AVIMConversation find(AVIMClient client) throws Exception {
        // One-element arrays let the callback hand back its result and a done flag. done is set
        // even when nothing matches, so find returns null instead of waiting forever.
        final AVIMConversation[] found = new AVIMConversation[1];
        final boolean[] done = new boolean[1];
        client.getQuery().withMembers(Arrays.asList("7"), true)
                .whereEqualTo("customConversationType", "7_42")
                .findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> list, AVIMException e) {
                        // The first match is taken; an empty list gives null.
                        found[0] = list.isEmpty() ? null : list.get(0);
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
        return found[0];
    }

    private static AVIMConversation findOrCreate(AVIMClient client) throws Exception {
        AVIMConversation found = find(client);
        if (found != null) {
            return found;
        }
        final AVIMConversation[] created = new AVIMConversation[1];
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("customConversationType", "7_42");
        attributes.put("Alias", "Jerry");
        attributes.put("AvatarImage", "avatar42.jpg");
        // The attributes repeat the 7_42 type that find queries on, so a later find from either
        // side matches this conversation.
        client.createConversation(Arrays.asList("7"), null, attributes, false,
                new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation conversation, AVIMException e) {
                        created[0] = conversation;
                    }
                });
        // Waits until the callback has delivered a conversation.
        waitFor(() -> created[0] != null);
        return created[0];
    }

    private static String shown(AVSingleChatActivity2 chat) {
        // Measures and lays out the whole window at 1080 by 1920 so list rows get created, then
        // gathers all visible text, one entry per line.
        View root = chat.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is left out so text still being typed does not count as shown, and empty views
        // add nothing.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
