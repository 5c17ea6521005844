package cc.vart.play.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 播放模块的前后台观察者: 记录程序当前是否在前台
 */
public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {

    private static ForegroundObserver instance;
    private int startedCount = 0;

    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundObserver();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    /**
     * 是否有 Activity 在前台
     */
    public static boolean isForeground() {
        return instance != null && instance.startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
