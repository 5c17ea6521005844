/* Stand-in for com.mob.tools.FakeActivity (MobTools), not served by any registry: the page mechanism the login
   screens stand on. show() starts MobUIShell, which hands its lifecycle to this page; activity is that host. */
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.HashMap;
import java.util.UUID;

public class FakeActivity {

    // 等待或正由宿主显示的页面
    private static final HashMap<String, FakeActivity> pages = new HashMap<String, FakeActivity>();

    protected Activity activity;

    static synchronized FakeActivity getPage(String key) {
        return key == null ? null : pages.get(key);
    }

    static synchronized void removePage(String key) {
        pages.remove(key);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void show(Context context, Intent i) {
        String key = UUID.randomUUID().toString();
        synchronized (FakeActivity.class) {
            pages.put(key, this);
        }
        Intent intent = i == null ? new Intent() : new Intent(i);
        intent.setClass(context, MobUIShell.class);
        intent.putExtra(MobUIShell.EXTRA_PAGE, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * 返回 true 表示已处理，宿主不再处理该按键
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void setContentView(int layoutResID) {
        activity.setContentView(layoutResID);
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
