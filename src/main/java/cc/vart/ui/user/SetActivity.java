/*
 * Builds the settings screen and handles each of its actions. initview sets up the login/logout
 * button and a server-switch radio group shown only when logging is on; initdata relies on the
 * mLayout it finds, so init must run before bindViews. initdata adds one row per string in
 * R.array.set_title and matches each row's Chinese or English title, both to set the row up and to
 * pick its click action. Cache work runs on background threads and reports through hander messages
 * 1 and 2. The activity registers with EventBus in init and unregisters in onDestroy, so onEvent
 * receives version-update notices while it is alive.
 */
package cc.vart.ui.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cc.vart.Config;
import cc.vart.FusionCode;
import cc.vart.R;
import cc.vart.VartApplication;
import cc.vart.bean.exhibition.ExhibitionDetailBean;
import cc.vart.bean.user.User;
import cc.vart.ui.view.OnToggleStateChangeListener;
import cc.vart.ui.activity.AboutActivity;
import cc.vart.ui.activity.common.V4AppCompatBaseAcivity;
import cc.vart.ui.fragment.common.VUploadVersionFragment;
import cc.vart.ui.user.info.VMyInfoEditActivity;
import cc.vart.ui.view.SlideButton;
import cc.vart.utils.HeadViewUtils;
import cc.vart.utils.SharedPreferencesUtils;
import cc.vart.utils.ShowDialog;
import cc.vart.utils.ToastUtil;
import cc.vart.utils.sandy.LogUtil;
import cc.vart.utils.sandy.Utils;
import cc.vart.v4.v4bean.EventBusType;
import cc.vart.v4.v4ui.BindMobilePhoneNumberActivity;
import cc.vart.v4.v4utils.RequestDataHttpUtils;
import cc.vart.v4.v4utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

import org.xutils.DbManager;
import org.xutils.http.HttpMethod;
import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.activity_set)
public class SetActivity extends V4AppCompatBaseAcivity implements OnToggleStateChangeListener {

