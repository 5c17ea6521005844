/*
 * Turns push payloads delivered as broadcasts into status-bar notifications. onReceive pulls the
 * channel and the JSON data string from the intent extras, copies bizId, bizType, bizUrl, title
 * and alert into a PushBean, and hands it to addNotificaction, which picks a target screen and its
 * extras from bizType. showIntentActivityNotify then wraps that intent in a PendingIntent and
 * posts the notification under bizId. After posting, onReceive bumps a stored counter and posts a
 * ClickEventBean on the default EventBus so subscribers can react.
 */
package cc.vart.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cc.vart.R;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.common.PushBean;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.activity.VHtmlActivity;
import cc.vart.ui.activity.VMainActivity;
import cc.vart.ui.activity.VMemberProductActivity;
import cc.vart.ui.activity.user.DynamicActivity;
import cc.vart.ui.activity.user.DynamicDetailActivity;
import cc.vart.ui.activity.work.WorkTempActivity;
import cc.vart.ui.feed.FeedDetail2Activity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.v4.v4ui.v4artist.VArtistDetailActivity;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收推送的自定义消息，并根据业务类型在通知栏显示通知。
 */

public class MyCustomReceiver extends BroadcastReceiver {

    private final static String TAG = "MyCustomReceiver>>";

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    int notifyId = 100;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the stored boolean "isPush" is true, the broadcast is dropped before any parsing,
        // so no notification, counter change or event happens.
        if (SharedPreferencesUtils.getBoolean(context,"isPush")){
            return;
        }

        String action = intent.getAction();

        String channel = null;
        String jPushMsg = null;

        Bundle bundle = intent.getExtras();

        // Both values come from extras; with no extras jPushMsg stays null and the method returns
        // below, right after logging.
        if (bundle != null) {
            channel = intent
                    .getExtras().getString("com.avos.avoscloud.Channel");
            //数据透传发的信息
            jPushMsg = intent.getExtras().getString("com.avos.avoscloud.Data");
        }
        LogUtil.i(TAG + "got action " + action + " on channel " + channel + " \n content:" + jPushMsg);
        if (jPushMsg == null){
            return;
        }

