/*
 * Handles a tapped message notification by opening the single-chat screen. It copies the
 * conversation id, the member id and, if present, the MyMessage from the broadcast.
 */
package cc.vart.ui.user.handler.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.vart.FusionCode;
import cc.vart.ui.user.handler.activity.AVSingleChatActivity2;
import cc.vart.ui.user.handler.activity.MyMessage;
import cc.vart.v4.v4utils.UserUtils;

/**
 * 点击消息通知：打开与发消息人的单聊
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 已退出登录则不打开聊天
        if (UserUtils.getUserInfo(context) == null) {
            return;
        }
        Intent startActivityIntent = new Intent(context, AVSingleChatActivity2.class);
        // Needed because the activity is started from a receiver context, not from an activity.
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityIntent.putExtra(FusionCode.CONVERSATION_ID, intent.getStringExtra(FusionCode.CONVERSATION_ID));
        startActivityIntent.putExtra(FusionCode.MEMBER_ID, intent.getStringExtra(FusionCode.MEMBER_ID));
        MyMessage myMessage = (MyMessage) intent.getSerializableExtra("myMessage");
        // The extra is copied only when present, so the chat screen sees it as absent rather than
        // null.
        if (myMessage != null) {
            startActivityIntent.putExtra("myMessage", myMessage);
        }
        context.startActivity(startActivityIntent);
    }
}
