/*
 * Hosts the bottom tab bar and swaps five tab fragments in one container, with the selected index
 * in position and created fragments in fragments. init subscribes to EventBus, sets push defaults
 * and location, reads launch extras through intent, then selects tab 0; onNewIntent reruns intent
 * for later launches. Bus events can switch tabs or toggle the red dot on the user tab. Location
 * permission is requested on demand, and its result feeds LocationUtil. The saved position is
 * restored in onRestoreInstanceState, and onDestroy releases LocationUtil and unsubscribes.
 */
package cc.vart.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.home.VExhibitionFragment;
import cc.vart.ui.fragment.home.VHomeFragment;
import cc.vart.ui.fragment.home.VSpecialFragment;
import cc.vart.ui.fragment.home.VTicketListFragment;
import cc.vart.ui.fragment.user.gallery.VUserFragment;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.RedTipButton;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4utils.LocationUtil;
import cc.vart.v4.v4utils.PermissionUtil;
import cc.vart.v4.v4utils.PushUtil;
import cc.vart.v4.v4utils.UserUtils;

import com.avos.avoscloud.PushService;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 主界面: 底部五个标签(首页, 展览, 门票, 专题, 我的); 每个标签的 fragment 第一次选中时创建, 之后只隐藏/显示
 */
@ContentView(R.layout.v_activity_main)
public class VMainActivity extends V4AppCompatBaseAcivity {

    @ViewInject(R.id.btnHome)
    Button btnHome;
    @ViewInject(R.id.btnExhibition)
    Button btnExhibition;
    @ViewInject(R.id.btnTicket)
    Button btnTicket;
    @ViewInject(R.id.btnSpecial)
    Button btnSpecial;
    @ViewInject(R.id.btnUser)
    RedTipButton btnUser;

    /**
     * Each fragment's tag is this prefix plus its index, for example VMainActivity_tab_2 for
     * tickets. It must stay stable so that findFragmentByTag can find fragments restored after
     * recreation.
     */
    private static final String TAB_TAG = "VMainActivity_tab_";
    /**
     * Request code matched in onRequestPermissionsResult; results for other codes are ignored
     * there.
     */
    private static final int PERMISSION_LOCATION = 24;

    /**
     * Its order sets the indices 0 to 4 shared by fragments and newFragment.
     */
    private Button[] tabs;
    /**
     * A null slot means that tab's fragment has not been created or found yet.
     */
    private Fragment[] fragments = new Fragment[5];
    /**
     * Starts at -1 so the first setTabSelection(0) is not skipped by its early return.
     */
    private int position = -1;

    private User user;
    private String fromStr;
    private int type;
    private LocationUtil locationUtil;
    /**
     * 定位权限每次打开只申请一次, 拒绝后用已存的位置
     */
    private boolean isApplyLocation;

    @Override
    public void init() {
        // greenrobot EventBus delivers to public methods named onEvent by parameter type, so both
        // onEvent methods below become subscribers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Sets this activity as the default one for push notifications, and its icon on the next
        // line.
        PushService.setDefaultPushCallback(context, VMainActivity.class);
        PushService.setNotificationIcon(R.drawable.logo);
        // Must exist before onResume, applyLocationPermission and onDestroy, which all use it
        // without a null check.
        locationUtil = new LocationUtil(this);
        // Built here because the injected buttons are filled by now; the listed order defines tab
        // indices.
        tabs = new Button[]{btnHome, btnExhibition, btnTicket, btnSpecial, btnUser};
        // Reads extras before the red dot and first tab are set.
        intent(getIntent());
        // 与收到推送时一样, 先按未读数设置一次红点
        onEvent(new ClickEventBean(1));
        // 标签在 init 里就选好: 引导页滑动进入时协议还没同意, bindViews 不会执行
        setTabSelection(0);
    }

    @Override
    public void bindViews() {

    }

    /**
     * 读取启动页, 引导页, 登录和推送带来的参数; 没带用户时用本地存的登录用户.
     * 用户也放进 MyApplication, 旧版页面(如 DynamicFragment)从那里读当前用户
     */
    private void intent(Intent i) {
        user = (User) i.getSerializableExtra("user");
        fromStr = i.getStringExtra("intent_type");
        type = i.getIntExtra("type", 0);
        LogUtil.i(TAG + " intent_type=" + fromStr + " type=" + type);
        // Falls back to the stored login; user can still be null when nobody is logged in.
        if (user == null) {
            user = UserUtils.getUserInfo(context);
        }
        if (user != null) {
            MyApplication.setUser(user);
        }
        // Runs on every intent, even when user is still null.
        PushUtil.jerryReceiveMsgFromTom(user);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so that later reads see this intent, not the one that created the
        // activity.
        setIntent(intent);
        intent(intent);
    }

