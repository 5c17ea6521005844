/*
 * Records ad-slot exposure and click events for analytics and local storage. The four- or
 * five-argument save maps a known event id to a display name and, for some slots, a tracking URL.
 * The seven-argument save then reports the event to MobclickAgent, TCAgent and, when a URL is
 * present, Countly, and finally writes a Statistic row to the local "xUtils.db" database. Callers
 * reach all of this through the single instance returned by getInstance. TimerHelp opens the same
 * database name and reads Statistic rows from it for upload.
 */
package cc.vart.helper;

import android.app.Activity;
import android.text.TextUtils;

import cc.vart.FusionCode;
import cc.vart.bean.common.Statistic;
import cc.vart.utils.sandy.LogUtil;

import cn.com.mma.mobile.tracking.api.Countly;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class StatisticHelp {
    /**
     * Stays null when x.getDb throws, because the constructor only prints the exception.
     */
    private DbManager dbutils;

    //开机广告位曝光事件
    public static final String LAUNCHAD_EXPOSE = "launchad_expose_v1";
    //开机广告位点击事件
    public static final String LAUNCHAD_CLICK = "launchad_click_v1";

    //首页弹窗曝光事件
    public static final String LOTTERY_ALERT_EXPOSE = "lottery_alert_expose_v1";
    //首页弹窗点击事件
    public static final String LOTTERY_ALERT_CLICK = "lottery_alert_click_v1";

    //展览轮播曝光事件
    public static final String EXHIBITION_ROTATION_EXPOSE = "exhibition_rotation_expose_v1";
    //展览轮播点击事件
    public static final String EXHIBITION_ROTATION_CLICK = "exhibition_rotation_click_v1";

    //展览穿插banner曝光
    public static final String EXHIBITION_BANNER_EXPOSE = "exhibition_banner_expose_v1";
    //展览穿插banner点击
    public static final String EXHIBITION_BANNER_CLICK = "exhibition_banner_click_v1";


    //VIP轮播 曝光
    public static final String VIP_ROTATION_EXPOSE_V1 = "vip_rotation_expose_v1";
    //VIP轮播 点击
    public static final String VIP_ROTATION_CLICK_V1 = "vip_rotation_click_v1";

    //侧边栏广告位 曝光
    public static final String LOTTERY_SIDE_EXPOSE_V1 = "lottery_side_expose_v1";
    //侧边栏广告位 点击
    public static final String LOTTERY_SIDE_CLICK_V1 = "lottery_side_click_v1";

    //购票 轮播 曝光
    public static final String TICKET_ROTATION_EXPOSE_V1 = "ticket_rotation_expose_v1";
    //购票 轮播 点击
    public static final String TICKET_ROTATION_CLICK_V1 = "ticket_rotation_click_v1";

    //专题 合集轮播 曝光
    public static final String TOPIC_ROTATION_EXPOSE_V1 = "topic_rotation_expose_v1";
    //专题 合集轮播 点击
    public static final String TOPIC_ROTATION_CLICK_V1 = "topic_rotation_click_v1";


    /**
     * 构造函数
     */
    private StatisticHelp() {
        // The exception is caught here so that building the static instance during class
        // initialization cannot abort that initialization.
        try {
            dbutils = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回单例实例
     */
    public static StatisticHelp getInstance() {
        // The instance is created when the class is first initialized, so every call returns the
        // same object and shares one DbManager.
        return ourInstance;
    }

    /**
     * 单例模式
     */
    private static final StatisticHelp ourInstance = new StatisticHelp();

    /**
     * The timestamp is taken at save time in milliseconds; TimerHelp divides it by 1000 on upload.
     */
    public boolean save(String advertPoint, String eventId, String eventName) {
        Statistic s = new Statistic();
        s.setAdvertPoint(advertPoint);
        s.setEventId(eventId);
        s.setEventName(eventName);
        s.setEventStamp(System.currentTimeMillis());
        return save(s);
    }

    /**
     * 友盟、TalkingData、admaster 统计并保存到本地
     *
     * @param targetId 广告ID，或者站内链接类型
     * @param type     跳转类型
     * @param eventId  广告位曝光或点击 id
     * @return 保存是否成功
     */
    public boolean save(Activity activity, String admasterUrl, String targetId, int type, String eventId, String eventName, boolean admaster) {
        // The target and jump type are joined into one key; for example, type 2 with targetId "88"
        // gives "type2-id88", and a null targetId gives "type2-idnull".
        String advertPoint = "type" + type + "-id" + targetId;
        HashMap<String, String> paramsMap = new HashMap<>();
        // String.valueOf turns a null targetId into the text "null" rather than storing a null
        // value in the map.
        paramsMap.put("targetId", String.valueOf(targetId));
        paramsMap.put("type", String.valueOf(type));
        //友盟统计
        MobclickAgent.onEvent(activity, eventId, paramsMap);
        //talking data 统计
        TCAgent.onEvent(activity.getApplication(), eventId, eventName);
        //admaster 统计
        if (!TextUtils.isEmpty(admasterUrl)) {
            // The Umeng and TalkingData calls above run for every event id. Countly is reached
            // only when the URL is non-empty, and the event kind is read from the id text: an id
            // containing "_expose_" counts as an exposure, one containing "_click_" counts as a
            // click, and any other id is skipped for Countly.
            if (eventId.contains("_expose_")) {
                LogUtil.i("admasterUrl _expose_" + admasterUrl);
                Countly.sharedInstance().onExpose(admasterUrl);
            } else if (eventId.contains("_click_")) {
                LogUtil.i("admasterUrl _click_" + admasterUrl);
                Countly.sharedInstance().onClick(admasterUrl);
            }
        }
        // The boolean returned below reflects only the local database write; the analytics calls
        // above return nothing to check.
        LogUtil.i("type = " + type + "-id" + targetId + "\n" + ",admasterUrl = " + admasterUrl + "\n,eventId = " + eventId + "\n,eventName = " + eventName + "\n,admaster = " + admaster);
        //本地统计
        return save(advertPoint, eventId, eventName);
    }


    /**
     * @param targetId 广告ID，或者站内链接类型
     * @param type     跳转类型
     * @param eventId  广告位曝光或点击 id
     * @return 保存是否成功
     */
    public boolean save(Activity activity, String targetId, int type, String eventId) {
        // Delegates with the admaster flag set to true.
        return save(activity, targetId, type, eventId, true);
    }

    /**
     * @param targetId 广告ID，或者站内链接类型
     * @param type     跳转类型
     * @param eventId  广告位曝光或点击 id
     * @return 保存是否成功
     */
    public boolean save(Activity activity, String targetId, int type, String eventId, boolean admaster) {
        //测试环境不用统计
        if (FusionCode.URL_TEST.equals(FusionCode.URL)) {
            // When the configured base URL equals the test URL, nothing is reported or stored and
            // false is returned.
            return false;
        }
        String admasterUrl = "";
        String eventName = "";
        // Each known id returns from its own case. An id matching no constant falls through to the
        // final false without any reporting, and a null eventId makes the switch throw a
        // NullPointerException.
        switch (eventId) {
            // The launch, exhibition rotation and VIP rotation cases pass a tracking URL and
            // therefore also reach Countly.
            case LAUNCHAD_EXPOSE:
                //开机广告位曝光
                admasterUrl = "http://v.admaster.com.cn/i/a118840,b3054949,c4603,i0,m202,8a2,8b1,h";
                eventName = "启动广告曝光v1";
                return save(activity, admasterUrl, targetId, type, eventId, eventName, admaster);
            case LAUNCHAD_CLICK:
                //开机广告位点击
                admasterUrl = "http://clickc.admaster.com.cn/c/a118840,b3054949,c4603,i0,m101,8a2,8b1,h";
                eventName = "启动广告点击v1";
                return save(activity, admasterUrl, targetId, type, eventId, eventName, admaster);

            // The cases that pass an empty string record the event only with the two analytics
            // agents and in the local row.
            case LOTTERY_ALERT_EXPOSE:
                //首页弹窗广告位曝光
                eventName = "首页弹窗曝光v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);
            case LOTTERY_ALERT_CLICK:
                //首页弹窗广告位点击
                eventName = "首页弹窗点击v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);

            case EXHIBITION_ROTATION_EXPOSE:
                //展览轮播广告位曝光
                admasterUrl = "http://v.admaster.com.cn/i/a118840,b3054950,c4603,i0,m202,8a2,8b1,h";
                eventName = "展览轮播曝光v1";
                return save(activity, admasterUrl, targetId, type, eventId, eventName, admaster);
            case EXHIBITION_ROTATION_CLICK:
                //展览轮播广告位点击
                admasterUrl = "http://clickc.admaster.com.cn/c/a118840,b3054950,c4603,i0,m101,8a2,8b1,h";
                eventName = "展览轮播点击v1";
                return save(activity, admasterUrl, targetId, type, eventId, eventName, admaster);

            case EXHIBITION_BANNER_EXPOSE:
                //展览 穿插banner 曝光
                eventName = "展览穿插Banner曝光v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);
            case EXHIBITION_BANNER_CLICK:
                //展览 穿插banner 点击
                eventName = "展览穿插Banner点击v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);

            case VIP_ROTATION_EXPOSE_V1:
                //vip轮播 广告位 曝光
                admasterUrl = "http://v.admaster.com.cn/i/a114986,b2881556,c4603,i0,m202,8a2,8b2,h";
                eventName = "VIP轮播曝光v1";
                return save(activity, admasterUrl, targetId, type, eventId, eventName, admaster);
            case VIP_ROTATION_CLICK_V1:
                //vip轮播 广告位 点击
                admasterUrl = "http://clickc.admaster.com.cn/c/a114986,b2881556,c4603,i0,m101,8a2,8b2,h";
                eventName = "VIP轮播点击v1";
                return save(activity, admasterUrl, targetId, type, eventId, eventName, admaster);


            case LOTTERY_SIDE_EXPOSE_V1:
                // 侧边栏广告位 曝光
                eventName = "侧边栏广告位曝光v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);
            case LOTTERY_SIDE_CLICK_V1:
                // 侧边栏广告位 点击
                eventName = "侧边栏广告位曝光v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);

            case TICKET_ROTATION_EXPOSE_V1:
                //购票轮播 曝光
                eventName = "购票轮播曝光v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);
            case TICKET_ROTATION_CLICK_V1:
                //购票轮播 点击
                eventName = "展览穿插Banner点击v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);

            case TOPIC_ROTATION_EXPOSE_V1:
                //专题 合集轮播 曝光
                eventName = "展览穿插Banner曝光v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);
            case TOPIC_ROTATION_CLICK_V1:
                //专题 合集轮播 点击
                eventName = "展览穿插Banner点击v1";
                return save(activity, "", targetId, type, eventId, eventName, admaster);
        }
        // Reached only for ids outside the constants listed above.
        return false;
    }

    /**
     * 保存统计数据到数据库
     *
     * @param s 统计数据
     * @return 保存是否成功
     */
    public boolean save(Statistic s) {
        // A null row returns false without touching the database.
        if (s == null) {
            return false;
        } else {
            try {
                // Success means only that the insert did not throw. A DbException is printed,
                // logged together with the row's toString, and reported as false.
                dbutils.save(s);
                return true;
            } catch (DbException e) {
                e.printStackTrace();
                LogUtil.i("Statistic 保存失败" + s.toString());
                return false;
            }
        }

    }
}
