/*
 * Shows a five-page full-screen guide that ends in a button leading to the main screen. bindViews
 * inflates the five page layouts and feeds them to a ViewPager in order. On the last page, both
 * the start button and the enter button call saveStateDataIntoMain, which stores a "VERSION"
 * value, opens VMainActivity and closes the guide. init makes the window full screen and asks for
 * location permissions. onResume and onPause report page start and end to the analytics agent.
 */
package cc.vart.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import cc.vart.R;
import cc.vart.adapter.GViewPagerAdapter;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.v_activity_guide)
public class VGuideActivity extends V4AppCompatBaseAcivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private View view1, view2, view3, view4, view5;
    private ArrayList<View> views;
    private ImageButton btnStart;

    /**
     * Request code passed with the location permission request so that the result can be matched
     * to it.
     */
    private static final int BAIDU_READ_PHONE_STATE = 23;

    /**
     * A fling must move more than 50 px horizontally; a minimum velocity of 0 lets any nonzero
     * horizontal speed pass.
     */
    private static final int FLING_MIN_DISTANCE = 50;
    private static final int FLING_MIN_VELOCITY = 0;

    /**
     * Detects a leftward fling and jumps straight to the main screen. Unlike
     * saveStateDataIntoMain, it neither stores "VERSION" nor finishes the guide.
     */
    GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {//e1 为按下时的点，e2为抬起时的点
            LogUtil.e("<--滑动测试-->", "开始滑动");
            // x is positive when the finger moves left. For example, down at 300 and up at 200
            // gives x = 100, which is above 50, so VMainActivity starts. A rightward fling gives a
            // positive xyz and does nothing.
            float x = e1.getX() - e2.getX();
            float xyz = e2.getX() - e1.getX();
            if (x > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                startActivity(new Intent(context, VMainActivity.class));//强制切换Activity
            } else if (xyz > FLING_MIN_DISTANCE) {
                if (Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                } else {
                    return false;
                }
            }
            // Always false, so the fling is never reported as consumed.
            return false;
        }
    };

    @Override
    public void init() {
        //隐藏状态栏
        //定义全屏参数
        int flag_3 = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        //获得窗口对象
        Window window_3 = getWindow();
        //设置get Flags参数
        window_3.addFlags(flag_3);

        applyLocationPermission();
    }

    @Override
    public void bindViews() {
        // Pages are inflated without a parent; the adapter attaches them itself, and list position
        // equals page index 0–4.
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        LayoutInflater inflater = LayoutInflater.from(this);
        // 将要分页显示的View装入数组中
        view1 = inflater.inflate(R.layout.guide_view1, null);
        view2 = inflater.inflate(R.layout.guide_view2, null);
        view3 = inflater.inflate(R.layout.guide_view3, null);
        view4 = inflater.inflate(R.layout.guide_view4, null);
        view5 = inflater.inflate(R.layout.guide_view5, null);
        // Makes the last page receive long-press events as well.
        view5.setLongClickable(true);

        views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);

        // 设置ViewPager的滑动监听
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(new GViewPagerAdapter(views));

        btnStart = ((ImageButton) view5.findViewById(R.id.startBtn));
        // The enter button in the last page's layout is forced visible here, so both buttons lead
        // out of the guide.
        view5.findViewById(R.id.btnEnter).setVisibility(View.VISIBLE);

        // Returning false leaves each touch unconsumed, so the click listener set below still
        // fires on a tap.
        btnStart.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                float start_x = 0;
                float last_x;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        start_x = event.getX();
                        break;


                    case MotionEvent.ACTION_UP:

                        last_x = event.getX();

                        if ((last_x - start_x) > 30) {
                        }
                        break;
                }
                return false;
            }
        });
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStateDataIntoMain();
            }
        });
        view5.findViewById(R.id.btnEnter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveStateDataIntoMain();
            }
        });
    }

    /**
     * Writes "VERSION" = 200 before starting VMainActivity, with the "intent_type" extra set to
     * "GuideActivity2". It then calls finish so that Back from the main screen does not return to
     * the guide.
     */
    private void saveStateDataIntoMain() {
        SharedPreferencesUtils.putInt(VGuideActivity.this, "VERSION", 200);
        Intent intent = new Intent(VGuideActivity.this, VMainActivity.class);
        intent.putExtra("intent_type", "GuideActivity2");
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking is paired with the matching calls in onPause under the same page
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VGuideActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VGuideActivity");
    }

    /**
     * 申请定位权限
     */
    public void applyLocationPermission() {
        // Checks both location permissions; if either one is missing, both are requested together.
        // This happens on every launch until both are granted.
        if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(context, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, BAIDU_READ_PHONE_STATE);
        }
    }


}
