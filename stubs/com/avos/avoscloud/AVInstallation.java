/* Stand-in for LeanCloud's AVInstallation (com.avos.avoscloud), not served by any registry: only what the app
   calls. The installation id is made on the device and kept in its preferences; saving sends nothing and
   always succeeds. */
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {

    private static AVInstallation current;
    private String installationId;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public synchronized String getInstallationId() {
        if (installationId == null) {
            Context context = AVOSCloud.applicationContext;
            SharedPreferences sp = context == null ? null
                    : context.getSharedPreferences("AVInstallation", Context.MODE_PRIVATE);
            installationId = sp == null ? null : sp.getString("installationId", null);
            if (installationId == null) {
                installationId = UUID.randomUUID().toString().replace("-", "");
                if (sp != null) {
                    sp.edit().putString("installationId", installationId).apply();
                }
            }
        }
        return installationId;
    }

    // 回调在主线程
    public void saveInBackground(final SaveCallback callback) {
        getInstallationId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }
}
