/*
 * Hosts the app's four bottom tabs and shows one fragment per tab in the ll_dynamic container,
 * hiding the previous fragment instead of removing it so each tab keeps its state. Startup in init
 * sets up location, EventBus, push and the current user, then applies tab icons. Icons come from
 * the last cached server response, if any, while a fresh request runs; image files are kept under
 * Config.pathIamgeIcon. Deep links take two steps through the shared fields tt and t: an intent
 * with a "type" string records them, and a later intent without one opens the detail screen.
 * EventBus events update the profile red tip, refresh location and toggle the bottom bar.
 */
package cc.vart.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.vart.Config;
import cc.vart.R;
import cc.vart.app.MyApplication;
import cc.vart.bean.common.ClickEventBean;
import cc.vart.bean.user.User;
import cc.vart.ui.activity.RecommendSetActivity;
import cc.vart.ui.user.BaseActivity;
import cc.vart.ui.user.UserFragment;
import cc.vart.utils.JsonUtil;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.sandy.ImageLoaderUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.RedTipButton;
import cc.vart.v4.v4bean.GroupBean;
import cc.vart.v4.v4bean.IconBean;
import cc.vart.v4.v4ui.v4citywide.CityWideFragnment;
import cc.vart.v4.v4ui.v4citywide.ExhibitionDetailActivity;
import cc.vart.v4.v4ui.v4citywide.SpaceDetailActivity;
import cc.vart.v4.v4ui.v4feed.CommunityFragment;
import cc.vart.v4.v4ui.v4feed.GroupDetailActivity;
import cc.vart.v4.v4ui.v4feed.TopicDetailActivity;
import cc.vart.v4.v4utils.LocationUtil;
import cc.vart.v4.v4utils.PushUtil;
import cc.vart.v4.v4utils.RequestDataHttpUtils;

