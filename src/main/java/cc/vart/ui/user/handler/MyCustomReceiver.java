package cc.vart.ui.user.handler;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.vart.R;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.PushBean;
import cc.vart.ui.activity.HtmlActivity;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.artist.ArtistActivity;
import cc.vart.ui.fragment.MainActivity;
import cc.vart.ui.fragment.TempActivity;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送消息
 */
public class MyCustomReceiver extends BroadcastReceiver {

    private static final String TAG = "MyCustomReceiver>>";


    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored "isPush" flag true means push notifications are suppressed, so the broadcast
        // is ignored.
        boolean isPush = SharedPreferencesUtils.getBoolean(context, "isPush");
        if(isPush){
            return;
        }
        String action = intent.getAction();
        String channel = null;
        String msg = null;
        // Channel and data come from extras under the push service's keys; either may be missing.
        if (intent.getExtras() != null) {
            channel = intent.getExtras().getString("com.avos.avoscloud.Channel");
            msg = intent.getExtras().getString("com.avos.avoscloud.Data");
        }
        LogUtil.i(TAG + "got action " + action + " on channel " + channel + " \n content:" + msg);
        if(msg!=null){
            JSONObject obj = null;
            try {
                // If parsing fails obj stays null and the field reads below throw
                // NullPointerException, which the JSONException handlers do not catch.
                obj = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each field is read on its own so one missing key leaves only that field at its
            // default while the others still get set.
            PushBean pushBean = new PushBean();
            try {
                pushBean.setBizId(obj.getInt("bizId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                pushBean.setBizType(obj.getInt("bizType"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                pushBean.setBizUrl(obj.getString("bizUrl"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                pushBean.setTitle(obj.getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                pushBean.setAlert(obj.getString("alert"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 添加通知栏
            addNotificaction(context, pushBean);
            // Unread counter grows by one per push; other screens read "read_conunt" to show a
            // badge.
            int readConunt = SharedPreferencesUtils.getInt(context, "read_conunt");
            SharedPreferencesUtils.putInt(context, "read_conunt", readConunt + 1);
            ClickEventBean ceb = new ClickEventBean();
            // Type 1 tells EventBus subscribers a new push arrived so they can refresh.
            ceb.setType(1);
            EventBus.getDefault().post(ceb);
        }
    }

    private void addNotificaction(Context context, PushBean pushBean) {
        String content = pushBean.getAlert();
        String title = pushBean.getTitle();
        NotificationManager mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification mNotification = new Notification();
        mNotification.icon = R.drawable.logo;
        mNotification.tickerText = content;
        mNotification.defaults = Notification.DEFAULT_SOUND;
        // -1 leaves the sound on the default stream.
        mNotification.audioStreamType = -1;
        // Auto-cancel removes the notification once it is tapped.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent it = new Intent();
        int bizType = pushBean.getBizType();
        // bizType chooses the screen the tap opens; an unlisted type leaves the Intent without a
        // target class.
        switch (bizType) {
            case 1:
                it.setClass(context, MainActivity.class);
                it.putExtra("intent_type", "MyCustomReceiver");
                // CLEAR_TOP reuses an existing instance of the target screen and closes screens
                // above it.
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("type", 1);
                break;
            case 11:
                it.setClass(context, ExhibitionDetailActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("Id", pushBean.getBizId());
                it.putExtra("isHiddenTip", true);
                break;
            case 12:
                it.setClass(context, SpaceDetailActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("Id", pushBean.getBizId());
                it.putExtra("isHiddenTip", true);
                break;
            case 13:
                it.setClass(context, TempActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("Id", pushBean.getBizId());
                it.putExtra("isHiddenTip", true);
                break;
            case 14:
                it.setClass(context, ArtistActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Artist and recommendation screens get the id as a String, e.g. bizId 42 becomes
                // "42"; the detail screens take an int.
                it.putExtra("Id", "" + pushBean.getBizId());
                it.putExtra("isHiddenTip", true);
                break;
            case 15:
                it.setClass(context, RecommendSetActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("Id", "" + pushBean.getBizId());
                it.putExtra("isHiddenTip", true);
                break;
            case 21:
                it.setClass(context, HtmlActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                it.putExtra("url", pushBean.getBizUrl());
                it.putExtra("isHiddenTip", true);
                break;
        }
        // The request code is bizId, so each shown notification keeps its own pending intent and
        // extras; FLAG_ONE_SHOT makes it work once.
        PendingIntent pi = PendingIntent.getActivity(context,pushBean.getBizId(), it, PendingIntent.FLAG_ONE_SHOT);
        mNotification.setLatestEventInfo(context, title, content, pi);
        // 以 bizId 作为通知 ID，相同 ID 的通知会被更新
        mNotificationManager.notify(pushBean.getBizId(), mNotification);
    }
}
