/*
 * Runs a one-to-one text chat between the signed-in user and one peer over the IM SDK, and hands
 * the message list to a CharFragment. initview works out the peer from the intent or the local
 * MyMessage table. It then reuses the shared IM client, or opens one with retries, before
 * initClient finds or creates the conversation keyed by the two ids. Once a conversation is set,
 * initConversation loads recent history, gives the conversation to the fragment and registers it
 * with NotificationUtils; onDestroy undoes that registration. Sending goes through sendMessage2,
 * which posts the sent message on the event bus and upserts the peer's MyMessage row.
 */
package cc.vart.ui.user.handler.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.ui.user.handler.message.NotificationUtils;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4utils.UserUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 单聊!!!!
 *
 */
@ContentView(R.layout.activity_user_message_chat)
public class AVSingleChatActivity2 extends V4AppCompatBaseAcivity {

    /**
     * Shared IM client. It is null until it is fetched from AVImClientManager or set in one of the
     * open callbacks, and both initClient and the send path branch on it.
     */
    private AVIMClient client_;
    /**
     * mUser is the cached signed-in user and fUuser is the peer. Both ids are parsed as integers
     * to build the conversation key, so non-numeric ids throw.
     */
    private User mUser, fUuser;  //我!!好友.
    private EditText mEditText;
    private Button btn_send;
    /**
     * The live conversation with the peer. It stays null until a query or create call succeeds,
     * and sendMessage2 treats null as a cue to look it up first.
     */
    private AVIMConversation imConversation_;
    private CharFragment charFragment;
    private HeadViewUtils headViewUtils;
    DbManager dbUtils;
    /**
     * The peer's id, used as the notification id to cancel and as the userId key for MyMessage
     * lookups.
     */
    private String conversationId;
    /**
     * Local record of this chat in the conversation list. It may come from the intent or the
     * database, or be built in initview.
     */
    private MyMessage myMessage;

