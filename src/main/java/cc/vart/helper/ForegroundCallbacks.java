/*
 * Tracks whether any activity of the app is started and tells registered listeners when the app
 * moves to the foreground or the background. init registers one shared instance with the
 * Application, and addListener collects listeners. onActivityStarted and onActivityStopped move
 * the shared startedCount and call listeners at the edges. For example, A starts (count 1,
 * foreground), B starts (2), A stops (1), then B stops (0, background).
 */
package cc.vart.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听程序进入前台/后台: 按已启动(onStart)的 Activity 计数, 从 0 变 1 时进入前台, 变回 0 时进入后台
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Shared process-wide; it is set the first time init runs.
     */
    private static ForegroundCallbacks instance;

    private int startedCount = 0;
    /**
     * A copy-on-write list, so each loop below walks a snapshot, and a listener added during a
     * callback is first called on the next change.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    /**
     * Registers only on the first call, so later calls return the same instance and ignore the
     * Application they pass.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // The count is checked only after it goes up, so foreground fires once on 0 to 1, and a
        // second activity starting (1 to 2) fires nothing.
        if (startedCount == 1) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below 0 when a stop arrives without a matching start, for
        // example for an activity started before registration.
        if (startedCount > 0) {
            startedCount--;
        }
        // 旋转屏幕重建时不算进入后台
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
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
