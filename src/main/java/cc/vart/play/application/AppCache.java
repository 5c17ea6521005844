/*
 * Keeps process-wide static references for the playback module: the application context, which
 * init captures, and the PlayService that getPlayService returns.
 */
package cc.vart.play.application;

import android.app.Application;
import android.content.Context;

import cc.vart.v4.v4service.PlayService;

/**
 * 播放模块的全局缓存: 程序的 Context 和正在运行的播放服务
 */
public class AppCache {

    private static Context sContext;
    private static PlayService sPlayService;

    /**
     * Stores the application context rather than an activity, so the static field does not hold
     * onto any activity.
     */
    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    /**
     * 播放服务没有登记过时为 null
     */
    public static PlayService getPlayService() {
        return sPlayService;
    }
}