    @Event(value = {R.id.btnHome, R.id.btnExhibition, R.id.btnTicket, R.id.btnSpecial, R.id.btnUser})
    private void onTabClick(View v) {
        // Matches the clicked view by identity; a view not in tabs changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                setTabSelection(i);
                break;
            }
        }
    }

    /**
     * @param index 0 首页 1 展览 2 门票 3 专题 4 我的
     */
    private void setTabSelection(int index) {
        // Clicking the current tab does nothing. After recreation, init selects 0 with fragments
        // found by tag, then onRestoreInstanceState selects the saved index, for example 3,
        // showing it and hiding 0.
        if (index == position) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every pass also resets the selected state and text colour of each tab, not only the two
        // tabs that change.
        for (int i = 0; i < tabs.length; i++) {
            // 界面重建后 fragment 由 FragmentManager 恢复, 按 tag 找回
            if (fragments[i] == null) {
                fragments[i] = fm.findFragmentByTag(TAB_TAG + i);
            }
            if (i == index) {
                // First selection creates and adds the fragment with its tag; later selections
                // only show it, so its state survives switching.
                if (fragments[i] == null) {
                    fragments[i] = newFragment(i);
                    ft.add(R.id.flContent, fragments[i], TAB_TAG + i);
                } else {
                    ft.show(fragments[i]);
                }
            } else if (fragments[i] != null) {
                ft.hide(fragments[i]);
            }
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResColor(i == index ? R.color.c_36465d : R.color.c_1e1e1e));
        }
        // Allows the commit even after state was saved, for example when a bus event switches tabs
        // late; in that case the change may be lost on recreation.
        ft.commitAllowingStateLoss();
        position = index;
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 1:
                return new VExhibitionFragment();
            case 2:
                return new VTicketListFragment();
            case 3:
                return new VSpecialFragment();
            case 4:
                return new VUserFragment();
            default:
                // Also covers index 0 and any index outside 1 to 4.
                return new VHomeFragment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onRestoreInstanceState can bring back the last tab.
        outState.putInt("position", position);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to 0 if the key is missing.
        setTabSelection(savedInstanceState.getInt("position", 0));
    }

    /**
     * 展览列表按"附近"排序时调用: 有定位权限就定位, 没有就申请
     */
    public void applyLocationPermission() {
        // Asks only when both permissions are missing; if just coarse is granted, the else branch
        // refreshes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // While permission stays denied, every later call returns without refreshing.
            if (!isApplyLocation) {
                isApplyLocation = true;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION);
            }
        } else {
            locationUtil.refresh(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_LOCATION) {
            boolean isGranted = false;
            // A single grant is enough: with fine denied and coarse granted, isGranted becomes
            // true.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                }
            }
            if (isGranted) {
                // 定到新位置后 LocationUtil 发出 S_UPLOAD_LOCATION, 展览列表据此刷新
                locationUtil.refresh(true);
            } else {
                new PermissionUtil().showMissingPermissionDialog(this, new PermissionUtil.OnPerission() {
                    @Override
                    public void callback() {

                    }
                });
            }
        }
    }

    /**
     * type 1: 未读数变了, "read_conunt" 为 0 时去掉"我的"上的红点
     */
    public void onEvent(ClickEventBean ceb) {
        // Ignores null and any type other than 1.
        if (ceb != null && ceb.getType() == 1) {
            if (SharedPreferencesUtils.getInt(context, "read_conunt") == 0) {
                btnUser.setVisibility1(RedTipButton.RED_TIP_GONE);
            } else {
                btnUser.setVisibility1(RedTipButton.RED_TIP_VISIBLE);
            }
        }
    }

    /**
     * 首页点秒杀时发出 S_TICKET_LIST, 切到门票标签; 首页展览/专题的"更多"发出 S_EXHIBITION/S_SPECIAL, 切到展览/专题标签
     */
    public void onEvent(EventBusType eventBusType) {
        // Null and unlisted types are ignored; switching to the current tab is a no-op through
        // setTabSelection's early return.
        if (eventBusType != null && eventBusType.getType() == EventBusType.S_TICKET_LIST) {
            setTabSelection(2);
        } else if (eventBusType != null && eventBusType.getType() == EventBusType.S_EXHIBITION) {
            setTabSelection(1);
        } else if (eventBusType != null && eventBusType.getType() == EventBusType.S_SPECIAL) {
            setTabSelection(3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, using the false flag; the grant path uses true.
        locationUtil.refresh(false);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Releases location first and unsubscribes before the base teardown, so no bus event
        // reaches the activity after destruction.
        locationUtil.onDestroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
