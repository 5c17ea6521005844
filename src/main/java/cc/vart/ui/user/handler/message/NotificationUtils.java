/*
 * Shows chat notifications and keeps a static set of tags for conversations that should stay
 * silent. Callers add a tag when a conversation opens and remove it when it closes. They check
 * isShowNotification before calling showNotification.
 */
package cc.vart.ui.user.handler.message;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cc.vart.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 消息通知：正在聊天的会话加了 tag，它的消息不再通知
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "vart_message";

    // 当前打开的会话 id
    private static Set<String> notificationTagList = new HashSet<String>();

    public static void addTag(String tag) {
        notificationTagList.add(tag);
    }

    public static void removeTag(String tag) {
        notificationTagList.remove(tag);
    }

    public static boolean isShowNotification(String tag) {
        // True for any tag not currently in the set; adding the same tag twice needs only one
        // removal.
        return !notificationTagList.contains(tag);
    }

    /**
     * @param sound  提示音的 uri，为空时用系统默认
     * @param intent 点击时发出的广播
     * @param id     通知 id，同一个 id 的通知相互覆盖
     */
    public static void showNotification(Context context, String title, String content, String sound, Intent intent, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Channels exist only from API 26 on, and registering the same channel id again leaves
            // the channel unchanged.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Using id as the request code keeps one pending intent per notification id, and
        // FLAG_UPDATE_CURRENT swaps in the new intent's extras.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (TextUtils.isEmpty(sound)) {
            // DEFAULT_ALL turns on the default sound, vibration and lights; a custom sound
            // replaces only the sound.
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        } else {
            builder.setSound(Uri.parse(sound));
        }
        manager.notify(id, builder.build());
    }
}