    /**
     * Container that receives every inflated row and each grey spacer view, in title order.
     */
    private LinearLayout mLayout;
    private RadioGroup rg;
    private Button mExit;
    /**
     * Holds only the clear-cache row's size TextView and is created only while that row is built;
     * hander reads index 0, so it depends on that row existing.
     */
    private List<TextView> carchList;
    /**
     * Row titles from R.array.set_title; the click listeners read this field at click time, using
     * the index they captured.
     */
    private String[] title_;
    /**
     * Reloaded from UserUtils before the bind-phone and delete-account actions so they see the
     * latest stored user.
     */
    User currentUser;
    /**
     * Created on the thread that builds the activity, so worker threads post here to touch views.
     * Message 1 shows the computed cache size. Message 2 ends a cache clear: it resets the label,
     * dismisses the progress dialog and posts an empty ExhibitionDetailBean so EventBus
     * subscribers can react.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                carchList.get(0).setText(fileSize + "M");
            } else if (msg.what == 2) {
                carchList.get(0).setText("0M");
                ShowDialog.getInstance().dismiss();
                EventBus.getDefault().post(new ExhibitionDetailBean());
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing: onResume starts the "SetActivity" page and onPause ends it, so
        // the two calls must stay paired.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SetActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SetActivity");
    }

    @Override
    public void init() {
        // Registered before the rows are built; the matching unregister in onDestroy stops events
        // reaching a destroyed activity.
        EventBus.getDefault().register(this);
        initview();
    }

    @Override
    public void bindViews() {
        initdata();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反订阅EventBus
        EventBus.getDefault().unregister(this);
    }

    protected void initview() {
        mLayout = (LinearLayout) findViewById(R.id.activity_set_layout);
        rg = (RadioGroup) findViewById(R.id.rg);
        RadioButton rd_test = (RadioButton) findViewById(R.id.rb_test);
        RadioButton rd_generate = (RadioButton) findViewById(R.id.rb_generate);
        mExit = (Button) findViewById(R.id.login_exit);
        new HeadViewUtils(context).setTitle(getString(R.string.setting));
        // An empty stored token means nobody is logged in, so the button reads "login" in green;
        // otherwise it reads "exit login" in red. onClick handles the button the same way in both
        // cases.
        if (TextUtils.isEmpty(SharedPreferencesUtils.getValue(context, SharedPreferencesUtils.NAME_TOKEN))) {
            mExit.setText(R.string.login);
            mExit.setBackgroundColor(getResColor(R.color.c_10cc8d));
        } else {
            mExit.setText(R.string.exit_login);
            mExit.setBackgroundColor(getResColor(R.color.c_c64e4e));
        }
        // The radio button is checked before the listener is attached, so restoring the current
        // server does not fire the listener and log the user out.
        if (FusionCode.URL_TEST.equals(FusionCode.URL)) {
            rd_test.setChecked(true);
        } else {
            rd_generate.setChecked(true);
        }
        // Switching server stores the chosen base URL under "VART_URL" and calls onClick(mExit),
        // which clears the login and reopens the login screen against the new server.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_test) {
                    FusionCode.URL = FusionCode.URL_TEST;
                    SharedPreferencesUtils.putValue(SetActivity.this, "VART_URL", FusionCode.URL_TEST);
                } else {
                    FusionCode.URL = "https://api.server.example/dbf/v480/";
                    SharedPreferencesUtils.putValue(SetActivity.this, "VART_URL", "https://api.server.example/dbf/v480/");
                }
                onClick(mExit);
            }
        });
        if (LogUtil.isLog) {
            rg.setVisibility(View.VISIBLE);
        } else {
            rg.setVisibility(View.GONE);
        }
    }

    protected void initdata() {
        currentUser = UserUtils.getUserInfo(this);
        title_ = getResources().getStringArray(R.array.set_title);
        for (int i = 0; i < title_.length; i++) {
            View view;
            // Check-update rows use layout items_4, which has the tvUpdate badge; every other row
            // uses items_1. Views a layout lacks come back null, hence the null checks on slide
            // and title.
            if (title_[i].equals("Check update") || title_[i].equals("检查更新")) {
                view = getLayoutInflater().inflate(R.layout.activity_set_items_4, null);
            } else {
                view = getLayoutInflater().inflate(R.layout.activity_set_items_1, null);
            }
            mLayout.addView(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            TextView cache_num = (TextView) view.findViewById(R.id.cache_num);
            SlideButton slide = (SlideButton) view.findViewById(R.id.slide);
            if (slide != null) {
                slide.setVisibility(View.GONE);
            }
            if (title != null) {
                title.setText(title_[i]);
            }
            // A title not listed here gets only its text, with no extra setup and no click action.
            switch (title_[i]) {
                case "检查更新":
                case "Check update":
                    // The stored "update_version" flag decides whether the new-version badge is
                    // shown.
                    if (SharedPreferencesUtils.getBoolean(context, "update_version")) {
                        view.findViewById(R.id.tvUpdate).setVisibility(View.VISIBLE);
                    }else {
                        view.findViewById(R.id.tvUpdate).setVisibility(View.GONE);
                    }
                    break;
                case "切换系统语言":
                case "Select language":
                    // Adds a 20-pixel grey spacer below this row to separate groups.
                    // ViewGroup.LayoutParams sizes are raw pixels, not dp.
                    View view1 = new View(context);
                    view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                    view1.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                    mLayout.addView(view1);
                    break;
                case "清除缓存":
                case "Clear cache":
                    carchList = new ArrayList<TextView>();
                    carchList.add(cache_num);
                    cache_num.setText("0M");
                    // Adds the byte sizes of Config.path and the app cache directory, then
                    // integer-divides by 1024 twice. For example, 5,500,000 bytes gives 5, so the
                    // label shows whole megabytes rounded down. If an exception is caught, no
                    // message is sent and the label stays "0M".
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                fileSize = Config.getTotalSizeOfFile(Config.path);
                                fileSize += Config.getTotalSizeOfFile(getCacheDir()
                                        .getAbsolutePath());
                                fileSize = fileSize / 1024 / 1024;
                                hander.sendEmptyMessage(1);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            } catch (TimeoutException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    arrow.setVisibility(View.GONE);
                    View view2 = new View(context);
                    view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                    view2.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                    mLayout.addView(view2);
                    break;
                case "是否公开我的收藏":
                case "Favorites know to public":
                    slide.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                    User par = UserUtils.getUserInfo(context);
                    // isCollectionPublic holds the number sent in the PUT path on the next toggle.
                    // It starts at 0 when the stored user's flag is "true" and at 1 otherwise, and
                    // the switch is set to match that flag.
                    if (par != null && "true".equals(par.getIsCollectionPublic())) {
                        isCollectionPublic = 0;
                        slide.setToggleState(true);
                    } else {
                        isCollectionPublic = 1;
                        slide.setToggleState(false);
                    }
                    slide.setOnToggleStateChangeListener(this);
                    break;
                case "是否接收消息通知":
                case "Receive massage":
                    slide.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                    // "isPush" is stored inverted: a stored true means the switch shows off. The
                    // listener below writes !state back to keep the same inversion.
                    slide.setToggleState(!SharedPreferencesUtils.getBoolean(context, "isPush"));
                    slide.setOnToggleStateChangeListener(this);
                    slide.setOnToggleStateChangeListener(new OnToggleStateChangeListener() {
                        @Override
                        public void onToggleStateChange(boolean state) {
                            SharedPreferencesUtils.putBoolean(context, "isPush", !state);
                        }
                    });
                    View view4 = new View(context);
                    view4.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20));
                    view4.setBackgroundColor(getResColor(R.color.color_f7f7f7));
                    mLayout.addView(view4);
                    break;
                case "绑定手机":
                case "Bind Mobile":
                    User info = UserUtils.getUserInfo(context);
                    // The phone number is shown only for a merged member whose cell number is
                    // non-empty; otherwise the row keeps its layout's default text.
                    if (info != null && "true".equals(info.getHasMergedMember())
                            && info.getMember() != null && !TextUtils.isEmpty(info.getMember().getCellNumber())) {
                        cache_num.setText(info.getMember().getCellNumber());
                    }
                    break;
            }
            // Copied into a final local because the anonymous listener can capture only
            // effectively final values, not the changing loop variable.
            final int index = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (title_[index]) {
                        case "检查更新":
                        case "Check update":
                            // When FusionCode.isDownload is false, Utils.updataVerson runs the
                            // check. Otherwise the update dialog is opened directly with
                            // isForcedUpdate false.
                            if (!FusionCode.isDownload) {
                                Utils.updataVerson(context, false, true);
                            } else {
                                VUploadVersionFragment s = new VUploadVersionFragment();
                                s.show(((FragmentActivity) context).getSupportFragmentManager(), "test");
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isForcedUpdate", false);
                                s.setArguments(bundle);
                            }
                            break;
                        case "绑定手机":
                        case "Bind Mobile":
                            // Runs only when UserUtils.isShowLoginView lets it through. A user
                            // whose hasMergedMember is "true" gets a toast and no bind screen.
                            if (UserUtils.isShowLoginView(context)) {
                                currentUser = UserUtils.getUserInfo(context);
                                if ("true".equals(currentUser.getHasMergedMember())) {
                                    ToastUtil.showLongText(context, R.string.you_bind);
                                    return;
                                } else {
                                    Intent intent = new Intent(context, BindMobilePhoneNumberActivity.class);
                                    startActivity(intent);
                                }
                            }
                            break;
                        case "账号注销":
                        case "Account delete":
                            if (UserUtils.isShowLoginView(context)) {
                                currentUser = UserUtils.getUserInfo(context);
                                Intent intent = new Intent(context, DeleteAccountActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "清除缓存":
                        case "Clear cache":
                            clearCache();
                            break;
                        case "关于VART":
                        case "About VART":
                            Intent intent = new Intent(context, AboutActivity.class);
                            startActivity(intent);
                            break;
                        case "修改个人资料":
                        case "Edit profile":
                            if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                                intent = new Intent(context, VMyInfoEditActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "修改密码":
                        case "Change password":
                            if (UserUtils.isShowLoginView(context, "tv_add_group")) {
                                intent = new Intent(context, SetNewPasswordActivity.class);
                                startActivity(intent);
                            }
                            break;
                        case "切换系统语言":
                        case "Select language":
                            changeLanguageDialog();
                            break;
                        case "意见反馈":
                        case "Feedback":
                            sendEmail(context, "contact@mail.example");
                            break;
                    }
                }
            });
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // Shows a progress dialog, then on a worker thread deletes both cache directories and all
        // stored ExhibitionDetailBean rows. The dialog is dismissed only by hander message 2,
        // which is sent after the database work succeeds.
        ShowDialog.getInstance().showActivityAnimation(context, "");
        new Thread(new Runnable() {

            @Override
            public void run() {
                Config.deleteDir(new File(Config.path));
                Config.deleteDir(getCacheDir());
                try {
                    DbManager db = x.getDb(new DbManager.DaoConfig().setDbName("xUtils.db"));
                    List<?> mlist = db.findAll(ExhibitionDetailBean.class);
                    // A null result from findAll is treated as an empty list, so the reset loop
                    // simply does nothing.
                    if (mlist == null) {
                        mlist = new ArrayList();
                    }
                    for (int i = 0; i < mlist.size(); i++) {
                        int id = ((ExhibitionDetailBean) mlist.get(i)).getExhibitionId();
                        // Clears each exhibition's download state by id, so the saved entries do
                        // not point at files that were just deleted. For id 42,
                        // "DOWNLOAD_CONTET_42" becomes "" and "DOWNLOAD_PROGRESS_KEY_42" becomes
                        // 0.
                        SharedPreferencesUtils.putValue(SetActivity.this, "DOWNLOAD_CONTET_" + id, "");
                        SharedPreferencesUtils.putInt(SetActivity.this, "DOWNLOAD_PROGRESS_KEY_" + id, 0);
                    }
                    db.delete(ExhibitionDetailBean.class);
                    ToastUtil.showShortText(SetActivity.this, R.string.clean_compelt);
                    hander.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Written by the size thread in initdata and read by hander on message 1; it holds whole
     * megabytes once the division has run.
     */
    private long fileSize;

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email addresses.
     */
    public static void sendEmail(Context context, String email) {
        Intent data = new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:" + email));
        context.startActivity(data);
    }