        JSONObject obj = null;
        // Malformed JSON is only printed; obj stays null and the check below ends handling without
        // a notification.
        try {
            obj = new JSONObject(jPushMsg);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (obj == null) {
            return;
        }

        PushBean bean = new PushBean();

        // Each field is read in its own try, so a missing or mistyped key only skips that setter
        // and the notification is still shown. For example, a payload without "bizUrl" still
        // produces a notification, but a type-21 tap opens VHtmlActivity with whatever url the
        // bean already holds.
        try {
            bean.setBizId(obj.getInt("bizId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            bean.setBizType(obj.getInt("bizType"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            bean.setBizUrl(obj.getString("bizUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            bean.setTitle(obj.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            bean.setAlert(obj.getString("alert"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addNotificaction(context, bean);
        // Read, increment and write back of the stored count, done once for each push that reaches
        // this point.
        int count = SharedPreferencesUtils.getInt(context, "read_conunt");
        SharedPreferencesUtils.putInt(context, "read_conunt", ++count);
        // Type 1 is posted after every displayed push; the event carries no other data.
        ClickEventBean eventBean = new ClickEventBean();
        eventBean.setType(1);
        EventBus.getDefault().post(eventBean);
    }

    /**
     * Maps bizType to an activity and its extras; an unknown type leaves the intent without a
     * target class, but a notification is still posted. The id extra differs by case: 11, 14, 15
     * and 16 put "Id" as a String ("" + bizId), 12, 13 and 33 put "Id" as an int, 31 and 32 use
     * "guestUserId" and "feedId" strings, and 34 uses lowercase "id" as an int. Example: bizType
     * 11 with bizId 42 opens ExhibitionDetailActivity with "Id" = "42".
     */
    private void addNotificaction(Context context, PushBean bean) {

        String notification_content = bean.getAlert();
        String notification_title = bean.getTitle();
        Intent mIntent = new Intent();
        switch (bean.getBizType()) {
            case 1:
                mIntent.setClass(context, VMainActivity.class);
                mIntent.putExtra("intent_type", "MyCustomReceiver");
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("type", 1);
                break;
            // Type 21 is the only case that reads bizUrl; bizId is not used here.
            case 21:
                mIntent.setClass(context, VHtmlActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                /***
                 * 后台需要传入这个值
                 */
                mIntent.putExtra("url", bean.getBizUrl());
                mIntent.putExtra("isHiddenTip", true);
                break;
            case 11:
                mIntent.setClass(context, ExhibitionDetailActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("Id", "" + bean.getBizId());
                mIntent.putExtra("isHiddenTip", true);

                break;
            case 12:
                mIntent.setClass(context, SpaceDetailActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("Id", bean.getBizId());
                mIntent.putExtra("isHiddenTip", true);

                break;
            case 13:
                //作品详情
               mIntent.setClass(context, WorkTempActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("Id", bean.getBizId());
                mIntent.putExtra("isHiddenTip", true);
                break;
            case 14:
                mIntent.setClass(context, VArtistDetailActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("Id", "" + bean.getBizId());
                mIntent.putExtra("isHiddenTip", true);
                break;
            case 15:
                mIntent.setClass(context, RecommendSetActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("Id", ""+bean.getBizId());
                mIntent.putExtra("isHiddenTip", true);
                break;
            case 16:
                mIntent.setClass(context, VMemberProductActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("Id", ""+bean.getBizId());
                mIntent.putExtra("isHiddenTip", true);
                break;
            case 31:
                mIntent.setClass(context,DynamicActivity.class);//个人主页
                mIntent.putExtra("guestUserId",""+bean.getBizId());
                break;
            case 32:
                mIntent.setClass(context,DynamicDetailActivity.class);//动态详情
                mIntent.putExtra("feedId",""+bean.getBizId());
                break;
            case 33:
                mIntent.setClass(context, TopicDetailActivity.class);//话题详情
                mIntent.putExtra("Id",bean.getBizId());
                break;
            case 34:
                mIntent.setClass(context, FeedDetail2Activity.class);//语录详情
                mIntent.putExtra("id",bean.getBizId());
                break;

            default:
                break;
        }
        showIntentActivityNotify(context, mIntent, bean);

    }

    /**
     * Creates a fresh builder and manager on each call, overwriting the fields. The notify id is
     * bizId, so a later push with the same bizId replaces the one still shown, while different
     * bizIds stack.
     */
    public void showIntentActivityNotify(Context context,
                                         Intent intent, PushBean pushBean) {
        mBuilder = new NotificationCompat.Builder(context);
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // This content intent is a placeholder; the setContentIntent call below replaces it before
        // build.
        mBuilder.setContentIntent(getDefalutIntent(context, Notification.FLAG_AUTO_CANCEL))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setContentTitle(pushBean.getTitle())
                .setContentText(pushBean.getAlert())
                .setTicker(pushBean.getAlert());
        // setFlags replaces the whole flag set, so the CLEAR_TOP chosen in addNotificaction is
        // dropped and the screen opens with SINGLE_TOP only.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is bizId, so each shown notification keeps its own PendingIntent and
        // extras; FLAG_UPDATE_CURRENT only refreshes the one for the same bizId.
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, pushBean.getBizId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(mPendingIntent);
        mNotificationManager.notify(pushBean.getBizId(), mBuilder.build());

    }

    /**
     * 获取点击通知栏后执行的动作
     */
    public PendingIntent getDefalutIntent(Context context, int flags) {
        // This placeholder uses request code 1 and an Intent with no target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
                new Intent(), flags);
        return pendingIntent;
    }
}