    /**
     * Upper bound on jerryReceiveMsgFromTom's reopen attempts. failureReconnectCount is never
     * reset in this class, so the bound covers the activity's whole life.
     */
    private int maxFailureReconnectCount = 5;
    // 连接服务器失败的次数
    private int failureReconnectCount = 0;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session and page tracking; this page name must match the one passed to
        // onPageEnd in onPause.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("AVSingleChatActivity2");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("AVSingleChatActivity2");
    }

    @Override
    public void init() {
        headViewUtils = new HeadViewUtils(context);

        // Must be loaded before initview, which reads mUser's id and alias.
        mUser = UserUtils.getCacheUserInfo(context);
        initview();
    }

    @Override
    public void bindViews() {

    }

    /**
     * 对 Exception 进行处理，如果 e 为空，表明操作已经成功，返回 true，否则打印异常，返回 false
     */
    protected boolean filterException(Exception e) {
        if (e != null) {
            e.printStackTrace();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Appends one line to a text file at the root of external storage and creates the file on
     * first use. IO errors are only printed, so the chat keeps working when storage is
     * unavailable.
     */
    private void writeFile(String s) {
        String sdPath = Environment.getExternalStorageDirectory() +
                File.separator + "0_vart.txt";
        File file = new File(sdPath);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileWriter writer = new FileWriter(file, true);
            writer.write(s + "\n");
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initview() {
        mEditText = (EditText) findViewById(R.id.activity_user_message_chat_edit);
        btn_send = (Button) findViewById(R.id.btn_send);
        // The peer comes from a serialized "user" extra or, failing that, a MEMBER_ID string
        // extra. A "myMessage" extra may also carry the stored record.
        fUuser = (User) getIntent().getSerializableExtra("user");
        myMessage = (MyMessage) getIntent().getSerializableExtra("myMessage");

        LogUtil.i("myMessage=" + myMessage);
        try {
            // If opening the database fails, dbUtils stays null and the later lookups throw inside
            // their own try blocks.
            dbUtils = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction =
                fm.beginTransaction();

        // AVImClientManager may already hold an opened client; null here leads to opening one
        // below.
        client_ = AVImClientManager.getInstance().getClient();
        if (fUuser != null) {
            conversationId = fUuser.getId();
        } else {
            conversationId = getIntent().getStringExtra(FusionCode.MEMBER_ID);
            LogUtil.i("Constants.MEMBER_ID 3=" + conversationId);

        }

        /**
         * 取消该联系人在通知栏中的消息
         */
        NotificationManager nm = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        try {
            // Notifications for this peer use its numeric id. A null or non-numeric id throws
            // NumberFormatException, which is swallowed so the screen still opens.
            nm.cancel(Integer.parseInt(conversationId));
        } catch (Exception e) { // SUPPRESS CHECKSTYLE
        }
        try {
            // Fills in whichever of the two records is missing. If only a peer id came in, the
            // stored row supplies alias and avatar. If there is no row, myMessage is null, the
            // NullPointerException ends this block, and fUuser stays null.
            if (myMessage == null) {
                myMessage = dbUtils.selector(MyMessage.class).where("userId", "=", conversationId).findFirst();
            }
            if (fUuser == null) {
                fUuser = new User();
                fUuser.setAlias(myMessage.getAlias());
                fUuser.setId(myMessage.getUserId() + "");
                fUuser.setAvatarImage(myMessage.getAvatarImage());
            } else if (myMessage == null) {
                myMessage = new MyMessage();
                myMessage.setUserId(Integer.parseInt(fUuser.getId()));
                myMessage.setAlias(fUuser.getAlias());
                myMessage.setAvatarImage(fUuser.getAvatarImage());

                Integer myId = Integer.parseInt(mUser.getId());
                Integer fId = Integer.parseInt(fUuser.getId());
                // Same ordering as getCustomConversationType: for ids 12 and 7 the key is "7_12",
                // whichever side opens the chat.
                if (myId < fId) {
                    myMessage.setCustomConversationType(mUser.getId() + "_" + fUuser.getId());
                } else {
                    myMessage.setCustomConversationType(fUuser.getId() + "_" + mUser.getId());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        charFragment = new CharFragment();
        // The fragment gets the peer through setUser and builds its adapter from that peer in
        // bindViews.
        transaction.replace(R.id.ll_dynamic, charFragment).commit();
        charFragment.setUser(fUuser);
        // Setup runs only with a known peer id. The loading dialog shown here is closed by the
        // history fetch, or by a failed query, failed create or exhausted reconnect.
        if (fUuser != null && fUuser.getId() != null) {
            ShowDialog.getInstance().showActivityAnimation(context, "");
            if (client_ != null) {
                initClient();
            } else {
                jerryReceiveMsgFromTom();
            }
        }

        // Taps are ignored until a peer id is known. Without a client, a tap first opens one and
        // then sends.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fUuser == null || fUuser.getId() == null) {
                    return;
                }
                if (client_ != null) {
                    sendMessage2();
                } else {
                    sendMessageToJerryFromTom();
                }
            }
        });
    }

    private void initClient() {
        headViewUtils.setTitle(fUuser.getAlias());
        // The stored type only chooses the path. An empty one means no conversation is saved, so
        // one is created; otherwise the server is queried with a freshly computed key.
        if (myMessage == null || TextUtils.isEmpty(myMessage.getCustomConversationType())) {
            createConversation(fUuser.getId());
        } else {
            getConversation_(fUuser.getId());
        }
    }

    /**
     * Jerry回应Tom
     */
    public void jerryReceiveMsgFromTom() {
        // Opens the client for the signed-in user's id, and on failure calls itself again at once.
        // With a maximum of 5, the fifth failure in a row shows the error toast and closes the
        // dialog instead of retrying.
        AVImClientManager.getInstance().open(mUser.getId(), new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    client_ = avimClient;
                    initClient();
                } else {
                    failureReconnectCount++;
                    if (failureReconnectCount == maxFailureReconnectCount) {
                        ToastUtil.showLongText(context, "连接服务器失败");
                        ShowDialog.getInstance().dismiss();
                    } else {
                        jerryReceiveMsgFromTom();
                    }
                }
            }
        });
    }

    /**
     * Tom先发送消息到Jerry
     */
    public void sendMessageToJerryFromTom() {
        // Makes a single attempt with no retry. On success it keeps the new client and sends the
        // typed text; on failure it logs and shows the exception text.
        AVImClientManager.getInstance().open(mUser.getId(), new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e == null) {
                    client_ = avimClient;
                    sendMessage2();
                } else {
                    LogUtil.i("AVIMException>>>0" + e.toString());
                    ToastUtil.showLongText(context, "AVIMException>>>0" + e.toString());
                }
            }
        });
    }

    private void getConversation_(final String memberId) {
        AVIMConversationQuery query = client_.getQuery();
        // Matches conversations that include the peer and carry the ordered pair key, so each pair
        // of users resolves to the same conversation.
        query.withMembers(Arrays.asList(memberId), true);
        query.whereEqualTo("customConversationType", getCustomConversationType());
        query.findInBackground(new AVIMConversationQueryCallback() {
            @Override
            public void done(List<AVIMConversation> avimConversations, AVIMException e) {
                final AVIMException e2 = e;
                // On a query error the loading dialog is dismissed and an error is shown.
                if (filterException(e2)) {
                    for (int i = 0; i < avimConversations.size(); i++) {
                        LogUtil.i("Get ConversationId >> " + avimConversations.get(i).getConversationId());
                    }
                    if (avimConversations != null && avimConversations.size() > 0) {
                        LogUtil.i("Get ConversationId  第0个 >> " + avimConversations.get(0).getConversationId());
                        // If several conversations match, the first one returned is used.
                        imConversation_ = avimConversations.get(0);

                        initConversation();
                        writeFile("type = " + myMessage.getCustomConversationType() + ",id =" + imConversation_.getConversationId());
                    } else {
                        // No match means this pair has no conversation yet, so a new one is
                        // created with the same key.
                        createConversation(memberId);
                    }

                } else {
                    ShowDialog.getInstance().dismiss();
                    ToastUtil.showLongText(context, "连接服务器失败");
                }
            }
        });
    }

    /**
     * Builds the pair key as "smaller_larger" from the two numeric ids; for example, me 12 and
     * peer 7 give "7_12", and equal ids give "id_id". Both users therefore compute the same key.
     * Throws NumberFormatException if either id is not numeric.
     */
    private String getCustomConversationType() {

        Integer myId = Integer.parseInt(mUser.getId());
        Integer fId = Integer.parseInt(fUuser.getId());
        if (myId < fId) {
            return myId + "_" + fId;
        } else {
            return fId + "_" + myId;
        }

    }

    /**
     * @param memberId 与该成员新建一个会话，属性中保存自定义会话类型、自己的昵称和头像.
     */
    private void createConversation(String memberId) {
        // The attributes carry the pair key that getConversation_ queries on, plus the creator's
        // alias and avatar.
        HashMap<String, Object> attributes = new HashMap<>();
        attributes.put("customConversationType", getCustomConversationType());
        attributes.put("Alias", mUser.getAlias());
        attributes.put("AvatarImage", mUser.getAvatarImage());
        // Arguments are the single other member, no name, the attributes, and false for a
        // non-transient conversation.
        client_.createConversation(Arrays.asList(memberId), null, attributes,
                false, new AVIMConversationCreatedCallback() {
                    @Override
                    public void done(AVIMConversation avimConversation, AVIMException e) {
                        if (e == null) {
                            LogUtil.i("create ConversationId >> " + avimConversation.getConversationId());
                            imConversation_ = avimConversation;

                            writeFile("type = " + mUser + fUuser.getId() + ",id =" + avimConversation.getConversationId());
                            initConversation();
                            // After creation the text in the edit box is sent at once. If the box
                            // is empty, sendMessage2 returns without sending.
                            sendMessage2();
                        } else {
                            // 出错则停止查询
                            ShowDialog.getInstance().dismiss();
                            ToastUtil.showLongText(context, "连接服务器失败");
                        }
                    }
                });
    }

    //初始化会话
    private void initConversation() {
        // imConversation_ must be set before this call, because all three steps read it.
        fetchMessages();
        charFragment.setImConversation_(imConversation_);
        // Registers the conversation id with NotificationUtils; onDestroy removes it, so the two
        // calls must stay paired.
        NotificationUtils.addTag(imConversation_.getConversationId());
    }

    @Override
    protected void onDestroy() {
        // 通知管理：当前会话不再接收消息
        if (imConversation_ != null)
            NotificationUtils.removeTag(imConversation_.getConversationId());
        super.onDestroy();
    }

    private void fetchMessages() {
        // Loads the latest 10 messages. The raw list goes to the fragment before the error check,
        // and the fragment keeps only text messages.
        imConversation_.queryMessages(10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                charFragment.setMessageList(messages);
                if (filterException(e)) {
                    List<AVIMMessage> newmessage = new ArrayList<AVIMMessage>();
                    for (int i = 0; i < messages.size(); i++) {
                        if (messages.get(i) != null && messages.get(i).getContent() != null) {
                            newmessage.add(messages.get(i));
                        }
                    }
                    // The loading dialog is closed on both outcomes, so the screen does not stay
                    // blocked.
                    ShowDialog.getInstance().dismiss();
                } else {
                    ShowDialog.getInstance().dismiss();
                    ToastUtil.showShortText(context, R.string.network_error);
                }
                // An event with a null message and null conversation is posted whatever the
                // outcome.
                sendEvent(null, null);
            }
        });
    }

    private void sendMessage2() {
        // 发送消息成功后，在list中加入该条消息内容，并通知list更新
        final String content = mEditText.getText().toString();
        // Empty input is dropped without any network call.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Without a conversation, a tap only starts the lookup. If the lookup creates a new
        // conversation, createConversation sends the text afterwards; if it finds an existing one,
        // the text stays in the box for the next tap.
        if (imConversation_ == null) {

            getConversation_(fUuser.getId());
            return;
        }
        final AVIMTextMessage msg = new AVIMTextMessage();

        // The sender's alias and avatar travel with every message as attributes.
        HashMap<String, Object> attrs = new HashMap<>();

        attrs.put("Alias", mUser.getAlias());
        attrs.put("AvatarImage", mUser.getAvatarImage());
        msg.setAttrs(attrs);

        msg.setText(content);
        // The button is disabled while the send is in flight, and the callback re-enables it
        // whatever the outcome.
        btn_send.setEnabled(false);

        /**
         * 1 推送
         */
        imConversation_.sendMessage(msg, 1,
                new AVIMConversationCallback() {
                    @Override
                    public void done(AVIMException e) {
                        btn_send.setEnabled(true);
                        if (e == null) {

                            // The sender id is set on the local copy before it is posted, so
                            // CharFragment's onEvent(AVIMTypedMessage) appends it like any other
                            // message.
                            msg.setFrom(client_.getClientId());
                            EventBus.getDefault().post(msg);
                            // 将信息置空，以便发送下一条消息
                            mEditText.setText("");

                            try {
                            // Upserts the peer's row in the local conversation list with the last
                            // text, the time and the read flag, then posts an event so listeners
                            // refresh.
                            MyMessage myMessage = dbUtils.selector(MyMessage.class).where("userId", "=", conversationId).findFirst();

                            if (myMessage != null) {
                                myMessage.setText(content);
                                myMessage.setTime(System.currentTimeMillis());
                                myMessage.setAlias(fUuser.getAlias());
                                myMessage.setAvatarImage(fUuser.getAvatarImage());
                                myMessage.setRead(true);
                                if (TextUtils.isEmpty(myMessage.getCustomConversationType())) {
                                    // Runs only when the row has no key yet. Here the two ids are
                                    // joined without a separator in caller order, so 12 and 7 give
                                    // "127".
                                    myMessage.setCustomConversationType(mUser.getId() + fUuser.getId());
                                }
                                dbUtils.update(myMessage);
                                sendEvent(null, null);
                            } else {
                                myMessage = new MyMessage();
                                // Throws if the peer id is not numeric; the catch below then skips
                                // saving, and the message has already been sent.
                                myMessage.setUserId(Integer.parseInt(fUuser.getId()));
                                myMessage.setText(content);
                                myMessage.setTime(System.currentTimeMillis());
                                myMessage.setAlias(fUuser.getAlias());
                                myMessage.setCustomConversationType(mUser.getId() + fUuser.getId());
                                myMessage.setAvatarImage(fUuser.getAvatarImage());
                                myMessage.setRead(true);
                                dbUtils.save(myMessage);
                                sendEvent(null, null);

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                            LogUtil.i(mUser.getAlias() + " & " + fUuser.getAlias() + "发送成功！" + imConversation_.getConversationId());
                        } else {
                            ToastUtil.showShortText(context, R.string.network_error);
                        }
                    }
                });

    }

    /**
     * Wraps a message and a conversation in an ImTypeMessageEvent and posts it on the default bus;
     * either may be null.
     */
    private void sendEvent(AVIMTypedMessage message, AVIMConversation conversation) {
        ImTypeMessageEvent imTypeMessageEvent = new ImTypeMessageEvent();
        imTypeMessageEvent.message = message;
        imTypeMessageEvent.conversation = conversation;
        EventBus.getDefault().post(imTypeMessageEvent);
    }

    /**
     * Clears the input and hides the soft keyboard for this window.
     */
    public void hideInput(){
        mEditText.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
