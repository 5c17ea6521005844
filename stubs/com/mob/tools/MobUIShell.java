/* Stand-in for com.mob.tools.MobUIShell (MobTools), not served by any registry: the host activity that
   FakeActivity.show() starts. It shows the page named in its intent and hands it its lifecycle and keys. */
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class MobUIShell extends Activity {

    static final String EXTRA_PAGE = "com.mob.tools.page";

    private FakeActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = FakeActivity.getPage(getIntent().getStringExtra(EXTRA_PAGE));
        if (page == null) {
            finish();
            return;
        }
        page.setActivity(this);
        page.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.onDestroy();
            // 旋转屏幕等重建时页面留给新的宿主
            if (isFinishing()) {
                FakeActivity.removePage(getIntent().getStringExtra(EXTRA_PAGE));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page != null && page.onKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (page != null && page.onKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