import com.avos.avoscloud.PushService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity {
    @ViewInject(R.id.btn_recommend)
    Button btn_choice;
    @ViewInject(R.id.btn_same_city)
    RedTipButton btn_same_city;
    @ViewInject(R.id.btn_profile)
    RedTipButton btn_profile;
    @ViewInject(R.id.btn_find)
    Button btn_find;
    @ViewInject(R.id.ll_dynamic)
    LinearLayout ll_dynamic;
    @ViewInject(R.id.ll_main_bomm)
    LinearLayout ll_main_bomm;
    @ViewInject(R.id.id_viewpager)
    ViewPager id_viewpager;
    @ViewInject(R.id.iv_recommend)
    ImageView iv_recommend;
    @ViewInject(R.id.iv_same_city)
    ImageView iv_same_city;
    @ViewInject(R.id.iv_find)
    ImageView iv_find;
    @ViewInject(R.id.iv_profile)
    ImageView iv_profile;
    /**
     * Comes from the launching intent when it has an alias, otherwise from the JSON saved under
     * "login"; it may stay null.
     */
    private User user;

    /**
     * The fragment shown now; null until the first tab is selected, which makes switchContent add
     * rather than hide.
     */
    private Fragment from;
    private MainFragnment mainFragment;
    private CityWideFragnment cityWideFragnment;

    private CommunityFragment communityFragment;
    private UserFragment userFragment;

    private LocationUtil locationUtil;
    private String fromStr;
    private int type;
    /**
     * When true, the next selection of the find or profile tab builds a new fragment for that tab
     * and clears the flag.
     */
    private boolean isIntentMain;
    /**
     * Server icon entries parsed by iconHandler; null until a cached or fetched response is
     * parsed, and null again if parsing fails.
     */
    private List<IconBean> iconBean;
    private ImageLoaderUtil imageLoaderUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.act_main;
    }

    private Fragment[] fragments;
    /**
     * Tab number as setTabSelection expects it, 1 to 4; this value is what onSaveInstanceState
     * stores.
     */
    private int position = 1;

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A missing key yields 0, which matches no case in setTabSelection, so no tab is selected
        // here.
        position = savedInstanceState.getInt("position");
        setTabSelection(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
    }

    /**
     * Maps tab numbers 1 to 4 to their buttons; any other value does nothing. Passing a found view
     * works because enClike switches only on the view id.
     */
    private void setTabSelection(int position) {
        switch (position) {
            case 1:
                enClike(findViewById(R.id.btn_recommend));
                break;
            case 2:
                enClike(findViewById(R.id.btn_same_city));
                break;
            case 3:
                enClike(findViewById(R.id.btn_find));
                break;
            case 4:
                enClike(findViewById(R.id.btn_profile));
                break;
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void init() {
        // Must exist before iconHandler runs, since changeBottomColor displays icons through it.
        imageLoaderUtil = new ImageLoaderUtil(context);
        initData();
        // A cached response from an earlier getIcon success lets the tabs and icons appear at
        // once. Without one, the ShowDialog animation is shown and tab selection waits for
        // getIcon's callback.
        String iconResult = SharedPreferencesUtils.getValue(this, "iconResult");
        if (!TextUtils.isEmpty(iconResult)) {
            iconHandler(iconResult);
        } else {
            ShowDialog.getInstance().showActivityAnimation(this);
        }
        // Always asks for a fresh list; on success iconHandler runs again and reselects the
        // starting tab.
        getIcon();
        if (getIntent() != null) {
            intent(getIntent());
        }
    }

    /**
     * An intent with a "type" string only records it and the int "target" in tt and t. An intent
     * without "type" while tt is set opens the target. Example: type "4", target 12 stores tt="4",
     * t=12; a later plain intent starts TopicDetailActivity with Id 12.
     */
    private void intent(Intent i) {
        if (!TextUtils.isEmpty(i.getStringExtra("type"))) {
            tt = i.getStringExtra("type");
            t = i.getIntExtra("target", 0);
        }
        // Because the check needs "type" to be empty, the same intent never both records and opens
        // a link.
        if (TextUtils.isEmpty(i.getStringExtra("type")) && tt != null) {
            Intent intent;

            switch (tt) {
                case "1":
                    intent = new Intent(this, ExhibitionDetailActivity.class);
                    intent.putExtra("Id", t);
                    startActivity(intent);
                    break;
                case "2":
                    intent = new Intent(this, SpaceDetailActivity.class);
                    intent.putExtra("Id", t);
                    startActivity(intent);
                    break;
                case "3":
                    intent = new Intent(this, RecommendSetActivity.class);
                    // This screen receives the id as a String, unlike the others, which receive an
                    // int.
                    intent.putExtra("Id", "" + t);
                    startActivity(intent);
                    break;
                case "4":
                    intent = new Intent(this, TopicDetailActivity.class);//话题详情
                    intent.putExtra("Id", t);
                    startActivity(intent);
                    break;
                case "5":
                    // GroupDetailActivity gets a GroupBean that holds only the id.
                    intent = new Intent(this, GroupDetailActivity.class);// 画素详情
                    GroupBean groupBean = new GroupBean();
                    groupBean.setId(t);
                    intent.putExtra("GroupBean", groupBean);
                    startActivity(intent);
                    break;
            }
            // Cleared so the link opens once; an unmatched type such as "9" is cleared as well
            // without opening anything.
            tt = null;
        }
    }

    /**
     * Pending link target and type, kept between calls of intent().
     */
    int t;
    String tt = null;

    private void initData() {
        locationUtil = new LocationUtil(this);

        // Registered here and unregistered in onDestroy; the two onEvent methods receive posted
        // ClickEventBean and User events.
        EventBus.getDefault().register(this);
        PushService.setDefaultPushCallback(context, MainActivity.class);
        PushService.setNotificationIcon(R.drawable.logo);
        // An intent user counts only if it has an alias; otherwise the saved login JSON is used.
        // PushUtil is called even when user is null.
        user = (User) getIntent().getSerializableExtra("user");
        fromStr = getIntent().getStringExtra("intent_type");
        if (user != null && user.getAlias() != null) {
            MyApplication.setUser(user);
        } else {
            String content = SharedPreferencesUtils.getValue(context,
                    "login");
            user = JsonUtil.convertJsonToObject(content, User.class);
            if (user != null) {
                MyApplication.setUser(user);
            }
        }

        PushUtil.jerryReceiveMsgFromTom(user);
        // If the "type" extra holds a String, as intent() reads it, getIntExtra returns the
        // default 0.
        type = getIntent().getIntExtra("type", 0);

        // Runs the type-1 handler directly, so the profile red tip is correct at startup. This
        // needs btn_profile to be bound already.
        ClickEventBean ceb = new ClickEventBean();
        ceb.setType(1);
        onEvent(ceb);
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("1111111111111111 onNewIntent ");
        // Coming back from ExhibitionDetailActivity selects the same-city tab.
        if ("ExhibitionDetailActivity".equals(intent.getStringExtra("from"))) {
            enClike(btn_same_city);
        }

        // Replaces the activity's intent, so later getIntent calls in iconHandler and getIcon's
        // onError read this one.
        setIntent(intent);
        intent(intent);
    }

    /**
     * Serves both the text button and the icon of each tab. Each fragment is created on first use
     * and reused afterwards. from is updated only after switchContent, so switchContent still
     * hides the old fragment.
     */
    @OnClick({R.id.btn_recommend, R.id.btn_same_city, R.id.btn_find,
            R.id.btn_profile, R.id.iv_recommend, R.id.iv_same_city,
            R.id.iv_find, R.id.iv_profile})
    public void enClike(View v) {
        // This transaction has no operations; the visible change is made by switchContent's own
        // transaction.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.btn_recommend:
            case R.id.iv_recommend:
                if (mainFragment == null) {
                    mainFragment = new MainFragnment();
                }
                switchContent(from, mainFragment);
                from = mainFragment;
                changeBottomColor(0);
                break;
            case R.id.btn_same_city:
            case R.id.iv_same_city:
                if (cityWideFragnment == null) {
                    cityWideFragnment = new CityWideFragnment();
                }
                switchContent(from, cityWideFragnment);
                from = cityWideFragnment;
                changeBottomColor(1);
                break;
            case R.id.btn_find:
            case R.id.iv_find:
                if (communityFragment == null || isIntentMain) {
                    communityFragment = new CommunityFragment();
                    isIntentMain = false;
                }
                switchContent(from, communityFragment);
                from = communityFragment;
                changeBottomColor(2);
                break;
            case R.id.btn_profile:
            case R.id.iv_profile:
                if (userFragment == null || isIntentMain) {
                    userFragment = new UserFragment();
                    // The pager is moved to item 2 only when the profile fragment is created.
                    id_viewpager.setCurrentItem(2);
                    isIntentMain = false;
                }
                switchContent(from, userFragment);
                from = userFragment;
                changeBottomColor(3);
                Config.intentHelp(context, "iv_nearby");
                break;
        }
        ft.commit();
    }

    /**
     * @param type 0 推荐 1 容并 2 友圈 3 个人首页
     */
    private void changeBottomColor(int type) {
        // The chosen tab gets text colour c_36465d and its _selected drawable, and the other three
        // get c_1e1e1e and their plain drawable.
        switch (type) {
            case 0:
                btn_choice.setTextColor(getColor_(R.color.c_36465d));
                btn_same_city.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_find.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_profile.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_choice.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_choice_selected, 0, 0);
                btn_same_city.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_local, 0, 0);
                btn_find.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_original, 0, 0);
                btn_profile.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_profile, 0, 0);

                // Icon slots as this code uses them: index 0/1 are the recommend tab off/on, 2/3
                // same city off/on, 4/5 find off/on, 6/7 profile off/on, so iconBean must hold at
                // least 8 entries; with fewer, the icons are left as they are.
                if (iconBean == null || iconBean.size() < 8) break;
                imageLoaderUtil.display(iv_recommend,
                        getPath(iconBean.get(1).getTitleImage()));
                imageLoaderUtil.display(iv_same_city,
                        getPath(iconBean.get(2).getTitleImage()));
                imageLoaderUtil.display(iv_find,
                        getPath(iconBean.get(4).getTitleImage()));
                imageLoaderUtil.display(iv_profile,
                        getPath(iconBean.get(6).getTitleImage()));
                break;
            case 1:
                btn_choice.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_same_city.setTextColor(getColor_(R.color.c_36465d));
                btn_find.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_profile.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_choice.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_choice, 0, 0);
                btn_same_city.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_local_selected, 0, 0);
                btn_find.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_original, 0, 0);
                btn_profile.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_profile, 0, 0);

                // Same-city example: slots 0, 3, 4 and 6 are shown, so only iv_same_city uses its
                // on icon.
                if (iconBean == null || iconBean.size() < 8) break;
                imageLoaderUtil.display(iv_recommend,
                        getPath(iconBean.get(0).getTitleImage()));
                imageLoaderUtil.display(iv_same_city,
                        getPath(iconBean.get(3).getTitleImage()));
                imageLoaderUtil.display(iv_find,
                        getPath(iconBean.get(4).getTitleImage()));
                imageLoaderUtil.display(iv_profile,
                        getPath(iconBean.get(6).getTitleImage()));
                break;
            case 2:
                btn_choice.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_same_city.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_find.setTextColor(getColor_(R.color.c_36465d));
                btn_profile.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_choice.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_choice, 0, 0);
                btn_same_city.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_local, 0, 0);
                btn_find.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_original_selected, 0, 0);
                btn_profile.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_profile, 0, 0);

                // Find tab selected: slot 5 is the on icon, and the other tabs use their off slots
                // 0, 2 and 6.
                if (iconBean == null || iconBean.size() < 8) break;
                imageLoaderUtil.display(iv_recommend,
                        getPath(iconBean.get(0).getTitleImage()));
                imageLoaderUtil.display(iv_same_city,
                        getPath(iconBean.get(2).getTitleImage()));
                imageLoaderUtil.display(iv_find,
                        getPath(iconBean.get(5).getTitleImage()));
                imageLoaderUtil.display(iv_profile,
                        getPath(iconBean.get(6).getTitleImage()));
                break;
            case 3:
                btn_choice.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_same_city.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_find.setTextColor(getColor_(R.color.c_1e1e1e));
                btn_profile.setTextColor(getColor_(R.color.c_36465d));
                btn_choice.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_choice, 0, 0);
                btn_same_city.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_local, 0, 0);
                btn_find.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_original, 0, 0);
                btn_profile.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.drawable.btn_profile_selected, 0, 0);

                // Profile tab selected: slot 7 is the on icon, with off slots 0, 2 and 4 for the
                // others.
                if (iconBean == null || iconBean.size() < 8) break;
                imageLoaderUtil.display(iv_recommend,
                        getPath(iconBean.get(0).getTitleImage()));
                imageLoaderUtil.display(iv_same_city,
                        getPath(iconBean.get(2).getTitleImage()));
                imageLoaderUtil.display(iv_find,
                        getPath(iconBean.get(4).getTitleImage()));
                imageLoaderUtil.display(iv_profile,
                        getPath(iconBean.get(7).getTitleImage()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // locationUtil is null only if init has not run. Here refresh is called with false; event
        // 1999 calls it with true.
        if (locationUtil != null) {
            locationUtil.refresh(false);
        }
        // Opens the Umeng analytics session that onPause closes.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Does nothing when the same fragment is chosen again. The first call only adds; later calls
     * hide the old fragment and then add or show the new one. Fragments stay in the container
     * while hidden.
     */
    private void switchContent(Fragment from, Fragment to) {
        if (from != to) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (from == null) {
                transaction.add(R.id.ll_dynamic, to).commit();
            } else if (!to.isAdded()) {
                transaction.hide(from).add(R.id.ll_dynamic, to).commit();
            } else {
                transaction.hide(from).show(to).commit();
            }
        }
    }

    /**
     * Type 1 reads the saved "read_conunt": 0 gives setVisibility1(2), and any other value gives
     * setVisibility1(1). Type 1999 calls refresh(true), and other types are ignored.
     */
    public void onEvent(ClickEventBean ceb) {
        if (ceb != null) {
            switch (ceb.getType()) {
                case 1:
                    int readCount = SharedPreferencesUtils.getInt(context,
                            "read_conunt");
                    if (readCount == 0) {
                        btn_profile
                                .setVisibility1(2);
                    } else {
                        btn_profile.setVisibility1(1);
                    }
                    break;
                case 1999:
                    // initData creates locationUtil before registering with EventBus, so it is set
                    // by the time events arrive.
                    locationUtil.refresh(true);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Location is released before super.onDestroy, and EventBus unregistration runs last.
        if (locationUtil != null) {
            locationUtil.onDestroy();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * "open" in isFollowed hides the bottom bar and the community add-topics button; a null user
     * or any other value shows both. communityFragment and its view must exist, meaning the find
     * tab has been shown, because both are dereferenced.
     */
    public void onEvent(User u) {
        if (u != null && "open".equals(u.getIsFollowed())) {
            ll_main_bomm.setVisibility(View.GONE);
            communityFragment.getView().findViewById(R.id.btn_add_topics)
                    .setVisibility(View.GONE);
        } else {
            ll_main_bomm.setVisibility(View.VISIBLE);
            communityFragment.getView().findViewById(R.id.btn_add_topics)
                    .setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the process itself is killed, so leaving this screen
        // ends the app.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Requests eight entries, matching the eight icon slots changeBottomColor reads. A success
     * stores the raw JSON under "iconResult" for the next launch before parsing it.
     */
    private void getIcon() {
        RequestDataHttpUtils requestDataHttpUtils = new RequestDataHttpUtils(
                context);
        requestDataHttpUtils.setUrlHttpMethod(
                "basicSetting?bizType=0&pageSize=8", HttpMethod.GET);
        requestDataHttpUtils
                .publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
                    @Override
                    public void onSuccess(String result) {
                        SharedPreferencesUtils.putValue(MainActivity.this,
                                "iconResult", result);
                        iconHandler(result);
                    }

                    // On failure any cached list from the last run stays in use; with none, the
                    // starting tab is still selected.
                    @Override
                    public void onError(String result, int code) {
                        if (iconBean == null) {
                            // Picks the same starting tab as iconHandler: same city after
                            // ExhibitionDetailActivity, otherwise recommend.
                            enClike("ExhibitionDetailActivity".equals(getIntent().getStringExtra("from")) ? btn_same_city : btn_choice);
                        }
                    }
                });
    }

    private String getPath(String url) {
        String imageName = url.split("#")[0];
        imageName = imageName.split("/")[imageName.split("/").length - 1];
        imageName = Config.pathIamgeIcon + "/" + imageName;
        if (!new File(imageName).exists()) {
            downloadFile(url, imageName);
            LogUtil.i("vart_log url >" + url);
        } else {
            LogUtil.i("vart_log path >" + imageName);
            url = "file:///" + imageName;
        }
        return url;
    }

    private void iconHandler(String result) {
        iconBean = JsonUtil
                .convertJsonToList(result, IconBean.class);

        // The tab is selected before the null check, so a failed parse still shows a tab;
        // changeBottomColor then leaves the icons alone.
        if ("ExhibitionDetailActivity".equals(getIntent().getStringExtra("from"))) {
            enClike(btn_same_city);
        } else {
            enClike(btn_choice);
        }
        if (iconBean == null) {
            return;
        }

        // The directory must exist before downloads save into it.
        File file = new File(Config.pathIamgeIcon);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Downloads every entry whose file is missing, including entries past index 7, using the
        // same naming rule as getPath.
        for (int i = 0; i < iconBean.size(); i++) {
            String imageName = iconBean.get(i).getTitleImage().split("#")[0];
            imageName = imageName.split("/")[imageName.split("/").length - 1];
            imageName = Config.pathIamgeIcon + "/" + imageName;
            if (!new File(imageName).exists()) {
                downloadFile(iconBean.get(i).getTitleImage(), imageName);
            }
        }
    }

    /**
     * Uses xUtils3 to save the file at path. The callbacks only print errors and never refresh the
     * UI, so a new file is picked up by a later getPath call.
     */
    private void downloadFile(String url, String path) {
        LogUtil.i("vart_log" + url + "\n" + path);
        RequestParams requestParams = new RequestParams(url);
        requestParams.setSaveFilePath(path);// 设置保存路
        x.http().get(requestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            @Override
            public void onSuccess(File result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });

    }
}
