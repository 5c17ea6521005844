/*
 * Registers one shared lifecycle observer with the Application. init creates it on the first call
 * and ignores later calls, so the observer is never registered twice. Each lifecycle override
 * receives its event and takes no action on it.
 */
package cc.vart.play.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 播放模块的前后台观察者: 程序启动时登记到 Application
 */
public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so once created it stays registered for the life of the process.
     */
    private static ForegroundObserver instance;

    public static void init(Application application) {
        if (instance == null) {
            instance = new ForegroundObserver();
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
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