    /**
     * Calls UserUtils.blackLogin, finishes this activity and every activity tracked by the
     * application, then opens the login view with "VMainActivity" as its target.
     */
    public void onClick(View view) {
        if (view == mExit) {
            UserUtils.blackLogin(context);
            finish();
            VartApplication.instance.finishAllActivity();
            UserUtils.showLoginView(context, "VMainActivity", true);
        }
    }

    /**
     * Either 0 or 1; see the collection row setup in initdata and the success branch of
     * settPublicCollection.
     */
    private int isCollectionPublic;

    @Override
    public void onToggleStateChange(boolean state) {
        settPublicCollection();
    }

    private void settPublicCollection() {
        ShowDialog.getInstance().showActivityAnimation(this, "");
        RequestDataHttpUtils mUtils = new RequestDataHttpUtils(context);
        // The path ends in the current 0 or 1, for example "users/make-collection-public/1". No
        // value is sent in a body.
        mUtils.setUrlHttpMethod("users/make-collection-public/" + isCollectionPublic, HttpMethod.PUT);
        mUtils.publicRequestDataHttp(new RequestDataHttpUtils.SuccessErrorResult() {
            @Override
            public void onSuccess(String result) {
                User par = UserUtils.getUserInfo(context);
                // On success the field flips between 0 and 1, the matching string is set on a
                // freshly loaded User, a toast is shown, and Config.getUserInfo reloads the user.
                // onError is empty, so a failed request leaves the field unchanged.
                if (isCollectionPublic == 1) {
                    isCollectionPublic = 0;
                    par.setIsCollectionPublic("false");
                    Toast.makeText(SetActivity.this, R.string.open_colledtion, Toast.LENGTH_SHORT).show();
                } else {
                    isCollectionPublic = 1;
                    par.setIsCollectionPublic("true");
                    Toast.makeText(SetActivity.this, R.string.close_colledtion, Toast.LENGTH_SHORT).show();
                }
                Config.getUserInfo(context);
            }

            @Override
            public void onError(String e, int errorNo) {
            }
        });
    }

