/*
 * Handles each incoming typed IM message for the signed-in client. A message that arrives on a
 * different client closes that client, and messages the user sent are ignored. For any other
 * message, a MyMessage record is built from the sender, the timestamp, a conversation attribute
 * and the text-message attrs. That record is upserted into the local database, so one row per
 * sender holds the latest message. The message is then posted on EventBus as an
 * ImTypeMessageEvent, and a local notification is raised when NotificationUtils allows one for
 * that conversation.
 */
package cc.vart.ui.user.handler.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.bean.user.User;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.ui.user.handler.event.ImTypeMessageEvent;
import cc.vart.ui.user.handler.message.AVImClientManager;
import cc.vart.ui.user.handler.message.NotificationBroadcastReceiver;
import cc.vart.ui.user.handler.message.NotificationUtils;
import cc.vart.utils.sandy.LogUtil;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

public class MessageHandler extends AVIMTypedMessageHandler<AVIMTypedMessage> {
    /**
     * Used to open the database, build the notification intent and read string resources.
     */
    private Context context;

    public MessageHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
        try {
            String clientID = AVImClientManager.getInstance().getClientId();
            LogUtil.i("customConversationType = " + conversation.getAttribute("customConversationType"));
            // Only the client currently held by AVImClientManager may process messages; a message
            // arriving on any other client closes that client instead.
            if (client.getClientId().equals(clientID)) {
                // The user's own messages are skipped, so nothing is stored, posted or notified
                // for them.
                if (!message.getFrom().equals(clientID)) {
                    LogUtil.i("message.getFrom() >>" + message.getFrom() + ",client.getClientId>>" + clientID);
                    LogUtil.i("message getContent >>" + message.getContent());
                    LogUtil.i("message getConversationId >>" + message.getConversationId());
                    LogUtil.i("message getMessageId >>" + message.getMessageId());
                    LogUtil.i("message getMessageType >>" + message.getMessageType());
                    LogUtil.i("message getReceiptTimestamp >>" + message.getReceiptTimestamp());
                    LogUtil.i("message getTimestamp >>" + message.getTimestamp());
                    LogUtil.i("message getMessageIOType >>" + message.getMessageIOType());
                    LogUtil.i("message getMessageStatus >>" + message.getMessageStatus());
                    MyMessage mmm = new MyMessage();
                    // The local row is keyed by a numeric userId, so the sender's client id must
                    // parse as an integer for Integer.parseInt.
                    mmm.setUserId(Integer.parseInt(message.getFrom()));
                    mmm.setTime(message.getTimestamp());
                    //自定类型
                    if (null != conversation.getAttribute("customConversationType")) {
                        mmm.setCustomConversationType(conversation.getAttribute("customConversationType").toString());
                    }
                    if (message instanceof AVIMTextMessage) {
                        mmm.setText(((AVIMTextMessage) message).getText());
                        // Missing Alias or AvatarImage attrs fall back to the literal strings
                        // "Alias" and "AvatarImage"; non-text messages leave text, alias and
                        // avatar unset.
                        if (((AVIMTextMessage) message).getAttrs().get("Alias") != null) {
                            mmm.setAlias(((AVIMTextMessage) message).getAttrs().get("Alias").toString());
                        } else {
                            mmm.setAlias("Alias");
                        }
                        if (((AVIMTextMessage) message).getAttrs().get("AvatarImage") != null) {
                            mmm.setAvatarImage(((AVIMTextMessage) message).getAttrs().get("AvatarImage").toString());
                        } else {
                            mmm.setAvatarImage("AvatarImage");
                        }
                    }

                    // 收到消息后存入数据库
                    DbUtils dbUtils = DbUtils.create(context);
                    // Upsert keyed on the sender: the first row with this userId is updated in
                    // place, otherwise the new record is saved; a DbException is only printed, and
                    // the event and notification still follow.
                    try {
                        MyMessage mm = dbUtils.findFirst(Selector.from(MyMessage.class).where("userId", "=", mmm.getUserId()));
                        if (null != mm) {
                            mm.setText(mmm.getText());
                            mm.setTime(mmm.getTime());
                            mm.setAlias(mmm.getAlias());
                            mm.setAvatarImage(mmm.getAvatarImage());
                            // The row is marked unread exactly when a notification is due for this
                            // conversation, and read otherwise.
                            if (NotificationUtils.isShowNotification(conversation.getConversationId())) {
                                mm.setRead(false);
                            } else {
                                mm.setRead(true);
                            }
                            dbUtils.update(mm);
                        } else {
                            dbUtils.save(mmm);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    // The event goes out whether or not the database write succeeded.
                    sendEvent(message, conversation);
                    if (NotificationUtils.isShowNotification(conversation.getConversationId())) {
                        //本地通知
                        sendNotification(message, conversation, mmm);
                    }
                }
            } else {
                client.close(null);
            }
        } catch (IllegalStateException e) {
            // A client in an invalid state is closed instead of letting the exception leave
            // onMessage.
            client.close(null);
        }
    }

    /**
     * Wraps the message and its conversation in one ImTypeMessageEvent and posts it on the default
     * EventBus.
     */
    private void sendEvent(AVIMTypedMessage message, AVIMConversation conversation) {
        ImTypeMessageEvent event = new ImTypeMessageEvent();
        event.message = message;
        event.conversation = conversation;
        EventBus.getDefault().post(event);
    }

    private void sendNotification(AVIMTypedMessage message, AVIMConversation conversation, MyMessage myMessage) {
        // The notification body is the text for text messages, or a localized unsupported-type
        // string for any other type.
        String s = (message instanceof AVIMTextMessage) ? ((AVIMTextMessage) message).getText() : context.getString(R.string.unspport_message_type);
        // The intent addressed to NotificationBroadcastReceiver carries the conversation id, the
        // sender id and the MyMessage record as extras.
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.putExtra(FusionCode.CONVERSATION_ID, conversation.getConversationId());
        LogUtil.i("Constants.CONVERSATION_ID="+conversation.getConversationId());
        LogUtil.i("Constants.MEMBER_ID="+message.getFrom());
        intent.putExtra(FusionCode.MEMBER_ID, message.getFrom());
        intent.putExtra("myMessage", myMessage);
        // A null alias becomes an empty title; for example, a non-text message never gets an alias
        // set, so its title is "".
        if (null == myMessage.getAlias()) {
            LogUtil.i("Constants.MEMBER_ID="+message.getFrom()+", "+myMessage.getAlias());
            myMessage.setAlias("");
        }
        NotificationUtils.showNotification(context, myMessage.getAlias(), s, null, intent, myMessage.getUserId());
    }
    //添加提示条
    private void addNotificaction(Context context, User user, String title, String content, int type, int other_id) {
        // Builds a legacy Notification for content: type 1 plays sound, 2 vibrates, 3 uses lights,
        // and any other value uses sound plus vibration, with audioStreamType set to -1 in every
        // branch.
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = R.drawable.logo; // 设置通知图标
        notification.tickerText = content; // 设置通知的文本信息
        switch (type) {
            case 1:
                notification.defaults = Notification.DEFAULT_SOUND;
                notification.audioStreamType = -1;
                break;
            case 2:
                notification.defaults = Notification.DEFAULT_VIBRATE;
                notification.audioStreamType = -1;
                break;
            case 3:
                notification.defaults = Notification.DEFAULT_LIGHTS;
                notification.audioStreamType = -1;
                break;
            default:
                notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
                notification.audioStreamType = -1;
                break;
        }
        // Auto-cancel removes the notification once it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;


        // Tapping opens AVSingleChatActivity2 with a fixed "user" extra of "3"; CLEAR_TOP finishes
        // any activities above an existing instance of it.
        Intent it = new Intent();
        it.setClass(context, AVSingleChatActivity2.class);
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 设置启动模式
        it.putExtra("user", "3");
        // Request code 0 with FLAG_ONE_SHOT means this pending intent can fire only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                it, PendingIntent.FLAG_ONE_SHOT);

        notification.setLatestEventInfo(context, title, content, contentIntent);


        // other_id is the notification id, so a later call with the same id replaces this
        // notification.
        nm.notify(other_id, notification);
    }
}
