/* Stand-in for OpenInstall (com.fm.openinstall, install attribution), not served by any registry: only what the
   app calls. Records nothing and finds no wake-up data. */
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;

import com.fm.openinstall.listener.AppWakeUpAdapter;

public class OpenInstall {

    public static void setDebug(boolean debug) {
    }

    public static void init(Context context) {
    }

    /**
     * 没有唤醒数据：返回 false，不回调
     */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        return false;
    }

    public static void reportRegister() {
    }
}