    /**
     * 设置国际化语言
     */
    private void changeLanguage() {
        // Clears "iconResult", then applies the saved "locale": 1 selects simplified Chinese and 2
        // selects English. A value of 0 (unset) skips the update, and any other value leaves the
        // configuration unchanged. setResult(5) runs in every case so the caller learns a language
        // choice was made.
        SharedPreferencesUtils.putValue(this, "iconResult", null);
        //获取保存的语言选项
        int locale = SharedPreferencesUtils.getInt(this, "locale");
        // 获得res资源对象
        if (locale != 0) {
            Resources resources = getResources();
            // 获得设置对象
            Configuration config = resources.getConfiguration();
            // 获得屏幕参数：主要是分辨率，像素等。
            DisplayMetrics dm = resources.getDisplayMetrics();
            switch (locale) {
                default:
                    break;
                case 1:
                    config.locale = Locale.SIMPLIFIED_CHINESE;//设置为中文
                    break;
                case 2:
                    config.locale = Locale.ENGLISH;//设置为英文
                    break;
            }
            resources.updateConfiguration(config, dm);
        }
        setResult(5);

    }

    /**
     * 中英文的提示框
     */
    private void changeLanguageDialog() {
        // Each button saves its locale code (1 or 2) before calling changeLanguage, because
        // changeLanguage reads the value back from preferences. The screen then finishes with
        // result 5.
        AlertDialog.Builder dia = new AlertDialog.Builder(context);
        dia.setMessage("请选择语音?");
        dia.setPositiveButton("中文", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferencesUtils.putInt(context, "locale", 1);//设置为中文选项！
                changeLanguage();
                finish();

            }
        });
        dia.setNegativeButton("English", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferencesUtils.putInt(context, "locale", 2);//设置为英文选项！
                changeLanguage();
                finish();
            }
        });
        AlertDialog alertDialog = dia.create();
        alertDialog.show();
    }

    //有新版本更新提示
    public void onEvent(EventBusType event) {
        // EventBus (greenrobot) delivers to methods named onEvent. Only
        // S_VERSION_UPDATE_NOTIFICATION is acted on, by showing the update dialog.
        if (event != null) {
            if (event.getType() == EventBusType.S_VERSION_UPDATE_NOTIFICATION) {
                VUploadVersionFragment s = new VUploadVersionFragment();
                s.show(((FragmentActivity) context).getSupportFragmentManager(), "test");
            }
        }
    }
}
